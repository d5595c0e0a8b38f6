/*
 * First step of binding a phone number. The fragment takes the number from its inherited input
 * field and hands it to a MobileBindHandler, which calls back with the outcome. On success it
 * moves on to BindLoginFragment for the password step. If the number already belongs to a user, it
 * shows a dialog offering to verify that number or enter a different one. Any captcha dialog is
 * dismissed before each of these transitions, and failures are reported through eventTracker.
 */
package com.ss.android.essay.base.mobile.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.navigation.FragmentStarter;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.MobileBindHandler;
import com.ss.android.mobilelib.view.BindMobileView;

public class BindMobileFragment extends BaseInputFragment
  implements BindMobileView
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Null until createPresenter assigns it, which is why onNextClick checks it before submitting.
   */
  MobileBindHandler presenter;

  public void onActivityCreated(Bundle savedInstanceState)
  {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3057, new Class[] { Bundle.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3057, new Class[] { Bundle.class }, Void.TYPE);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    this.titleText.setText(R.string.bind_mobile);
  }

  public BaseRequestHandler createPresenter()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3058, new Class[0], BaseRequestHandler.class))
      return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3058, new Class[0], BaseRequestHandler.class);
    this.presenter = new MobileBindHandler(getActivity(), this);
    return this.presenter;
  }

  public void onRegisterError()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3059, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3059, new Class[0], Void.TYPE);
      return;
    }
    this.eventTracker.report(getActivity(), "register_next_error");
  }

  public void onNextClick()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE);
      return;
    }
    // If createPresenter has not run yet, the click is ignored instead of failing. Otherwise the
    // text is passed to submitMobile exactly as typed.
    if (this.presenter != null)
      this.presenter.submitMobile(this.inputEdit.getText().toString());
  }

  public void onRegisterSuccess()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE);
      return;
    }
    // Any open captcha dialog is closed first so it is not left showing once the password step
    // replaces this screen.
    dismissCaptcha();
    this.eventTracker.report(getActivity(), "register_next");
    // Moves on to BindLoginFragment, which collects the password and completes the bind.
    showFragment(FragmentStarter.forFragment(BindLoginFragment.class).build(), false);
  }

  public void onNextError()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3062, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3062, new Class[0], Void.TYPE);
      return;
    }
    // Reports the same event name as onRegisterError.
    this.eventTracker.report(getActivity(), "register_next_error");
  }

  public void onEmptyEvent()
  {
  }

  /**
   * Called when the number is already bound to another account. The user is shown the
   * bind_user_exists message and must pick one of two ways forward.
   */
  public void onBindUserExists()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3063, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3063, new Class[0], Void.TYPE);
      return;
    }
    dismissCaptcha();
    Resources res = getResources();
    AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getActivity());
    builder.setMessage(R.string.bind_user_exists);
    // Each choice gets its own listener, and both listeners receive this fragment so they can act
    // on it. The positive choice leads to verifying the existing number; the negative one lets the
    // user type another number.
    builder.setPositiveButton(res.getText(R.string.go_to_verify_mobile), new ValidateMobileConfirmListener(this));
    builder.setNegativeButton(res.getText(R.string.reinput_phone_number), new ValidateMobileCancelListener(this));
    builder.show();
    // Logged as a failed bind even though the user may still go on to verify the number.
    AppLogProxy.getInstance().onEvent(getActivity(), "login_bind_mobile", "failed");
  }

  /**
   * Asks the input method to show the keyboard for the given field. Flag 1 is
   * InputMethodManager.SHOW_IMPLICIT.
   */
  private void showKeyboard(EditText edit) {
    if (PatchProxy.isSupport(new Object[] { edit }, this, changeQuickRedirect, false, 3064, new Class[] { EditText.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { edit }, this, changeQuickRedirect, false, 3064, new Class[] { EditText.class }, Void.TYPE);
      return;
    }
    InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService("input_method");
    inputMgr.showSoftInput(edit, 1);
  }

  public void onGoToLogin()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE);
      return;
    }
    // Replaces this screen with VerifyMobileFragment so the user can confirm the number with a
    // code.
    showFragment(FragmentStarter.forFragment(VerifyMobileFragment.class).build(), false);
  }
}
