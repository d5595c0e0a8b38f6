/*
 * Drives the account screen the way a user reaches it (mine tab, own avatar, edit button) and
 * checks each change both on screen and in what the server now returns. Each test signs in a new
 * user, acts through clicks and shadowed activity results, then reads the profile or user info
 * endpoints. The binding test also passes a bound account back through AuthorizeActivity and a
 * sign-in web page, handing each activity's result to the one that started it.
 */
package com.ss.android.essay.base.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.user.EssayAccountActivity;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import apptest.AppTests;

/** Editing one's account on the account screen, opened from the mine tab's own profile, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void avatarPickedInTheChooserIsUploaded() throws Exception {
        long me = ProfileTests.startAppAsNewUser();
        Activity account = accountScreen();
        account.findViewById(R.id.account_user_head).performClick();
        AppTests.pickPicture(account, "me.png");
        // The wait lets the upload and the profile update finish before the server is asked.
        AppTests.idle(3000);

        String avatar = profile(me).getString("avatar_url");
        assertTrue(avatar, avatar.startsWith("https://cdn.example/upload/"));
        assertEquals(avatar, SpipeData.getInstance().getAvatarUrl());
        SimpleDraweeView image = (SimpleDraweeView) account.findViewById(R.id.account_head_image);
        assertTrue(image.isShown());
        // The image view is checked through its controller's string form, which must mention the
        // new URL.
        assertTrue(String.valueOf(image.getController()).contains(avatar));
    }

    @Test
    public void genderChosenIsSavedOnTheServer() throws Exception {
        long me = ProfileTests.startAppAsNewUser();
        Activity account = accountScreen();
        ProfileTests.click(account.findViewById(R.id.account_user_sex));
        account.findViewById(R.id.gender_woman).performClick();
        ProfileTests.click(account.findViewById(R.id.right_text));
        assertEquals(account.getString(R.string.sex_woman), ProfileTests.text(account, R.id.gender));
        // The server keeps the woman choice as gender 2.
        assertEquals(2, profile(me).getInt("gender"));
    }

    @Test
    public void qqAccountIsBoundThenUnbound() throws Exception {
        // The phone has QQ (the account screen offers QQ only then); it signs in on the web page.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        ProfileTests.startAppAsNewUser();
        Activity account = accountScreen();
        // The package is installed on the open screen's shadowed package manager before the row is
        // looked up and clicked.
        Shadows.shadowOf(account.getPackageManager()).installPackage(qq);
        View row = qqRow(account);
        row.performClick();
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(account).getNextStartedActivityForResult();
        // The bind click only records an intent for result. The authorize screen is built from
        // that intent by hand, and the web page it opens is followed.
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, bind.intent).setup().get();
        Activity page = AppTests.follow();
        // nanoTime makes the screen name unique, so finding it in the row and in the server's
        // connects proves that this bind took place.
        String name = "QQ " + System.nanoTime();
        String callback = MobileSteps.signInOnPage(page.getIntent().getDataString(), name);
        WebView web = (WebView) page.findViewById(R.id.ss_webview);
        // The redirect target from the form is fed to the web view's client as if the page had
        // loaded it. The page's result then goes to the authorize screen, and the authorize
        // screen's result to the account screen, in the order each started the next.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        Shadows.shadowOf(authorize).receiveResult(page.getIntent(), Shadows.shadowOf(page).getResultCode(),
                Shadows.shadowOf(page).getResultIntent());
        AppTests.idle(3000);
        Shadows.shadowOf(account).receiveResult(bind.intent, Shadows.shadowOf(authorize).getResultCode(),
                Shadows.shadowOf(authorize).getResultIntent());
        AppTests.idle(1000);
        assertTrue(ProfileTests.text(row, R.id.ss_name).contains(name));
        assertEquals(account.getString(R.string.account_account_cancel_bind), ProfileTests.text(row, R.id.ss_hint));
        assertTrue(connects().contains(name));

        row.performClick();
        // Clicking a bound row asks first; pressing the dialog's positive button unbinds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(3000);
        assertEquals(account.getString(R.string.account_account_click_bind), ProfileTests.text(row, R.id.ss_hint));
        assertFalse(connects().contains("qzone_sns"));
    }

    /** The account screen as the user opens it: mine tab, own avatar, then the profile's edit button. */
    private static Activity accountScreen() {
        View mine = ProfileTests.openTab(AppTests.current(), "tab_mine");
        Activity profile = ProfileTests.click(mine.findViewById(R.id.avatar));
        Activity account = ProfileTests.click(profile.findViewById(R.id.edit_self_info));
        assertEquals(EssayAccountActivity.class, account.getClass());
        return account;
    }

    private static View qqRow(Activity account) {
        ViewGroup rows = (ViewGroup) account.findViewById(R.id.ss_accounts_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row counts as the platform's row when its name starts with the platform's display
            // string, whether bound or not.
            if (ProfileTests.text(rows.getChildAt(i), R.id.ss_name).startsWith(account.getString(R.string.ss_pname_qzone))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no QQ row");
    }

    private static JSONObject profile(long userId) throws Exception {
        return new JSONObject(NetworkUtils.executeGet(-1, ApiUrls.api("/neihan/user/profile/v2/?homepage_user_id=" + userId)))
                .getJSONObject("data");
    }

    /** The platforms the server has on the signed-in account (with the app's session). */
    private static String connects() throws Exception {
        return new JSONObject(NetworkUtils.executeGet(0, ApiUrls.api("/2/user/info/"))).getJSONObject("data")
                .getJSONArray("connects").toString();
    }
}
