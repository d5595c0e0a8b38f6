/*
 * Opens an item's detail page with its comments, finds the ad row inside the shown comment list by
 * scrolling, checks its description and taps its picture to see which page starts. The list and ad
 * load asynchronously, so the search runs up to ten rounds half a second apart. Each round scrolls
 * to the top and then down in 150-pixel steps. The ad singletons are reset before each test, so
 * the ad managers use this test's application.
 */
package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apptest.AppTests;

/** The ad under an item's detail page, from the stand-in's detail ad, opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class DetailAdJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
    }


    /**
     * Searches depth-first for the first shown view with the id. A matching view that is hidden is
     * passed over, but its children are still searched.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's comment list, which the ad row is part of. */
    private static ListView list(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDetailPagesAdShowsAndATapOpensItsPage() {
        Activity main = AppTests.launchApp();
        // The extras name item 2003 to be fetched by id and ask for its comments to be shown.
        Intent open = new Intent(main, DetailActivity.class).putExtra("get_detail_by_id", true)
                .putExtra("detail_id", 2003L).putExtra("view_comments", true);
        Activity detail = AppTests.start(open);
        View image = null;
        // Up to ten rounds of 0.5 s each, since the list and the ad may not exist yet. A null list
        // just waits for the next round.
        for (int tries = 0; tries < 10 && image == null; tries++) {
            AppTests.idle(500);
            ListView comments = list(detail.getWindow().getDecorView());
            if (comments != null) {
                // Back to the top of the page, then down a little at a time, as a finger does.
                comments.scrollListBy(-10000);
                for (int step = 0; step < 20 && image == null; step++) {
                    AppTests.idle(100);
                    // The check comes before each scroll, so the top of the list is looked at
                    // first. Twenty steps of 150 px reach 3000 px down.
                    image = shown(comments, R.id.ad_image_content);
                    comments.scrollListBy(150);
                }
            }
        }
        assertNotNull("no ad under the detail page", image);
        // Searched from the whole window, so the first shown description view is taken as the
        // ad's.
        TextView description = (TextView) shown(detail.getWindow().getDecorView(), R.id.ad_description);
        assertEquals("Paper goods for people who write", description.getText().toString());

        // Drops the activities started while the page loaded, so the next started activity is the
        // one the tap opens.
        Shadows.shadowOf(detail.getApplication()).clearNextStartedActivities();
        image.performClick();
        Intent page = Shadows.shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals("https://ads.example/landing/9003.html", page.getDataString());
    }
}
