/*
 * Robolectric tests that drive the app's web screens: each test launches the app, opens a browser
 * activity or the anti-spam dialog on a page, and then plays the page's part of the bridge through
 * call. call fakes the page's navigations and reads the app's reply from the last script the
 * WebView was asked to run. That reply is either a callback for the call or an event pushed to the
 * page. The tests then check what the app did outside the page: activities started, the clipboard,
 * dialogs, toasts and served files.
 */
package com.ss.android.essay.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.download.SizeLimitActivity;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.module.ad.AdsState;
import com.ss.android.sdk.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import apptest.AppTests;

/**
 * Web pages in the app's browsers, and what a page asks of the app through its bridge. Robolectric's
 * WebView runs no script: a page's call reaches the app as the WebView hands it over, the url the
 * page's script navigates to, and the app's answer is the script it hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The contest page's url, loaded by several tests; the offline test writes its local copy
     * under the files dir at offline/ plus this url's host and path.
     */
    static final String CONTEST = "https://static.example/page/contest.html";

    /**
     * Launches the app first so there is a main activity to start the browser from; the url goes
     * in as the intent's data and "Contest" as its title extra.
     */
    static Activity open(Class<? extends Activity> browser, String url) {
        Activity main = AppTests.launchApp();
        return AppTests.start(new Intent(main, browser).setData(Uri.parse(url)).putExtra("title", "Contest"));
    }

    /**
     * Looks up the browser's WebView by R.id.webview and fails at once if the layout has none, so
     * later shadow calls never get a null view.
     */
    static WebView page(Activity browser) {
        WebView web = (WebView) browser.findViewById(R.id.webview);
        assertNotNull(web);
        return web;
    }

    /** The page's script calls func: it asks the app to fetch its queue, then hands the queue over. */
    static JSONObject call(Activity browser, String func, JSONObject params, int sdk) throws Exception {
        return call(page(browser), func, params, sdk);
    }

    static JSONObject call(WebView web, String func, JSONObject params, int sdk) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(web);
        // Faking the dispatch navigation makes the app ask the page for its queue; the assertion
        // checks that request was scripted, so a page the bridge ignores fails here rather than at
        // the answer.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://dispatch_message/");
        assertTrue(script(shadow), script(shadow).endsWith("ToutiaoJSBridge._fetchQueue()"));
        // nanoTime gives each call its own callback id, so a reply left over from an earlier call
        // on the same page is not taken for this one.
        String id = "cb" + System.nanoTime();
        // The queue holds a single call message; JSSDK carries the sdk level the test passes (0 or
        // 2 here).
        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call").put("__callback_id", id)
                .put("func", func).put("params", params).put("JSSDK", sdk));
        // NO_WRAP keeps the Base64 text on one line, since it is appended straight onto the
        // setresult url.
        String data = Base64.encodeToString(queue.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&" + data);
        // 1.5 seconds of idle time lets the app finish the call, including any server round trip
        // such as config's, before its reply is read.
        AppTests.idle(1500);
        String answer = script(shadow);
        // A call that gets no callback returns null, as login and close do in these tests.
        if (!answer.contains(id)) {
            return null;
        }
        // The reply is a script calling one function with the message as its argument; the text
        // between the first '(' and the last ')' is parsed, so for f({...}) it takes {...}.
        JSONObject message = new JSONObject(answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')')));
        assertEquals("callback", message.getString("__msg_type"));
        // Only the callback's __params are returned; the tests read "code" from it, 1 when granted
        // and -1 when copying is refused.
        return message.getJSONObject("__params");
    }

    static String script(ShadowWebView shadow) {
        // valueOf turns a missing script into the text "null", so the endsWith and contains checks
        // fail with a message instead of throwing.
        return String.valueOf(shadow.getLastEvaluatedJavascript());
    }

    /** The anti-spam check's page, in its dialog over the screen in front. */
    static WebView antiSpamPage() {
        // The dialog is built over AppTests.current(), so the app must be launched first.
        AntiSpamActivity dialog = new AntiSpamActivity(AppTests.current(), null);
        dialog.show();
        // The dialog's WebView has its own id, webview_spam, not the browser's webview.
        return (WebView) dialog.findViewById(R.id.webview_spam);
    }

    @Test
    public void aPageOpensInTheBrowserWhichReloadsItAndChangesItsFontSize() {
        Activity browser = open(SimpleBrowserActivity.class, CONTEST);
        ShadowWebView shadow = Shadows.shadowOf(page(browser));
        assertEquals(CONTEST, shadow.getLastLoadedUrl());

        // The idle time lets the refresh button's reload run before the reload count is read.
        browser.findViewById(R.id.ibtn_refresh).performClick();
        AppTests.idle(300);
        assertEquals(1, shadow.getReloadInvocations());

        browser.findViewById(R.id.ibtn_font).performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.view_fontsize).getVisibility());
        // Picking the large size sends the page an app_setting_change event carrying font_size 2.
        browser.findViewById(R.id.btn_large).performClick();
        assertTrue(script(shadow), script(shadow).contains("\"__event_id\":\"app_setting_change\""));
        assertTrue(script(shadow), script(shadow).contains("\"font_size\":2"));
        browser.findViewById(R.id.btn_done).performClick();
        assertEquals(View.GONE, browser.findViewById(R.id.view_fontsize).getVisibility());
    }

    @Test
    public void aRegisteredPageGetsTheAppsInfoCopiesWithItsGrantAndCloses() throws Exception {
        // The demo page's url: on this domain, config with "demo_client" is what later grants
        // copying.
        Activity browser = open(SimpleBrowserActivity.class, "https://sdk.example/in_app/joke_jssdk_demo/");
        JSONObject info = call(browser, "appInfo", new JSONObject(), 2);
        assertEquals(1, info.getInt("code"));
        assertEquals(1232, info.getInt("aid"));
        assertTrue(info.getString("appName").length() > 0);

        JSONObject copy = new JSONObject().put("content", "Pet photo contest");
        // Before config, copyToClipboard is refused with code -1 and the clipboard is untouched.
        assertEquals(-1, call(browser, "copyToClipboard", copy, 2).getInt("code"));
        // the page's client, on its domain, is granted copying by the server
        assertEquals(1, call(browser, "config", new JSONObject().put("client_id", "demo_client"), 2).getInt("code"));
        assertEquals(1, call(browser, "copyToClipboard", copy, 2).getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Pet photo contest", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // close answers with no callback, so call returns null, and it finishes the browser.
        assertNull(call(browser, "close", new JSONObject(), 2));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPageWhoseFilesAreOfflineIsServedFromThem() throws Exception {
        Activity main = AppTests.launchApp();
        // The local copy sits at files dir, offline, then the page url's host and path.
        File local = new File(main.getFilesDir(), "offline/static.example/page/contest.html");
        local.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(local);
        out.write("<html><body>Offline contest</body></html>".getBytes(StandardCharsets.UTF_8));
        out.close();

        Activity browser = open(IESSimpleBrowserActivity.class, CONTEST);
        WebView web = page(browser);
        // The load still reports the web url; the offline copy is only used when the request is
        // intercepted.
        assertEquals(CONTEST, Shadows.shadowOf(web).getLastLoadedUrl());
        WebResourceResponse served = Shadows.shadowOf(web).getWebViewClient().shouldInterceptRequest(web, CONTEST);
        assertNotNull(served);
        // 64 bytes is enough to hold the 41-byte body in one read.
        byte[] body = new byte[64];
        int n = served.getData().read(body);
        assertEquals("<html><body>Offline contest</body></html>", new String(body, 0, n, StandardCharsets.UTF_8));
        // A url with no file under offline gets null, which lets the WebView fetch it from the
        // network.
        assertNull(Shadows.shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "https://static.example/page/help.html"));
    }

    @Test
    public void aPageAsksTheAppToSignInAndToShareToQq() throws Exception {
        Activity browser = open(SimpleBrowserActivity.class, CONTEST);
        // login at sdk level 0 sends no callback but starts the sign-in screen.
        assertNull(call(browser, "login", new JSONObject(), 0));
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        JSONObject share = new JSONObject().put("platform", "qq").put("title", "Pet photo contest")
                .put("desc", "Join").put("url", CONTEST);
        // The share call still answers 1 when QQ is missing; the toast is what tells the user.
        assertEquals(1, call(browser, "share", share, 0).getInt("code"));
        assertTrue(ShareSteps.toastShows(browser, R.string.toast_qq_not_install));
    }

    @Test
    public void aPageOpensTheShareBoardBeforeItHasSaidWhatToShare() throws Exception {
        AppTests.launchApp();
        // Even with empty params, open_share_board on the anti-spam dialog's page gets a callback.
        assertNotNull(call(antiSpamPage(), "open_share_board", new JSONObject(), 2));
    }

    @Test
    public void anAdDownloadThatWaitedForTheUsersWordOverMobileStillReportsItsEndToThePage() throws Exception {
        Application app = AdsState.launchOnWifi();
        // The recommended cap over mobile is set to 100 bytes before switching to a mobile
        // network, so the apk download is expected to wait for the user's word.
        Settings.Global.putLong(app.getContentResolver(), "download_manager_recommended_max_bytes_over_mobile", 100);
        AdsState.network(app, ConnectivityManager.TYPE_MOBILE);
        WebView page = antiSpamPage();
        ShadowWebView shadow = Shadows.shadowOf(page);
        JSONObject ad = new JSONObject().put("download_url", "https://ads.example/apk/sketch-school.apk")
                .put("name", "Sketch School").put("pkg_name", "com.example.sketchschool");
        call(page, "download_app_ad", new JSONObject().put("data", ad), 2);
        // While the download waits, the page is told it is paused.
        AppTests.until(() -> script(shadow).contains("download_paused"));
        assertTrue(script(shadow), script(shadow).contains("download_paused"));

        // the size-limit question that the download asked; the user says go
        assertTrue(AppTests.follow() instanceof SizeLimitActivity);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the user says go, the page still receives the finished event.
        AppTests.until(() -> script(shadow).contains("download_finished"));
        assertTrue(script(shadow), script(shadow).contains("download_finished"));
    }

    @Test
    public void aSignedInUserSignsInForTheDayWhenTheMainScreenShows() throws Exception {
        // A signed-in user is needed, since the daily sign-in only runs for one.
        DetailSteps.signIn();
        // the last sign-in was on another day
        BaseAppData.inst().saveLastSignTime(0);
        AppTests.launchToMainScreen();
        // the server's answer shows for three seconds
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertEquals("Signed in: +5 points, 1 day in a row",
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // The server's answer has already closed by the time the launch returns.
        assertFalse(shown.isShowing());

        // Clearing the latest dialog makes the null below mean the second launch, on the same day,
        // showed no sign-in answer.
        ShadowDialog.reset();
        AppTests.launchToMainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
