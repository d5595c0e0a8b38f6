/*
 * Password step of binding a phone number. The fragment sets its title, supplies a RegisterHandler
 * as its request presenter and reacts to the bind result. Input checks go through the inherited
 * inputValidator, and each empty field is reported to eventTracker. A successful bind logs the
 * event, calls MobileNavigator.registerContext, shows a toast and finishes the hosting
 * MobileActivity with an OK result. A failed bind is only reported.
 */
package com.ss.android.essay.base.mobile.account;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileActivity;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.RegisterHandler;
import com.ss.android.mobilelib.view.BindLoginView;

public class BindLoginFragment extends BasePasswordFragment
  implements BindLoginView
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Assigned in createPresenter and kept so the fragment holds the same handler it returned to the
   * base class.
   */
  private RegisterHandler presenter;

  public void onActivityCreated(Bundle savedInstanceState)
  {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3066, new Class[] { Bundle.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3066, new Class[] { Bundle.class }, Void.TYPE);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    this.titleText.setText(R.string.bind_mobile);
  }

  public BaseRequestHandler createPresenter()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3067, new Class[0], BaseRequestHandler.class))
      return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3067, new Class[0], BaseRequestHandler.class);
    this.presenter = new RegisterHandler(getActivity(), this);
    return this.presenter;
  }

  public void validateInputs()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], Void.TYPE);
      return;
    }
    // Nothing is reported when validation passes. Otherwise each blank field is reported on its
    // own, so blank account and password send both events.
    if (this.inputValidator.isValid()) {
      return;
    }
    if (StringUtils.isEmpty(this.accountInput.getText().toString())) {
      this.eventTracker.report(getActivity(), "binding_login_noauth");
    }
    if (StringUtils.isEmpty(this.passwordInput.getText().toString()))
      this.eventTracker.report(getActivity(), "binding_login_nopsw");
  }

  public void onBindSuccess()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE);
      return;
    }
    AppLogProxy.getInstance().onEvent(getActivity(), "login_bind_mobile", "success");
    MobileNavigator.registerContext(getActivity());
    UIUtils.displayToast(getActivity(), R.string.bind_mobile_success);
    // Precondition: the host activity must be a MobileActivity, or this cast throws
    // ClassCastException.
    MobileActivity activity = (MobileActivity)getActivity();
    // -1 is Activity.RESULT_OK and tells the caller the binding finished.
    activity.setResult(-1);
    activity.finish();
  }

  public void onBindError()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], Void.TYPE);
      return;
    }
    // Only an analytics event is sent here; this method shows the user no message.
    this.eventTracker.report(getActivity(), "binding_login_error");
  }
}
