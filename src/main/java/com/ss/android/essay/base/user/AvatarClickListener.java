/*
 * Handles a tap on the avatar in two steps, both through the owning account fragment. First it
 * logs an "account_avatar" event, then it asks the fragment's auth helper to show the avatar
 * picker. A Robust patch for this method id, when present, replaces both steps.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AvatarClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   AvatarClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4235, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4235, new Class[]{View.class}, Void.TYPE);
      } else {
         this.accountFragment.trackEvent("account_avatar");
         // authHelper is read from the fragment's field at click time, so the fragment must have
         // set it before the avatar becomes clickable.
         this.accountFragment.authHelper.showAvatarPicker();
      }
   }
}
