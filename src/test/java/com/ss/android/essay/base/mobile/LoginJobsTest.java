/*
 * Walks the account flows from the login screen with MobileSteps helpers: code login gated by an
 * agreement box, password login with a wrong and then a right password, resetting a forgotten
 * password, and registration followed by naming the profile. It also covers unbinding and binding
 * phone numbers from the account screen, a captcha after repeated code requests, the resend
 * countdown, changing the password, platform web-page login and its duplicate-account error, and a
 * session ended from another connection. Results are checked both in SpipeData and by signing in
 * on the server with MobileSteps.signInOnServer. phoneRowUnbound, accountScreen and phoneRow
 * prepare a user whose number was unbound and find the phone row.
 */
package com.ss.android.essay.base.mobile;

import static com.ss.android.essay.base.mobile.MobileSteps.next;
import static com.ss.android.essay.base.mobile.MobileSteps.tap;
import static com.ss.android.essay.base.mobile.MobileSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.user.EssayAccountActivity;
import com.ss.android.sdk.activity.AuthActivity;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.SpipeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import apptest.AppTests;

/** The login, registration, binding and password jobs, from the login screen on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void mobileCodeLoginNeedsTheAgreement() throws Exception {
        Activity login = MobileSteps.openLogin();
        CheckBox agree = (CheckBox) login.findViewById(R.id.agree_selected_btn);
        // With the agreement unchecked, tapping next with a number must start no activity at all.
        agree.setChecked(false);
        type(login, R.id.edit_phone_number, "13800000003");
        tap(login, R.id.btn_login_next);
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());

        agree.setChecked(true);
        Activity code = next(login, "13800000003");
        // The screen reached for this number carries flow_type 2, while the new number's
        // registration screen below carries 1.
        assertEquals(2, code.getIntent().getIntExtra("flow_type", 0));
        // MobileSteps.code supplies the code the server issued for this number.
        type(code, R.id.edit_password, MobileSteps.code("13800000003"));
        tap(code, R.id.btn_login_next);
        assertTrue(SpipeData.getInstance().isLogin());
        assertEquals(1003, SpipeData.getInstance().getUserId());
        // The code screen finishes with RESULT_OK, so whoever opened the login learns that it
        // succeeded.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(code).getResultCode());
        assertTrue(code.isFinishing());
    }

    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        Activity login = MobileSteps.openLogin();
        Activity password = next(login, mobile);

        type(password, R.id.edit_password, "wrong-one");
        tap(password, R.id.btn_login_next);
        // A wrong password is refused with a dialog and the user stays signed out; the negative
        // button dismisses it so the same screen can retry.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertFalse(SpipeData.getInstance().isLogin());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        type(password, R.id.edit_password, "secret1");
        tap(password, R.id.btn_login_next);
        assertTrue(SpipeData.getInstance().isLogin());
        // The server names a new account "user" plus the number from index 7 on; for an
        // eleven-digit number ending 1234 that is user1234.
        assertEquals("user" + mobile.substring(7), SpipeData.getInstance().getUserName());
        assertTrue(password.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        Activity login = MobileSteps.openLogin();
        Activity password = next(login, mobile);
        // forget switches the same password screen into reset mode, which adds the code field used
        // below.
        tap(password, R.id.forget);
        type(password, R.id.edit_code, MobileSteps.code(mobile));
        type(password, R.id.edit_password, "secret2");
        tap(password, R.id.btn_login_next);
        assertTrue(SpipeData.getInstance().isLogin());
        assertTrue(password.isFinishing());
        // Checked on the server: only the new password signs in, and the old one no longer does.
        assertTrue(MobileSteps.signInOnServer(mobile, "secret2"));
        assertFalse(MobileSteps.signInOnServer(mobile, "secret1"));
    }

    @Test
    public void registerWithCodePasswordThenName() throws Exception {
        String mobile = MobileSteps.newNumber();
        Activity login = MobileSteps.openLogin();
        Activity register = next(login, mobile);
        assertEquals(1, register.getIntent().getIntExtra("flow_type", 0));
        TextView resend = (TextView) register.findViewById(R.id.btn_resend);
        // Resend starts disabled because a countdown runs as soon as the code is requested.
        assertFalse(resend.isEnabled());

        // A two-character code is refused and nobody is signed in; the password stays typed, so
        // only the code is entered again.
        type(register, R.id.edit_code, "12");
        type(register, R.id.edit_password, "secret1");
        tap(register, R.id.btn_login_next);
        assertFalse(SpipeData.getInstance().isLogin());

        type(register, R.id.edit_code, MobileSteps.code(mobile));
        tap(register, R.id.btn_login_next);
        assertTrue(SpipeData.getInstance().isLogin());
        // A successful registration goes on to EditProfileActivity, where the name is set.
        Activity profile = AppTests.follow();
        assertEquals(EditProfileActivity.class, profile.getClass());
        type(profile, R.id.username_input, "Newcomer" + mobile.substring(7));
        tap(profile, R.id.finish_btn);
        assertEquals("Newcomer" + mobile.substring(7), SpipeData.getInstance().getUserName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void unbindTheNumberThenBindAnother() throws Exception {
        View phone = phoneRowUnbound();
        phone.performClick();
        Activity bind = AppTests.follow();
        String mobile = MobileSteps.newNumber();
        type(bind, R.id.edit_phone_number, mobile);
        tap(bind, R.id.btn_login_next);
        type(bind, R.id.edit_code, MobileSteps.code(mobile));
        type(bind, R.id.edit_password, "secret1");
        tap(bind, R.id.btn_login_next);
        // Binding finishes the screen with RESULT_OK, and the new number with its password signs
        // in on the server.
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bind).getResultCode());
        assertTrue(MobileSteps.signInOnServer(mobile, "secret1"));
    }

    @Test
    public void bindingATakenNumberVerifiesItWithACode() throws Exception {
        String taken = MobileSteps.newNumber();
        MobileSteps.register(taken, "secret1");
        View phone = phoneRowUnbound();
        phone.performClick();
        Activity verify = AppTests.follow();
        type(verify, R.id.edit_phone_number, taken);
        tap(verify, R.id.btn_login_next);
        // A number that already has an account is met with a dialog; confirming it switches the
        // screen to code verification.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The code field appears only after the confirm has been handled, so the test waits for it
        // rather than idling a fixed time.
        AppTests.until(() -> verify.findViewById(R.id.edit_code) != null);
        type(verify, R.id.edit_code, MobileSteps.code(taken));
        tap(verify, R.id.btn_login_next);
        // The verified number is recorded as the user's verified mobile.
        assertEquals(taken, SpipeData.getInstance().getMobileVerify());
        assertTrue(verify.isFinishing());
    }

    /**
     * A new number signed in, its account screen opened as its own profile opens it, and the
     * number unbound there: the phone row, that offers to bind one.
     */
    private static View phoneRowUnbound() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        MobileSteps.signInWithCode(mobile);
        Activity account = accountScreen();
        View phone = phoneRow(account);
        phone.performClick();
        // The positive button confirms unbinding; after idling, the row's hint reads the bind
        // prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(3000);
        assertEquals(account.getString(R.string.account_account_click_bind),
                ((TextView) phone.findViewById(R.id.ss_hint)).getText().toString());
        // Once unbound, the old number and its password no longer sign in on the server.
        assertFalse(MobileSteps.signInOnServer(mobile, "secret1"));
        return phone;
    }

    /** The account screen, as the own profile's edit entry opens it. */
    private static Activity accountScreen() {
        // AppTests.start launches the screen from whatever activity is current.
        return AppTests.start(new Intent(AppTests.current(), EssayAccountActivity.class));
    }

    private static View phoneRow(Activity account) {
        ViewGroup rows = (ViewGroup) account.findViewById(R.id.ss_accounts_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.ss_name);
            // The row is matched by the prefix of its name label, taken from the mobile-name
            // string resource, not by its position.
            if (name.getText().toString().startsWith(account.getString(R.string.ss_pname_mobile))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no phone row");
    }

    @Test
    public void captchaAfterTooManyCodes() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        Activity login = MobileSteps.openLogin();
        // Two code requests each reach MobileActivity; the third request for the same number gets
        // a captcha dialog instead of a new screen.
        for (int i = 0; i < 2; i++) {
            assertEquals(MobileActivity.class, next(login, mobile).getClass());
        }
        type(login, R.id.edit_phone_number, mobile);
        tap(login, R.id.btn_login_next);
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());

        ((EditText) captcha.findViewById(R.id.captcha_input)).setText("ab");
        captcha.findViewById(R.id.captcha_ok).performClick();
        AppTests.idle(3000);
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.captcha_input)).setText(MobileSteps.captcha());
        captcha.findViewById(R.id.captcha_ok).performClick();
        assertEquals(MobileActivity.class, AppTests.follow().getClass());
    }

    @Test
    public void resendWaitsForTheCountdown() {
        Activity login = MobileSteps.openLogin();
        Activity register = next(login, MobileSteps.newNumber());
        TextView resend = (TextView) register.findViewById(R.id.btn_resend);
        assertFalse(resend.isEnabled());
        // The label starts with "Resend in 5"; 61 seconds of main-looper time runs the countdown
        // out, which enables the button, and pressing it starts a new countdown.
        assertTrue(resend.getText().toString().startsWith("Resend in 5"));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        AppTests.idle(3000);
        assertFalse(resend.isEnabled());
    }

    @Test
    public void changePasswordWithAVoiceCode() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        MobileSteps.signInWithCode(mobile);
        Activity account = accountScreen();
        // The extra button on the phone row leads to the password change once its dialog is
        // confirmed; the new screen starts only after that is handled, so the test waits for a
        // started activity.
        phoneRow(account).findViewById(R.id.addtion_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity change = AppTests.follow();
        // The change screen carries flow_type 3; afterwards only the new password signs in on the
        // server.
        assertEquals(3, change.getIntent().getIntExtra("flow_type", 0));
        type(change, R.id.edit_code, MobileSteps.code(mobile));
        type(change, R.id.edit_password, "newpass1");
        tap(change, R.id.btn_login_next);
        assertTrue(change.isFinishing());
        assertTrue(MobileSteps.signInOnServer(mobile, "newpass1"));
        assertFalse(MobileSteps.signInOnServer(mobile, "secret1"));
    }

    @Test
    public void loginThroughAPlatformsWebPage() throws Exception {
        Activity main = AppTests.launchApp();
        MobileSteps.signOut();
        // AuthorizeActivity is built for a platform key and starts AuthActivity, whose intent data
        // is the sign-in page address.
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(main, AuthorizeActivity.class).putExtra("platform", "qzone_sns")).setup().get();
        Activity page = AppTests.follow();
        assertEquals(AuthActivity.class, page.getClass());
        // signInOnPage signs in on that page and returns the callback address the page would
        // redirect to.
        String callback = MobileSteps.signInOnPage(page.getIntent().getDataString(), "web user");
        WebView web = (WebView) page.findViewById(R.id.ss_webview);
        // Handing the callback to the page's WebViewClient stands for the redirect; the client
        // should claim it and finish the page.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        assertTrue(page.isFinishing());
        // The two activities were started separately under Robolectric, so the page's result code
        // and intent are passed to the authorize activity by hand.
        Shadows.shadowOf(authorize).receiveResult(page.getIntent(), Shadows.shadowOf(page).getResultCode(),
                Shadows.shadowOf(page).getResultIntent());
        AppTests.idle(3000);
        assertTrue(SpipeData.getInstance().isLogin());
        assertTrue(SpipeData.getInstance().isPlatformLoggedIn("qzone_sns"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(authorize).getResultCode());
    }

    @Test
    public void bindingAnotherUsersPlatformAccountIsADuplicateLogin() throws Exception {
        AppTests.launchApp();
        MobileSteps.signOut();
        String taken = "taken " + MobileSteps.newNumber();
        // First an account named with the "taken " prefix signs in on the platform page, so that
        // platform account already belongs to another user.
        MobileSteps.signInOnPage(com.ss.android.sdk.app.SpipeData.getLoginUrl("qzone_sns"), taken);
        // Cookies are cleared so the first web sign-in does not carry over into the second user's
        // session.
        CookieManager.getInstance().removeAllCookies(null);

        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        Activity login = MobileSteps.signInWithCode(mobile);
        long me = SpipeData.getInstance().getUserId();
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(login, AuthorizeActivity.class).putExtra("platform", "qzone_sns")).setup().get();
        Activity page = AppTests.follow();
        String callback = MobileSteps.signInOnPage(page.getIntent().getDataString(), taken);
        WebView web = (WebView) page.findViewById(R.id.ss_webview);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        Shadows.shadowOf(authorize).receiveResult(page.getIntent(), Shadows.shadowOf(page).getResultCode(),
                Shadows.shadowOf(page).getResultIntent());
        AppTests.idle(2000);
        // Binding that platform account is refused with RESULT_CANCELED and repeat_bind_error, and
        // the signed-in user stays the same.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(authorize).getResultCode());
        assertTrue(Shadows.shadowOf(authorize).getResultIntent().getBooleanExtra("repeat_bind_error", false));
        assertEquals(me, SpipeData.getInstance().getUserId());
    }

    @Test
    public void expiredSessionSignsOutAndTellsTheApp() throws Exception {
        MobileSteps.signInWithCode("13800000006");
        final boolean[] told = new boolean[1];
        Context app = AppTests.current().getApplicationContext();
        // A one-element array lets the anonymous receiver record the broadcast, since it can only
        // capture effectively final locals.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("session_expire"));
        String api = com.ss.android.newmedia.ApiUrls.api("/");
        // A separate connection that carries the app's cookie logs the session out on the server
        // as another device would; the app is told nothing directly.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(api + "2/user/logout/?device_id="
                + com.ss.android.common.applog.AppLog.getDeviceId()).openConnection();
        elsewhere.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(api));
        assertEquals(200, elsewhere.getResponseCode());
        // notifySession makes the app check its session; after idling it should be signed out and
        // the session_expire broadcast should have arrived.
        SpipeData.getInstance().notifySession(app);
        AppTests.idle(3000);
        assertFalse(SpipeData.getInstance().isLogin());
        assertTrue(told[0]);
    }
}
