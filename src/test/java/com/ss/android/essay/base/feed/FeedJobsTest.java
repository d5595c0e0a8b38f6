/*
 * Tests the home feed end to end. Each test resets the app, launches to the main screen and works
 * the list on the pager's current page, then checks both the views and the server's records. Small
 * helpers do the shared work: they find the current list, switch channels by tab index, sign a new
 * account in by posting a platform token and notifying the session, seed the server's tables or
 * settings, and play channel 1's bus video. commentBox changes server settings and clears two
 * setting timestamps by reflection so the app fetches again; tests that turn the box on turn it
 * off in finally. Tests that sign in or change server state sign out or undo the change at their
 * end, because the server outlives a test.
 */
package com.ss.android.essay.base.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.ui.DislikeDialog;
import com.ss.android.essay.base.feed.ui.ShareHotCommentActivity;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.widget.CommentDialog2;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/**
 * The home feed's jobs, from the app's start against the server stand-in: a channel's feed with
 * pull to refresh and the next page at the end of the list, switching channels, the moments
 * feed, the item's action bar and the comment box a played video offers.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Item texts from the server's seed data. Tests find rows and their buttons by these strings.
     */
    static final String JOKE = "I told my wife she was drawing her eyebrows too high. She looked surprised.";
    static final String SKELETONS = "Why don't skeletons fight each other? They don't have the guts.";
    static final String HIDING = "He thinks he is hiding.";
    static final String BUS = "The moment the bus driver started singing.";
    static final String OLDEST = "Selfie with the neighbour's goat.";

    /**
     * The main screen's feed pager, with one page per channel.
     */
    static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.view_pager);
    }

    /**
     * Reads the list on the pager's current page, so after channel() it is the newly chosen
     * channel's list.
     */
    static ListView list(Activity main) {
        return (ListView) FeedSteps.onPage(pager(main), R.id.listview);
    }

    /**
     * Clicks the tab at index on the category strip and idles so the channel's page and feed can
     * load.
     */
    static void channel(Activity main, int index) {
        ((CategoryTabStrip) main.findViewById(R.id.category_tab)).getTabView(index).performClick();
        AppTests.idle(2000);
    }

    /** Signs a new account in with a platform, as the login screen's WeChat button does. */
    static void signIn(Activity activity) throws Exception {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("platform", "weixin"));
        // A token built from nanoTime differs on every call, so each sign-in creates a separate
        // account.
        form.add(new BasicNameValuePair("access_token", "feed-" + System.nanoTime()));
        // The SSO callback creates the session on the server. notifySession then has the app pick
        // it up, and the assertion checks the login after the idle.
        NetworkUtils.executePost(8192, SpipeData.URL_SSO_CALLBACK, form);
        SpipeData.getInstance().notifySession(activity);
        AppTests.idle(2000);
        assertTrue(SpipeData.getInstance().isLogin());
    }

    /**
     * Resets the app through FeedSteps.freshApp before each test, because several tests change
     * feed items, follows or settings.
     */
    @Before
    public void freshApp() throws Exception {
        FeedSteps.freshApp();
    }

    @Test
    public void theFeedShowsTheServersItemsAndRefreshesOnAPull() {
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) FeedSteps.page(pager(main)).findViewById(R.id.swipe_refresh);
        // The pull is only taken as a refresh when the list is at its top, so select row 0 and let
        // it settle first.
        list.setSelection(0);
        AppTests.idle(500);
        FeedSteps.pull(swipe);
        // Refreshing must start on the pull and end once the request has returned within the
        // two-second idle.
        assertTrue(swipe.isRefreshing());
        AppTests.idle(2000);
        assertFalse(swipe.isRefreshing());
        // what is new comes on top, over a marker where the last reading stopped
        assertNotNull(FeedSteps.scrollTo(list, main.getString(R.string.feed_last_read_here)));
        assertNotNull(FeedSteps.scrollTo(list, JOKE));
    }

    /** Puts a row into the stand-in's table, or (table "config") the keys of set into a setting. */
    static void serverHas(String table, String key, JSONObject row) throws Exception {
        // Starts the test server so the post below has something to reach.
        AppTests.startServer();
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("key", key));
        // Config settings go in a field named set, and rows go in a field named row. For example,
        // serverHas("config", "app_settings", s) posts key=app_settings and set=s to the config
        // path ending in app_settings/, while serverHas("items", "group_id", r) posts key=group_id
        // and row=r to the items store path.
        form.add(new BasicNameValuePair(table.equals("config") ? "set" : "row", row.toString()));
        String path = table.equals("config") ? "/standin/config/" + key + "/" : "/standin/store/" + table + "/";
        NetworkUtils.executePost(8192, "https://api.example" + path, form);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfOlderItems() throws Exception {
        // more items than a page (20), all older than the seed's
        for (int i = 1; i <= 20; i++) {
            // Seeds group ids 2101 to 2120 in channel 1 by user 1006. Age rises with i, from
            // 100100 up to 102000, so number 20 is the oldest of them.
            serverHas("items", "group_id", new JSONObject().put("group_id", 2100 + i).put("user_id", 1006)
                    .put("category_id", 1).put("media_type", 0).put("content", "Old joke number " + i + ".")
                    .put("age", 100000 + i * 100));
        }
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, OLDEST));
        // Row count before scrolling. Loading the next page has to raise it.
        int rows = list.getCount();
        // the user scrolls on past the oldest seed item to the end of the page
        for (int i = 0; i < 10 && list.getCount() == rows; i++) {
            FeedSteps.swipeUp(list);
            AppTests.idle(1000);
        }
        assertTrue(list.getCount() > rows);
        // The oldest seeded item must be reachable once the next page is in.
        assertNotNull(FeedSteps.scrollTo(list, "Old joke number 20."));
    }

    /**
     * The server turns the feed's comment box and share row on or off and the app asks for its
     * settings anew, as it does at a start (here the app object outlives a test and its start hooks
     * stay with the first test's app).
     */
    static void commentBox(boolean on) throws Exception {
        // Sets the comment box and the share row to the same state.
        commentBox(on, on);
    }

    static void commentBox(boolean on, boolean shareRow) throws Exception {
        serverHas("config", "app_settings", new JSONObject().put("neihan_feed_comment_input_box", on)
                .put("neihan_show_bottom_share", shareRow));
        AppData app = AppData.inst();
        // These private fields of BaseAppData hold when settings were last fetched and last tried.
        // Setting both to 0 keeps a recent attempt from holding back the tryGetSettings call
        // below.
        for (String field : new String[] {"mLastGetSettingTime", "mLastTrySettingTime"}) {
            java.lang.reflect.Field f = com.ss.android.newmedia.BaseAppData.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(app, 0L);
        }
        app.tryGetSettings();
        // Waits until both flags read back as requested, so the steps that follow see the new
        // settings.
        AppTests.until(() -> app.getEnableCommentInputBox() == on && app.showBottomShare() == shareRow);
    }

    /** Plays channel 1's video at the top of its list, its share row on screen below it. */
    static ListView playTheBusVideo(Activity main) {
        channel(main, 1);
        ListView videos = list(main);
        // Selects the bus video's row so that it becomes the first visible child. The
        // getChildAt(0) below relies on this.
        videos.setSelection(videos.getPositionForView(FeedSteps.partOf(videos, BUS, R.id.image_overlay)));
        AppTests.idle(300);
        videos.getChildAt(0).findViewById(R.id.image_overlay).performClick();
        AppTests.idle(500);
        main.findViewById(R.id.neu_button).performClick(); // play on mobile data
        AppTests.idle(1000);
        return videos;
    }

    @Test
    public void aPlayedVideoOffersTheShareRowAndTheCommentBoxWhichReachTheServer() throws Exception {
        String text = "Sang along the whole way.";
        // Installs the package that the share row's first icon shares to, so that the icon has an
        // app to open.
        ShareSteps.install("com.tencent.mm");
        Activity main = AppTests.launchToMainScreen();
        // The comment box is turned on right after launch, before sign-in, and is turned off again
        // in finally.
        commentBox(true);
        try {
            signIn(main);
            ListView videos = playTheBusVideo(main);
            View shareRow = videos.findViewById(R.id.bottom_share_layout);
            assertEquals(View.VISIBLE, shareRow.getVisibility());
            // Share count read before the tap, so the check only needs it to grow.
            int shares = DetailSteps.serverItem(2003).getInt("share_count");
            shareRow.findViewById(R.id.iv_bottom_wechat).performClick();
            AppTests.until(() -> DetailSteps.serverItem(2003).getInt("share_count") > shares);
            assertTrue(DetailSteps.serverItem(2003).getInt("share_count") > shares);
            FeedSteps.partOf(videos, BUS, R.id.comment_input).performClick();
            AppTests.idle(500);
            // The comment box opens as a dialog, and its input and send button are looked up on
            // the dialog.
            CommentDialog2 box = DetailSteps.shownDialog(CommentDialog2.class);
            ((EditText) box.findViewById(R.id.comment_input)).setText(text);
            box.findViewById(R.id.comment_send).performClick();
            // The comment's text must show up on the server under item 2003.
            AppTests.until(() -> DetailSteps.serverComment(2003, text) != null);
            assertNotNull(DetailSteps.serverComment(2003, text));
        } finally {
            // Turns the box and the share row off even when an assertion fails, because the
            // server's settings outlive this test.
            commentBox(false);
        }
    }

    /** The comment box opened from a played video closes when the user goes to another channel. */
    @Test
    public void switchingChannelClosesTheOpenCommentBox() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        // Only the comment box is needed here, so the share row stays off.
        commentBox(true, false);
        try {
            ListView videos = playTheBusVideo(main);
            FeedSteps.partOf(videos, BUS, R.id.comment_input).performClick();
            AppTests.idle(500);
            CommentDialog2 box = DetailSteps.shownDialog(CommentDialog2.class);
            // Switching to channel 0 while the box is open must dismiss it.
            channel(main, 0);
            assertFalse(box.isShowing());
        } finally {
            commentBox(false);
            // other tests play a video as a new install does, after the mobile data warning
            AppData.inst().saveHasShowNetWorkChangeWilePlayVideo(false);
        }
    }

    @Test
    public void channelsShowTheirOwnItems() {
        Activity main = AppTests.launchToMainScreen();
        // Tab index 5 is the channel holding the pet items and index 3 the joke items, as the
        // texts checked below show.
        channel(main, 5);
        ListView pets = list(main);
        assertTrue(FeedSteps.waitShows(pets, HIDING));
        assertNotNull(FeedSteps.scrollTo(pets, OLDEST));
        // Each list must hold only its own channel's items, so a text from the other channel is
        // checked to be absent.
        assertFalse(FeedSteps.shows(pets, JOKE));
        channel(main, 3);
        ListView jokes = list(main);
        assertTrue(FeedSteps.waitShows(jokes, JOKE));
        assertNotNull(FeedSteps.scrollTo(jokes, SKELETONS));
        assertFalse(FeedSteps.shows(jokes, HIDING));
    }

    @Test
    public void theMomentsFeedAsksToLogInThenShowsThePostsOfFollowedUsers() throws Exception {
        // Starts signed out so the moments channel, index 4, shows its login tip.
        MobileSteps.signOut();
        Activity main = AppTests.launchToMainScreen();
        channel(main, 4);
        assertEquals(View.VISIBLE, FeedSteps.onPage(pager(main), R.id.login_tip_layout).getVisibility());

        signIn(main);
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("user_id", "1005"));
        // Follows user 1005, the author of the skeleton item, so that the moments feed has a post.
        NetworkUtils.executePost(8192, "https://api.example/neihan/user_relation/add_following/v1/", form);
        // Launches again so the moments feed loads with the new session and follow already in
        // place.
        main = AppTests.launchToMainScreen();
        channel(main, 4);
        ListView moments = list(main);
        assertTrue(FeedSteps.waitShows(moments, SKELETONS));
        assertFalse(FeedSteps.shows(moments, JOKE));
        // Signs out so the following tests start without this account.
        MobileSteps.signOut();
    }

    @Test
    public void anUnfollowedAuthorsPostsLeaveTheSavedMomentsFeed() throws Exception {
        signIn(AppTests.launchToMainScreen());
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("user_id", "1005"));
        NetworkUtils.executePost(8192, "https://api.example/neihan/user_relation/add_following/v1/", form);
        Activity main = AppTests.launchToMainScreen();
        channel(main, 4);
        assertTrue(FeedSteps.waitShows(list(main), SKELETONS));

        // Opens item 2005, whose title bar has the follow button for its author, user 1005.
        Activity detail = DetailSteps.openItem(2005);
        detail.findViewById(R.id.title_item).findViewById(R.id.follow_btn).performClick();
        AppTests.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.until(() -> !DetailSteps.serverUser(1005).getBoolean("is_following"));
        // Relaunches so the moments feed is read again from what was saved after the unfollow.
        main = AppTests.launchToMainScreen();
        channel(main, 4);
        assertFalse(FeedSteps.shows(list(main), SKELETONS));
        MobileSteps.signOut();
    }

    @Test
    public void diggBuryAndFavoriteFromTheActionBarReachTheServer() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        // Counts read before the taps, so the checks expect exactly one more each.
        int diggs = DetailSteps.serverItem(2005).getInt("digg_count");
        int buries = DetailSteps.serverItem(2008).getInt("bury_count");
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        FeedSteps.partOf(list, SKELETONS, R.id.digg).performClick();
        AppTests.until(() -> DetailSteps.serverItem(2005).getInt("digg_count") == diggs + 1);
        assertEquals(diggs + 1, DetailSteps.serverItem(2005).getInt("digg_count"));
        // The row's digg label must show the new count as well as the server.
        assertEquals(String.valueOf(diggs + 1), ((TextView) FeedSteps.partOf(list, SKELETONS, R.id.digg)).getText().toString());

        // The item is found by the start of its text, and its full text is then used to find its
        // bury button. This is item 2008.
        String wasp = FeedSteps.scrollTo(list, "My phone autocorrected").getText().toString();
        FeedSteps.partOf(list, wasp, R.id.bury).performClick();
        AppTests.until(() -> DetailSteps.serverItem(2008).getInt("bury_count") == buries + 1);
        assertEquals(buries + 1, DetailSteps.serverItem(2008).getInt("bury_count"));

        // The more-actions button opens the share sheet, where favoriting sets user_repin to 1 on
        // the server.
        FeedSteps.partOf(list, SKELETONS, R.id.more_action_layout).performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_favorite);
        AppTests.idle(1500);
        assertEquals(1, DetailSteps.serverItem(2005).getInt("user_repin"));
    }

    @Test
    public void aDiggTipsToFollowTheAuthorAndTheTipsFollowReachesTheServer() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        signIn(main);
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        FeedSteps.partOf(list, JOKE, R.id.digg).performClick();
        // The follow tip appears after a digg while signed in, and it names the item's author.
        AppTests.until(() -> main.findViewById(R.id.bn_remind_follow) != null);
        assertTrue(((TextView) main.findViewById(R.id.tv_remind_message)).getText().toString().contains("Mia Chen"));
        // The user reads on to the feed's end and back while the tip is up; its row is recycled.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppTests.idle(100);
        }
        list.setSelection(0);
        AppTests.idle(300);
        // The button is looked up again from the activity after the scrolling. Its click must
        // still follow user 1001 on the server.
        main.findViewById(R.id.bn_remind_follow).performClick();
        AppTests.until(() -> DetailSteps.serverUser(1001).getBoolean("is_following"));
        assertTrue(DetailSteps.serverUser(1001).getBoolean("is_following"));
        MobileSteps.signOut();
    }

    @Test
    public void theCommentButtonOpensTheItemsCommentsInTheDetail() {
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, JOKE));
        FeedSteps.partOf(list, JOKE, R.id.comment_count_layout).performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The view_comments extra tells the detail screen to open on the comments.
        assertTrue(detail.getBooleanExtra("view_comments", false));
    }

    @Test
    public void aHotCommentsShareIconOpensTheCommentAsAPicture() {
        Activity main = AppTests.launchToMainScreen();
        ListView list = list(main);
        assertTrue(FeedSteps.waitShows(list, HIDING));
        FeedSteps.partOf(list, "Best hiding spot ever.", R.id.share_comment).performClick();
        Intent picture = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ShareHotCommentActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen gets the item's group id and the hot comment's id as long extras.
        assertEquals(2002L, picture.getLongExtra("group_id", 0));
        assertEquals(3003L, picture.getLongExtra("comment_id", 0));
    }

    /**
     * Asks the feed endpoint for up to 50 entries and looks for a group with that id. Entries
     * without a group object are skipped.
     */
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
        // The item must be in the server's feed first, so that its absence later comes from the
        // dislike.
        assertTrue(inServerFeed(2004));
        FeedSteps.partOf(list, recipe, R.id.dislike_btn).performClick();
        AppTests.idle(500);
        DislikeDialog dialog = DetailSteps.shownDialog(DislikeDialog.class);
        ListView reasons = (ListView) dialog.findViewById(R.id.list);
        assertEquals("Not interested", ((TextView) reasons.getChildAt(0).findViewById(R.id.reason_tv)).getText().toString());
        // Selects the first reason and confirms. The dialog must close, and the item must leave
        // both the server's feed and the list.
        reasons.getChildAt(0).findViewById(R.id.select_btn).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        AppTests.idle(1500);
        assertFalse(dialog.isShowing());
        assertFalse(inServerFeed(2004));
        assertEquals(null, FeedSteps.scrollTo(list, recipe));

        // Undislikes item 2004 on the server so that later tests find it in the feed again.
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("action", "undislike"));
        form.add(new BasicNameValuePair("group_id", "2004"));
        NetworkUtils.executePost(8192, "https://api.example/2/data/item_action/", form);
    }
}
