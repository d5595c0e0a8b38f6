package com.ss.android.essay.base.mobile.account;

import android.content.DialogInterface;

/** Cancel in the dialog a refused sign-in puts up: back to the password field. */
public class LoginPopCancelListener implements DialogInterface.OnClickListener {
    final MobileLoginFragment fragment;

    LoginPopCancelListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.passwordEdit.setText("");
    }
}
