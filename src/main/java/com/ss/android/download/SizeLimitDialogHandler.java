/*
 * Hooks for deciding whether a size confirmation is needed, building its dialog, and tracking
 * whether it is shown.
 */
package com.ss.android.download;

import android.content.Context;

import com.bytedance.ies.uikit.dialog.AlertDialog;

public interface SizeLimitDialogHandler {
   AlertDialog.Builder createConfirmDialog(Context context);

   boolean isDialogShown();

   boolean isLimitEnabled();

   void onDialogDismissed();

   boolean needsConfirm(Context context);
}
