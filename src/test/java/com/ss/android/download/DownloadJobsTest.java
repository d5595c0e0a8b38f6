/*
 * Starts an advertised package download after the limit for mobile data has been set low and the
 * network switched to mobile. The download is expected to pause and open SizeLimitActivity, whose
 * confirm button lets it finish. waitFor polls the download controller for a status and is also
 * used by DownloadRulesTest. started reads the application's queue of started activities.
 */
package com.ss.android.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.ss.android.essay.module.ad.AdsState;
import com.ss.android.newmedia.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/** Downloading an advertised package over mobile data: the size-limit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Shared by every download here; the controller finds the download by this url.
     */
    private static final String APK = "https://ads.example/apk/sketch-school.apk";

    private Application app;
    private DownloadController controller;

    @Before
    public void setUp() {
        app = AdsState.launchOnWifi();
        // The controller is read once the app is up, since getInstance needs the launched
        // application.
        controller = DownloadController.getInstance(app);
    }

    static DownloadController.DownloadInfo waitFor(DownloadController controller, String url, int status) {
        DownloadController.DownloadInfo info = null;
        // 50 passes of 200 ms idle each, about 10 seconds; the idle comes first, so even a
        // download that is already done is checked only after one wait.
        for (int i = 0; i < 50; i++) {
            AppTests.idle(200);
            info = controller.findByUrl(url);
            // The null check is needed because the first looks may find no record for the url.
            if (info != null && info.status == status) {
                return info;
            }
        }
        // The message gives the last status seen, or "none" when no record ever appeared, which
        // tells a stuck download from one that never started.
        fail("download of " + url + " never reached status " + status + " but " + (info == null ? "none" : info.status));
        // Never reached, because fail throws; it only satisfies the return type.
        return null;
    }

    /** The first activity of the class started within a few seconds. */
    private Intent started(String cls) {
        // Each pass drains every queued intent, so intents for other classes are used up and lost;
        // 25 passes of 200 ms, about 5 seconds, then null.
        for (int i = 0; i < 25; i++) {
            for (Intent next = Shadows.shadowOf(app).getNextStartedActivity(); next != null;
                    next = Shadows.shadowOf(app).getNextStartedActivity()) {
                // Implicit intents have no component, so they are skipped before the class name is
                // compared.
                if (next.getComponent() != null && cls.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            AppTests.idle(200);
        }
        return null;
    }

    @Test
    public void aLargePackageWaitsOverMobileUntilTheUserSaysGo() {
        // Sets the recommended limit over mobile to 100 bytes, so any package larger than that
        // goes over it.
        Settings.Global.putLong(app.getContentResolver(), "download_manager_recommended_max_bytes_over_mobile", 100);
        // Switched after a wifi launch, so the limit applies only to this download.
        AdsState.network(app, ConnectivityManager.TYPE_MOBILE);
        AppUtil.startDownload(APK, "Sketch School", app, true, null);
        waitFor(controller, APK, DownloadController.STATUS_PAUSED);

        Intent ask = started(SizeLimitActivity.class.getName());
        assertNotNull(ask);
        // Starting the intent shows the confirmation dialog, which the next line picks up as the
        // latest dialog.
        Activity sizeLimit = AppTests.start(ask);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(controller, APK, DownloadController.STATUS_SUCCESSFUL);
        // Confirming both resumes the download and closes the screen that asked.
        assertTrue(sizeLimit.isFinishing());
    }
}
