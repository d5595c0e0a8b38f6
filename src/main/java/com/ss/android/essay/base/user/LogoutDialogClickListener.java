/*
 * Dialog button listener that logs out through the account fragment. Both the dialog and the
 * button index are ignored, so any button this listener is set on performs the logout.
 */
package com.ss.android.essay.base.user;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogoutDialogClickListener implements DialogInterface.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   LogoutDialogClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // which is boxed into the argument array so that a Robust patch receives it along with the
      // dialog.
      if(PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 4236, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 4236, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
      } else {
         this.accountFragment.logout();
      }
   }
}
