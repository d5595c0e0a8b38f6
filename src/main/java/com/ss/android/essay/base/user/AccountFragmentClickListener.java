/*
 * Forwards a click on an account item to EssayAccountFragment.onAccountItemClick and passes along
 * the clicked view itself. When a Robust patch is registered for this method id, the patch runs
 * instead.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountFragmentClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   AccountFragmentClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      // PatchProxy.isSupport asks whether a hot patch covers this method id. If one does,
      // accessDispatch runs the patch and the forwarding below is skipped.
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4229, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4229, new Class[]{View.class}, Void.TYPE);
      } else {
         this.accountFragment.onAccountItemClick(view);
      }
   }
}
