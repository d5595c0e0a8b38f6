package com.ss.android.essay.base.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.sdk.app.SpipeData;

import java.util.Random;

import apptest.AppTests;

/** Steps the login tests share: the login screen as the app opens it, typing, tapping, a number. */
public final class MobileSteps {
    private static final Random RANDOM = new Random();

    private MobileSteps() {
    }

    /**
     * Starts the app signed out (also of an account an earlier test left signed in) and opens its
     * login screen as the profile entry does.
     */
    public static Activity openLogin() {
        AppTests.startServer();
        signOut();
        Activity main = AppTests.launchApp();
        signOut();
        return AppTests.start(new Intent(main, EssayLoginActivity.class).putExtra("from", "my_profile"));
    }

    public static void signOut() {
        if (SpipeData.getInstance().isLogin()) {
            SpipeData.getInstance().logout();
            AppTests.idle(2000);
        }
    }

    /** A mobile number no account has yet. */
    public static String newNumber() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    public static void type(Activity activity, int id, String text) {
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
        return AppTests.follow();
    }

    /** Signs in with a code through the login screens; returns the login screen. */
    public static Activity signInWithCode(String mobile) {
        Activity login = openLogin();
        Activity password = next(login, mobile);
        assertEquals(MobileActivity.class, password.getClass());
        type(password, R.id.edit_password, "1234");
        tap(password, R.id.btn_login_next);
        return login;
    }

    /** Whether the server signs the number in with the password (as another phone would ask). */
    public static boolean signInOnServer(String mobile, String password) throws Exception {
        java.util.List<com.ss.android.http.legacy.message.BasicNameValuePair> params = new java.util.ArrayList<>();
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("mobile", mobile));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("password", password));
        String answer = com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_LOGIN, params);
        return new org.json.JSONObject(answer).optString("message").equals("success");
    }

    /** Registers a number with a password on the server, as another phone would. */
    public static void register(String mobile, String password) throws Exception {
        AppTests.startServer();
        java.util.List<com.ss.android.http.legacy.message.BasicNameValuePair> params = new java.util.ArrayList<>();
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("mobile", mobile));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("type", "2"));
        com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_SEND_CODE, params);
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("code", "1234"));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("password", password));
        com.ss.android.common.util.NetworkUtils.executePost(-1, InstalledAppRegistry.URL_CHANGE_PASSWORD, params);
    }
}
