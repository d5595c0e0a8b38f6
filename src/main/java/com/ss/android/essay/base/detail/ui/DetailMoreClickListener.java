/*
 * More button handler for the detail screen. With a current essay it logs the share and
 * more-operations events, sets the title bar digg state off for the item, and pauses the current
 * page's video if it is a video essay.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.comment.EssayDetailViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailMoreClickListener implements View.OnClickListener {
    final DetailActivity activity;
    DetailMoreClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedItem item = activity.dataManager.getCurrentItem();
        if (item != null && item.essay != null) {
            AppLogProxy.getInstance().onEvent(activity, "detail_toolbar", "share", item.essay.mItemId, 0L);
            AppLogProxy.getInstance().onEvent(activity, "more_operations", "enter", item.essay.mItemId, 0L);
            activity.setTitleBarDigg(item, false);
            // pagerAdapter and its current holder may be null; the video is paused only when both
            // exist.
            if (activity.pagerAdapter != null) {
                EssayDetailViewHolder detailViewHolder = activity.pagerAdapter.getCurrentDetailHolder();
                if (detailViewHolder != null && detailViewHolder.isVideoEssay()) {
                    detailViewHolder.pauseVideo();
                }
            }
        }
    }
}
