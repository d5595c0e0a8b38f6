/*
 * Drives the app's sign-in flow and the server it talks to, for the login tests. The screen
 * helpers (openLogin, fromMine, openTab, next, type, tap) launch activities through AppTests and
 * click views, idling after each step so the app's background work can land. signInWithCode chains
 * them with code(), which reads the code the server stored for the number from its /standin/store/
 * tables. The HTTP helpers post straight to the server as another client would, and signInOnPage
 * replays a web sign-in form while sharing cookies with the app's CookieManager. Every helper
 * leans on state that lasts through a test: the SpipeData singleton's sign-in and whatever the
 * server has stored so far.
 */
package com.ss.android.essay.base.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TabHost;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apptest.AppTests;

/** Steps the login tests share: the login screen as the app opens it, typing, tapping, a number. */
public final class MobileSteps {
    /**
     * One generator is shared by every newNumber call, so the numbers of a run come from one
     * sequence.
     */
    private static final Random RANDOM = new Random();

    private MobileSteps() {
    }

    /**
     * Starts the app signed out (also of an account an earlier test left signed in) and opens its
     * login screen from the mine tab.
     */
    public static Activity openLogin() {
        // signOut runs both before and after the launch: the second call ends a session that is
        // signed in once the main screen is up, so the mine tab offers its login entry.
        AppTests.startServer();
        signOut();
        AppTests.launchToMainScreen();
        signOut();
        return fromMine(R.id.login);
    }

    /** Starts the app to its main screen, taps the mine tab, then the entry of that id; the screen it opens. */
    public static Activity fromMine(int entry) {
        Activity main = AppTests.launchToMainScreen();
        openTab(main, "tab_mine");
        main.findViewById(entry).performClick();
        return AppTests.follow();
    }

    /** Taps the bottom tabs of the main screen until the one of this tag shows. */
    public static void openTab(Activity main, String tag) {
        TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
        // The loop stops as soon as the wanted tag is current, so a tab that is already open is
        // never clicked. Otherwise it clicks tabs from index 0 upward, waiting 500 ms after each,
        // and ends after the last tab even if none matched; the assertion below then fails.
        for (int i = 0; i < host.getTabWidget().getTabCount() && !tag.equals(host.getCurrentTabTag()); i++) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            AppTests.idle(500);
        }
        assertEquals(tag, host.getCurrentTabTag());
        AppTests.idle(1500);
    }

    /** The last code the stand-in sent to the number (what its phone receives). */
    public static String code(String mobile) throws Exception {
        return last("mobile_codes", "mobile", mobile).getString("code");
    }

    /** The characters of the last captcha picture the stand-in drew. */
    public static String captcha() throws Exception {
        return last("captchas", null, null).getString("answer");
    }

    /**
     * Fetches the whole table as JSON and walks its data array from the end, so the newest row
     * wins: with codes 1111 and then 2222 stored for one number, the 2222 row is returned. A null
     * key matches any row and gives simply the last one; no match, an empty table included, fails
     * the test.
     */
    private static JSONObject last(String table, String key, String value) throws Exception {
        JSONArray rows = new JSONObject(NetworkUtils.executeGet(-1, ApiUrls.api("/standin/store/" + table + "/")))
                .getJSONArray("data");
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (key == null || value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("nothing in " + table + " for " + value);
    }

    public static void signOut() {
        // Only a signed-in state is logged out and waited on; with nobody signed in this returns
        // at once.
        if (SpipeData.getInstance().isLogin()) {
            SpipeData.getInstance().logout();
            AppTests.idle(2000);
        }
    }

    /** A mobile number no account has yet. */
    public static String newNumber() {
        // nextInt gives 0 to 99999999 and %08d pads it to eight digits, so 42 becomes 13900000042,
        // always eleven characters.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    public static void type(Activity activity, int id, String text) {
        // A missing view fails the assertion; a view that is not an EditText fails the cast first.
        EditText field = (EditText) activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTests.idle(3000);
    }

    /** Enters the number on the login screen and goes on to the screen it leads to. */
    public static Activity next(Activity login, String mobile) {
        type(login, R.id.edit_phone_number, mobile);
        tap(login, R.id.btn_login_next);
        // follow returns the activity the tap started, so callers get the next screen rather than
        // the login one.
        return AppTests.follow();
    }

    /** Signs in with a code through the login screens; returns the login screen. */
    public static Activity signInWithCode(String mobile) {
        Activity login = openLogin();
        // The number must lead to MobileActivity; the code is read after the tap on next, from
        // what the server holds for the number by then.
        Activity password = next(login, mobile);
        assertEquals(MobileActivity.class, password.getClass());
        try {
            type(password, R.id.edit_password, code(mobile));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        tap(password, R.id.btn_login_next);
        // The first login screen is returned, not the code screen on which the sign-in finished.
        assertTrue(SpipeData.getInstance().isLogin());
        return login;
    }

    /** Signs in with a code through the login screens, then starts the app again: its main screen. */
    public static Activity mainScreenAs(String mobile) {
        signInWithCode(mobile);
        return AppTests.launchToMainScreen();
    }

    /** Whether the server signs the number in with the password (as another phone would ask). */
    public static boolean signInOnServer(String mobile, String password) throws Exception {
        java.util.List<com.ss.android.http.legacy.message.BasicNameValuePair> params = new java.util.ArrayList<>();
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("mobile", mobile));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("password", password));
        String answer = com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_LOGIN, params);
        // optString yields an empty string for a missing message, so any answer without message
        // success counts as a refusal; a body that is not JSON throws instead.
        return new org.json.JSONObject(answer).optString("message").equals("success");
    }

    /** Registers a number with a password on the server, as another phone would. */
    public static void register(String mobile, String password) throws Exception {
        AppTests.startServer();
        // One list is reused: the send-code post carries mobile and type, and the later password
        // post carries all four fields. code() is read between the two posts, so it picks up the
        // code this send just stored; neither post's answer is looked at.
        java.util.List<com.ss.android.http.legacy.message.BasicNameValuePair> params = new java.util.ArrayList<>();
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("mobile", mobile));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("type", "2"));
        com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_SEND_CODE, params);
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("code", code(mobile)));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("password", password));
        com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_CHANGE_PASSWORD, params);
    }

    /**
     * What the sign-in page does in a web view (with the web view's cookies): the form is sent, the
     * page goes to the app's url.
     */
    public static String signInOnPage(String pageUrl, String name) throws Exception {
        // The page is fetched with the cookies the web view's CookieManager holds for it, so the
        // form sees the app's web session.
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        String session = CookieManager.getInstance().getCookie(pageUrl);
        if (session != null) {
            page.setRequestProperty("Cookie", session);
        }
        String html;
        try (InputStream in = page.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes it throw.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        StringBuilder query = new StringBuilder();
        // Every name/value attribute pair is copied in page order and the typed screen name goes
        // last. With action /auth/submit, a pair state="abc" and the name QQ 7, the request is
        // /auth/submit?state=abc&screen_name=QQ+7, resolved against the page URL.
        Matcher hidden = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            query.append(hidden.group(1)).append('=').append(hidden.group(2)).append('&');
        }
        query.append("screen_name=").append(URLEncoder.encode(name, "UTF-8"));
        URL form = new URL(new URL(pageUrl), action.group(1) + "?" + query);
        HttpURLConnection submit = (HttpURLConnection) form.openConnection();
        // Redirects are not followed, so the 302 and its Location, the URL the page would send the
        // web view to, can be read here. A cookie set by the answer is saved for later web view
        // requests.
        submit.setInstanceFollowRedirects(false);
        if (session != null) {
            submit.setRequestProperty("Cookie", session);
        }
        assertEquals(302, submit.getResponseCode());
        String cookie = submit.getHeaderField("Set-Cookie");
        if (cookie != null) {
            CookieManager.getInstance().setCookie(form.toString(), cookie);
        }
        String location = submit.getHeaderField("Location");
        assertNotNull(location);
        return location;
    }
}
