package com.ss.android.essay.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.download.DownloadController;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/** The install prompt of a downloaded ad app: held while the user is busy, offered on quitting. */
@RunWith(RobolectricTestRunner.class)
public class InstallPromptJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
    }

    private static final String APK = "https://ads.example/apk/sketch-school.apk";
    private static final String ARCHIVE = "application/vnd.android.package-archive";

    private static Intent nextInstall(Activity activity) {
        for (Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity(); next != null;
                next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()) {
            if (ARCHIVE.equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    /** Downloads the ad's app while a large image is open (which holds the install prompt back). */
    private static Activity downloadWhileBusy() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        AdInstallDialogManager prompt = AdInstallDialogManager.getInstance(main);
        prompt.addFlag(8);
        long id = AppUtil.startDownload(APK, "Sketch School", main, true, null);
        DownloadController.getInstance(main).bindListener(id, null, AdDownloadEventBuilder.buildEventJson(9004, 1,
                new JSONObject().put("log_extra", "{\"ad_id\":9004}"), null, "com.example.sketchschool"));
        for (int i = 0; i < 50 && DownloadController.getInstance(main).findByUrl(APK).status
                != DownloadController.STATUS_SUCCESSFUL; i++) {
            AppTests.idle(200);
        }
        AppTests.idle(500);
        return main;
    }

    @Test
    public void quittingOffersToInstallTheDownloadedAdApp() throws Exception {
        Activity main = downloadWhileBusy();
        assertNull("the prompt went out while the user was busy", nextInstall(main));

        main.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(200);
        assertNotNull(nextInstall(main));
    }

    @Test
    public void theHeldPromptGoesOutWhenTheUserIsNoLongerBusy() throws Exception {
        Activity main = downloadWhileBusy();
        AdInstallDialogManager prompt = AdInstallDialogManager.getInstance(main);
        assertTrue(prompt.hasFlags());
        prompt.clearFlag(8);
        assertFalse(prompt.hasFlags());
        Intent install = null;
        for (int i = 0; i < 20 && install == null; i++) {
            AppTests.idle(200);
            install = nextInstall(main);
        }
        assertNotNull(install);
        assertEquals(DownloadController.getInstance(main).findByUrl(APK).fileName, install.getData().getPath());
    }
}
