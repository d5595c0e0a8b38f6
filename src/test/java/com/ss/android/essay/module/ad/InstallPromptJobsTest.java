/*
 * Downloads the ad's app directly through AppUtil, ties an ad event to the download, and watches
 * for install intents, which are activity starts with the package-archive type. One test expects
 * an install when the download finishes and another after confirming the quit dialog. The other
 * test opens an item's more-actions sheet first, expects no install while the sheet is open, and
 * expects one for the downloaded file within about 4 s after the sheet closes.
 */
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
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.ShareSteps;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/** The install prompt of a downloaded ad app: offered on quitting, held while a sheet is open over the feed. */
@RunWith(RobolectricTestRunner.class)
public class InstallPromptJobsTest {

    @Before
    public void fresh() {
        AdsState.reset();
    }

    private static final String APK = "https://ads.example/apk/sketch-school.apk";
    private static final String JOKE = "I told my wife she was drawing her eyebrows too high. She looked surprised.";
    private static final String ARCHIVE = "application/vnd.android.package-archive";

    /**
     * Drains started activities until it finds one of the archive type, or returns null. Every
     * start it passes is consumed, so a later call sees only later starts.
     */
    private static Intent nextInstall(Activity activity) {
        for (Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity(); next != null;
                next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()) {
            if (ARCHIVE.equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    /** Downloads the ad's app; the download lands in the app's download list. */
    private static void download(Activity main) throws Exception {
        // The returned id ties the download to the event bound on the next line.
        long id = AppUtil.startDownload(APK, "Sketch School", main, true, null);
        // Binds an event for ad 9004, with its log_extra and the package com.example.sketchschool,
        // to the download, with no listener.
        DownloadController.getInstance(main).bindListener(id, null, AdDownloadEventBuilder.buildEventJson(9004, 1,
                new JSONObject().put("log_extra", "{\"ad_id\":9004}"), null, "com.example.sketchschool"));
        // Waits up to 50 × 200 ms for the download to succeed, then 500 ms more for whatever
        // follows completion.
        for (int i = 0; i < 50 && DownloadController.getInstance(main).findByUrl(APK).status
                != DownloadController.STATUS_SUCCESSFUL; i++) {
            AppTests.idle(200);
        }
        AppTests.idle(500);
    }

    @Test
    public void quittingOffersToInstallTheDownloadedAdApp() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        download(main);
        // This call consumes the first prompt, so the one found below must come from quitting.
        assertNotNull("no install prompt when the download was done", nextInstall(main));

        // Back on the main screen opens a quit dialog, and its positive button confirms.
        main.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(200);
        assertNotNull(nextInstall(main));
    }

    @Test
    public void aPromptHeldWhileTheMoreSheetIsOpenGoesOutWhenItCloses() throws Exception {
        Activity main = AppTests.launchToMainScreen();
        // Opens the more-actions sheet of the item with this text before the download, so the
        // sheet is open when the download finishes.
        ShareSteps.itemPart(main, JOKE, R.id.more_action_layout).performClick();
        AppTests.idle(500);
        MoreActionDialog sheet = ShareSteps.sheet();
        download(main);
        // The call also drains earlier starts, so a prompt found later can only come after this
        // point.
        assertNull("the prompt went out while the sheet was open", nextInstall(main));

        sheet.onBackPressed();
        AppTests.idle(200);
        assertFalse(sheet.isShowing());
        Intent install = null;
        // Polls up to 20 × 200 ms for the held prompt to go out.
        for (int i = 0; i < 20 && install == null; i++) {
            AppTests.idle(200);
            install = nextInstall(main);
        }
        assertNotNull(install);
        assertEquals(DownloadController.getInstance(main).findByUrl(APK).fileName, install.getData().getPath());
    }
}
