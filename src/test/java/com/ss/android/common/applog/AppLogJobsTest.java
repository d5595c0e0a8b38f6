package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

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

    @Test
    public void batchesKeptFromAnEarlierRunAreSentOnceWhenTheUserLeaves() throws Exception {
        AppTests.startServer();
        Activity main = AppTests.launchToMainScreen();
        // ten batches kept while the server could not be reached, as the log keeps them
        File kept = new File(main.getFilesDir(), "applog_pending");
        kept.mkdirs();
        String tag = "kept-" + System.nanoTime();
        for (int i = 0; i < 10; i++) {
            JSONObject batch = new JSONObject().put("event", new JSONArray().put(new JSONObject().put("tag", tag + i)));
            Files.write(new File(kept, i + "-" + tag + ".json").toPath(), batch.toString().getBytes("UTF-8"));
        }
        int seen = events().length();
        // leaving both sends the batch from the log thread and flushes the log
        leave(main);
        await(seen, "event", "tag", tag + 9);
        AppTests.idle(2000);
        JSONArray rows = events();
        int sent = 0;
        for (int i = seen; i < rows.length(); i++) {
            sent += rows.getJSONObject(i).optString("tag").startsWith(tag) ? 1 : 0;
        }
        assertEquals(10, sent);
    }

    /** The user leaves the main screen for the home screen. */
    static void leave(Activity main) {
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
        for (int tries = 0; tries < 30; tries++) {
            JSONArray rows = events();
            for (int i = from; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (kind.equals(row.optString("log_kind")) && value.equals(row.optString(field))) {
                    return row;
                }
            }
            AppTests.idle(500);
        }
        throw new AssertionError("no " + kind + " with " + field + "=" + value + " reached the stand-in");
    }
}
