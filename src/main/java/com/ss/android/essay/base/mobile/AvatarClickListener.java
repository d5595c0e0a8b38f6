/*
 * Click handler for the avatar upload area of EditProfileActivity. Unless a Robust patch replaces
 * this method, it passes the click to the activity's InstalledAppRegistry, which opens the avatar
 * picker.
 */
package com.ss.android.essay.base.mobile;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AvatarClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   AvatarClickListener(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2993, new Class[]{View.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2993, new Class[]{View.class}, void.class);
      } else {
         this.activity.authHelper.showAvatarPicker();
      }
   }
}
