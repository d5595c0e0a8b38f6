/*
 * Global layout listener for CategoryExtendTabStrip. After the first layout with new tabs, it
 * syncs the strip's position to the pager, restyles every tab and moves the indicator there.
 */
package com.ss.android.essay.base.main.widget;

import android.view.ViewTreeObserver;

/**
 * After the extended strip's first layout with new tabs, puts the indicator and scroll under the
 * pager's current tab, then stops listening.
 */
public class ExtendTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CategoryExtendTabStrip strip;

    ExtendTabLayoutListener(CategoryExtendTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layouts do not snap the indicator back. It runs once per
        // registration.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.viewPager.getCurrentItem();
        strip.updateAllTabStyles();
        // An offset of 0 puts the indicator fully on the tab rather than partway toward the next
        // one.
        strip.updateIndicator(strip.currentPosition, 0);
    }
}
