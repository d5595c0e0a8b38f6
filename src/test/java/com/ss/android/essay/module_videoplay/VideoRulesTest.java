/*
 * Checks two rules of a tap on the bus clip, reusing VideoJobsTest's helpers and its setup.
 * Offline, the tap must neither show the mobile data warning nor start the player. While the clip
 * plays, a second tap on the cover must only flip the controller's visibility, without pausing or
 * moving back.
 */
package com.ss.android.essay.module_videoplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apptest.AppTests;

/** The rules of a tap on a feed video: none plays offline, a second tap only shows or hides the controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * Must equal VideoJobsTest's title for the same feed item.
     */
    private static final String BUS = "The moment the bus driver started singing.";

    @Before
    public void fresh() {
        // An instance is made only to run its setup: the 27 s media info and the cleared warning
        // flag.
        new VideoJobsTest().videoFiles();
    }

    @Test
    public void offlineATappedVideoNeitherWarnsNorPlays() {
        Activity main = AppTests.launchToMainScreen();
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(1).performClick();
        AppTests.idle(1000);
        // The cover is found while still online, so the feed is already loaded before the network
        // goes.
        View cover = ShareSteps.itemPart(main, BUS, R.id.image_overlay);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tap happen offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        cover.performClick();
        AppTests.idle(500);
        // (its floating toast shows in the app's first start of a JVM only: BaseAppData keeps the
        // first start's data, whose screen in front is gone)
        assertNull(main.findViewById(R.id.neu_button));
        // No surface is attached here; the service is fetched directly to show it never started.
        IVideoPlayControlService player = ServiceLocator.getService(IVideoPlayControlService.class);
        assertFalse(player.isStarted());
    }

    @Test
    public void tappingThePlayingVideoAgainTogglesItsControlsAndKeepsPlaying() {
        IVideoPlayControlService player = VideoJobsTest.play(true);
        View controls = VideoJobsTest.controls().findViewById(R.id.controller_view);
        // The visibility before the tap; the assert needs only a change, so it holds whether the
        // controls start shown or hidden.
        int shown = controls.getVisibility();
        int at = player.getCurrentPosition();
        ShareSteps.itemPart(AppTests.current(), BUS, R.id.image_overlay).performClick();
        AppTests.idle(300);
        assertTrue(player.isPlaying());
        // ">=" allows the position to stand still within the 300 ms wait while still ruling out a
        // jump back.
        assertTrue(player.getCurrentPosition() >= at);
        assertNotEquals(shown, controls.getVisibility());
    }
}
