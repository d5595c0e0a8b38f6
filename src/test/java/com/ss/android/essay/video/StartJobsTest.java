package com.ss.android.essay.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.video.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apptest.AppTests;

/**
 * The app's start: the launcher's way to the main screen, the first-run guide and leaving the
 * app, each from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void launchOpensTheMainScreenOnItsHomeTab() {
        AppData.inst().setAppGuidShowed(true);
        int opens = AppData.inst().getOpenTimes();
        Activity main = AppTests.launchApp();
        assertEquals(EssayTabActivity.class, main.getClass());
        assertTrue(((EssayTabActivity) main).isHomeTabShowing());
        assertTrue(((EssayTabActivity) main).getSupportFragmentManager().findFragmentByTag("tab_home") instanceof FeedHost);
        assertEquals(opens + 1, AppData.inst().getOpenTimes());
        assertTrue(AppData.inst().getFirstOpenTime() > 0);
    }

    @Test
    public void firstRunShowsTheGuideWhichSkipsToTheMainScreen() {
        AppData.inst().setAppGuidShowed(false);
        Activity guide = AppTests.launchApp();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(AppData.inst().getAppGuidShowed());
        guide.findViewById(R.id.jump).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(EssayTabActivity.class, AppTests.follow().getClass());
    }

    @Test
    public void guideLeavesFromItsLastPageOnly() {
        AppData.inst().setAppGuidShowed(false);
        GuideActivity guide = (GuideActivity) AppTests.launchApp();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // a leftward fling before the last page turns nothing
        assertFalse(guide.onFling(null, null, -2000f, 0f));
        pager.setCurrentItem(2);
        assertFalse(guide.onFling(null, null, 2000f, 0f));
        assertTrue(guide.onFling(null, null, -2000f, 0f));
        assertEquals(EssayTabActivity.class, AppTests.follow().getClass());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        Activity main = AppTests.launchToMainScreen();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.back_pressed_continuous_tip), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        main.onBackPressed();
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
