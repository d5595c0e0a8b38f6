/*
 * Starts the app from the launcher and follows where it lands. Each path is chosen by AppData
 * flags set before the launch: whether the guide and the shortcut offer were already shown. The
 * guide tests drive its pager by swipe or by the jump button and expect it to finish into
 * EssayTabActivity. The back tests check the two-press exit, whose window the test takes as two
 * seconds.
 */
package com.ss.android.essay.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.video.activity.GuideActivity;
import com.ss.android.essay.video.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apptest.AppTests;

/**
 * The app's start: the launcher's way to the main screen, the first-run guide and leaving the
 * app, each from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The server stand-in answers before the app (made before each test) sends its first requests. */
    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any test's app start.
        AppTests.startServer();
    }

    @Test
    public void launchOpensTheMainScreenOnItsHomeTab() {
        // Marks the guide as seen, so the launch goes straight to the main screen.
        AppData.inst().setAppGuidShowed(true);
        // The open count is read before the launch, so the launch must raise it by exactly 1.
        int opens = AppData.inst().getOpenTimes();
        Activity main = AppTests.launchApp();
        assertEquals(EssayTabActivity.class, main.getClass());
        assertTrue(((EssayTabActivity) main).isHomeTabShowing());
        assertTrue(((EssayTabActivity) main).getSupportFragmentManager().findFragmentByTag("tab_home") instanceof FeedHost);
        assertEquals(opens + 1, AppData.inst().getOpenTimes());
        // Above 0 means a first open time has been recorded.
        assertTrue(AppData.inst().getFirstOpenTime() > 0);
    }

    @Test
    public void aFirstStartOffersAHomeScreenShortcutOnce() {
        AppData.inst().setAppGuidShowed(true);
        // A false flag makes this start offer the shortcut.
        AppData.inst().setAppShortcutShowed(false);
        AppTests.startServer();
        Activity splash = AppTests.start(AppTests.launcherIntent());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(EssayTabActivity.class, AppTests.follow().getClass());
        Intent shortcut = null;
        // Scans every broadcast sent and keeps the last install-shortcut one. If none was sent,
        // shortcut stays null and the test fails on the next line.
        for (Intent sent : Shadows.shadowOf(splash.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut must open SplashActivity, so a start from it passes through the same
        // start-up path.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

        // the next start goes straight on
        assertEquals(EssayTabActivity.class, AppTests.start(AppTests.launcherIntent()).getClass());
    }

    @Test
    public void firstRunShowsTheGuideWhichSkipsToTheMainScreen() {
        AppData.inst().setAppGuidShowed(false);
        Activity guide = AppTests.launchApp();
        assertEquals(GuideActivity.class, guide.getClass());
        // The flag is set as soon as the guide shows, not when it is left.
        assertTrue(AppData.inst().getAppGuidShowed());
        guide.findViewById(R.id.jump).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(EssayTabActivity.class, AppTests.follow().getClass());
    }

    /** A quick leftward swipe across the view, as a finger makes it. */
    private static void swipeLeft(View view) {
        // Goes from 90% to 10% of the width in five moves 10 ms apart, then up at 60 ms. For width
        // 1000 that is 900, then 740, 580, 420, 260, 100.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        float to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Lets the pager settle on its new page before the caller reads it.
        AppTests.idle(1000);
    }

    @Test
    public void swipingPastTheGuidesLastPageOpensTheMainScreen() {
        AppData.inst().setAppGuidShowed(false);
        GuideActivity guide = (GuideActivity) AppTests.launchApp();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        swipeLeft(pager);
        // After pages 0, 1 and 2, a swipe past the last page finishes the guide.
        assertTrue(guide.isFinishing());
        assertEquals(EssayTabActivity.class, AppTests.follow().getClass());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        Activity main = AppTests.launchToMainScreen();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The first back only shows the tip toast and keeps the app open.
        assertEquals(main.getString(R.string.back_pressed_continuous_tip), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        main.onBackPressed();
        // Real time, not looper time, passes beyond the two-second window before the second press.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Two toasts: each press only warns again.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
