/*
 * Negative-button handler of the default-name dialog. The user keeps the current account name, so
 * it logs a "default_name" event and closes EditProfileActivity with RESULT_OK without sending any
 * name request.
 */
package com.ss.android.essay.base.mobile;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UseDefaultNameListener implements DialogInterface.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   UseDefaultNameListener(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2996, new Class[]{DialogInterface.class, int.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2996, new Class[]{DialogInterface.class, int.class}, void.class);
      } else {
         this.activity.eventLogger.report(this.activity, "default_name");
         // -1 is Activity.RESULT_OK, the same result the activity sets after a successful save, so
         // the caller sees both outcomes alike.
         this.activity.setResult(-1);
         this.activity.finish();
      }
   }
}
