/*
 * Comment button handler for the detail screen: opens the comment input, then logs the toolbar and
 * detail comment-button events tagged with the current essay's item id.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailCommentsClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailCommentsClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommentInput();
        FeedItem item = activity.dataManager.getCurrentItem();
        // Events are logged only when a current item with an essay exists; the input opens either
        // way.
        if (item != null && item.essay != null) {
            AppLogProxy.getInstance().onEvent(activity, "xiangping", "detail_toolbar_comments",
                    item.essay.mItemId, 0L);
            AppLogProxy.getInstance().onEvent(activity, "detail", "comment_button", item.essay.mItemId, 0L);
        }
    }
}
