/*
 * Calls the account fragment's showModifyNameResult with false, null and false. No current name is
 * supplied from this listener.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateAccountClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   UpdateAccountClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      // When a Robust patch for this method id is present, it runs instead of the call below.
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4230, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4230, new Class[]{View.class}, Void.TYPE);
      } else {
         this.accountFragment.showModifyNameResult(false, null, false);
      }
   }
}
