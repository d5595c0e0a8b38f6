/*
 * Opens video item 2003 from the feed, gives its SurfaceView the surface callbacks the system
 * would, and lets Robolectric's media player run a 27-second clip. The test then polls for the end
 * ad to show and checks its button and description. It also checks that the ad is still shown
 * after 3 s and gone after 6 s, when the replay control in the list's end view shows.
 */
package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.DetailSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import apptest.AppTests;

/**
 * The ad at the end of a video: a video item opened from the feed plays on its detail page, the
 * ad is fetched for it while it plays and shows when it ends, then gives way to share and replay
 * when its countdown runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEndAdJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
        // Robolectric's MediaPlayer plays any source as a clip of the item's 27 seconds whose
        // first frame shows after 0.1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(27000, 0);
            clip.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return clip;
        });
    }

    @Test
    public void theVideoEndAdShowsWhenTheVideoEndsAndGivesWayToReplay() {
        Activity detail = DetailSteps.openFromFeed(2003);
        SurfaceView surface = (SurfaceView) detail.findViewById(R.id.video);
        // the window's surface for the player's view, as the system hands it over
        for (SurfaceHolder.Callback c : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // The ad and end views are looked up in the detail's current page, not in the activity as
        // a whole.
        View page = DetailSteps.currentPage(detail);
        View ad = page.findViewById(R.id.video_end_ad_view);
        // Up to 80 × 0.5 s, 40 s of idle time, which is longer than the 27-second clip.
        for (int i = 0; i < 80 && !ad.isShown(); i++) {
            AppTests.idle(500);
        }
        assertTrue("no ad at the end of the video", ad.isShown());
        assertEquals("Learn more", ((TextView) ad.findViewById(R.id.ad_btn)).getText().toString());
        assertEquals("Paper Co notebooks", ((TextView) ad.findViewById(R.id.ad_description)).getText().toString());
        // The ad is still shown 3 s in. By 6 s its countdown has run out.
        AppTests.idle(3000);
        assertTrue(ad.isShown());
        AppTests.idle(3000);
        assertFalse(ad.isShown());
        assertTrue(page.findViewById(R.id.list_end_view).findViewById(R.id.replay).isShown());
    }
}
