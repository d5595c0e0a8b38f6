/*
 * Logs an "account_signiture" event and opens the description editor through the account fragment,
 * seeding it with the user description from its accountManager.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignatureClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   SignatureClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4232, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4232, new Class[]{View.class}, Void.TYPE);
      } else {
         this.accountFragment.trackEvent("account_signiture");
         // The description is read from accountManager when the click happens, so that field must
         // already be set on the fragment.
         this.accountFragment.showDescModifyResult(false, this.accountFragment.accountManager.getUserDescription(), null);
      }
   }
}
