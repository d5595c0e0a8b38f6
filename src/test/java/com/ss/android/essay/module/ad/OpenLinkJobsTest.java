package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.activity.FullscreenBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apptest.AppTests;

/** Opening an ad's or an outside link from the app: the in-app browser, or the app's own pages. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkJobsTest {

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aWebLinkOpensInTheAppsBrowserAndAnAppLinkInItsOwnPages() {
        Activity main = AppTests.launchApp();
        Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();

        assertTrue(AppUtil.handleOpenUrl(main, "https://ads.example/landing/9001.html"));
        Intent web = next(main);
        assertEquals(BaseAppData.inst().getBrowserAcitivtyClass().getName(), web.getComponent().getClassName());
        assertEquals("https://ads.example/landing/9001.html", web.getDataString());

        assertTrue(AppUtil.handleOpenUrl(main,
                "snssdk53://webview?url=https%3A%2F%2Fads.example%2Flanding%2F9003.html&hide_bar=1&title=Paper"));
        Intent page = next(main);
        assertEquals(FullscreenBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Paper", page.getStringExtra("title"));
        assertTrue(page.getDataString().contains("landing/9003.html"));

        // A link nothing on the device opens, with no app to fall back on, is left alone.
        assertFalse(AppUtil.handleOpenUrl(main, "market-nowhere://item/1", "com.example.absent"));
    }

    @Test
    public void aWebviewLinkOpensItsPageWithTheEncodedCharactersKept() {
        Activity main = AppTests.launchApp();
        Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();
        // A search for "a+b 100%": its page's own query is encoded, and the link encodes the page.
        String page = "https://ads.example/landing/9003.html?q=a%2Bb+100%25";
        assertTrue(AppUtil.handleOpenUrl(main, "snssdk53://webview?url=" + Uri.encode(page)));
        assertEquals(page, next(main).getDataString());
    }
}
