/*
 * Password step of registering by phone number. It reuses the base class's password form with a
 * registration title and hint, and supplies a ChangePasswordHandler as its presenter. When
 * validation fails, eventTracker records which field was empty. A successful login logs the event,
 * opens profile editing with the account result, and finishes the hosting MobileActivity with an
 * OK result and an empty Intent. An error is only logged.
 */
package com.ss.android.essay.base.mobile.account;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileActivity;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.ChangePasswordHandler;
import com.ss.android.mobilelib.view.RegisterMobileView;
import com.ss.android.sdk.app.AccountThread;

public class RegisterMobileFragment extends BasePasswordFragment implements RegisterMobileView {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Assigned in createPresenter and held so the fragment keeps the same handler it returned.
   */
  private ChangePasswordHandler presenter;

  public void onActivityCreated(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3125, new Class[] { Bundle.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3125, new Class[] { Bundle.class }, Void.TYPE);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    this.titleText.setText(R.string.register_by_mobile_title);
    // Replaces the inherited password hint with the registration wording.
    this.passwordInput.setHint(R.string.password_register_hint);
  }

  public BaseRequestHandler createPresenter() {
    if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], BaseRequestHandler.class))) {
      return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], BaseRequestHandler.class);
    }
    this.presenter = new ChangePasswordHandler(getActivity(), this);
    return this.presenter;
  }

  public void validateInputs() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3127, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3127, new Class[0], Void.TYPE);
      return;
    }
    // Events are reported only when validation fails. With both fields blank, both events are
    // sent.
    if (this.inputValidator.isValid()) {
      return;
    }
    if (StringUtils.isEmpty(this.accountInput.getText().toString())) {
      this.eventTracker.report(getActivity(), "register_login_noauth");
    }
    if (StringUtils.isEmpty(this.passwordInput.getText().toString())) {
      this.eventTracker.report(getActivity(), "register_login_nopsw");
    }
  }

  public void onLoginSuccess(AccountThread.AccountResult result) {
    if (PatchProxy.isSupport(new Object[] { result }, this, changeQuickRedirect, false, 3128, new Class[] { AccountThread.AccountResult.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { result }, this, changeQuickRedirect, false, 3128, new Class[] { AccountThread.AccountResult.class }, Void.TYPE);
      return;
    }
    AppLogProxy.getInstance().onEvent(getActivity(), "login", "register_login_success");
    // The account result delivered by the handler is passed straight to the profile editor.
    MobileNavigator.launchEditProfile(getActivity(), result);
    MobileActivity activity = (MobileActivity)getActivity();
    // -1 is Activity.RESULT_OK. Unlike the bind flow, an empty Intent is attached here as the
    // result data.
    activity.setResult(-1, new Intent());
    activity.finish();
  }

  public void onLoginError()
  {
    if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3129, new Class[0], Void.TYPE))) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3129, new Class[0], Void.TYPE);
      return;
    }
    // No toast is shown; the analytics event is the only effect.
    AppLogProxy.getInstance().onEvent(getActivity(), "login", "register_login_error");
  }
}
