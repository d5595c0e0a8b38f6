/*
 * A screen broadcast receiver that passes events on to the ScreenReceiver base only on OPPO
 * phones; on every other manufacturer the broadcast is dropped.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.push.window.oppo.ScreenReceiver;

public class OppoScreenReceiver extends ScreenReceiver {
    public static ChangeQuickRedirect patchRedirect;

    public OppoScreenReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        if(PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, 3826, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, 3826, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            // only handled on OPPO devices
            if(!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                super.onReceive(context, intent);
            }

        }
    }
}
