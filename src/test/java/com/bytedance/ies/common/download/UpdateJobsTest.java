/*
 * Opens the settings screen from a launched app, taps the update entry and polls for the update
 * offer dialog, checking that its message starts with "2.0" and that the update service is
 * enabled. Accepting the offer should download the package and start the installer with a readable
 * content link. The download-done notification must then reopen that same link, after which the
 * service reports no pending update.
 */
package com.bytedance.ies.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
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

import apptest.AppTests;

/** Checking for an app update from the settings screen and taking it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithANotification() throws Exception {
        Activity main = AppTests.launchApp();
        Activity settings = AppTests.start(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.update).performClick();
        Dialog offer = null;
        // Polls up to 30 times with 200 ms idles, about six seconds, because the check and its
        // dialog arrive asynchronously; if none matches, offer keeps the latest dialog seen.
        for (int i = 0; i < 30; i++) {
            AppTests.idle(200);
            offer = ShadowDialog.getLatestDialog();
            if (offer != null && offer.isShowing() && Shadows.shadowOf((AlertDialog) offer).getMessage() != null
                    && Shadows.shadowOf((AlertDialog) offer).getMessage().toString().contains("Faster feeds")) {
                break;
            }
        }
        assertTrue(Shadows.shadowOf((AlertDialog) offer).getMessage().toString().startsWith("2.0"));
        UpdateService update = ServiceLocator.getService(UpdateService.class);
        assertTrue(update.isUpdateEnabled());

        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Each getNextStartedActivity call takes one queued start, so starts of other types are
        // dropped while waiting for the package-archive one.
        for (int i = 0; i < 30 && install == null; i++) {
            AppTests.idle(200);
            Intent next = Shadows.shadowOf(settings.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                install = next;
            }
        }
        assertNotNull(install);
        // the installer, another app, reads the package only through a content link it is granted
        assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(settings.getContentResolver().openInputStream(install.getData()).available() > 0);
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the notification's content intent should start the installer again with the same
        // URI as the first install start.
        Shadows.shadowOf(nm).getNotification(R.id.notify_download_done).contentIntent.send();
        assertEquals(install.getData(), Shadows.shadowOf(settings.getApplication()).getNextStartedActivity().getData());
        assertEquals(false, update.needsUpdate());
    }
}
