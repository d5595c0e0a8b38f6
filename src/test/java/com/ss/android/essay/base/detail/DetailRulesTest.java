/*
 * Drives the detail screen through its error paths with Robolectric, against the local test
 * server: an item opened with no network, comments the comment box refuses, and a picture comment
 * that cannot be uploaded. Each test starts the app through AppTests and DetailSteps and switches
 * connectivity with network. It clicks real views, then checks either a toast on screen or the
 * server's own list of comments from DetailSteps.serverComments. A test that turns the network off
 * turns it on again before it asks the server anything. The last test changes the server's
 * settings and puts them back in a finally block, so later tests see the values they started with.
 */
package com.ss.android.essay.base.detail;

import static com.ss.android.essay.base.detail.DetailSteps.commentList;
import static com.ss.android.essay.base.detail.DetailSteps.findText;
import static com.ss.android.essay.base.detail.DetailSteps.openItem;
import static com.ss.android.essay.base.detail.DetailSteps.serverComment;
import static com.ss.android.essay.base.detail.DetailSteps.serverComments;
import static com.ss.android.essay.base.detail.DetailSteps.shownDialog;
import static com.ss.android.essay.base.detail.DetailSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.widget.CommentDialog;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** The rules and error paths the detail's jobs rest on: no network, and comments the box holds back. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    /**
     * The active network lives in the shadowed ConnectivityManager, which the app's own checks
     * read. on installs a connected Wi-Fi NetworkInfo, and off installs null, so the app sees no
     * active network at all.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether this text shows as a toast: the system's, or the screen's own one (a dialog). */
    private static boolean toastShows(Activity activity, int text) {
        // Dialogs still showing are searched first, because the screen can draw its own toast as a
        // dialog. A dialog that was shown earlier and is now dismissed does not count, even if it
        // held the same text. Text matches by substring through findText over the dialog's decor
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), activity.getString(text)) != null) {
                return true;
            }
        }
        // No showing dialog had the text, so the answer falls back to ShareSteps' check of the
        // system toast.
        return ShareSteps.toastShows(activity, text);
    }

    @Test
    public void anItemOpenedOfflineOffersRetryAndLoadsWhenTheNetworkIsBack() throws Exception {
        Activity main = AppTests.launchApp();
        // The network is cut after the app has started and before the detail opens by id, so the
        // detail's first load finds no network.
        network(false);
        Activity detail = AppTests.start(new Intent(main, DetailActivity.class)
                .putExtra("get_detail_by_id", true).putExtra("detail_id", 2001L));
        // error_btn is the retry button the page shows when its load fails; being visible here
        // proves that the offline load failed.
        View retry = detail.findViewById(R.id.error_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A retry while still offline must fail again: it shows the network_unavailable toast and
        // leaves the retry button on screen.
        retry.performClick();
        AppTests.idle(300);
        assertTrue(toastShows(detail, R.string.network_unavailable));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the network back, the same button loads the item. The wait ends only when a page
        // exists and the item's server comment is listed, so the asserts below do not race the
        // load.
        network(true);
        retry.performClick();
        AppTests.until(() -> DetailSteps.currentPage(detail) != null
                && findText(commentList(detail), "Raised my eyebrows at this one.") != null);
        assertEquals(View.GONE, retry.getVisibility());
        assertNotNull(findText(commentList(detail), "Raised my eyebrows at this one."));
    }

    @Test
    public void anEmptyTooLongOrOfflineCommentIsNotSent() throws Exception {
        signIn();
        // The server's count for item 2008 is taken before any attempt. Every refused send must
        // leave this number unchanged.
        int before = serverComments(2008).size();
        Activity detail = openItem(2008);
        // The comment entry in the toolbar opens the CommentDialog; the idle gives the dialog time
        // to show before shownDialog looks for it.
        detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
        AppTests.idle(1000);
        CommentDialog box = shownDialog(CommentDialog.class);
        EditText editor = (EditText) box.findViewById(R.id.comment_editor);

        // A text of blanks only. No toast is checked here; the longer idle gives a send enough
        // time to reach the server, if one were made.
        editor.setText("   ");
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.idle(1500);
        assertEquals(before, serverComments(2008).size());

        // Builds a text just over 400 characters. For example, "Long " plus a 15-digit nanoTime is
        // 20 characters, and 55 appends of " and on" (7 each) give 405, which ends the loop. The
        // nanoTime keeps each run's text unique.
        StringBuilder tooLong = new StringBuilder("Long ").append(System.nanoTime());
        while (tooLong.length() <= 400) {
            tooLong.append(" and on");
        }
        editor.setText(tooLong);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.idle(300);
        assertTrue(toastShows(detail, R.string.comment_exceed_length_limit));
        assertEquals(before, serverComments(2008).size());

        // The text is made unique, so serverComment can later show that exactly this comment never
        // reached the server.
        String offline = "Written in a tunnel " + System.nanoTime();
        editor.setText(offline);
        // The network goes off only after the text is in the box, so the refusal comes from the
        // send and not from opening the box.
        network(false);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.idle(300);
        assertTrue(toastShows(detail, R.string.ss_comment_error_no_network));
        // Connectivity is restored before the server is asked, and before the next test runs.
        network(true);
        assertNull(serverComment(2008, offline));
    }

    /** Puts the keys of set into the stand-in's app settings; answers them as they are then. */
    private static JSONObject appSettings(JSONObject set) throws Exception {
        // startServer makes sure the local server is up before the post, whatever ran before.
        AppTests.startServer();
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("set", set.toString()));
        // The answer's data object holds the settings as they are after the change. An empty set
        // changes nothing, so passing one just reads the current settings.
        return new JSONObject(NetworkUtils.executePost(8192, "https://api.example/standin/config/app_settings/", form))
                .getJSONObject("data");
    }

    @Test
    public void aPictureCommentWithoutUploadSettingsDoesNotHoldBackTheNextComment() throws Exception {
        // The current upload settings are read first so that the finally block can restore them,
        // and then they are blanked on the server.
        String uploadSettings = appSettings(new JSONObject()).getString("neihan_post_params");
        appSettings(new JSONObject().put("neihan_post_params", ""));
        try {
            signIn();
            // The app reads the settings again, as on a start an hour after the last read.
            ReflectionHelpers.setField(BaseAppData.inst(), "mLastGetSettingTime", 0L);
            ReflectionHelpers.setField(BaseAppData.inst(), "mLastTrySettingTime", 0L);
            // With both times at zero, tryGetSettings fetches again. The wait below ends once
            // AppData holds the blank neihan_post_params, which proves the app has taken in the
            // change before the comment box opens.
            BaseAppData.inst().tryGetSettings();
            Activity detail = openItem(2008);
            AppTests.until(() -> AppData.inst().getNeihanPostParams().isEmpty());
            assertEquals("", AppData.inst().getNeihanPostParams());

            detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
            AppTests.idle(1000);
            CommentDialog box = shownDialog(CommentDialog.class);
            // The picture button makes the detail start a chooser. getNextStartedActivity returns
            // that intent, so the chooser can be built from it.
            box.findViewById(R.id.iv_post_img).performClick();
            AppTests.idle(500);
            Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
            Activity picker = DetailSteps.choosePicture(detail, chooser, "held.png");
            // The chooser's result code and intent are handed back to the detail as if the chooser
            // had finished. That is the path by which the chosen picture reaches the comment box.
            Shadows.shadowOf(detail).receiveResult(chooser, Shadows.shadowOf(picker).getResultCode(),
                    Shadows.shadowOf(picker).getResultIntent());
            AppTests.idle(1000);
            box = shownDialog(CommentDialog.class);
            ((EditText) box.findViewById(R.id.comment_editor)).setText("With a picture " + System.nanoTime());
            // The picture comment is sent without upload settings. Its outcome is not checked; the
            // long idle lets the attempt settle before the next comment is written.
            box.findViewById(R.id.submit_btn).performClick();
            AppTests.idle(3000);

            // A second, text-only comment with a unique text. The server having it shows that the
            // failed picture comment did not hold it back.
            String next = "Just words " + System.nanoTime();
            detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
            AppTests.idle(1000);
            box = shownDialog(CommentDialog.class);
            ((EditText) box.findViewById(R.id.comment_editor)).setText(next);
            box.findViewById(R.id.submit_btn).performClick();
            AppTests.until(() -> serverComment(2008, next) != null);
            assertNotNull(serverComment(2008, next));
        } finally {
            // Runs even when the test fails, putting back the settings read at the start.
            appSettings(new JSONObject().put("neihan_post_params", uploadSettings));
        }
    }
}
