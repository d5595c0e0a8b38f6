package com.ss.android.essay.base.mobile.account;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.ChangePasswordHandler;
import com.ss.android.mobilelib.callback.ChangePasswordCallback;
import com.ss.android.sdk.app.AccountThread;

/**
 * Changing the signed-in account's password: the code the confirm dialog had sent to its number,
 * and the new password.
 */
public class FindPasswordFragment extends BasePasswordFragment implements ChangePasswordCallback {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(R.string.change_password);
        passwordInput.setHint(R.string.password_new_hint);
    }

    @Override
    public BaseRequestHandler createPresenter() {
        return new ChangePasswordHandler(getActivity(), this);
    }

    @Override
    public void onPasswordChanged(AccountThread.AccountResult result) {
        Activity activity = getActivity();
        if (activity == null || !isViewValid()) {
            return;
        }
        eventTracker.report(activity, "change_password_success");
        UIUtils.displayToast(activity, R.string.change_password_success);
        MobileNavigator.dispatchMessage(result);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onChangePasswordFailed() {
        eventTracker.report(getActivity(), "change_password_error");
    }
}
