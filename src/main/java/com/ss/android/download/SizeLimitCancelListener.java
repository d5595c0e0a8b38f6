/*
 * Finishes the SizeLimitActivity passed at construction whenever the dialog this listener is
 * attached to gets cancelled.
 */
package com.ss.android.download;

import android.content.DialogInterface;

public class SizeLimitCancelListener implements DialogInterface.OnCancelListener {
   final SizeLimitActivity activity;

   SizeLimitCancelListener(SizeLimitActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finish();
   }
}
