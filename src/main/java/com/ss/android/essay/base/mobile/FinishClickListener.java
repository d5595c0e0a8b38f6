/*
 * Click handler for the finish button. It passes the click to EditProfileActivity.onNameSubmit,
 * which chooses between the default-name dialog and a save request. UsernameWatcher enables the
 * button only while the name field contains text.
 */
package com.ss.android.essay.base.mobile;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FinishClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   FinishClickListener(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2992, new Class[]{View.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2992, new Class[]{View.class}, void.class);
      } else {
         this.activity.onNameSubmit();
      }
   }
}
