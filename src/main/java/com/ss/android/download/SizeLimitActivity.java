/*
 * Shows the size-limit confirmation dialog that the handler builds, and finishes once the dialog
 * goes away, or at once when no confirmation is due.
 */
package com.ss.android.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bytedance.ies.uikit.dialog.AlertDialog;

/**
 * Asks whether a download larger than the size limit may go on over the mobile network
 * (DownloadController's SizeLimitDialogHandler makes the question); it ends with the dialog.
 */
public class SizeLimitActivity extends Activity {
    private AlertDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        SizeLimitDialogHandler handler = DownloadController.getInstance(this);
        // onResume runs again whenever the activity comes back to the front, so a dialog that is
        // already showing is not built a second time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (handler == null || !handler.isLimitEnabled() || !handler.needsConfirm(this)) {
            finish();
            return;
        }
        AlertDialog.Builder builder = handler.createConfirmDialog(this);
        builder.setOnCancelListener(new SizeLimitCancelListener(this));
        dialog = builder.create();
        // However the dialog closes, the controller is told before the activity ends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                DownloadController.getInstance(SizeLimitActivity.this).onDialogDismissed();
                finish();
            }
        });
        dialog.show();
    }
}
