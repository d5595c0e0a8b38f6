/*
 * Calls the app's static NetworkUtils helpers after launching to the main screen, then reads the
 * JSON answers back. The first test checks that a GET and a form POST both succeed and that the
 * POST took effect for this device. The second test collects the exceptions thrown by a missing
 * endpoint and by an unreachable host. It feeds them to AppUtil.getErrorCode, first with a network
 * and then with the shadowed active network cleared.
 */
package com.ss.android.essay.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.client.HttpResponseException;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/**
 * The app's HTTP client (HttpAdapterClient, which the app's start sets under NetworkUtils)
 * against the server stand-in: GET and POST answers, and the error codes the screens show for
 * an error answer, an unreachable host and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    @Test
    public void getAndPostAnswerWithTheDevicesIds() throws Exception {
        AppTests.launchToMainScreen();
        JSONObject settings = new JSONObject(NetworkUtils.executeGet(-1, "https://settings.example/2/essay/settings/"));
        assertEquals("success", settings.getString("message"));
        assertTrue(settings.getJSONObject("data").has("ugc"));
        // a form POST, sent as this device (its ids in the common parameters)
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("group_id", "2014"));
        form.add(new BasicNameValuePair("action", "bury"));
        // The POST is checked by reading the same item back afterwards, so a form that was sent
        // but ignored still fails the test.
        JSONObject answer = new JSONObject(NetworkUtils.executePost(-1, SpipeData.URL_ITEM_ACTION, form));
        assertEquals("success", answer.getString("message"));
        JSONObject item = new JSONObject(NetworkUtils.executeGet(-1,
                "https://api.example/2/essay/zone/detail/?group_id=2014")).getJSONObject("data");
        // Summing the two counts makes the check pass when either one is non-zero.
        assertTrue(item.getInt("user_digg") + item.getInt("user_bury") > 0);
        // With true, addCommonParams appends the shared query parameters. The check only needs
        // this device's id to be among them.
        assertTrue(AppLog.addCommonParams("https://api.example/x/", true).contains("device_id=" + AppLog.getDeviceId()));
    }

    @Test
    public void failuresBecomeTheCodesTheScreensShow() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        try {
            NetworkUtils.executeGet(-1, "https://api.example/no/such/endpoint/");
            // Reached only when the GET returns normally. Any exception other than
            // HttpResponseException escapes the catch and fails the test as well.
            fail();
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals(16, AppUtil.getErrorCode(main, e));
        }
        Exception unreachable = null;
        // Any exception type is accepted here. If nothing is thrown, unreachable stays null, and
        // getErrorCode receives that null.
        try {
            NetworkUtils.executeGet(-1, "https://nowhere.invalid/");
        } catch (Exception e) {
            unreachable = e;
        }
        assertEquals(15, AppUtil.getErrorCode(main, unreachable));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network changes the code for the very same exception, so
        // connectivity takes precedence over the exception's kind in the mapping.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(12, AppUtil.getErrorCode(main, unreachable));
    }
}
