/*
 * Countdown listener that drives the resend button of VerifyMobileFragment. On each tick, a
 * positive count is shown in the login_resend_info colour with the button disabled. A count of
 * zero or less restores the plain label in the s20 colour and enables the button.
 */
package com.ss.android.essay.base.mobile.account;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.countdown.CountdownTimer;

public class ResendTimerListener
  implements CountdownTimer.TickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final VerifyMobileFragment fragment;

  ResendTimerListener(VerifyMobileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onTick(long newCount) {
    if (PatchProxy.isSupport(new Object[] { Long.valueOf(newCount) }, this, changeQuickRedirect, false, 3142, new Class[] { Long.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { Long.valueOf(newCount) }, this, changeQuickRedirect, false, 3142, new Class[] { Long.TYPE }, Void.TYPE);
      return;
    }
    // Example: a newCount of 30 is formatted into resend_info_time as 30 and the button stays
    // disabled. The count is inserted as given, with no conversion here.
    if (newCount > 0L) {
      this.fragment.resendButton.setText(this.fragment.getString(R.string.resend_info_time, new Object[] { Long.valueOf(newCount) }));
      this.fragment.resendButton.setTextColor(this.fragment.getResources().getColor(R.color.login_resend_info));
      this.fragment.resendButton.setEnabled(false);
    } else {
      this.fragment.resendButton.setText(R.string.resend_info);
      this.fragment.resendButton.setTextColor(this.fragment.getResources().getColor(R.color.s20));
      this.fragment.resendButton.setEnabled(true);
    }
  }
}
