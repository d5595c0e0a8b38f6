package com.ss.android.essay.base.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.ui.DislikeDialog;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/**
 * The home feed's jobs, from the app's start against the server stand-in: a channel's feed with
 * pull to refresh and the end of the list, switching channels, the moments feed, the item's
 * action bar and the inline comments.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    static final String JOKE = "I told my wife she was drawing her eyebrows too high. She looked surprised.";
    static final String SKELETONS = "Why don't skeletons fight each other? They don't have the guts.";
    static final String HIDING = "He thinks he is hiding.";
    static final String OLDEST = "Selfie with the neighbour's goat.";

    static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.view_pager);
    }

    static ListView list(Activity main) {
        return (ListView) FeedSteps.onPage(pager(main), R.id.listview);
    }

    static void channel(Activity main, int index) {
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(index).performClick();
        AppTests.idle(2000);
    }

    /** Signs a new account in with a platform, as the login screen's WeChat button does. */
    static void signIn(Activity activity) throws Exception {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("platform", "weixin"));
        form.add(new BasicNameValuePair("access_token", "feed-" + System.nanoTime()));
        NetworkUtils.executePost(8192, SpipeData.URL_SSO_CALLBACK, form);
        SpipeData.getInstance().notifySession(activity);
        AppTests.idle(2000);
        assertTrue(SpipeData.getInstance().isLogin());
    }

    @Before
    public void freshApp() throws Exception {
        FeedSteps.freshApp();
    }

    @Test
    public void theFeedShowsTheServersItemsRefreshesOnAPullAndEndsAtTheOldest() {
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) FeedSteps.page(pager(main)).findViewById(R.id.swipe_refresh);
        list.setSelection(0);
        AppTests.idle(500);
        FeedSteps.pull(swipe);
        assertTrue(swipe.isRefreshing());
        AppTests.idle(2000);
        assertFalse(swipe.isRefreshing());
        // what is new comes on top, over a marker where the last reading stopped
        assertNotNull(FeedSteps.scrollTo(list, main.getString(R.string.feed_last_read_here)));
        assertNotNull(FeedSteps.scrollTo(list, JOKE));

        int rows = list.getCount();
        assertNotNull(FeedSteps.scrollTo(list, OLDEST));
        list.setSelection(list.getCount() - 1);
        AppTests.idle(2000);
        assertEquals(rows, list.getCount());
    }

    @Test
    public void channelsShowTheirOwnItems() {
        Activity main = AppTests.launchToMainScreen();
        channel(main, 5);
        ListView pets = list(main);
        assertTrue(FeedSteps.waitShows(pets, HIDING));
        assertNotNull(FeedSteps.scrollTo(pets, OLDEST));
        assertFalse(FeedSteps.shows(pets, JOKE));
        channel(main, 3);
        ListView jokes = list(main);
        assertTrue(FeedSteps.waitShows(jokes, JOKE));
        assertNotNull(FeedSteps.scrollTo(jokes, SKELETONS));
        assertFalse(FeedSteps.shows(jokes, HIDING));
    }

    @Test
    public void theMomentsFeedAsksToLogInThenShowsThePostsOfFollowedUsers() throws Exception {
        MobileSteps.signOut();
        Activity main = AppTests.launchToMainScreen();
        channel(main, 4);
        assertEquals(View.VISIBLE, FeedSteps.onPage(pager(main), R.id.login_tip_layout).getVisibility());

        signIn(main);
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("user_id", "1005"));
        NetworkUtils.executePost(8192, "https://api.example/neihan/user_relation/add_following/v1/", form);
        main = AppTests.launchToMainScreen();
        channel(main, 4);
        ListView moments = list(main);
        assertTrue(FeedSteps.waitShows(moments, SKELETONS));
        assertFalse(FeedSteps.shows(moments, JOKE));
        MobileSteps.signOut();
    }

    @Test
    public void diggBuryAndFavoriteFromTheActionBarReachTheServer() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        int diggs = DetailSteps.serverItem(2005).getInt("digg_count");
        int buries = DetailSteps.serverItem(2008).getInt("bury_count");
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        FeedSteps.partOf(list, SKELETONS, R.id.digg).performClick();
        DetailSteps.until(() -> DetailSteps.serverItem(2005).getInt("digg_count") == diggs + 1);
        assertEquals(diggs + 1, DetailSteps.serverItem(2005).getInt("digg_count"));
        assertEquals(String.valueOf(diggs + 1), ((TextView) FeedSteps.partOf(list, SKELETONS, R.id.digg)).getText().toString());

        String wasp = FeedSteps.scrollTo(list, "My phone autocorrected").getText().toString();
        FeedSteps.partOf(list, wasp, R.id.bury).performClick();
        DetailSteps.until(() -> DetailSteps.serverItem(2008).getInt("bury_count") == buries + 1);
        assertEquals(buries + 1, DetailSteps.serverItem(2008).getInt("bury_count"));

        FeedSteps.partOf(list, SKELETONS, R.id.more_action_layout).performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_favorite);
        AppTests.idle(1500);
        assertEquals(1, DetailSteps.serverItem(2005).getInt("user_repin"));
    }

    @Test
    public void theCommentButtonOpensTheItemsCommentsInTheDetail() {
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        FeedSteps.partOf(list, JOKE, R.id.comment_count_layout).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("view_comments", false));
    }

    static boolean inServerFeed(long groupId) throws Exception {
        org.json.JSONArray page = FeedSteps.server("https://api.feed.example/app/stream/mix/v1/?count=50");
        for (int i = 0; i < page.length(); i++) {
            org.json.JSONObject group = page.getJSONObject(i).optJSONObject("group");
            if (group != null && group.optLong("group_id") == groupId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDislikeWithAReasonTakesTheItemOutOfTheFeed() throws Exception {
        String recipe = "The recipe said golden brown.";
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        assertTrue(inServerFeed(2004));
        FeedSteps.partOf(list, recipe, R.id.dislike_btn).performClick();
        AppTests.idle(500);
        DislikeDialog dialog = DetailSteps.shownDialog(DislikeDialog.class);
        ListView reasons = (ListView) dialog.findViewById(R.id.list);
        assertEquals("Not interested", ((TextView) reasons.getChildAt(0).findViewById(R.id.reason_tv)).getText().toString());
        reasons.getChildAt(0).findViewById(R.id.select_btn).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        AppTests.idle(1500);
        assertFalse(dialog.isShowing());
        assertFalse(inServerFeed(2004));
        assertEquals(null, FeedSteps.scrollTo(list, recipe));

        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("action", "undislike"));
        form.add(new BasicNameValuePair("group_id", "2004"));
        NetworkUtils.executePost(8192, "https://api.example/2/data/item_action/", form);
    }
}
