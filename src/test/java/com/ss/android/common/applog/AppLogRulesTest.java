/*
 * Exercises ReportRateLimiter directly, with no network. A registered endpoint allows five
 * requests and then refuses, and an unregistered one is never refused. A 503 cuts the allowance to
 * two, and after a 404 and a recorded success exactly one more request passes.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.http.legacy.client.HttpResponseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the app log and the monitor send by: at most 5 times in 2 minutes to one endpoint,
 * fewer after the server fails, and one more after it answers again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogRulesTest {

    @Test
    public void sendsAreLimitedPerEndpointAndTightenedByServerErrors() {
        String url = "https://ib.api-host.example/service/2/app_log/";
        ReportRateLimiter limiter = new ReportRateLimiter();
        limiter.register(url);
        // Five allowed calls use up the window, so the sixth is refused.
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
}
