/*
 * Gives the overlay permission as an int.
 */
package com.ss.android.push.window.oppo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may show windows over other apps (the pop window of a push): 1 when allowed,
 * 0 when not.
 */
public final class OppoPermissionHelper {
    private OppoPermissionHelper() {
    }

    public static int getPermissionState(Context context) {
        // Before API 23 overlay permission comes at install and Settings.canDrawOverlays doesn't
        // exist, so 1 is returned without asking.
        if (Build.VERSION.SDK_INT < 23) {
            return 1;
        }
        return Settings.canDrawOverlays(context) ? 1 : 0;
    }
}
