/*
 * Click handler for one tab of CategoryTabStrip, holding the strip and that tab's index. The
 * pager's current item decides between a reselect callback and a selection.
 */
package com.ss.android.essay.base.main.widget;

import android.view.View;

/**
 * A tab of the category strip: a tap on the tab in front tells the listener it was reselected;
 * a tap on another tab selects it (through the listener, or straight on the pager).
 */
public class TabClickListener implements View.OnClickListener {
    final CategoryTabStrip strip;
    final int position;

    /**
     * Package-private, created by code in this package, one per tab.
     */
    TabClickListener(CategoryTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CategoryTabStrip.OnTabClickListener listener = strip.tabClickListener;
        // The pager, not the strip's stored position, decides whether this tab is already in
        // front.
        if (strip.viewPager.getCurrentItem() == position) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            // A reselect leaves the page unchanged.
            return;
        }
        // The pager then scrolls because of this click: the strip skips its swipe colour blending.
        strip.scrolling = true;
        if (listener != null) {
            listener.onTabSelected(position);
        } else {
            // With no listener, the pager switches pages directly.
            strip.viewPager.setCurrentItem(position);
        }
    }
}
