/*
 * Robolectric tests that launch the app to its main screen and check the app data that is kept
 * across starts. Settings fetched at launch are stored in the private "app_setting" preferences,
 * and AppData.loadData reads them back as a later start would. A digg tapped while offline stays
 * unsent until a later start hands it to BatchActionService. The helpers turn the shadowed
 * connectivity on or off, find the feed list on the main ViewPager, and set the server's settings
 * before a launch so that the launch fetches them.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import apptest.AppTests;

/**
 * The app data the screens share, from the app's start against the server stand-in: the
 * settings it loads at the start and keeps, and the item actions it keeps until the server has them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataJobsTest {
    /**
     * The feed text the digg test waits for and taps, and the test takes this item to be server
     * item 2005.
     */
    static final String SKELETONS = "Why don't skeletons fight each other? They don't have the guts.";

    /**
     * On sets the shadowed ConnectivityManager's active network to a connected Wi-Fi network, and
     * off sets it to null, so code that asks for the active network finds no connection.
     */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * FeedSteps.onPage finds the view with R.id.listview inside the main activity's ViewPager, and
     * the cast assumes that view is a ListView.
     */
    static ListView feed(Activity main) {
        return (ListView) FeedSteps.onPage((ViewPager) main.findViewById(R.id.view_pager), R.id.listview);
    }

    /**
     * The preset text from AppData and the stored "ugc_placeholder" key hold different values, so
     * the test checks the value in memory and the value written to preferences on their own.
     */
    @Test
    public void theStartLoadsTheAppSettingsAndKeepsThem() {
        AppTests.launchToMainScreen();
        assertEquals("Share something that made you laugh today", AppData.inst().getUgcPresetText());
        assertEquals("Write your post here", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE).getString("ugc_placeholder", null));
    }

    /** Puts the keys of the JSON object set into the app settings the stand-in serves. */
    static void serverSettings(String set) throws Exception {
        // The server is started first so the POST to its app_settings endpoint is received, and
        // only a launch after this call fetches the changed settings.
        AppTests.startServer();
        NetworkUtils.executePost(8192, "https://api.example/standin/config/app_settings/",
                Collections.singletonList(new BasicNameValuePair("set", set)));
    }

    @Test
    public void theDownloadWhiteListIsKeptForTheNextStart() throws Exception {
        // The settings are set before the launch, and loadData then rereads what the launch
        // stored.
        serverSettings("{\"download_white_list\": [\"apps.example\"]}");
        AppTests.launchToMainScreen();
        // the next start reads the settings that were kept
        AppData.inst().loadData(RuntimeEnvironment.getApplication());
        assertTrue(AppData.inst().isInDownloadWhiteList("https://apps.example/game.apk"));
    }

    @Test
    public void theExtraLinkIsKeptApartFromTheAvatarMask() throws Exception {
        // Both the extra link and the watermark list are served together, so the test shows that
        // reading the watermark entry leaves the extra link's URL unchanged.
        serverSettings("{\"extra_link\": {\"url\": \"https://m.example/games/\", \"title\": \"Games\"},"
                + " \"essay_king_watermark\": [{\"url\": \"https://cdn.example/img/mask.png\"}]}");
        AppTests.launchToMainScreen();
        // the next start reads the settings that were kept
        AppData.inst().loadData(RuntimeEnvironment.getApplication());
        assertEquals("https://m.example/games/", AppData.inst().getExtraUrl());
    }

    @Test
    public void aDiggMadeOfflineReachesTheServerAtTheNextStart() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        ListView list = feed(main);
        assertTrue(FeedSteps.waitShows(list, SKELETONS));
        // The server's count before the offline tap, which the later asserts compare against.
        int diggs = DetailSteps.serverItem(2005).getInt("digg_count");
        // With no active network the tap cannot reach the server, and the idle gives any send
        // attempt time to run and fail.
        network(false);
        FeedSteps.partOf(list, SKELETONS, R.id.digg).performClick();
        AppTests.idle(1000);
        network(true);
        // An unchanged count shows the digg was kept rather than sent.
        assertEquals(diggs, DetailSteps.serverItem(2005).getInt("digg_count"));

        // Drains the shadow application's queue of started services, so the loop below sees only
        // the services started by the second launch.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // what the first start asked for is dropped: only the next start's request counts
        }
        AppTests.launchToMainScreen();
        Intent started;
        // The shadow only records started services and does not run them, so the test builds and
        // starts BatchActionService itself for each intent aimed at it and skips other services.
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BatchActionService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(BatchActionService.class, started).create().startCommand(0, 1);
            }
        }
        // A rise of exactly one shows the kept digg was sent once.
        AppTests.until(() -> DetailSteps.serverItem(2005).getInt("digg_count") == diggs + 1);
        assertEquals(diggs + 1, DetailSteps.serverItem(2005).getInt("digg_count"));
    }
}
