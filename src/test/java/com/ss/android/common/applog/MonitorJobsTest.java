/*
 * Runs the app from a started server to the main screen and out again, then looks through the
 * collected event rows for two monitor records. The launch record must repeat the app log's
 * launch_time value and carry the device id. The feed request's api_all sample must show status
 * 200, a duration of zero or more, and the same device id. The row count taken before launch makes
 * every lookup skip earlier rows, and the helper polls because the rows arrive only after the app
 * is left.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppTests;

/**
 * The monitor, from the app's start: once the server has given the device its id, the app starts
 * the monitor with its header; what was measured before (the launch time) and the outcome of each
 * request after (the SLA sample) reach the stand-in's monitor endpoint (/monitor/collect/) when
 * the user leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    @Test
    public void launchTimeAndRequestOutcomesReachTheMonitorEndpointWhenTheUserLeaves() throws Exception {
        AppTests.startServer();
        // Counted before launching, so every lookup below starts at this index and ignores rows
        // from earlier tests.
        int seen = AppLogJobsTest.events().length();
        AppLogJobsTest.leave(AppTests.launchToMainScreen());
        // Read once the app has run; both monitor records must carry this value as
        // header_device_id.
        String device = AppLog.getDeviceId();
        // the application's launch time, measured before the monitor started, as the app log has it
        JSONObject logged = AppLogJobsTest.await(seen, "event", "category", "launch_time");
        JSONObject launch = AppLogJobsTest.await(seen, "data", "service", "essay_launch_time");
        assertEquals("service_monitor", launch.getString("log_type"));
        // The two numbers must match exactly: a launch_time value of 850 needs first_application
        // 850.
        assertEquals(logged.getLong("value"), launch.getJSONObject("duration").getLong("first_application"));
        assertEquals(device, launch.getString("header_device_id"));
        // the main screen's feed request, as the network hook sampled it
        JSONObject feed = sample(seen, "/app/stream/mix/v1/");
        assertEquals(200, feed.getInt("status"));
        assertTrue(feed.getLong("duration") >= 0);
        assertEquals(device, feed.getString("header_device_id"));
    }

    /** Waits for the monitor's sample (api_all) of a request to that path. */
    private static JSONObject sample(int from, String path) throws Exception {
        // Up to 30 passes with 500 ms idle between them, about 15 seconds, each rescanning from
        // the same start index.
        for (int tries = 0; tries < 30; tries++) {
            JSONArray rows = AppLogJobsTest.events();
            for (int i = from; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Uses contains rather than equals, so the url may carry a host and a query around
                // the path.
                if ("api_all".equals(row.optString("log_type")) && row.optString("url").contains(path)) {
                    return row;
                }
            }
            AppTests.idle(500);
        }
        // Reached only after all 30 passes found no matching row.
        throw new AssertionError("no sample of " + path + " reached the stand-in");
    }
}
