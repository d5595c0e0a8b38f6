/*
 * Handles the cancel button of the bind prompt. It logs a "cancel" event under the bind popup
 * category against the dialog's context, then dismisses the dialog.
 */
package com.ss.android.essay.base.mobile;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;

public class BindCancelClickListener implements View.OnClickListener {
    final BindRequestDialog dialog;

    BindCancelClickListener(BindRequestDialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        AppLogProxy.getInstance().onEvent(this.dialog.context, "login_bind_popup", "cancel");
        this.dialog.dismiss();
    }
}
