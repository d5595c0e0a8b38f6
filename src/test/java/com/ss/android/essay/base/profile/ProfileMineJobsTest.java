/*
 * Drives the mine tab from a full app start and checks where its live, wallet, game hall and
 * my-posts entries lead. Each test starts the app through ProfileTests, opens the mine tab by its
 * fragment tag and clicks an entry. It then reads either the next intent recorded by Robolectric's
 * activity shadow or the activity that ProfileTests.click followed to. The game hall test relies
 * on GameEntryManager's static loaded and config fields surviving between starts in one JVM.
 * startNewProcess clears those fields so each start fetches the hall again.
 */
package com.ss.android.essay.base.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.profile.game.GameEntryManager;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import apptest.AppTests;

/**
 * The mine tab's entries to modules and pages outside the profile (live, wallet, the game hall)
 * and the user's own posts with their review status, from the app's start against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMineJobsTest {

    /**
     * Runs signed out first, because startApp signs out any session left from an earlier test;
     * each click should only start the login screen, tagged with that entry's "from" value.
     */
    @Test
    public void liveAndWalletAskALoggedOutUserToLogInAndOpenNothingWithoutTheirModules() {
        Activity tabs = ProfileTests.startApp();
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        mine.findViewById(R.id.my_live_layout).performClick();
        // assertLogin consumes the next started intent, so the wallet check below sees only the
        // intent from its own click.
        assertLogin(tabs, "my_profile_showlive");
        mine.findViewById(R.id.my_wallet_layout).performClick();
        assertLogin(tabs, "my_profile_wallet");

        // Signing in as this number changes the wallet click's outcome: no login screen is
        // started.
        tabs = ProfileTests.startAppAs("13800000002");
        mine = ProfileTests.openTab(tabs, "tab_mine");
        mine.findViewById(R.id.my_wallet_layout).performClick();
        // Gives any delayed start half a second to happen before asserting that none did.
        AppTests.idle(500);
        // No wallet module is in the app (UIRouter routes 23 and 24 are empty): nothing opens.
        assertNull(Shadows.shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void theGameHallEntryShowsTheNewHallOnceAndOpensItsPage() throws Exception {
        Activity tabs = startNewProcess();
        // The test fetches the hall from the same endpoint the app uses, so the expected title and
        // url come from the server's data rather than from literals.
        JSONObject hall = new JSONObject(com.ss.android.common.util.NetworkUtils.executeGet(-1,
                com.ss.android.newmedia.ApiUrls.api("/api/ad/homepage/v1/game_hall/"))).getJSONObject("data");
        View mineTab = mineTab(tabs);
        // Before the tab is opened, the bottom-bar mine button carries a dot for an unseen hall;
        // opening the tab must clear it.
        assertEquals(View.VISIBLE, mineTab.findViewById(R.id.indicator_dot).getVisibility());
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        assertEquals(View.GONE, mineTab.findViewById(R.id.indicator_dot).getVisibility());
        assertEquals(hall.getString("title"), ProfileTests.text(mine, R.id.game_desc));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.game_icon).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.game_indicator).getVisibility());

        // click follows to whatever screen opened; it must be the browser, titled with
        // profile_my_game and loaded with the hall's url.
        Activity page = ProfileTests.click(mine.findViewById(R.id.my_game_layout));
        assertTrue(page instanceof SimpleBrowserActivity);
        assertEquals(page.getString(R.string.profile_my_game), page.getIntent().getStringExtra("title"));
        android.webkit.WebView web = ProfileTests.webView(page.getWindow().getDecorView());
        assertEquals(hall.getString("url"), Shadows.shadowOf(web).getLastLoadedUrl());
        // isShown also counts a view as hidden when a parent is hidden, so either hiding path
        // passes.
        assertFalse(mine.findViewById(R.id.game_indicator).isShown() || mine.findViewById(R.id.game_desc).isShown());

        // The same hall on a later start is no longer new: no dot and no title.
        tabs = startNewProcess();
        // The hall was marked seen during the first start, so the fresh fetch must not bring back
        // the dot.
        assertEquals(View.GONE, mineTab(tabs).findViewById(R.id.indicator_dot).getVisibility());
        mine = ProfileTests.openTab(tabs, "tab_mine");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_game_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.game_indicator).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.game_desc).getVisibility());
    }

    @Test
    public void myPostsShowTheReviewStatusAndOnlyTheHeaderOfAPostUnderReview() {
        // This number's only post is still waiting for review.
        Activity tabs = ProfileTests.startAppAs("13800000007");
        View mine = ProfileTests.openTab(tabs, "tab_mine");
        Activity profile = ProfileTests.click(mine.findViewById(R.id.my_publish_layout));
        assertTrue(profile instanceof ProfileActivity);
        // itemPart finds the post by its text and acts on its more_action_layout part; afterwards
        // the status and feed_under_review text must show while the body text must not.
        ShareSteps.itemPart(profile, "My first and only post, to be deleted.", R.id.more_action_layout);
        assertTrue(ProfileTests.shows(profile, "Waiting for review"));
        assertTrue(ProfileTests.shows(profile, profile.getString(R.string.feed_under_review)));
        assertFalse(ProfileTests.shows(profile, "A post the reviewers have not seen yet."));
    }

    private static void assertLogin(Activity tabs, String from) {
        // next is null when nothing was started, so the following line fails with a
        // NullPointerException instead of an assertion message.
        Intent next = Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals(EssayLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getStringExtra("from"));
    }

    /** Starts the app as a new process does: the game hall is fetched anew on the home tab. */
    private static Activity startNewProcess() {
        // The order matters: the server and sign-out come before the static reset, and the reset
        // comes before launch, so the launch does the hall fetch itself.
        AppTests.startServer();
        com.ss.android.essay.base.mobile.MobileSteps.signOut();
        ReflectionHelpers.setStaticField(GameEntryManager.class, "loaded", false);
        ReflectionHelpers.setStaticField(GameEntryManager.class, "config", null);
        return ProfileTests.startApp();
    }

    /** The mine tab's button in the bottom bar, the last of the five. */
    private static View mineTab(Activity tabs) {
        // Index 4 holds only while the bar has five tabs with mine last.
        return ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4);
    }
}
