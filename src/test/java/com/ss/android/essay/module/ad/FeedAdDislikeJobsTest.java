/*
 * Scrolls the home feed to its ad row with FeedAdJobsTest's helper, taps the row's dislike button,
 * and checks that the newest dialog is showing and offers a "Not interested" reason.
 */
package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ss.android.essay.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/**
 * Disliking the home feed's ad row. A class of its own, so that it runs in a JVM of its own: a
 * second start in one process shows the feed it keeps, without a new request and so without the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdDislikeJobsTest {

    @Test
    public void dislikingTheAdOffersItsReasons() {
        Activity main = AppTests.launchToMainScreen();
        FeedAdJobsTest.adRowView(main, R.id.dislike_btn).performClick();
        // Gives the dialog 300 ms to show before getLatestDialog reads it.
        AppTests.idle(300);
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike.isShowing());
        assertTrue(FeedAdJobsTest.hasText(dislike.getWindow().getDecorView(), "Not interested"));
    }
}
