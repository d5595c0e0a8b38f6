package com.ss.android.essay.base.mobile.account;

import android.content.DialogInterface;

/**
 * OK in the dialog a refused sign-in puts up (a wrong password): asks for a code to find the
 * password, as "forgot password" does.
 */
public class LoginPopConfirmListener implements DialogInterface.OnClickListener {
    final MobileLoginFragment fragment;

    LoginPopConfirmListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.smsPresenter != null) {
            fragment.smsPresenter.requestCode(fragment.mobile, null);
        }
    }
}
