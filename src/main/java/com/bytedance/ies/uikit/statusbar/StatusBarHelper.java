package com.bytedance.ies.uikit.statusbar;

import android.support.v4.view.ViewPager;

/**
 * Keeps the status bar of a paged screen in the colour of its pages.
 */
public abstract class StatusBarHelper {
    /** Applies the colour (night mode 1 or day 0) to the pager's screen. */
    public abstract void applyToPager(ViewPager pager, int nightMode, int statusBarColor);

    /** Lets go of the screen. */
    public abstract void release();
}
