/*
 * Scroll listener that asks for the next page of comments when the list reaches its end. It does
 * so only on Wi-Fi and only while the footer shows no error.
 */
package com.ss.android.essay.base.detail.ui;

import android.widget.AbsListView;

import com.ss.android.common.util.NetworkUtils;

public class PreloadScrollListener implements AbsListView.OnScrollListener {
    final CommentDetailActivity activity;

    PreloadScrollListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The end is reached when the first visible row plus the visible count is at least the
        // total. For example, rows 15 to 19 of 20 give 15 + 5 = 20.
        if (!activity.footerHolder.isErrorShown() &&
                                (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            if (NetworkUtils.isWifi(activity)) { //only preload when networks is WIFI
                activity.presenter.loadMoreComments();
            }
        }

    }
}
