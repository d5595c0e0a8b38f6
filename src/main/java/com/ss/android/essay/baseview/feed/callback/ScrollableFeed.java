/*
 * Lets a host attach its own scroll listener to a page's list.
 */
package com.ss.android.essay.baseview.feed.callback;

import android.widget.AbsListView;

/**
 * A list page whose scrolling its host follows (the profile header folds with it).
 */
public interface ScrollableFeed {
    void setScrollListener(AbsListView.OnScrollListener listener);
}
