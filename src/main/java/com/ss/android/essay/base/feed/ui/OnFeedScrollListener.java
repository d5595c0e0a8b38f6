/*
 * onScrolled passes the visible range already computed (first position, count and total) instead
 * of raw scroll offsets.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Follows the scrolling of a recycler feed page (its scroll state and the visible range).
 */
public interface OnFeedScrollListener {
    void onScrollStateChanged(RecyclerView view, int scrollState);

    void onScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
