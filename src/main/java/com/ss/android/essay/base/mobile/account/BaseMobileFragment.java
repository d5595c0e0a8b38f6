package com.ss.android.essay.base.mobile.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileActivity;
import com.ss.android.essay.base.mobile.navigation.EventReporter;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.callback.MobilePresenterCallback;

/**
 * Base of the mobile-number screens: makes the screen's request handler (createPresenter) once
 * the activity exists and releases it with the screen, shows the handler's loading, captcha and
 * errors, and moves to the flow's next screen inside MobileActivity.
 */
public abstract class BaseMobileFragment extends AbsFragment implements MobilePresenterCallback {
    BaseRequestHandler presenter;
    protected EventReporter eventTracker = new EventReporter("login_register");
    View backView;
    private ProgressDialog loadingDialog;
    private CaptchaDialog captchaDialog;

    /** The handler of the screen's requests; null for a screen that sends none. */
    public abstract BaseRequestHandler createPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = createPresenter();
        View root = getView();
        backView = root != null ? root.findViewById(R.id.btn_back) : null;
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        hideLoading();
        dismissCaptcha();
    }

    @Override
    public void showLoading() {
        Activity activity = getActivity();
        if (activity == null || !isViewValid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = ThemeConfig.getThemedProgressDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the captcha; its answer (or a request for a new one) goes back to the handler. */
    @Override
    public void showCaptcha(String captcha, String errorMessage, int captchaType) {
        Activity activity = getActivity();
        if (activity == null || !isViewValid()) {
            return;
        }
        if (captchaDialog == null) {
            captchaDialog = new CaptchaDialog(activity);
        }
        captchaDialog.show(captcha, errorMessage, captchaType, new LoginCallback(this, captchaType));
    }

    public void dismissCaptcha() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    /** A captcha error is shown in the captcha dialog while it is up, any other as a toast. */
    @Override
    public void onError(String errorMessage, int errorCode, boolean captchaError) {
        Activity activity = getActivity();
        if (activity == null || !isViewValid()) {
            return;
        }
        if (captchaError && captchaDialog != null && captchaDialog.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(errorMessage)) {
            UIUtils.displayToast(activity, R.string.ss_error_unknown);
        } else {
            UIUtils.displayToast(activity, errorMessage);
        }
    }

    public void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity != null && view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService("input_method");
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Puts the focus on the field once it is laid out, bringing the keyboard up with it. */
    protected void attachFocusListener(EditText field) {
        field.setOnFocusChangeListener(new FocusChangeListener(this, field, field.getOnFocusChangeListener()));
        field.post(new RequestFocusRunnable(this, field));
    }

    /** Moves to the next screen of the flow (popIfStacked: go back instead when there is one). */
    protected void showFragment(Fragment fragment, boolean popIfStacked) {
        Activity activity = getActivity();
        if (fragment != null && activity instanceof MobileActivity) {
            ((MobileActivity) activity).showFragmentWithBack(fragment, popIfStacked);
        }
    }
}
