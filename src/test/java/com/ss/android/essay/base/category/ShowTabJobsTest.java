/*
 * Drives the second main tab, the show tab, in Robolectric. Each test resets the app, launches to
 * the main screen, clicks tab index 1 and idles so the category tabs and their pager can load from
 * the server. The pager is found by climbing from the category tab strip, and each page's recycler
 * view is read with FeedSteps helpers that wait for or look for text. The last test skips the
 * views and runs TabListLoader directly with the etag the app saved at launch, then checks the
 * response it filled in.
 */
package com.ss.android.essay.base.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.category.loader.TabListLoader;
import com.ss.android.essay.base.channel.data.CategoryResponse;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.FeedSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apptest.AppTests;

/** The "show" tab: its personal tabs from the server, their two-column feeds, an item opened from one. */
@RunWith(RobolectricTestRunner.class)
public class ShowTabJobsTest {
    /**
     * Calls FeedSteps.freshApp before every test, so that what one test did in the app does not
     * carry into the next.
     */
    @Before
    public void freshApp() throws Exception {
        FeedSteps.freshApp();
    }

    /**
     * Text of an item that the tests expect in both the first and second show feeds. The login
     * card test counts on it being in whichever page loads.
     */
    static final String SOFA = "Guarding the sofa since 2019.";

    @Test
    public void theShowTabListsPersonalShowsAndOpensOne() {
        Activity main = AppTests.launchToMainScreen();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // Gives the tab's category strip and first page time to load from the server before any
        // view is looked up.
        AppTests.idle(2000);
        TextView chosen = DetailSteps.findText(main.findViewById(R.id.duanyoushow_category_tab), "Chosen");
        // The server's personal tabs must appear on the strip by their titles.
        assertTrue(chosen != null && FeedSteps.shows(main.findViewById(R.id.duanyoushow_category_tab), "Same city"));

        // The pager is not inside the tab strip. Two parents up from the strip is the container
        // holding both, so this breaks if the layout's nesting changes.
        View show = (View) main.findViewById(R.id.duanyoushow_category_tab).getParent().getParent();
        ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
        View feed = FeedSteps.onPage(pager, R.id.recycler_view);
        assertTrue(FeedSteps.waitShows(feed, SOFA));
        assertTrue(FeedSteps.shows(feed, "Hangzhou"));
        // A home feed text must be absent, which shows that the page holds show items only.
        assertFalse(FeedSteps.shows(feed, "I told my wife"));

        // Switching without animation makes page 1 current at once, and the idle then lets its
        // feed load.
        pager.setCurrentItem(1, false);
        AppTests.idle(2000);
        View sameCity = FeedSteps.onPage(pager, R.id.recycler_view);
        assertTrue(FeedSteps.waitShows(sameCity, SOFA));

        View cell = DetailSteps.findText(sameCity, SOFA);
        // The text view itself is not clickable. Walking up to the first clickable ancestor
        // reaches the cell whose click opens the item.
        while (!cell.isClickable()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // Robolectric records the started intent instead of launching it, so its component tells
        // which screen was asked for.
        assertEquals(DetailActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedOutUserSeesTheLoginCardInTheShows() {
        Activity main = AppTests.launchToMainScreen();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        AppTests.idle(2000);
        View show = (View) main.findViewById(R.id.duanyoushow_category_tab).getParent().getParent();
        ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
        // the card goes into the first show feed that loads from the server
        boolean card = false;
        // Tries at most two pages and stops as soon as the card is found, because the card goes
        // into whichever feed loads first.
        for (int page = 0; page < 2 && !card; page++) {
            pager.setCurrentItem(page, false);
            AppTests.idle(1000);
            RecyclerView feed = (RecyclerView) FeedSteps.onPage(pager, R.id.recycler_view);
            assertTrue(FeedSteps.waitShows(feed, SOFA));
            // The card sits at the list's end. Scroll to the last adapter position and let the
            // rows bind before looking for its text.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            AppTests.idle(500);
            card = FeedSteps.shows(feed, main.getString(R.string.feed_login_card_tip));
        }
        assertTrue(card);
    }

    @Test
    public void theShowTabsAreAnsweredNotModifiedWhileTheSavedEtagHolds() {
        Activity main = AppTests.launchToMainScreen();
        CategoryResponse again = new CategoryResponse();
        again.etag = AppData.inst().getEssayShowCategoryETag();
        // The launch's own tab load must have saved an etag, or the not-modified check below would
        // prove nothing.
        assertFalse(again.etag.isEmpty());
        // Runs the loader synchronously on this thread with a handler that ignores messages. The
        // result is read back from the same response object.
        new TabListLoader(main, new WeakHandler(msg -> { }), again).run();
        assertTrue(again.notModified);
    }
}
