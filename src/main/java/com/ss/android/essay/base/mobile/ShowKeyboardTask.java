/*
 * Runnable that EditProfileActivity posts on the name field with a 100 ms delay to open the soft
 * keyboard for it. It runs after a failed name save and when the user chooses to keep editing.
 */
package com.ss.android.essay.base.mobile;

import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowKeyboardTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   ShowKeyboardTask(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], void.class);
      } else {
         InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService("input_method");
         // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a show request that the user did not
         // explicitly make.
         inputManager.showSoftInput(this.activity.usernameInput, 1);
      }
   }
}
