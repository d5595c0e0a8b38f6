package com.ss.android.essay.base.mobile.account;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.ResetPasswordHandler;
import com.ss.android.mobilelib.callback.ResetPasswordCallback;
import com.ss.android.sdk.app.AccountThread;

/** A forgotten password: the code sent to the number and a new password, which sign the user in. */
public class ResetPasswordFragment extends BasePasswordFragment implements ResetPasswordCallback {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(R.string.reset_password_title);
        passwordInput.setHint(R.string.password_new_hint);
    }

    @Override
    public BaseRequestHandler createPresenter() {
        return new ResetPasswordHandler(getActivity(), this);
    }

    @Override
    public void onPasswordReset(AccountThread.AccountResult result) {
        Activity activity = getActivity();
        if (activity == null || !isViewValid()) {
            return;
        }
        eventTracker.report(activity, "reset_password_success");
        UIUtils.displayToast(activity, R.string.reset_password_success);
        MobileNavigator.dispatchMessage(result);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onResetPasswordFailed() {
        eventTracker.report(getActivity(), "reset_password_error");
    }
}
