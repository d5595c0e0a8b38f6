/*
 * Captcha dialog callback bound to a fragment and a request step. However the dialog ends, the
 * fragment's loading indicator is hidden first. On error, the response body and code go to the
 * presenter's handleCode. When the captcha is done, the same step is sent again through
 * sendRequest.
 */
package com.ss.android.essay.base.mobile.account;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginCallback
  implements CaptchaDialog.Callback
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final BaseMobileFragment fragment;
  /**
   * The request step to resend once the captcha is solved; it is fixed at construction.
   */
  final int step;

  LoginCallback(BaseMobileFragment fragment, int step)
  {
    this.fragment = fragment;
    this.step = step;
  }

  public void onError(String body, int code) {
    if (PatchProxy.isSupport(new Object[] { body, Integer.valueOf(code) }, this, changeQuickRedirect, false, 3040, new Class[] { String.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { body, Integer.valueOf(code) }, this, changeQuickRedirect, false, 3040, new Class[] { String.class, Integer.TYPE }, Void.TYPE);
      return;
    }
    this.fragment.hideLoading();
    // If the presenter is null, hiding the loading indicator is the only effect.
    if (this.fragment.presenter != null)
      this.fragment.presenter.handleCode(body, code);
  }

  public void onDone()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3041, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3041, new Class[0], Void.TYPE);
      return;
    }
    this.fragment.hideLoading();
    if (this.fragment.presenter != null)
      this.fragment.presenter.sendRequest(this.step);
  }
}
