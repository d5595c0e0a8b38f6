/*
 * Screen where the user types the code sent to the phone number held in MobileStateModel.
 * onCreateView inflates the layout and wires the resend and next buttons to listeners. Those
 * listeners call the AccountSyncHandler created in createPresenter. onActivityCreated builds an
 * empty-code check and a CountdownTimer seeded with the model's last send time and retry time. The
 * timer is refreshed on resume, stopped on pause, and restarted when the handler calls
 * showProgressDialog. Success logs, shows a toast and finishes the MobileActivity with an OK
 * result; failure logs and shows a toast.
 */
package com.ss.android.essay.base.mobile.account;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileActivity;
import com.ss.android.essay.base.mobile.countdown.CountdownTimer;
import com.ss.android.mobilelib.PhoneValidator;
import com.ss.android.mobilelib.auth.AccountSyncHandler;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.model.MobileStateModel;
import com.ss.android.mobilelib.view.VerifyMobileView;

public class VerifyMobileFragment extends BaseMobileFragment implements VerifyMobileView
{
  /**
   * Patch hook read by every PatchProxy check in this class. When a check reports a patch, the
   * call is dispatched to it and the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect10;
  /**
   * Package-private so NextClickListener can read the typed code.
   */
  EditText codeInput;
  /**
   * Set up to flag an empty code field with the error_code_empty message.
   */
  private PhoneValidator inputChecker;
  /**
   * Null before onActivityCreated, which is why onResume and onPause check it.
   */
  private CountdownTimer resendTimer;
  /**
   * Updated by ResendTimerListener on every tick.
   */
  TextView resendButton;
  private View rootView;
  /**
   * Used by the resend and next listeners, which both check it for null before calling it.
   */
  AccountSyncHandler accountSyncHandler;

  public void onResume()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3143, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3143, new Class[0], Void.TYPE);
      return;
    }
    super.onResume();
    // Brings the countdown up to date after the pause during which onPause stopped it.
    if (this.resendTimer != null)
      this.resendTimer.updateRemaining();
  }

  public void onPause()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3144, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3144, new Class[0], Void.TYPE);
      return;
    }
    super.onPause();
    if (this.resendTimer != null)
      this.resendTimer.stop();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect10, false, 3145, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class))
      return (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect10, false, 3145, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
    // Inflated without a parent; the fragment manager attaches the returned view.
    this.rootView = inflater.inflate(R.layout.fragment_verify_mobile, null, false);
    this.codeInput = ((EditText)this.rootView.findViewById(R.id.edit_code));
    this.resendButton = ((TextView)this.rootView.findViewById(R.id.btn_resend));
    ((TextView)this.rootView.findViewById(R.id.txt_sub_title)).setText(R.string.verify_mobile);
    ((TextView)this.rootView.findViewById(R.id.txt_phone_number)).setText(Html.fromHtml(getString(R.string.input_password_of_phone_number, new Object[] { MobileStateModel.INSTANCE.getMobile() })));

    this.rootView.findViewById(R.id.btn_resend).setOnClickListener(new ResendClickListener(this));
    this.rootView.findViewById(R.id.btn_login_next).setOnClickListener(new NextClickListener(this));
    return this.rootView;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect10, false, 3146, new Class[] { Bundle.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect10, false, 3146, new Class[] { Bundle.class }, Void.TYPE);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    // onActivityCreated runs after onCreateView, so codeInput is already set when the checker is
    // built.
    this.inputChecker = PhoneValidator.forActivity(getActivity()).checkEmpty(this.codeInput, R.string.error_code_empty);

    // Seeded from the model, so the remaining wait reflects when the code was last sent and the
    // retry time.
    this.resendTimer = new CountdownTimer(MobileStateModel.INSTANCE.getLastSendTime(), MobileStateModel.INSTANCE.getRetryTime(), new ResendTimerListener(this));
  }

  public BaseRequestHandler createPresenter() {
    if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3147, new Class[0], BaseRequestHandler.class))) {
      return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3147, new Class[0], BaseRequestHandler.class);
    }
    this.accountSyncHandler = new AccountSyncHandler(getActivity(), this);
    // The same instance is stored for the listeners and returned to the base class.
    return this.accountSyncHandler;
  }

  public void onVerifySuccess() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3148, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3148, new Class[0], Void.TYPE);
      return;
    }
    AppLogProxy.getInstance().onEvent(getActivity(), "validate_mobile", "success");
    UIUtils.displayToast(getActivity(), R.string.verify_mobile_success);
    MobileActivity activity = (MobileActivity)getActivity();
    // -1 is Activity.RESULT_OK.
    activity.setResult(-1);
    activity.finish();
  }

  public void onVerifyFailure()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3149, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3149, new Class[0], Void.TYPE);
      return;
    }
    AppLogProxy.getInstance().onEvent(getActivity(), "validate_mobile", "failed");
    // The screen stays open so the user can type the code again.
    UIUtils.displayToast(getActivity(), R.string.verify_mobile_fail);
  }

  public void showProgressDialog()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect10, false, 3150, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect10, false, 3150, new Class[0], Void.TYPE);
      return;
    }
    // Restarts the resend countdown from the model's latest send time and retry time. resendTimer
    // must already exist, so onActivityCreated must have run.
    this.resendTimer.restart(MobileStateModel.INSTANCE.getLastSendTime(), MobileStateModel.INSTANCE.getRetryTime());
  }

  public void onResendError()
  {
  }
}
