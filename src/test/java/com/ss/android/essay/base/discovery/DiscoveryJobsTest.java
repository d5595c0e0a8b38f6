/*
 * Tests the third main tab, discovery, through its hot and subscribed pages. Each test resets the
 * app, launches to the main screen, clicks tab index 2 and waits. Some tests first take a channel
 * out of the user's subscriptions with a direct post to the server, so that a subscription made
 * through the views can be seen to arrive. Rows are found by scrolling a list to a channel name
 * and climbing to the list's direct child. That row's action button subscribes, and a click on the
 * row itself opens the channel. Results are checked in three places: intents recorded by
 * Robolectric, the server's subscribed list, and what the pages show after idling.
 */
package com.ss.android.essay.base.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.essay.base.nearby.NearbyActivity;
import com.ss.android.essay.base.search.SearchActivity;
import com.ss.android.essay.base.web.IESSimpleBrowserActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apptest.AppTests;

/** Discovery's jobs from the main screen: hot channels and banners, subscribing, the subscribed list. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    /**
     * Resets the app through FeedSteps.freshApp before every test, so subscriptions changed by one
     * test do not leak into the next.
     */
    @Before
    public void freshApp() throws Exception {
        FeedSteps.freshApp();
    }

    /**
     * Tab index 2 of the main tab widget is discovery. The two-second idle lets the hot list and
     * its banners load before callers look them up.
     */
    static Activity openDiscovery() {
        Activity main = AppTests.launchToMainScreen();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        AppTests.idle(2000);
        return main;
    }

    /** Opens the discovery tab with the channel taken out of the user's subscriptions on the server. */
    static Activity openDiscoveryUnsubscribedFrom(String categoryId) throws Exception {
        // The unsubscribe form names the channel only by its id, passed as a string.
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("category_id", categoryId));
        Activity main = openDiscovery();
        // Posted after the tab has opened and loaded, so the server drops the subscription before
        // any later request in the test.
        NetworkUtils.executePost(8192, "https://api.example/2/essay/zone/unsubscribe/", form);
        return main;
    }

    /**
     * Returns the list row for a named channel. scrollTo yields the view holding the text, and the
     * loop climbs until its parent is the list, so the result is the list's direct child. The test
     * fails here if the name is not in the list.
     */
    static View rowOf(ListView list, String name) {
        View row = FeedSteps.scrollTo(list, name);
        assertNotNull(row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void hotChannelsAndBannersShowAndASubscriptionMovesTheChannelToTheSubscribedTab() throws Exception {
        // Starts the test server before the direct unsubscribe post is sent to it.
        AppTests.startServer();
        Activity main = openDiscoveryUnsubscribedFrom("4");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ListView hot = (ListView) FeedSteps.onPage(pager, R.id.listview);
        // The first banner's tip text comes from the server's banner data.
        assertEquals("Joke of the week", ((TextView) hot.findViewById(R.id.banner_tip)).getText().toString());
        ((ViewPager) hot.findViewById(R.id.scroll_banner)).getChildAt(0).performClick();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://static.example/page/joke_of_the_week.html", page.getDataString());

        // Subscribes to Travel from its hot row. The idle lets the request reach the server and
        // the hot list update.
        rowOf(hot, "Travel").findViewById(R.id.action_btn).performClick();
        AppTests.idle(1500);
        JSONArray mine = FeedSteps.server("https://api.example/api/2/essay/zone/subscribe_categories/");
        // The server's subscribed list now starts with Travel, and the hot list no longer has a
        // row for it.
        assertEquals("Travel", mine.getJSONObject(0).getString("name"));
        assertNull(FeedSteps.scrollTo(hot, "Travel"));

        // Page 1 is the subscribed tab. The check on getCurrentItem confirms that the switch took
        // effect before the list is read.
        pager.setCurrentItem(1, false);
        AppTests.idle(2000);
        assertEquals(1, pager.getCurrentItem());
        ListView subscribed = (ListView) FeedSteps.onPage(pager, R.id.listview);
        assertTrue(FeedSteps.waitShows(subscribed, "Travel"));
    }

    @Test
    public void aChannelPageSayingTheUserSubscribedKeepsTheChannelInTheSubscribedTab() throws Exception {
        // Channel id 2 is the one the test subscribes to below as Pets, and it is also the id the
        // channel page reports.
        Activity main = openDiscoveryUnsubscribedFrom("2");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ListView hot = (ListView) FeedSteps.onPage(pager, R.id.listview);
        // Visiting page 1 once makes the pager create the subscribed list, so it can be held
        // before going back to the hot page.
        pager.setCurrentItem(1, false);
        ListView subscribed = (ListView) FeedSteps.onPage(pager, R.id.listview);
        pager.setCurrentItem(0, false);
        rowOf(hot, "Pets").findViewById(R.id.action_btn).performClick();
        AppTests.idle(1500);

        // the channel's page, on the app's site, tells the app of the same subscription
        Activity page = AppTests.start(new Intent(main, IESSimpleBrowserActivity.class).setData(Uri.parse("https://site-one.example/channel/2/")));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // A single bridge call in a JSON array: onStateChange with the channel's id and a
        // subscribe action.
        JSONArray calls = new JSONArray().put(new JSONObject().put("__msg_type", "call").put("func", "onStateChange")
                .put("params", new JSONObject().put("id", 2).put("type", "user_action:subscribe")));
        // Page messages arrive as a URL load that the web view client intercepts. The call array
        // is appended as unwrapped Base64 after the fetch-queue result prefix.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(calls.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        AppTests.idle(1000);
        pager.setCurrentItem(1, false);
        // The subscribed list, held from before, must still show Pets once the page's state change
        // has been handled.
        assertTrue(FeedSteps.waitShows(subscribed, "Pets"));
    }

    @Test
    public void aChannelRowOpensTheChannel() {
        Activity main = openDiscovery();
        ListView hot = (ListView) FeedSteps.onPage((ViewPager) main.findViewById(R.id.viewpager), R.id.listview);
        View row = rowOf(hot, "Pets");
        row.performClick();
        // A click on the row starts the channel screen, and AppTests.follow returns that started
        // activity, whose header names the channel.
        Activity channel = AppTests.follow();
        assertEquals(ChannelActivity.class, channel.getClass());
        assertEquals("Pets", ((TextView) channel.findViewById(R.id.topic_name)).getText().toString());
    }

    @Test
    public void searchAndNearbyOpenTheirScreens() {
        Activity main = openDiscovery();
        // The search and nearby buttons sit in the same parent as the pager, so both are looked up
        // from there.
        View bar = (View) main.findViewById(R.id.viewpager).getParent();
        bar.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.nearby_btn).performClick();
        // Each click is checked against the next recorded intent, in the order the buttons were
        // pressed.
        assertEquals(NearbyActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
