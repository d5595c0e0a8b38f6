/*
 * applyToPager is the only entry point. It needs the activity, which release clears, and API 21
 * for setStatusBarColor. On API 23 and up it then sets or clears the light-status-bar flag from
 * nightMode and isLight.
 */
package com.ss.android.essay.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.ies.uikit.statusbar.StatusBarHelper;

/**
 * Colours the status bar over the detail pager, whose pages lie under it: the bar takes the
 * given colour, and in day mode over a light colour the bar's icons turn dark (API 23 and up).
 */
public class PagerStatusBarHelper extends StatusBarHelper {
    private Activity activity;

    public PagerStatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void applyToPager(ViewPager pager, int nightMode, int statusBarColor) {
        // Before API 21 there is no setStatusBarColor, and after release the activity is null, so
        // both cases do nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(statusBarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The existing flags are read and only the light bit is changed, so other system UI
            // flags on the decor survive.
            int flags = decor.getSystemUiVisibility();
            if (nightMode == 0 && isLight(statusBarColor)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Any nonzero nightMode, or a dark colour, clears the bit so the icons stay light.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Light when its luminance passes the middle (0.299 R + 0.587 G + 0.114 B > 128). */
    static boolean isLight(int color) {
        // White (255,255,255) gives 255 and is light. Pure red (255,0,0) gives 76.2 and is dark.
        // Mid grey (128,128,128) gives exactly 128, which is not above 128, so it counts as dark.
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 128;
    }

    @Override
    public void release() {
        // Drops the activity so it is not held after its screen is gone; later applyToPager calls
        // return at once.
        activity = null;
    }
}
