/*
 * Click handler for the next button of VerifyMobileFragment. It reads the entered code and passes
 * it to the fragment's AccountSyncHandler for verification.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NextClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VerifyMobileFragment fragment;

  NextClickListener(VerifyMobileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 3141, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 3141, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // A null handler means createPresenter has not run, so the click is dropped. The code text is
    // sent as typed, even when it is empty.
    if (this.fragment.accountSyncHandler != null) {
      String code = this.fragment.codeInput.getText().toString();
      this.fragment.accountSyncHandler.verify(code);
    }
  }
}
