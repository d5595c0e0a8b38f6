/*
 * Bridges RecyclerView scroll callbacks to BaseFeedFragment2: state changes go straight to
 * onScrollStateChange, and each scroll is turned into first visible position, visible count and
 * adapter item count for onListScrolled.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v7.widget.RecyclerView;

import com.ss.android.essay.baseview.feed.widget.EssayRecyclerView;

public class FeedScrollListener  extends RecyclerView.OnScrollListener {
     final BaseFeedFragment2 feedFragment;

    FeedScrollListener(BaseFeedFragment2 fragment) {
        feedFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        feedFragment.onScrollStateChange(view, scrollState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Lists other than EssayRecyclerView report 0 for both values, giving a last visible item
        // of -1 in onScrollPreload.
        int firstVisibleItem = 0;
        int visibleItemCount = 0;
        if (recyclerView instanceof EssayRecyclerView) {
            firstVisibleItem = ((EssayRecyclerView) recyclerView).getFirstVisiblePosition();
        }

        if (recyclerView instanceof EssayRecyclerView) {
            visibleItemCount = ((EssayRecyclerView) recyclerView).getVisibleItemCount();
        }

        int count  = feedFragment.adapter.getItemCount();
        feedFragment.onListScrolled(recyclerView,firstVisibleItem,visibleItemCount, count);
    }
}
