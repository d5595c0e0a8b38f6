/*
 * Password login for a known mobile number. onCreate takes the number from the "mobile" argument,
 * or from MobileStateModel when there are no arguments. onCreateView binds the views, and
 * onActivityCreated builds the one-time-code handler and the password validator and wires the
 * listeners. The next button reaches submitLogin through SubmitClickListener, and submitLogin
 * sends the number and password to the handler made by createPresenter; the results arrive in
 * onLoginSuccess and onLoginError. The forget link triggers a code request whose outcome reaches
 * the find-password callbacks.
 */
package com.ss.android.essay.base.mobile.account;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileActivity;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.mobile.navigation.FragmentStarter;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.PhoneValidator;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.MobileVerifyHandler;
import com.ss.android.mobilelib.auth.OneTimeCodeHandler;
import com.ss.android.mobilelib.callback.FindPasswordCallback;
import com.ss.android.mobilelib.callback.MobileVerifyCallback;
import com.ss.android.mobilelib.model.MobileStateModel;
import com.ss.android.sdk.app.AccountThread;

public class MobileLoginFragment extends BaseMobileFragment implements MobileVerifyCallback, FindPasswordCallback {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Package-private so PasswordTextWatcher can read the typed password.
     */
    EditText passwordEdit;
    /**
     * Read by ForgetPasswordClickListener; null until onActivityCreated runs.
     */
    OneTimeCodeHandler smsPresenter;
    /**
     * May be null when neither the argument nor the model supplies a number.
     */
    String mobile;
    private TextView forgetView;
    /**
     * Set only in createPresenter; submitLogin depends on it having run.
     */
    private MobileVerifyHandler loginPresenter;
    private PhoneValidator inputValidator;
    /**
     * Package-private so PasswordTextWatcher can toggle it.
     */
    View nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3107, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3107, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            Bundle arguments = this.getArguments();
            // Bundle.getString returns null for a missing key, so arguments without "mobile" leave
            // the number null and the model is not consulted.
            if(arguments != null) {
                this.mobile = arguments.getString("mobile");
            } else {
                this.mobile = MobileStateModel.INSTANCE.getMobile();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3108, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3108, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.mobile_login_fragment, container, false);
            this.nextButton = view.findViewById(R.id.btn_login_next);
            this.forgetView = (TextView)view.findViewById(R.id.forget);
            this.passwordEdit = (EditText)view.findViewById(R.id.edit_password);
            TextView phoneNumberView = (TextView)view.findViewById(R.id.txt_phone_number);
            // The number is formatted into the resource text, which is then parsed as HTML so
            // markup in the resource shows as styling.
            String phoneNumberText = this.getString(R.string.input_password_of_phone_number, new Object[]{this.mobile});
            phoneNumberView.setText(Html.fromHtml(phoneNumberText));
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3109, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3109, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            this.smsPresenter = new OneTimeCodeHandler(this.getActivity(), this);
            // The validator is tied to the password field with the error_password_empty message.
            this.inputValidator = PhoneValidator.forActivity(this.getActivity()).checkEmpty(this.passwordEdit, R.string.error_password_empty);
            this.forgetView.setText(Html.fromHtml(this.getString(R.string.forget_password)));
            // The button starts disabled without a number, but PasswordTextWatcher later sets it
            // from the password alone.
            this.nextButton.setEnabled(!StringUtils.isEmpty(this.mobile));
            // The focus listener is attached only for a full-length number; with a limit of 11, an
            // 11-digit number qualifies and a 10-digit one does not.
            if(!TextUtils.isEmpty(this.mobile) && this.mobile.length() >= this.getResources().getInteger(R.integer.mobile_max_length)) {
                this.attachFocusListener(this.passwordEdit);
            }

            // Listeners are attached after the handler and validator exist, so their clicks can
            // use both.
            this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
            this.nextButton.setOnClickListener(new SubmitClickListener(this));
            this.forgetView.setOnClickListener(new ForgetPasswordClickListener(this));
        }
    }

    final void submitLogin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3110, new Class[0], Void.TYPE);
        } else if(this.inputValidator.isValid()) {
            this.loginPresenter.submit(this.mobile, this.passwordEdit.getText().toString(), (String)null);
        }
    }

    @Override
    public BaseRequestHandler createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3111, new Class[0], BaseRequestHandler.class)) {
            return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3111, new Class[0], BaseRequestHandler.class);
        } else {
            // The handler is kept so submitLogin can reuse it; a second call replaces it.
            this.loginPresenter = new MobileVerifyHandler(this.getActivity(), this);
            return this.loginPresenter;
        }
    }

    @Override
    public void onLoginSuccess(AccountThread.AccountResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 3112, new Class[]{AccountThread.AccountResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 3112, new Class[]{AccountThread.AccountResult.class}, Void.TYPE);
        } else if(this.isViewValid()) {
            AppLogProxy.getInstance().onEvent(this.getActivity(), "login", "login_mobile_success");
            MobileNavigator.dispatchMessage(result);
            // The cast requires the host activity to be a MobileActivity; -1 is
            // Activity.RESULT_OK, set before the activity finishes.
            MobileActivity activity = (MobileActivity)this.getActivity();
            activity.setResult(-1);
            activity.finish();
        }

    }

    @Override
    public void onLoginError(String errorMessage, InstalledAppRegistry.BaseResponse error) {
        if (PatchProxy.isSupport(new Object[]{errorMessage, error}, this, patchRedirect, false, 3113, new Class[]{String.class, InstalledAppRegistry.BaseResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage, error}, this, patchRedirect, false, 3113, new Class[]{String.class, InstalledAppRegistry.BaseResponse.class}, Void.TYPE);
        } else if(this.isViewValid()) {
            AppLogProxy.getInstance().onEvent(this.getActivity(), "login", "login_mobile_error");
            // A non-empty message gets a dialog with confirm and cancel listeners; otherwise the
            // response decides between the captcha path and a plain error.
            if(!StringUtils.isEmpty(errorMessage)) {
                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this.getActivity());
                builder.setMessage(errorMessage);
                builder.setPositiveButton(R.string.ok, new LoginPopConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, new LoginPopCancelListener(this));
                builder.show();
            } else if(error.needsCaptcha()) {
                // The captcha is shown first, then the error is reported with the captcha flag
                // forced to true.
                this.showCaptcha(error.captcha, error.errorMessage, error.captchaType);
                this.onError(error.errorMessage, error.errorCode, true);
            } else {
                // The error only counts as captcha-related when it is a CaptchaResponse.
                this.onError(error.errorMessage, error.errorCode, error instanceof InstalledAppRegistry.CaptchaResponse);
            }
        }

    }

    @Override
    public void onFindPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3114, new Class[0], Void.TYPE);
        } else {
            this.eventTracker.report(this.getActivity(), "find_password_next");
            // A successful code request moves on to ResetPasswordFragment, passing false to
            // showFragment.
            android.support.v4.app.Fragment fragmentArgs = FragmentStarter.forFragment(ResetPasswordFragment.class).build();
            this.showFragment(fragmentArgs, false);
        }

    }

    @Override
    public void onFindPasswordError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3115, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3115, new Class[0], Void.TYPE);
        } else {
            // A failure only records an event; the screen is left as it is.
            this.eventTracker.report(this.getActivity(), "find_password_next_error");
        }

    }
}
