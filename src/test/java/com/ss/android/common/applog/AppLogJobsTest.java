/*
 * Launches to the main screen, sends it to the background, then polls the test server's stored
 * rows for two app-log records: a launch_time event, and a terminate row carrying the current
 * session id. Each must be stamped with the registered device id. Rows stored before the test are
 * skipped by index, and await() fails only after its polls run out.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppTests;

/**
 * The app log, from the app's start: what the app logs while it starts reaches the stand-in's log
 * endpoint (/service/2/app_log/) when the user leaves the app, marked with the device id the app
 * registered and its session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogJobsTest {

    @Test
    public void theStartsEventsReachTheLogEndpointWhenTheUserLeaves() throws Exception {
        AppTests.startServer();
        // Counting first lets await() ignore rows that earlier runs left on the shared server.
        int seen = events().length();
        leave(AppTests.launchToMainScreen());
        String device = AppLog.getDeviceId();
        assertFalse(AppLog.isInvalidId(device));
        // the application's launch time, logged through MobClickCombiner
        JSONObject event = await(seen, "event", "category", "launch_time");
        assertEquals(device, event.getString("header_device_id"));
        // the session's end, as the user leaves
        JSONObject end = await(seen, "terminate", "session_id", AppLog.getSessionId());
        assertEquals(device, end.getString("header_device_id"));
    }

    /** The user leaves the main screen for the home screen. */
    static void leave(Activity main) {
        // Pause then stop, as leaving for the home screen does, without finishing the activity;
        // the half second lets the app react.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        AppTests.idle(500);
    }

    /** What the stand-in kept of logs and monitor records, in order. */
    static JSONArray events() throws Exception {
        return new JSONObject(NetworkUtils.executeGet(-1, "https://api.example/standin/store/events/")).getJSONArray("data");
    }

    /** Waits for a kept row, after the first `from`, of that kind with that field. */
    static JSONObject await(int from, String kind, String field, String value) throws Exception {
        // Up to 30 polls with idle(500) between them, each advancing the clock 600 ms, so about 18
        // s of app time before failing.
        for (int tries = 0; tries < 30; tries++) {
            JSONArray rows = events();
            for (int i = from; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Both log_kind and the given field must match exactly, and the first match after
                // from is returned.
                if (kind.equals(row.optString("log_kind")) && value.equals(row.optString(field))) {
                    return row;
                }
            }
            AppTests.idle(500);
        }
        throw new AssertionError("no " + kind + " with " + field + "=" + value + " reached the stand-in");
    }
}
