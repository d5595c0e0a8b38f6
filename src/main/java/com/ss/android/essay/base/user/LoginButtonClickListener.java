/*
 * Routes a tap on the login screen's next button to LoginFragment.onLoginClick, unless a Robust
 * patch for this method id takes over.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginButtonClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final LoginFragment fragment;

   LoginButtonClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4286, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4286, new Class[]{View.class}, Void.TYPE);
      } else {
         // Phone validation and the agreement check both live in onLoginClick, so this listener
         // passes every click through unchanged.
         this.fragment.onLoginClick();
      }
   }
}
