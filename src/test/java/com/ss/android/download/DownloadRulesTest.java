/*
 * Checks two rules of the download controller, each on a freshly launched app on wifi. A download
 * of a url that fails ends marked failed, and removing it drops both the record and its file. A
 * finished download becomes removable once its file has been deleted. Both use
 * DownloadJobsTest.waitFor to poll for a status.
 */
package com.ss.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.essay.module.ad.AdsState;
import com.ss.android.newmedia.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The rules of the app's download manager: failed downloads, and finished ones whose file is gone. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private static final String APK = "https://ads.example/apk/sketch-school.apk";

    private Application app;
    private DownloadController controller;

    @Before
    public void setUp() {
        app = AdsState.launchOnWifi();
        controller = DownloadController.getInstance(app);
    }

    private DownloadController.DownloadInfo waitFor(String url, int status) {
        // Polls for about 10 seconds and fails the test if the status never comes.
        return DownloadJobsTest.waitFor(controller, url, status);
    }

    @Test
    public void aDownloadThatFailsIsMarkedFailedAndCanBeRemoved() {
        // A url expected to fail, so the download ends in STATUS_FAILED.
        String missing = "https://ads.example/apk/missing.apk";
        long id = AppUtil.startDownload(missing, "Missing", app, true, null);
        DownloadController.DownloadInfo failed = waitFor(missing, DownloadController.STATUS_FAILED);
        // The id returned by startDownload is the same id the controller keeps in its record.
        assertEquals(id, failed.id);

        controller.removeDownload(id);
        assertNull(controller.findByUrl(missing));
        // The partial file, if one was written, must be gone after removal as well.
        assertFalse(new File(failed.fileName).exists());
    }

    @Test
    public void aFinishedDownloadWhoseFileIsGoneStandsForNothing() {
        long id = AppUtil.startDownload(APK, "Sketch School", app, true, null);
        DownloadController.DownloadInfo done = waitFor(APK, DownloadController.STATUS_SUCCESSFUL);
        // Not removable while its file is still on disk.
        assertFalse(controller.isRemovable(done));
        assertTrue(new File(done.fileName).delete());
        // The same record turns removable once the file is gone; the record itself is not
        // refreshed.
        assertTrue(controller.isRemovable(done));
        assertEquals(id, done.id);
    }
}
