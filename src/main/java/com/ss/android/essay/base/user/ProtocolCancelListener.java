/*
 * Cancel listener for the agreement dialog. It holds the login fragment and takes no action when
 * the dialog is cancelled.
 */
package com.ss.android.essay.base.user;

import android.content.DialogInterface;

public class ProtocolCancelListener implements DialogInterface.OnCancelListener {
   final LoginFragment fragment;

   ProtocolCancelListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
   }
}
