package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.http.legacy.client.HttpResponseException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppTests;

/**
 * The rule the app log and the monitor send by: at most 5 times in 2 minutes to one endpoint,
 * fewer after the server fails, and one more after it answers again. And the session's end that
 * the log sends: the time in front since the user last came back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogRulesTest {

    @Test
    public void sendsAreLimitedPerEndpointAndTightenedByServerErrors() {
        String url = "https://ib.api-host.example/service/2/app_log/";
        ReportRateLimiter limiter = new ReportRateLimiter();
        limiter.register(url);
        for (int i = 0; i < 5; i++) {
            assertTrue(limiter.allowRequest(url));
        }
        assertFalse(limiter.allowRequest(url));
        // an endpoint that was never registered is not limited
        assertTrue(limiter.allowRequest("https://ib.api-host.example/monitor/collect/"));

        ReportRateLimiter failing = new ReportRateLimiter();
        failing.register(url);
        failing.onRequestError(url, new HttpResponseException(503, "busy"));
        assertTrue(failing.allowRequest(url));
        assertTrue(failing.allowRequest(url));
        assertFalse(failing.allowRequest(url));
        // a client error does not tighten it; a success lets one more through
        failing.onRequestError(url, new HttpResponseException(404, "gone"));
        failing.recordSuccess(url);
        assertTrue(failing.allowRequest(url));
        assertFalse(failing.allowRequest(url));
    }

    @Test
    public void aSessionsLaterEndCountsOnlyTheTimeSinceTheUserCameBack() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        String session = AppLog.getSessionId();
        int seen = AppLogJobsTest.events().length();
        AppLogJobsTest.leave(main);
        AppLogJobsTest.await(seen, "terminate", "session_id", session);
        // away for three seconds, within the session gap, then back and away again at once
        Thread.sleep(3000);
        seen = AppLogJobsTest.events().length();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(session, AppLog.getSessionId());
        AppLogJobsTest.leave(main);
        JSONObject end = AppLogJobsTest.await(seen, "terminate", "session_id", session);
        assertTrue("duration " + end.getLong("duration"), end.getLong("duration") < 3);
    }
}
