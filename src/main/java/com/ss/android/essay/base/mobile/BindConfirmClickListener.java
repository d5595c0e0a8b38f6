/*
 * Handles the confirm button of the bind prompt. It logs a "bind" event, opens the mobile rebind
 * flow with request code 7011, then dismisses the dialog.
 */
package com.ss.android.essay.base.mobile;

import android.app.Activity;
import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;

public class BindConfirmClickListener implements View.OnClickListener {
    final BindRequestDialog dialog;

    BindConfirmClickListener(BindRequestDialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        AppLogProxy.getInstance().onEvent(this.dialog.context, "login_bind_popup", "bind");
        // startMobileRebind needs an Activity, so with any other context only the event is logged
        // and the dialog closes.
        if (this.dialog.context instanceof Activity) {
            MobileNavigator.startMobileRebind((Activity) this.dialog.context, 7011);
        }
        this.dialog.dismiss();
    }
}
