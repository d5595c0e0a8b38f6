package com.ss.android.essay.base.mobile.account;

import android.content.DialogInterface;

/** "Another number" in the number-taken dialog: empties the field for a new number. */
public class ValidateMobileCancelListener implements DialogInterface.OnClickListener {
    final BindMobileFragment fragment;

    ValidateMobileCancelListener(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.inputEdit.setText("");
        fragment.inputEdit.requestFocus();
    }
}
