/*
 * Answers a WebView geolocation prompt dialog: the negative button denies the origin and the
 * positive button grants it, and each passes the choice to the stored callback and then closes the
 * dialog; any other button does nothing.
 */
package com.ss.android.newmedia.app;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeolocationPromptListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final JsBridgeHandler owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationPromptListener(JsBridgeHandler owner, GeolocationPermissions.Callback callback, String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 5463, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 5463, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (which == -2) {
            this.callback.invoke(this.origin, false, false);
            dialog.dismiss();
        } else if (which == -1) {
            this.callback.invoke(this.origin, true, true);
            dialog.dismiss();
        }
    }
}
