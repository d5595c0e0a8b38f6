/*
 * Click handler for one tab of CategoryExtendTabStrip, holding the strip and that tab's index.
 * Each click compares the index with the pager's current item to choose between a reselect and a
 * selection.
 */
package com.ss.android.essay.base.main.widget;

import android.view.View;

/**
 * A tab of the extended strip: a tap on the tab in front is a reselect, a tap on another tab
 * selects it (through the listener, or straight on the pager).
 */
public class ExtendTabClickListener implements View.OnClickListener {
    final CategoryExtendTabStrip strip;
    final int position;

    /**
     * Package-private, so only code in this package creates one per tab.
     */
    ExtendTabClickListener(CategoryExtendTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CategoryExtendTabStrip.TabClickListener listener = strip.tabClickListener;
        // The check uses the pager's current item, not the strip's own position, so it matches the
        // page that is actually shown.
        if (strip.viewPager.getCurrentItem() == position) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            // A reselect never changes the page.
            return;
        }
        // The flag is raised before the selection, so it is already set when the pager starts
        // scrolling.
        strip.smoothScrolling = true;
        if (listener != null) {
            listener.onTabClick(position);
        } else {
            // With no listener, the pager switches pages directly.
            strip.viewPager.setCurrentItem(position);
        }
    }
}
