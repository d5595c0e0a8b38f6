package com.ss.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.essay.module.ad.AdsState;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** Downloading an advertised package through the app's download manager, once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final String APK = "https://ads.example/apk/sketch-school.apk";
    private static final String ARCHIVE = "application/vnd.android.package-archive";

    private Application app;
    private DownloadController controller;

    @Before
    public void setUp() {
        AdsState.reset();
        app = AppTests.launchApp().getApplication();
        controller = DownloadController.getInstance(app);
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private DownloadController.DownloadInfo waitFor(String url, int status) {
        DownloadController.DownloadInfo info = null;
        for (int i = 0; i < 50; i++) {
            AppTests.idle(200);
            info = controller.findByUrl(url);
            if (info != null && info.status == status) {
                return info;
            }
        }
        fail("download of " + url + " never reached status " + status + " but " + (info == null ? "none" : info.status));
        return null;
    }

    /** The first activity started within a few seconds whose type or class is the one given. */
    private Intent started(String typeOrClass) {
        for (int i = 0; i < 25; i++) {
            for (Intent next = Shadows.shadowOf(app).getNextStartedActivity(); next != null;
                    next = Shadows.shadowOf(app).getNextStartedActivity()) {
                if (typeOrClass.equals(next.getType())
                        || (next.getComponent() != null && typeOrClass.equals(next.getComponent().getClassName()))) {
                    return next;
                }
            }
            AppTests.idle(200);
        }
        return null;
    }

    @Test
    public void anAdvertisedPackageDownloadsWithProgressAndIsOfferedForInstall() throws Exception {
        final List<Integer> heard = new ArrayList<Integer>();
        final long[] told = {-1};
        DownloadStatusListener listener = new DownloadStatusListener() {
            @Override
            public void setDownloadId(long downloadId) {
                told[0] = downloadId;
            }

            @Override
            public void onDownloadStatusChanged(DownloadController.DownloadInfo info, int status, long totalBytes,
                                                long currentBytes, long downloadId) {
                heard.add(status);
            }
        };
        long id = AppUtil.startDownload(APK, "Sketch School", app, true, null);
        controller.bindListener(id, listener, new JSONObject().put("ad_id", 9004));
        assertEquals(id, told[0]);

        DownloadController.DownloadInfo done = waitFor(APK, DownloadController.STATUS_SUCCESSFUL);
        File file = new File(done.fileName);
        assertTrue(file.isFile());
        assertEquals(file.length(), done.totalBytes);
        assertEquals(done.totalBytes, done.currentBytes);
        assertEquals("com.example.sketchschool", done.packageName);
        assertTrue(heard.contains(1));
        assertEquals(Integer.valueOf(3), heard.get(heard.size() - 1));
        assertEquals(9004, controller.getExtraJson(id).optLong("ad_id"));

        // With nothing holding it back, the finished package goes straight to the installer.
        Intent install = started(ARCHIVE);
        assertNotNull(install);
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void aLargePackageWaitsOverMobileUntilTheUserSaysGo() {
        Settings.Global.putLong(app.getContentResolver(), "download_manager_recommended_max_bytes_over_mobile", 100);
        network(ConnectivityManager.TYPE_MOBILE);
        AppUtil.startDownload(APK, "Sketch School", app, true, null);
        waitFor(APK, DownloadController.STATUS_PAUSED);

        Intent ask = started(SizeLimitActivity.class.getName());
        assertNotNull(ask);
        Activity sizeLimit = AppTests.start(ask);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(APK, DownloadController.STATUS_SUCCESSFUL);
        assertTrue(sizeLimit.isFinishing());
    }

    @Test
    public void aDownloadThatFailsIsMarkedFailedAndCanBeRemoved() {
        String missing = "https://ads.example/apk/missing.apk";
        long id = AppUtil.startDownload(missing, "Missing", app, true, null);
        DownloadController.DownloadInfo failed = waitFor(missing, DownloadController.STATUS_FAILED);
        assertEquals(id, failed.id);

        controller.removeDownload(id);
        assertNull(controller.findByUrl(missing));
        assertFalse(new File(failed.fileName).exists());
    }

    @Test
    public void aFinishedDownloadWhoseFileIsGoneStandsForNothing() {
        long id = AppUtil.startDownload(APK, "Sketch School", app, true, null);
        DownloadController.DownloadInfo done = waitFor(APK, DownloadController.STATUS_SUCCESSFUL);
        assertFalse(controller.isRemovable(done));
        assertTrue(new File(done.fileName).delete());
        assertTrue(controller.isRemovable(done));
        assertEquals(id, done.id);
    }
}
