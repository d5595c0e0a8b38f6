/*
 * Click handler for the resend button of VerifyMobileFragment. It asks the fragment's
 * AccountSyncHandler to request a new verification code.
 */
package com.ss.android.essay.base.mobile.account;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResendClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VerifyMobileFragment fragment;

  ResendClickListener(VerifyMobileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 3140, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 3140, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // ResendTimerListener disables the button while the countdown is above zero, so this runs only
    // once the button is enabled again. A null handler drops the click.
    if (this.fragment.accountSyncHandler != null)
      this.fragment.accountSyncHandler.requestCode();
  }
}
