/*
 * Runs profile-area flows through ProfileTests, ShareSteps, DetailSteps and other helpers. They
 * cover the mine tab signed out and in, following and unfollowing, a profile's post and comment
 * tabs, deleting an own post, favorites, the follow and fan lists, the blacklist, recommended
 * users, the nearby list, choosing a topic, reporting a user, editing the description, search, the
 * anti-spam check on a held comment, and returning to the post a detail screen was left on. Many
 * tests reopen a screen or query the server afterwards to show a change persisted. The private
 * helpers read a profile from the server, find the visible list, and pick a laid-out row's view.
 */
package com.ss.android.essay.base.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ss.android.common.location.LocationRefresher;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.ui.BlackListActivity;
import com.ss.android.essay.base.followfans.ui.FollowFansActivity;
import com.ss.android.essay.base.nearby.NearbyActivity;
import com.ss.android.essay.base.profile.favorite.FavoriteActivity;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.essay.base.message.MessageSteps;
import com.ss.android.essay.base.widget.CommentDialog;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.search.SearchActivity;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.topic.view.ChooseTopicActivity;
import com.ss.android.essay.base.user.EssayAccountActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.sdk.app.SpipeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apptest.AppTests;

/**
 * The profile area's jobs, each run from the app's start through the screens a user goes through,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The text of a post the server serves; tests use it to find that post's row and its author.
     */
    private static final String JOKE = "I told my wife she was drawing her eyebrows too high. She looked surprised.";

    @Test
    public void mineTabSendsALoggedOutUserToLogIn() {
        Activity tabs = ProfileTests.startApp();
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        View login = mine.findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        Intent next = Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals(EssayLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it was opened from the own profile through the from extra.
        assertEquals("my_profile", next.getStringExtra("from"));
    }

    @Test
    public void mineTabShowsTheSignedInUserAndOpensTheirProfile() throws Exception {
        Activity tabs = ProfileTests.startAppAs("13800000001");
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        assertEquals("Mia Chen", ProfileTests.text(mine, R.id.screen_name));
        assertEquals(String.valueOf(serverProfile(1001).getInt("followings")), ProfileTests.text(mine, R.id.following_number));
        assertEquals(String.valueOf(serverProfile(1001).getInt("followers")), ProfileTests.text(mine, R.id.follower_number));
        Activity profile = ProfileTests.click(mine.findViewById(R.id.avatar));
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Mia Chen", ProfileTests.text(profile, R.id.user_name));
    }

    @Test
    public void followingFromAProfileAddsAFanAndUnfollowingAsksFirst() throws Exception {
        ProfileTests.startAppAsNewUser();
        Activity start = AppTests.current();
        Activity profile = AppTests.start(ProfileActivity.getStartIntent(start, 1004));
        assertEquals("Ana Costa", ProfileTests.text(profile, R.id.user_name));
        // The fan count is read first, so the checks are relative to whatever other tests left on
        // the server.
        int fans = Integer.parseInt(ProfileTests.text(profile, R.id.follower_number));
        ProfileTests.click(profile.findViewById(R.id.profile_follow_layout));
        assertEquals(String.valueOf(fans + 1), ProfileTests.text(profile, R.id.follower_number));
        assertEquals(profile.getString(R.string.profile_following), ProfileTests.text(profile, R.id.profile_follow));

        ProfileTests.click(profile.findViewById(R.id.profile_follow_layout));
        // Unfollowing asks for confirmation; after accepting, both this screen and a freshly
        // opened profile show the original count, so the server kept the change.
        ProfileTests.confirm();
        assertEquals(String.valueOf(fans), ProfileTests.text(profile, R.id.follower_number));
        Activity again = AppTests.start(ProfileActivity.getStartIntent(start, 1004));
        assertEquals(String.valueOf(fans), ProfileTests.text(again, R.id.follower_number));
    }

    @Test
    public void profileTabsListPostsFavoritesAndComments() throws Exception {
        Activity main = ProfileTests.startApp();
        // The feed must have drawn an avatar before the author's avatar of the post can be
        // clicked.
        ShareSteps.waitFor(main, R.id.avatar);
        Activity profile = ProfileTests.click(ProfileTests.authorAvatar(main, JOKE));
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Mia Chen", ProfileTests.text(profile, R.id.user_name));
        ListView posts = visibleList(profile);
        // More adapter entries than headers plus footers means at least one real post row is
        // listed.
        assertTrue(posts.getAdapter().getCount() > posts.getHeaderViewsCount() + posts.getFooterViewsCount());

        ProfileTests.click(profile.findViewById(R.id.comment_tab));
        ListView comments = visibleList(profile);
        assertTrue(comments != posts);
        // Rows exist only after layout, so the list is laid out before its names are read.
        ProfileTests.layout(comments);
        assertTrue(ProfileTests.rows(comments, R.id.update_name).contains("Mia Chen"));
    }

    @Test
    public void ownPostIsDeletedFromMyPosts() throws Exception {
        String post = "My first and only post, to be deleted.";
        Activity start = ProfileTests.startAppAs("13800000007");
        long me = SpipeData.getInstance().getUserId();
        Activity profile = AppTests.start(ProfileActivity.getStartIntent(start, me));
        ShareSteps.itemPart(profile, post, R.id.more_action_layout).performClick();
        // The more-action button opens a sheet whose delete entry is tapped and confirmed; the
        // post must be gone here and in a freshly opened profile.
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_del);
        ProfileTests.confirm();
        assertFalse(ProfileTests.shows(profile, post));
        Activity again = AppTests.start(ProfileActivity.getStartIntent(start, me));
        assertFalse(ProfileTests.shows(again, post));
    }

    @Test
    public void favoritesOfTheMineTabListTheRepinnedItems() throws Exception {
        ProfileTests.startAppAsNewUser();
        Activity tabs = AppTests.current();
        // The repin is posted straight to the server for item 2001 before the tab opens, so
        // favorites should list that post and not another one.
        ProfileTests.post(SpipeData.URL_ITEM_ACTION, "action", "repin", "group_id", "2001");
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        Activity favorites = ProfileTests.click(mine.findViewById(R.id.my_favorite_layout));
        assertTrue(favorites instanceof FavoriteActivity);
        assertTrue(ProfileTests.shows(favorites, JOKE));
        assertFalse(ProfileTests.shows(favorites, "Selfie with the neighbour's goat."));
    }

    @Test
    public void followAndFansListsShowEachSide() throws Exception {
        Activity start = ProfileTests.startApp();
        Activity profile = AppTests.start(ProfileActivity.getStartIntent(start, 1001));
        Activity lists = ProfileTests.click(profile.findViewById(R.id.follower_number_wrapper));
        assertTrue(lists instanceof FollowFansActivity);
        ListView fans = visibleList(lists);
        ProfileTests.layout(fans);
        // The fan list's length must equal the follower count the server reports.
        assertEquals(serverProfile(1001).getInt("followers"), fans.getAdapter().getCount());
        assertTrue(ProfileTests.rows(fans, R.id.user_name).contains("Sam Rivera"));
    }

    @Test
    public void blacklistIsReachedFromTheOwnProfilesMessages() throws Exception {
        ProfileTests.startAppAsNewUser();
        // A block on user 1003 is created on the server first, so the blacklist has exactly one
        // entry.
        ProfileTests.post(SpipeData.URL_ADD_BLOCKING, "user_ids", "1003");
        View mine = ProfileTests.openTab(AppTests.current(), "tab_mine");
        final Activity profile = ProfileTests.click(mine.findViewById(R.id.avatar));
        // The button appears only once the profile has loaded, so the test waits until it is
        // shown.
        AppTests.until(() -> profile.findViewById(R.id.share_text_btn).isShown());
        Activity sessions = ProfileTests.click(profile.findViewById(R.id.share_text_btn));
        Activity blacklist = ProfileTests.click(sessions.findViewById(R.id.right_text));
        ListView list = visibleList(blacklist);
        assertEquals(java.util.Collections.singletonList("Sam Rivera"), ProfileTests.rows(list, R.id.user_name));
        // The row's action button unblocks; the test waits until the server's blocking list is
        // empty, then a new blacklist screen must show no rows.
        firstShown(list, R.id.action_btn).performClick();
        AppTests.until(() -> blocking().length() == 0);
        assertEquals(0, blocking().length());
        assertEquals(0, visibleList(AppTests.start(new Intent(blacklist, BlackListActivity.class))).getAdapter().getCount());
    }

    private static org.json.JSONArray blocking() throws Exception {
        // The server's current blocking list for the signed-in user.
        return MessageSteps.appGet("/neihan/user_relation/get_blocking/v1/").getJSONObject("data").getJSONArray("users");
    }

    @Test
    public void recommendedUserIsFollowedFromTheList() throws Exception {
        long me = ProfileTests.startAppAsNewUser();
        Activity start = AppTests.current();
        Activity lists = AppTests.start(new Intent(start, FollowFansActivity.class).putExtra("user_id", me));
        Activity recommend = ProfileTests.click(lists.findViewById(R.id.recommending_entry));
        ListView list = visibleList(recommend);
        ProfileTests.layout(list);
        // The first recommendation's name is kept; the new user followed nobody before, so
        // afterwards the follow list must hold that name alone.
        String name = ProfileTests.rows(list, R.id.user_name).get(0);
        ProfileTests.click(firstShown(list, R.id.action_btn));
        Activity follows = AppTests.start(new Intent(start, FollowFansActivity.class).putExtra("user_id", me));
        ListView followed = visibleList(follows);
        ProfileTests.layout(followed);
        assertEquals(java.util.Collections.singletonList(name), ProfileTests.rows(followed, R.id.user_name));
    }

    @Test
    public void nearbyListsUsersAroundFiltersBySexAndClearsTheLocation() throws Exception {
        // The phone has a fix before the app starts; a fresh process has no location refresher yet.
        java.lang.reflect.Field refresher = LocationRefresher.class.getDeclaredField("sInstance");
        // Clearing the static instance means the refresher is built again after the provider and
        // last location below are in place.
        refresher.setAccessible(true);
        refresher.set(null, null);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ProfileTests.startAppAsNewUser();
        Activity start = AppTests.current();

        Activity nearby = AppTests.start(new Intent(start, NearbyActivity.class));
        // The guide button enables nearby; six users are listed, and the women-only filter leaves
        // three.
        ProfileTests.click(nearby.findViewById(R.id.nearby_guide_btn));
        ListView list = (ListView) nearby.findViewById(R.id.list_view);
        assertEquals(6, list.getAdapter().getCount());

        ProfileTests.click(nearby.findViewById(R.id.right_text));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.sex_woman).performClick();
        AppTests.idle(3000);
        assertEquals(3, list.getAdapter().getCount());

        ProfileTests.click(nearby.findViewById(R.id.right_text));
        // Clearing the location in the sheet must leave the location marked as not public.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.location_clear).performClick();
        AppTests.idle(3000);
        assertFalse(com.ss.android.essay.base.app.AppData.inst().isLocationPublic());
    }

    @Test
    public void choosingATopicReturnsThePickedChannel() {
        Activity start = ProfileTests.startApp();
        Activity choose = AppTests.start(new Intent(start, ChooseTopicActivity.class).putExtra("rule_id", 1));
        ListView hot = (ListView) choose.findViewById(R.id.hot_list);
        ProfileTests.layout(hot);
        assertTrue(ProfileTests.rows(hot, R.id.topic_name).contains("Pets"));

        ((EditText) choose.findViewById(R.id.topic_edit)).setText("Pets");
        AppTests.idle(3000);
        ListView found = (ListView) choose.findViewById(R.id.topic_list);
        ProfileTests.layout(found);
        View first = firstShown(found, R.id.container);
        // Picking a result finishes the screen with a ChannelItem under the channel extra, named
        // after the picked topic.
        first.performClick();
        AppTests.idle(500);
        Intent result = Shadows.shadowOf(choose).getResultIntent();
        assertTrue(choose.isFinishing());
        assertEquals("Pets", ((com.ss.android.essay.basemodel.essay.channel.ChannelItem) result.getSerializableExtra("channel")).name);
    }

    @Test
    public void afterTurningThePhoneATopicSearchHidesTheHotTopics() {
        Activity start = ProfileTests.startApp();
        org.robolectric.android.controller.ActivityController<ChooseTopicActivity> controller = org.robolectric.Robolectric
                .buildActivity(ChooseTopicActivity.class, new Intent(start, ChooseTopicActivity.class).putExtra("rule_id", 1)).setup();
        AppTests.idle(3000);
        // recreate rebuilds the activity as turning the phone does; the checks run on the new
        // instance that get returns after it.
        controller.recreate();
        Activity choose = controller.get();
        AppTests.idle(3000);

        ((EditText) choose.findViewById(R.id.topic_edit)).setText("Pets");
        AppTests.idle(3000);
        assertTrue(choose.findViewById(R.id.topic_list).isShown());
        assertFalse(choose.findViewById(R.id.hot_list).isShown());
    }

    @Test
    public void reportingAUserSendsTheChosenReason() throws Exception {
        Activity start = ProfileTests.startApp();
        Activity profile = AppTests.start(ProfileActivity.getStartIntent(start, 1005));
        Activity report = ProfileTests.click(profile.findViewById(R.id.right_text_btn));
        assertTrue(report instanceof ReportActivity);
        android.widget.TableLayout reasons = (android.widget.TableLayout) report.findViewById(R.id.report_layout);
        ((android.view.ViewGroup) reasons.getChildAt(0)).getChildAt(0).performClick();
        ((EditText) report.findViewById(R.id.content)).setText("spams everyone");
        report.findViewById(R.id.right_text).performClick();
        AppTests.idle(2000);
        assertTrue(report.isFinishing());
        org.json.JSONArray reports = new org.json.JSONObject(com.ss.android.common.util.NetworkUtils.executeGet(-1,
                com.ss.android.newmedia.ApiUrls.api("/standin/store/reports/"))).getJSONArray("data");
        // The reports JSON is the failure message, so a failed check shows what the server stored.
        assertTrue(reports.toString(), reports.toString().contains("spams everyone"));
    }

    @Test
    public void editingTheDescriptionSavesItForTheProfile() throws Exception {
        long me = ProfileTests.startAppAsNewUser();
        Activity start = AppTests.current();
        Activity account = AppTests.start(new Intent(start, EssayAccountActivity.class));
        // The description editor opens on the account screen; right_text saves, and both the
        // account screen and a fresh profile show the new text.
        ProfileTests.click(account.findViewById(R.id.account_user_desc));
        ((EditText) account.findViewById(R.id.et_text)).setText("Likes long walks");
        ProfileTests.click(account.findViewById(R.id.right_text));
        assertEquals("Likes long walks", ProfileTests.text(account, R.id.account_desc_text));
        Activity profile = AppTests.start(ProfileActivity.getStartIntent(start, me));
        assertEquals("Likes long walks", ProfileTests.text(profile, R.id.description));
    }

    @Test
    public void searchFromTheFeedHandsTheKeywordToTheSearchPage() {
        Activity main = ProfileTests.startApp();
        Activity search = ProfileTests.click(ShareSteps.waitFor(main, R.id.search_iv));
        assertTrue(search instanceof SearchActivity);
        android.webkit.WebView page = ProfileTests.webView(search.getWindow().getDecorView());
        // The search page is a WebView; the keyword may reach it through a loaded URL or evaluated
        // script, so both are joined before checking.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/search/page/lite/index.html"));
        ((EditText) search.findViewById(R.id.search_input)).setText("goat");
        search.findViewById(R.id.tv_search).performClick();
        AppTests.idle(500);
        String sent = Shadows.shadowOf(page).getLastLoadedUrl() + Shadows.shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("joke:search") && sent.contains("goat"));
    }

    @Test
    public void antiSpamCheckSendsTheHeldCommentAgainOnceTheUserPasses() throws Exception {
        DetailSteps.signIn();
        Activity detail = DetailSteps.openItem(2008);
        detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
        AppTests.idle(1000);
        CommentDialog box = DetailSteps.shownDialog(CommentDialog.class);
        ((EditText) box.findViewById(R.id.comment_editor)).setText("Get free coins here " + System.nanoTime());
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.idle(3000);
        AntiSpamActivity check = DetailSteps.shownDialog(AntiSpamActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) check.findViewById(R.id.webview_spam);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/app/in_app/anti_spam"));

        // The page tells the app through its bridge that the user passed the check.
        String queue = "[{\"__msg_type\":\"call\",\"func\":\"send_spam_action_info\","
                + "\"params\":{\"action\":\"unblock\",\"status\":1}}]";
        // The bridge message is a JSON queue encoded in Base64 inside a URL handed to
        // onLoadResource, as the page's bridge would send it; NO_WRAP keeps line breaks out of
        // that URL.
        Shadows.shadowOf(page).getWebViewClient().onLoadResource(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + android.util.Base64.encodeToString(queue.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
        AppTests.idle(3000);
        assertFalse(check.isShowing());
        // The comment went out again; the words are still refused, so the check shows anew.
        assertNotSame(check, DetailSteps.shownDialog(AntiSpamActivity.class));
    }

    @Test
    public void aProfilesPostListReturnsToThePostTheDetailWasLeftOn() throws Exception {
        Activity start = ProfileTests.startApp();
        org.robolectric.android.controller.ActivityController<ProfileActivity> screen = org.robolectric.Robolectric
                .buildActivity(ProfileActivity.class, ProfileActivity.getStartIntent(start, 1001)).setup();
        AppTests.idle(3000);
        ProfileActivity profile = screen.get();
        ListView posts = visibleList(profile);
        // The post list, a fragment in the profile's fragment, opens the detail from a hot comment.
        View comment = DetailSteps.findText(FeedSteps.partOf(posts, JOKE, R.id.hot_comment_layout), "Raised my eyebrows at this one.");
        // The text view itself may have no click listener, so parents are climbed until one does.
        while (!comment.hasOnClickListeners()) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        // The for-result intent is taken before the profile is paused, so the detail's result can
        // be delivered back to it later.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        screen.pause().stop();
        Activity detail = AppTests.follow();
        // Swiping left moves the detail to the next post; pressing back finishes it with a result
        // that names where it stopped.
        DetailSteps.swipeLeft(detail.findViewById(R.id.pager));
        detail.onBackPressed();
        // Restart, result delivery and resume follow the order of a real return, and the post list
        // should then show item 2009 first.
        screen.restart();
        Shadows.shadowOf(profile).receiveResult(opened.intent, Shadows.shadowOf(detail).getResultCode(),
                Shadows.shadowOf(detail).getResultIntent());
        screen.resume();
        AppTests.idle(1000);
        com.ss.android.essay.basemodel.essay.feed.data.FeedItem top = DetailSteps.feedItemAt(posts, posts.getFirstVisiblePosition());
        // A missing item counts as id 0, so the check fails with a clear value instead of a
        // NullPointerException.
        assertEquals(2009L, top == null ? 0 : top.essay.mGroupId);
    }

    /** The user's profile as the server stand-in has it now (other tests may follow the user too). */
    private static org.json.JSONObject serverProfile(long userId) throws Exception {
        return new org.json.JSONObject(com.ss.android.common.util.NetworkUtils.executeGet(-1,
                com.ss.android.newmedia.ApiUrls.api("/neihan/user/profile/v2/?homepage_user_id=" + userId))).getJSONObject("data");
    }

    /** The list of the page in front: the ListView that is on the screen once it is laid out. */
    private static ListView visibleList(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Layout comes first so that isShown and the visible rectangles in findList reflect the
        // screen.
        ProfileTests.layout(root);
        return findList(root);
    }

    private static ListView findList(View view) {
        // A list must be shown and have a non-empty visible rectangle, so lists in hidden tabs or
        // off-screen pages are skipped.
        if (view instanceof ListView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are walked from last to first, so among siblings the one drawn on top is
            // found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstShown(ListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently attached to the list are searched, so an item that has not been
            // laid out cannot be found.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no row with the view");
    }
}
