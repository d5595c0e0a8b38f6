/*
 * Receives the result of a code request for one mobile number. On success it opens MobileActivity
 * with flow_type 3, that number and request code 1. On error or failure it shows a toast, and it
 * ignores request start, finish and captcha notices.
 */
package com.ss.android.essay.base.mobile;

import android.app.Activity;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.navigation.ActivityFinisher;
import com.ss.android.mobilelib.callback.SendCodeCallback;

public final class MobileCodeCallback implements SendCodeCallback {
    final Activity activity;
    final String mobile;

    MobileCodeCallback(Activity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onError(String number, int type, boolean enabled) {
        // The first string argument is shown as the toast text, and type and enabled are not used.
        UIUtils.displayToast(this.activity, number);
    }

    @Override
    public void onSuccess() {
        ActivityFinisher.Starter.with(this.activity).to(MobileActivity.class).putInt("flow_type", 3).putString("mobile", this.mobile).withRequestCode(1).start();
    }

    @Override
    public void onFailure() {
        // onFailure carries no message of its own, so a generic unknown-error string is shown.
        UIUtils.displayToast(this.activity, R.string.error_unknown);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onCaptchaRequired(String title, String message, int interval) {
    }
}
