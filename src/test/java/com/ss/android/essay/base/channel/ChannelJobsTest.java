/*
 * Opens a channel page through ChannelActivity.start and checks its title and feed, then
 * subscribes and confirms on the server. Finally its ranking strip must start RankingListActivity
 * for the same category. openChannel turns the intent that start queues into a running activity.
 * subscribed reads the server's list of subscribed categories and matches by exact name.
 */
package com.ss.android.essay.base.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.channel.ui.RankingListActivity;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** A channel's page, opened as the app opens it (ChannelActivity.start): its feed, ranking strip and subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    @Before
    public void freshApp() throws Exception {
        FeedSteps.freshApp();
    }

    static Activity openChannel(int id) {
        // ChannelActivity.start only queues the intent here; the next two lines pick it up and
        // start it.
        Activity main = AppTests.launchApp();
        ChannelActivity.start(main, id, "discovery");
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        return AppTests.start(intent);
    }

    static boolean subscribed(String name) throws Exception {
        // Asks the server directly, so the check does not depend on what the page shows.
        JSONArray mine = FeedSteps.server("https://api.example/api/2/essay/zone/subscribe_categories/");
        for (int i = 0; i < mine.length(); i++) {
            // Exact name match: "Short clips" does not match "short clips" or a longer name.
            if (name.equals(mine.getJSONObject(i).getString("name"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theChannelShowsItsFeedAndRankingAndSubscribes() throws Exception {
        AppTests.launchApp();
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("category_id", "5"));
        // Unsubscribes category 5 first, so the subscribe tap below is what puts it on the
        // server's list.
        NetworkUtils.executePost(8192, "https://api.example/2/essay/zone/unsubscribe/", form);
        Activity channel = openChannel(5);
        assertEquals("Short clips", ((TextView) channel.findViewById(R.id.topic_name)).getText().toString());
        ListView list = (ListView) channel.findViewById(R.id.listview);
        assertTrue(FeedSteps.waitShows(list, "The moment the bus driver started singing."));
        // scrollTo returns null when the text is never found, so a non-null result means the list
        // reached that item.
        assertTrue(FeedSteps.scrollTo(list, "Cat versus cucumber, round two.") != null);

        channel.findViewById(R.id.subscribe).performClick();
        AppTests.idle(1500);
        assertTrue(subscribed("Short clips"));

        // Back to the first row after the scroll above before the ranking strip is tapped.
        list.setSelection(0);
        AppTests.idle(300);
        channel.findViewById(R.id.ranking_list).performClick();
        Intent ranking = Shadows.shadowOf(channel).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), ranking.getComponent().getClassName());
        // The data string is passed as the failure message, so a wrong category shows in the
        // report.
        assertTrue(ranking.getDataString(), ranking.getDataString().endsWith("category_id=5"));
        // Starting it checks that the ranking screen opens from this intent.
        AppTests.start(ranking);
    }
}
