/*
 * Drives the main screen end to end: bottom tabs, the channel strip, and the refresh, search and
 * avatar buttons. Each test launches through openMain. tapTab clicks a bottom tab and looks its
 * fragment up by tag, and anyRefreshing walks a view tree for a refreshing SwipeRefreshLayout;
 * MainScreenRulesTest reuses both. For sign-in, platformSignIn and post act on the server first,
 * and only then does takeSession make the app read that session. Tests that depend on sign-in
 * state sign out and reset shared singletons first, because their state outlives a single test.
 */
package com.ss.android.essay.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.category.TabEssayShowFragment;
import com.ss.android.essay.base.discovery.DiscoveryFragment2;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.message.MessageTabFragment;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.profile.ui.MyProfileFragment;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.search.SearchActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apptest.AppTests;

/**
 * The main screen's jobs, from the app's start against the server stand-in: the bottom tabs, the
 * home tab's channel strip, and its refresh, search and avatar buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /** The server stand-in answers before the app (made before each test) sends its first requests. */
    @BeforeClass
    public static void startServer() {
        AppTests.startServer();
    }

    static EssayTabActivity openMain() {
        // The cast fails the calling test with a ClassCastException if the launched screen is not
        // an EssayTabActivity.
        return (EssayTabActivity) AppTests.launchToMainScreen();
    }

    static Fragment tapTab(EssayTabActivity main, int index, String tag) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        // Idling lets the fragment change complete before the lookup. A wrong tag gives null,
        // which then fails the instanceof checks.
        AppTests.idle(1000);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndTheRefreshBarFollows() {
        EssayTabActivity main = openMain();
        // The bar stays visible on the home and second tabs and is gone on discovery. It is
        // checked again only after returning to home.
        View topBar = main.findViewById(R.id.refresh_background);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertTrue(tapTab(main, 1, "tab_show") instanceof TabEssayShowFragment);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertTrue(tapTab(main, 2, "tab_discovery") instanceof DiscoveryFragment2);
        assertEquals(View.GONE, topBar.getVisibility());
        assertTrue(tapTab(main, 3, "tab_message") instanceof MessageTabFragment);
        assertTrue(tapTab(main, 4, "tab_mine") instanceof MyProfileFragment);
        // isHomeTabShowing follows the selected bottom tab: false after mine, true again after tab
        // 0.
        assertFalse(main.isHomeTabShowing());
        assertTrue(tapTab(main, 0, "tab_home").isVisible());
        assertTrue(main.isHomeTabShowing());
        assertEquals(View.VISIBLE, topBar.getVisibility());
    }

    @Test
    public void channelStripShowsTheServersChannelsAndSwitchesThem() {
        EssayTabActivity main = openMain();
        CategoryTabStrip strip = (CategoryTabStrip) main.findViewById(R.id.category_tab);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Strip index 1 is the second channel the server lists. Clicking it must move the pager
        // and be recorded in AppData as the last position.
        assertEquals("Videos", ((TextView) strip.getTabView(1).findViewById(R.id.category_text)).getText().toString());
        strip.getTabView(1).performClick();
        AppTests.idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, AppData.inst().getLastTabPosition());
    }

    /**
     * Depth-first search that returns true at the first refreshing SwipeRefreshLayout under the
     * view. A leaf or an empty group gives false.
     */
    static boolean anyRefreshing(View view) {
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (anyRefreshing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refreshBarReloadsTheFeedInFront() {
        EssayTabActivity main = openMain();
        View pager = main.findViewById(R.id.view_pager);
        assertFalse(anyRefreshing(pager));
        main.findViewById(R.id.refresh_background).performClick();
        // Checked before any idle, because the click itself starts the refresh. Three seconds of
        // idle then let the reload finish and stop the spinner.
        assertTrue(anyRefreshing(pager));
        AppTests.idle(3000);
        assertFalse(anyRefreshing(pager));
    }

    @Test
    public void searchButtonOpensSearch() {
        EssayTabActivity main = openMain();
        main.findViewById(R.id.search_iv).performClick();
        assertEquals(SearchActivity.class, AppTests.follow().getClass());
    }

    /**
     * Signs in on the server through a platform, as the login screen's platform button ends (a new
     * account for a new token) after signing out whoever was signed in, without telling the app;
     * returns the account's user id.
     */
    static long platformSignIn(String token) throws Exception {
        // The logout clears the server's current session, so the callback below signs in purely by
        // this token.
        NetworkUtils.executePost(8192, SpipeData.URL_USER_LOGOUT, new ArrayList<BasicNameValuePair>());
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("platform", "weixin"));
        form.add(new BasicNameValuePair("access_token", token));
        // The user id is read from data.user_id; a missing field throws JSONException and fails
        // the caller.
        return new JSONObject(NetworkUtils.executePost(8192, SpipeData.URL_SSO_CALLBACK, form))
                .getJSONObject("data").getLong("user_id");
    }

    static void post(String url, String name, String value) throws Exception {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair(name, value));
        // The answer is discarded, so only a thrown exception reports a failure.
        NetworkUtils.executePost(8192, url, form);
    }

    /** The app reads the server's session as on a start. */
    static void takeSession(EssayTabActivity main) {
        // notifySession makes the app ask the server about its session. The idle gives that answer
        // time to arrive before isLogin is checked.
        SpipeData.getInstance().notifySession(main);
        AppTests.idle(3000);
        assertTrue(SpipeData.getInstance().isLogin());
    }

    @Test
    public void avatarOpensLoginWhenLoggedOutAndTheOwnProfileWhenLoggedIn() throws Exception {
        // Signing out first makes the avatar click take the login path whatever earlier tests did.
        MobileSteps.signOut();
        EssayTabActivity main = openMain();
        main.findViewById(R.id.login_layout).performClick();
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EssayLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("my_profile", login.getStringExtra("from"));

        // A nanoTime suffix makes a token no earlier run has used.
        platformSignIn("start-" + System.nanoTime());
        takeSession(main);
        // The screen is launched again so that it is built with the signed-in state.
        main = openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.avatar_iv).getVisibility());
        main.findViewById(R.id.login_layout).performClick();
        Intent profile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void followingChannelShowsARedDotForNewPostsUntilItIsOpened() throws Exception {
        // as on a new install: the moments were never looked at (an earlier test may have)
        FollowFansManager.getInstance().reset();
        MobileSteps.signOut();
        EssayTabActivity main = openMain();
        platformSignIn("moments-" + System.nanoTime());
        takeSession(main);
        main = openMain();
        CategoryTabStrip strip = (CategoryTabStrip) main.findViewById(R.id.category_tab);
        // Strip index 4 must be the Following channel, as the label check confirms.
        View following = strip.getTabView(4);
        assertEquals("Following", ((TextView) following.findViewById(R.id.category_text)).getText().toString());
        assertEquals(View.GONE, following.findViewById(R.id.category_dot).getVisibility());

        // following a user who has posted: the next start finds new posts
        post(SpipeData.URL_ADD_FOLLOWING, "user_id", "1001");
        main = openMain();
        strip = (CategoryTabStrip) main.findViewById(R.id.category_tab);
        following = strip.getTabView(4);
        // The dot shows only on this new launch, after the follow was made on the server.
        assertEquals(View.VISIBLE, following.findViewById(R.id.category_dot).getVisibility());
        following.performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The dot clears on the click itself, before any idle, and is checked again after pending
        // work has run.
        assertEquals(View.GONE, following.findViewById(R.id.category_dot).getVisibility());
        AppTests.idle(1000);
        assertEquals(View.GONE, following.findViewById(R.id.category_dot).getVisibility());
    }

    @Test
    public void messagesTabShowsTheCountOfUnreadNotices() throws Exception {
        MobileSteps.signOut();
        // as in a new process: no count was fetched yet (an earlier test may have fetched one)
        AppData.inst().getMYSocialUpdateCountHelper(RuntimeEnvironment.getApplication(), true, 10).reset();
        String token = "notices-" + System.nanoTime();
        // The token is kept so that the same account can be signed back in after the fan acts.
        long me = platformSignIn(token);
        // another user follows this one, which gives them a notice
        platformSignIn("fan-" + System.nanoTime());
        post(SpipeData.URL_ADD_FOLLOWING, "user_id", String.valueOf(me));
        // The fan's sign-in had replaced this account's server session, so the first token signs
        // it back in before the app takes the session.
        platformSignIn(token);
        EssayTabActivity main = openMain();
        takeSession(main);

        main = openMain();
        TextView badge = (TextView) ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3)
                .findViewById(R.id.indicator_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Exactly one follow was made, so the badge on bottom tab 3 reads 1.
        assertEquals("1", badge.getText().toString());
    }
}
