package com.ss.android.baseapp;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar facts of the app's screens.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Whether the activity draws its status bar itself with dark icons (API 23 and up with the
     * light status bar flag), so that no darker bar colour is needed behind white icons.
     */
    public static boolean isCustomStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
