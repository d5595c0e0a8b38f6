/*
 * Holds one UserInfo captured at construction. On click it asks MobileNavigator to show the
 * change-password dialog for that user's platformScreenName, hosted by the account fragment's
 * activity.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.sdk.data.UserInfo;

/**
 * Extra button of the bound mobile account: changes the password of that number.
 */
public class UserProfileClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;
   /**
    * The user is fixed when the listener is built, so later account changes reach the dialog only
    * through a newly built listener.
    */
   final UserInfo user;

   UserProfileClickListener(EssayAccountFragment accountFragment, UserInfo user) {
      this.accountFragment = accountFragment;
      this.user = user;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4237, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4237, new Class[]{View.class}, Void.TYPE);
      } else {
         // getActivity returns null once the fragment is detached, so this call depends on the
         // fragment still being attached.
         MobileNavigator.showChangePasswordDialog(this.accountFragment.getActivity(), this.user.platformScreenName);
      }
   }
}
