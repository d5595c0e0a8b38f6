/*
 * Lays a coloured strip over the status bar area. The constructor adds a top-aligned view of the
 * status bar's height to the activity's decor view, and later calls only change that view's colour
 * or visibility. Each instance adds its own strip, so constructing twice stacks two strips.
 */
package com.bytedance.ies.uikit.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose window is translucent under it: a view of the status
 * bar's height is laid at the top of the decor view and painted with the tint colour.
 * The flags are the activity's window flags (AbsActivity.getWindowsFlags); bit 0 means the
 * content is laid out under the status bar.
 */
public class TintManager {
    public static final int FLAG_LAYOUT_UNDER_STATUS_BAR = 1;

    /**
     * Stored only to be read back through getFlags; nothing here acts on them.
     */
    private final int flags;
    private final int statusBarHeight;
    private final View tintView;

    public TintManager(Activity activity, int flags) {
        this.flags = flags;
        this.statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight, Gravity.TOP);
        tintView.setLayoutParams(params);
        decor.addView(tintView);
    }

    public int getFlags() {
        return flags;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    /**
     * The style is the tint's visibility: View.GONE (8) while a video plays full screen,
     * View.VISIBLE (0) after.
     */
    public void setStatusBarStyle(int style) {
        // The value goes straight to setVisibility, so it must be one of View's visibility
        // constants.
        tintView.setVisibility(style);
    }
}
