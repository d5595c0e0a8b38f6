/*
 * Walks one update end to end: launch, open settings, tap update, wait for the offer dialog,
 * accept it, then wait for the install intent. It then checks that the downloaded file is not
 * empty, that the done notification was posted, and that the service no longer reports an update
 * as needed.
 */
package com.bytedance.ies.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.settings.ui.SettingActivity;
import com.ss.android.essay.mi_update.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apptest.AppTests;

/** Checking for an app update from the settings screen and taking it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithANotification() {
        Activity main = AppTests.launchApp();
        Activity settings = AppTests.start(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.update).performClick();
        Dialog offer = null;
        // Polls 30 rounds of idle(200), each advancing the clock 300 ms, so about 9 s of app time,
        // for the dialog whose message names the new features. Any earlier dialog is passed over.
        for (int i = 0; i < 30; i++) {
            AppTests.idle(200);
            offer = ShadowDialog.getLatestDialog();
            if (offer != null && offer.isShowing() && Shadows.shadowOf((AlertDialog) offer).getMessage() != null
                    && Shadows.shadowOf((AlertDialog) offer).getMessage().toString().contains("Faster feeds")) {
                break;
            }
        }
        // The offer's message must begin with the new version number.
        assertTrue(Shadows.shadowOf((AlertDialog) offer).getMessage().toString().startsWith("2.0"));
        UpdateService update = ServiceLocator.getService(UpdateService.class);
        assertTrue(update.isUpdateEnabled());

        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Scans started activities for the package-archive MIME type; other started intents are
        // popped and dropped.
        for (int i = 0; i < 30 && install == null; i++) {
            AppTests.idle(200);
            Intent next = Shadows.shadowOf(settings.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                install = next;
            }
        }
        assertNotNull(install);
        // The install intent's data is a file path, and a length above zero shows that the
        // download wrote bytes.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(nm).getNotification(R.id.notify_download_done));
        // Once the download is done, needsUpdate() must report false.
        assertEquals(false, update.needsUpdate());
    }
}
