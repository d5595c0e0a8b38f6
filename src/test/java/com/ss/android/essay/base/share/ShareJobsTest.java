/*
 * Checks sharing as a user does it: an item from the feed, a web page from the browser's sheet, a
 * page through the JavaScript bridge, a hot comment and a hot comment image, and the more sheet's
 * copy, favorite and report rows. ShareSteps.install puts a package under the platform's name so
 * that the app's install check passes. Share counts on the server are read before and after
 * through DetailSteps.serverItem, and only their growth is checked. freshApp gives every test the
 * same starting app through FeedSteps.freshApp.
 */
package com.ss.android.essay.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.feed.ui.ShareHotCommentActivity;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.IESSimpleBrowserActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/**
 * The share jobs, from the app's start through the screens a user goes through. No platform app
 * is on the phone, or only one under the platform's package name that its SDK refuses: a share
 * ends at the app's not-installed toast or at the failure toast, after counting it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /** The text of item 2001, which has a hot comment. */
    private static final String JOKE = "I told my wife she was drawing her eyebrows too high. She looked surprised.";

    @Before
    public void freshApp() throws Exception {
        com.ss.android.essay.base.feed.FeedSteps.freshApp();
    }

    @Test
    public void anItemIsSharedFromTheFeedAndCountedOnTheServer() throws Exception {
        AppTests.startServer();
        // The share count is read before the share, and it only has to grow afterwards, not by a
        // set amount.
        int before = DetailSteps.serverItem(2001).getInt("share_count");
        ShareSteps.install("com.tencent.mm");
        Activity main = AppTests.launchToMainScreen();
        // Finds the more button in the feed row that shows JOKE, which is item 2001.
        ShareSteps.itemPart(main, JOKE, R.id.more_action_layout).performClick();
        AppTests.idle(500);

        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_share);
        AppTests.idle(1500);
        // The server counts the share even though the platform SDK refuses it, and the app then
        // shows share_failed.
        assertTrue(DetailSteps.serverItem(2001).getInt("share_count") > before);
        assertTrue(ShareSteps.toastShows(main, R.string.share_failed));
    }

    @Test
    public void aWebPageIsSharedToWeChatFromTheBrowsersSheet() {
        Activity main = AppTests.launchApp();
        Activity browser = AppTests.start(new Intent(main, SimpleBrowserActivity.class)
                .setData(Uri.parse("https://static.example/page/user")));
        browser.findViewById(R.id.ibtn_share).performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_share);
        // Without the install, the tap ends at the not-installed toast. After the install, the
        // weixin entry is created and the share ends at share_failed.
        assertTrue(ShareSteps.toastShows(browser, R.string.login_no_weixin_app_toast));

        ShareSteps.install("com.tencent.mm");
        browser.findViewById(R.id.ibtn_share).performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_share);
        assertNotNull(AppData.inst().getWeinxinEntry());
        assertTrue(ShareSteps.toastShows(browser, R.string.share_failed));
    }

    /** The page's script hands its queue, one call of func, to the app through the bridge. */
    private static void pageCalls(Activity browser, String func, JSONObject params) throws Exception {
        WebView web = (WebView) browser.findViewById(R.id.webview);
        // A single call message whose callback id comes from System.nanoTime, so the two calls in
        // a test get different ids.
        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call")
                .put("__callback_id", "cb" + System.nanoTime()).put("func", func).put("params", params));
        // The queue JSON is encoded as UTF-8 and Base64 without line breaks, then appended after
        // "&" to the setresult URL. Passing that URL to the page's WebViewClient hands the queue
        // to the bridge as the page's script would.
        String data = Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&" + data);
        AppTests.idle(1500);
    }

    @Test
    public void aTrustedPageSharesItselfToWeChatThroughTheBridgeAndIsCounted() throws Exception {
        // The bridge's share goes straight to the platform: no check that WeChat is on the phone
        // and no toast of the outcome (the sheets' taps check and toast, this call does not).
        String url = "https://site-one.example/contest.html";
        Activity browser = AppTests.start(new Intent(AppTests.launchApp(), IESSimpleBrowserActivity.class).setData(Uri.parse(url)));
        // shareInfo first sets the title, description and URL to share; the share call then names
        // the platform.
        pageCalls(browser, "shareInfo", new JSONObject().put("title", "Pet photo contest").put("desc", "Join").put("url", url));
        pageCalls(browser, "share", new JSONObject().put("platform", "weixin"));
        // Waits until the event is on the server, then asserts it, so a timeout still fails the
        // test.
        AppTests.until(() -> countedAsShared(url));
        assertTrue(countedAsShared(url));
    }

    /** Whether the server holds a share of this page to WeChat. */
    private static boolean countedAsShared(String url) throws Exception {
        // Reads every event the server stored. A match needs log_kind web_item_action, action
        // share_weixin and this page's URL.
        JSONArray events = com.ss.android.essay.base.feed.FeedSteps.server("https://api.example/standin/store/events/");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            if ("web_item_action".equals(e.optString("log_kind")) && "share_weixin".equals(e.optString("action"))
                    && url.equals(e.optString("url"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aHotCommentIsSharedWithItsItemFromTheFeed() throws Exception {
        ShareSteps.install("com.tencent.mm");
        Activity main = AppTests.launchToMainScreen();
        // The long-clickable view inside the hot comment part of item 2001's row, whose long click
        // opens the share sheet.
        View comment = ShareSteps.firstLongClickable(ShareSteps.itemPart(main, JOKE, R.id.hot_comment_layout));
        int before = DetailSteps.serverItem(2001).getInt("share_count");
        comment.performLongClick();
        AppTests.idle(1000);

        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_timeline);
        AppTests.idle(1500);
        assertTrue(DetailSteps.serverItem(2001).getInt("share_count") > before);
        assertTrue(ShareSteps.toastShows(main, R.string.share_failed));
    }

    @Test
    public void aHotCommentImageIsSharedAndCountedAsAShareOfItsPost() throws Exception {
        AppTests.startServer();
        int before = DetailSteps.serverItem(2001).getInt("share_count");
        ShareSteps.install("com.tencent.mm");
        Activity main = AppTests.launchApp();
        // Opens the hot comment image screen directly for group 2001 and comment 3001. The share
        // is counted on post 2001.
        Activity image = AppTests.start(new Intent(main, ShareHotCommentActivity.class)
                .putExtra("group_id", 2001L).putExtra("comment_id", 3001L));
        image.findViewById(R.id.share_btn).performClick();
        AppTests.idle(500);

        ShareSteps.tap(ShareSteps.sheet(), R.string.action_weixin_timeline);
        AppTests.idle(1500);
        assertTrue(DetailSteps.serverItem(2001).getInt("share_count") > before);
        assertTrue(ShareSteps.toastShows(image, R.string.share_failed));
    }

    @Test
    public void theMoreSheetCopiesTheLinkFavoritesBehindLoginAndReports() throws Exception {
        // Signing out first makes the favorite row ask for login and hides the delete row.
        MobileSteps.signOut();
        Activity main = AppTests.launchToMainScreen();
        View more = ShareSteps.itemPart(main, JOKE, R.id.more_action_layout);

        more.performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the item's text and contains the share link with its
        // copy_link query.
        assertTrue(copied, copied.startsWith(JOKE));
        assertTrue(copied, copied.contains("https://api.example/share/item/2001/?utm_source=copy_link&utm_campaign=client_share&utm_medium=android"));

        more.performClick();
        AppTests.idle(500);
        ShareSteps.tap(ShareSteps.sheet(), R.string.action_favorite);
        AppTests.idle(1500);
        // While signed out, the favorite is still stored for item 2001 (user_repin 1), and a login
        // dialog shows. Its positive button starts EssayLoginActivity.
        assertEquals(1, DetailSteps.serverItem(2001).getInt("user_repin"));
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(200);
        assertEquals(EssayLoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        more.performClick();
        AppTests.idle(500);
        MoreActionDialog sheet = ShareSteps.sheet();
        // The signed-out sheet has no delete row. The report row opens ReportActivity with the
        // item id 2001 as bundle_id.
        assertFalse(ShareSteps.shows(sheet, R.string.action_del));
        ShareSteps.tap(sheet, R.string.action_report);
        Intent report = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2001L, report.getLongExtra("bundle_id", 0));
    }
}
