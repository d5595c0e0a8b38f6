/*
 * Drives the splash ad across two starts. A first launch with mounted external storage fetches the
 * ads, and the test waits until AdManager has a splash ad cached. A second SplashActivity built
 * from the launcher intent then shows that ad. The tests tap the ad to check its landing page and
 * extras, tap it on Wi-Fi to get an app ad's download prompt, skip it, and come back to a detail
 * page after eleven minutes away to see SimpleAdActivity start.
 */
package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.SimpleAdActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.video.activity.SplashActivity;
import com.ss.android.newmedia.BaseAppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import apptest.AppTests;

/** The splash ad: fetched on a first start, shown on the next one and on coming back to the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
    }


    /** A first start fetches the ads and caches their pictures. */
    private static AdManager fetchAds() {
        // Mounted storage gives the fetched ad pictures somewhere to be cached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTests.launchApp();
        AdManager ads = AdManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits up to 50 × 200 ms for a splash ad to be fetched and cached.
        for (int i = 0; i < 50 && ads.getSplashAd() == null; i++) {
            AppTests.idle(200);
            // The next start is hours later: a splash ad shown on this one no longer holds it back.
            BaseAppData.inst().setLastShowSplashTime(0);
        }
        assertNotNull("no splash ad was fetched and cached", ads.getSplashAd());
        return ads;
    }

    /** The next start shows a fetched ad. */
    private static Activity splashWithAd() {
        fetchAds();
        // Drops the first start's activities, so nextStarted returns what the second start and
        // later taps begin.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Building a new SplashActivity from the launcher intent is the next start. setup takes it
        // through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppTests.launcherIntent()).setup().get();
        AppTests.idle(300);
        return splash;
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theSplashAdShowsAndATapOpensItsPage() {
        Activity splash = splashWithAd();
        View ad = splash.findViewById(R.id.splash_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_ignore).getVisibility());

        ad.performClick();
        Intent page = nextStarted();
        assertEquals("https://ads.example/landing/9002.html", page.getDataString());
        // The landing page is told it comes from an app ad, and is given the ad's id, 9002.
        assertTrue(page.getBooleanExtra("bundle_is_from_app_ad", false));
        assertEquals(9002, page.getLongExtra("ad_id", 0));
    }

    @Test
    public void comingBackToAnItemAfterAWhileShowsTheSplashAdFirst() {
        fetchAds();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("get_detail_by_id", true).putExtra("detail_id", 2001L);
        // Kept as a controller, so the test can later pause, stop, restart and resume the same
        // activity.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, open).setup();
        AppTests.idle(500);
        // The user leaves the app, and comes back to the item eleven minutes later.
        detail.pause().stop();
        // Moves the recorded pause time back eleven minutes, so that on resume the app counts the
        // time away as that long.
        ReflectionHelpers.setField(BaseAppData.inst(), "mActivityPauseTime", System.currentTimeMillis() - 11 * 60 * 1000L);
        // Clears the last splash time, so a splash shown on the first start does not hold this one
        // back.
        BaseAppData.inst().setLastShowSplashTime(0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Resuming after the long pause starts SimpleAdActivity. That activity is then built from
        // the intent to check that it shows the ad and stays open.
        detail.restart().resume();
        Intent next = nextStarted();
        assertEquals(SimpleAdActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SimpleAdActivity.class, next).setup().get();
        AppTests.idle(300);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_view).getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void onWifiAnAppsSplashAdShowsAndATapOffersToDownloadTheApp() {
        // Wi-Fi is set first, so the fetch, the start and the tap all see a connected Wi-Fi
        // network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity splash = splashWithAd();
        splash.findViewById(R.id.splash_view).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download Sketch School?", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadController downloads = DownloadController.getInstance(splash);
        // Waits up to 25 × 200 ms only for the download to be registered under the APK's URL, not
        // for it to finish.
        for (int i = 0; i < 25 && downloads.findByUrl("https://ads.example/apk/sketch-school.apk") == null; i++) {
            AppTests.idle(200);
        }
        assertNotNull(downloads.findByUrl("https://ads.example/apk/sketch-school.apk"));
    }

    @Test
    public void skippingTheAdGoesOnToTheMainScreenAtOnce() {
        Activity splash = splashWithAd();
        // After the tap, the next start is expected at once, with the splash finishing and its
        // ad_skip_loading view visible.
        splash.findViewById(R.id.ad_ignore).performClick();
        AppTests.idle(100);
        Intent main = nextStarted();
        assertNotNull(main);
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_skip_loading).getVisibility());
    }
}
