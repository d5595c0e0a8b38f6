/*
 * One listener serves both buttons of the change-password confirm dialog. The positive button
 * requests a code for the stored number through MobileNavigator.sendMobileCode and closes the
 * dialog, and the negative button only closes it.
 */
package com.ss.android.essay.base.mobile;

import android.app.Activity;
import android.content.DialogInterface;

public final class ChangePasswordClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String mobile;

    ChangePasswordClickListener(Activity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1: positive button, -2: negative button
        if (which == -1) {
            MobileNavigator.sendMobileCode(this.activity, this.mobile);
            dialog.dismiss();
        } else if (which == -2) {
            dialog.dismiss();
        }
    }
}
