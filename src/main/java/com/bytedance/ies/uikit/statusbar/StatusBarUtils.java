/*
 * Reads the framework's status bar height dimension by name. getIdentifier returns 0 when the
 * resource is absent, which gives a height of 0 rather than a lookup failure.
 */
package com.bytedance.ies.uikit.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar measures.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The system's status bar height in pixels, or 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
