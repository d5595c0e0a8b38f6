/*
 * Holds the origin and callback of one pending geolocation request and answers it from whichever
 * dialog button is pressed.
 */
package com.ss.android.essay.module.web;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Answers a page's geolocation request from the prompt: allowed (and remembered for the origin) or
 * denied (not remembered).
 */
public class GeolocationDialogListener implements DialogInterface.OnClickListener {
    final WebJsBridge owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDialogListener(WebJsBridge owner, GeolocationPermissions.Callback callback, String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The third argument of invoke is retain: after a denial, the same origin is asked again
        // on its next request.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callback.invoke(origin, false, false);
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Any button other than these two leaves the request unanswered and the dialog open.
            callback.invoke(origin, true, true);
            dialog.dismiss();
        }
    }
}
