package com.ss.android.essay.base.mobile.account;

import android.content.DialogInterface;

/** "Verify it" in the number-taken dialog: goes on to verify the number with its code. */
public class ValidateMobileConfirmListener implements DialogInterface.OnClickListener {
    final BindMobileFragment fragment;

    ValidateMobileConfirmListener(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.onGoToLogin();
    }
}
