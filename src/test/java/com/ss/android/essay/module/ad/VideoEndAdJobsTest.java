package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndAdManager;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppTests;

/**
 * The ad at the end of a video: fetched for the item while it plays, shown with its countdown.
 * The player's row makes these calls (VideoContentViewHolder); under Robolectric the detail page's
 * player goes to its floating window, where the row shows no end ad, so the test makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEndAdJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
    }


    @Test
    public void theVideoEndAdShowsAndEndsWhenItsCountdownRunsOut() {
        Activity main = AppTests.launchApp();
        VideoEndAdManager ads = VideoEndAdManager.getInstance();
        long itemId = 2003;
        ads.load(main.getApplicationContext(), itemId, itemId, "video", 640, 360, 30, 25, false, "1");
        VideoEndView end = new VideoEndView(main);
        final boolean[] ended = {false};
        end.setOnFinishListener(new VideoEndView.OnEndListener() {
            @Override
            public void onEnd() {
                ended[0] = true;
            }
        });
        AppTests.idle(3000);
        boolean shown = ads.render(end, itemId, new Rect(0, 0, 640, 360));
        assertTrue(shown);
        assertEquals("Learn more", ((TextView) end.findViewById(R.id.ad_btn)).getText().toString());
        assertEquals("Paper Co notebooks", ((TextView) end.findViewById(R.id.ad_description)).getText().toString());
        AppTests.idle(3000);
        assertFalse(ended[0]);
        AppTests.idle(3000);
        assertTrue(ended[0]);
    }
}
