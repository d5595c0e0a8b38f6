/*
 * Opens the sex editor through the account fragment and seeds it with the value the fragment
 * currently holds in its gender field.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditFieldClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   EditFieldClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4231, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4231, new Class[]{View.class}, Void.TYPE);
      } else {
         // gender is read when the click happens, not when the listener is built, so the editor
         // starts from the latest value the fragment stored.
         this.accountFragment.startModifySex(this.accountFragment.gender);
      }
   }
}
