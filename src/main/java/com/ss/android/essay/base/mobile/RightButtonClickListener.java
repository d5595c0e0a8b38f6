/*
 * Click handler for the right title button of EditProfileActivity. It calls the same onNameSubmit
 * as the finish button, but nothing in the activity disables it, so it can submit an empty name
 * and open the default-name dialog.
 */
package com.ss.android.essay.base.mobile;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RightButtonClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   RightButtonClickListener(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2994, new Class[]{View.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2994, new Class[]{View.class}, void.class);
      } else {
         this.activity.onNameSubmit();
      }
   }
}
