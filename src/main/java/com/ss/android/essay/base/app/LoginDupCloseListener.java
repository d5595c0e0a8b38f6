/*
 * Logs the event "login_dup_alert_close" under "xiangping" through AppLogProxy whenever its dialog
 * button is clicked. Which dialog or button was clicked is not read.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginDupCloseListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final Activity activity;

    LoginDupCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 390, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 390, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // AppLogProxy always hands back its proxy, so this line does not fail when no
            // AppLogService is registered yet; the event is then not logged.
            AppLogProxy.getInstance().onEvent(this.activity, "xiangping", "login_dup_alert_close");
        }
    }
}
