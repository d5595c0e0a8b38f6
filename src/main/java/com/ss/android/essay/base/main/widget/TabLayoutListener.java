/*
 * Global layout listener for CategoryTabStrip. On its single run it copies the pager's current
 * item into the strip, refreshes the tab views and scrolls to that tab.
 */
package com.ss.android.essay.base.main.widget;

import android.view.ViewTreeObserver;

/**
 * After the strip's first layout with new tabs, puts the indicator and scroll under the pager's
 * current tab, then stops listening.
 */
public class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CategoryTabStrip strip;

    TabLayoutListener(CategoryTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so it fires only once per registration.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.viewPager.getCurrentItem();
        strip.updateTabs();
        // An offset of 0 scrolls exactly to the tab.
        strip.scrollToTab(strip.currentPosition, 0);
    }
}
