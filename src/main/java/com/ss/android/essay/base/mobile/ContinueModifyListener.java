/*
 * Positive-button handler of the default-name dialog in EditProfileActivity. It logs an
 * "amend_name" event and brings the keyboard back, so the user keeps editing the name instead of
 * leaving with the current one.
 */
package com.ss.android.essay.base.mobile;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContinueModifyListener implements DialogInterface.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   ContinueModifyListener(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2995, new Class[]{DialogInterface.class, int.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2995, new Class[]{DialogInterface.class, int.class}, void.class);
      } else {
         this.activity.eventLogger.report(this.activity, "amend_name");
         // showKeyboardDelayed does not open the keyboard here; it posts ShowKeyboardTask on the
         // name field to run 100 ms later.
         this.activity.showKeyboardDelayed();
      }
   }
}
