/*
 * Exercises the settings screen as it is reached from the mine tab of the main screen. Tests flip
 * switches and check night mode, the settings sent to the server, location visibility and cache
 * clearing. Others check that rows open pages, a share chooser, the update download, the debug
 * rows, the hidden build info and the plugin list, and that logout works. Most checks read the
 * result back from app data, shared preferences or the server after leave has taken the screen to
 * the background. quiet sets the log level back to WARN after each test, because one test raises
 * it to DEBUG.
 */
package com.ss.android.essay.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.plugin.ui.PluginListActivity;
import com.ss.android.essay.base.settings.ui.SettingActivity;
import com.ss.android.essay.base.settings.ui.SettingFragment;
import com.ss.android.image.CachePaths;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import apptest.AppTests;

/** The settings screen's jobs, opened as the profile page opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void quiet() {
        Logger.setLogLevel(Log.WARN);
    }

    /** Opens the settings screen from the mine tab of the main screen. */
    private static Activity openSettings() {
        Activity settings = MobileSteps.fromMine(R.id.setting_layout);
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each tap is followed by 2000 ms of idle, so work started by the click finishes before
        // the checks.
        AppTests.idle(2000);
    }

    /** Leaves the screen for another one (the user agreement). */
    private static void leave(Activity settings) {
        // Opening the user agreement and starting it with AppTests.follow moves the settings
        // screen to the background before saved values are read.
        settings.findViewById(R.id.user_license).performClick();
        AppTests.follow();
    }

    @Test
    public void nightModeChangesTheThemeAtOnceAndIsKept() {
        Activity settings = openSettings();
        Switch night = (Switch) settings.findViewById(R.id.checkbox_night_mode);
        night.setChecked(true);
        // The theme flag changes as soon as the switch does, while the kept preference is read
        // only after leave.
        assertTrue(ThemeConfig.isNightModeToggled());
        leave(settings);
        assertTrue(AppData.inst().getSharedPreferences(settings).getBoolean("night_mode_toggled", false));

        // A second opening must show the kept value as checked. Unchecking it then clears both the
        // flag and the preference.
        Activity again = openSettings();
        night = (Switch) again.findViewById(R.id.checkbox_night_mode);
        assertTrue(night.isChecked());
        night.setChecked(false);
        assertFalse(ThemeConfig.isNightModeToggled());
        leave(again);
        assertFalse(AppData.inst().getSharedPreferences(again).getBoolean("night_mode_toggled", true));
    }

    @Test
    public void turningTheScreenKeepsASingleSettingsPage() {
        Activity settings = openSettings();
        // recreate plays the part of turning the screen. The new activity's fragment manager must
        // hold exactly one SettingFragment, not a new page on top of the restored one.
        settings.recreate();
        AppTests.idle(1000);
        int pages = 0;
        for (Fragment f : ((FragmentActivity) AppTests.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void switchesAreSentToTheServerAndReadBack() throws Exception {
        // A newly registered and signed-in number gives the sent settings an account of their own.
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        MobileSteps.signInWithCode(mobile);
        Activity settings = openSettings();
        ((Switch) settings.findViewById(R.id.checkbox_notify)).setChecked(false);
        Switch autoPlay = (Switch) settings.findViewById(R.id.checkbox_auto_play_video);
        autoPlay.setChecked(!autoPlay.isChecked());
        Switch position = (Switch) settings.findViewById(R.id.checkbox_auto_position);
        position.setChecked(!position.isChecked());
        // Auto position reaches AppData as soon as the switch changes.
        assertEquals(position.isChecked(), AppData.inst().isAutoPosition());
        leave(settings);
        // Reads back the settings the server received from /service/settings/v2/. Notify off gives
        // apn_notify 0, and video_auto_play is 1 or 0 as the autoplay switch now stands.
        JSONObject sent = new JSONObject(NetworkUtils.executeGet(-1, ApiUrls.api("/service/settings/v2/")))
                .getJSONObject("data").getJSONObject("settings");
        assertEquals(0, sent.getInt("apn_notify"));
        assertEquals(autoPlay.isChecked() ? 1 : 0, sent.getInt("video_auto_play"));

        settings = openSettings();
        Switch location = (Switch) settings.findViewById(R.id.checkbox_location_publish);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.location_publish).getVisibility());
        location.setChecked(!location.isChecked());
        AppTests.idle(3000);
        boolean visible = location.isChecked();
        assertEquals(visible, AppData.inst().isLocationPublic());
        // Setting the opposite value locally and refreshing from the server must bring back the
        // switched value, which shows that the switch reached the server.
        AppData.inst().setLocationPublic(!visible);
        AppData.inst().refreshUserSettings();
        AppTests.idle(3000);
        assertEquals(visible, AppData.inst().isLocationPublic());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // A 2 MiB file of zeros in the image cache shows as "2.0M" in the cache size row.
        File cached = new File(new CachePaths(RuntimeEnvironment.getApplication()).getImagePath("cached-image"));
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        Activity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.cache_size);
        assertEquals("2.0M", size.getText().toString());
        tap(settings, R.id.clear);
        // Polls up to 20 times at 500 ms for the row to read "0.0M", then checks that the file is
        // gone.
        for (int i = 0; i < 20 && !"0.0M".equals(size.getText().toString()); i++) {
            AppTests.idle(500);
        }
        assertFalse(cached.exists());
        assertEquals("0.0M", size.getText().toString());
    }

    @Test
    public void pagesAndSharingOpenFromTheirRows() {
        Activity settings = openSettings();
        tap(settings, R.id.contact_us);
        // The contact and agreement rows start activities whose data ends with those page paths.
        // For feedback, any started activity is enough.
        assertTrue(Shadows.shadowOf(settings).getNextStartedActivity().getDataString().endsWith("/contact/"));
        tap(settings, R.id.user_license);
        assertTrue(Shadows.shadowOf(settings).getNextStartedActivity().getDataString().endsWith("/page/userAgreement.html"));
        tap(settings, R.id.feedback);
        assertNotNull(Shadows.shadowOf(settings).getNextStartedActivity());
        tap(settings, R.id.friend_recommendation);
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        // The recommendation row starts a chooser that wraps a share intent, and that intent's
        // text must be the recommendation string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.recommendation), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void checkingForAnUpdateOffersItAndConfirmingInstallsIt() {
        Activity settings = openSettings();
        tap(settings, R.id.update);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer's message must contain the release note text "Faster feeds".
        assertTrue(Shadows.shadowOf(offer).getMessage().toString().contains("Faster feeds"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // After the confirm, polls up to 20 times at 500 ms for the install activity, whose type
        // must be an Android package archive.
        for (int i = 0; i < 20 && install == null; i++) {
            AppTests.idle(500);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void debugBuildsOpenTheDemoAndResetTheGuides() {
        // The log level is raised to DEBUG before the screen opens, because this test uses the
        // debug rows.
        Logger.setLogLevel(Log.DEBUG);
        Activity settings = openSettings();
        AppData.inst().setAppGuidShowed(true);
        tap(settings, R.id.reset_app_guide);
        assertFalse(AppData.inst().getAppGuidShowed());
        tap(settings, R.id.debug_js);
        Uri demo = Shadows.shadowOf(settings).getNextStartedActivity().getData();
        assertEquals("/in_app/joke_jssdk_demo/", demo.getPath());
    }

    @Test
    public void fiveQuickTapsShowTheBuildInfoThenTenOpenThePluginList() throws Exception {
        Activity settings = openSettings();
        View copyright = settings.findViewById(R.id.copyright);
        TextView release = (TextView) settings.findViewById(R.id.release_info);
        // Four taps, a 1100 ms pause, then one more tap: the pause breaks the quick run, so no uid
        // shows yet. The next four taps make five quick ones after the pause, and the release info
        // then includes the user's uid.
        for (int i = 0; i < 4; i++) {
            copyright.performClick();
        }
        Thread.sleep(1100);
        copyright.performClick();
        assertFalse(release.getText().toString().contains("uid: "));
        for (int i = 0; i < 4; i++) {
            copyright.performClick();
        }
        assertTrue(release.getText().toString().contains("uid: " + SpipeData.getInstance().getUserId()));
        for (int i = 0; i < 5; i++) {
            release.performClick();
        }
        assertEquals(PluginListActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSession() {
        // Signing in with a code makes the logout row visible, and tapping that row must end the
        // session in SpipeData.
        MobileSteps.signInWithCode("13800000001");
        Activity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        tap(settings, R.id.logout);
        assertFalse(SpipeData.getInstance().isLogin());
    }
}
