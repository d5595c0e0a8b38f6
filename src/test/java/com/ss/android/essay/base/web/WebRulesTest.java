/*
 * Checks which bridge methods a page in the simple browser may call, by opening the browser on an
 * address and calling methods through WebJobsTest.call. A reply code of -1 marks a refused call,
 * and appInfo's supportList shows the method names a page is told it may use. For a newer page, a
 * config that grants nothing leaves only the public methods. For an old page, the legacy methods
 * answer too while the newer ones stay refused.
 */
package com.ss.android.essay.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What a page may ask of the app's bridge: a page outside the app's own domains reaches the public
 * methods, an old page (no bridge version) also the legacy ones, a newer one only what the server
 * grants its client on its own domain.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {

    @Test
    public void anUngrantedPageReachesThePublicMethodsAndAnOldPageTheLegacyOnes() throws Exception {
        // The last argument of call is the bridge version the page reports: 2 for a newer page,
        // and 0 below for an old page with no version.
        Activity browser = WebJobsTest.open(SimpleBrowserActivity.class, WebJobsTest.CONTEST);
        JSONObject wechat = new JSONObject().put("pkg_name", "com.tencent.mm");
        JSONObject copy = new JSONObject().put("content", "x");
        // a client registered for another domain gets no grant here
        assertEquals(0, WebJobsTest.call(browser, "config", new JSONObject().put("client_id", "demo_client"), 2).getInt("code"));
        // isAppInstalled is a legacy method, so a newer page without a grant is refused with -1.
        assertEquals(-1, WebJobsTest.call(browser, "isAppInstalled", wechat, 2).getInt("code"));
        // Even without a grant, the newer page's supportList still names copyToClipboard.
        String newer = WebJobsTest.call(browser, "appInfo", new JSONObject(), 2).getJSONArray("supportList").toString();
        assertTrue(newer, newer.contains("\"copyToClipboard\""));

        // As an old page the same call is answered. Nothing in the test installs that package, so
        // installed is 0.
        assertEquals(0, WebJobsTest.call(browser, "isAppInstalled", wechat, 0).getInt("installed"));
        // copyToClipboard is not a legacy method, so an old page is refused and its list leaves
        // the method out.
        assertEquals(-1, WebJobsTest.call(browser, "copyToClipboard", copy, 0).getInt("code"));
        String legacy = WebJobsTest.call(browser, "appInfo", new JSONObject(), 0).getJSONArray("supportList").toString();
        assertFalse(legacy, legacy.contains("\"copyToClipboard\""));
        assertTrue(legacy, legacy.contains("\"isAppInstalled\""));
    }

    @Test
    public void anUnregisteredClientIsRefusedOnAnyDomain() throws Exception {
        Activity browser = WebJobsTest.open(SimpleBrowserActivity.class, "https://sdk.example/in_app/joke_jssdk_demo/");
        // A client id with no registration gets no grant, even on a domain outside the app's own,
        // so the public copyToClipboard call below is still refused.
        assertEquals(0, WebJobsTest.call(browser, "config", new JSONObject().put("client_id", "nobody"), 2).getInt("code"));
        assertEquals(-1, WebJobsTest.call(browser, "copyToClipboard", new JSONObject().put("content", "x"), 2).getInt("code"));
    }
}
