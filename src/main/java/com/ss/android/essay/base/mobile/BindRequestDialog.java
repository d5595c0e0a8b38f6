/*
 * Shows a prompt with no title bar that asks the user to bind a mobile number. Its confirm and
 * cancel buttons get listeners that read the stored context to log events and to navigate.
 */
package com.ss.android.essay.base.mobile;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;

public class BindRequestDialog extends BaseDialog {
    /**
     * Kept package-visible so both button listeners can log against it, and so the confirm
     * listener can check whether it is an Activity.
     */
    Context context;

    public BindRequestDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 1: no title bar
        requestWindowFeature(1);
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_request);
        findViewById(R.id.btn_comfirm).setOnClickListener(new BindConfirmClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new BindCancelClickListener(this));
    }
}
