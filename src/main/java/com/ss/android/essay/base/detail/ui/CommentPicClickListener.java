/*
 * Handles the tap on the detail page's comment picture button: it opens the activity's media
 * picker and then logs a click event for the item currently shown.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.base.app.AppLogProxy;

/**
 * 评论检测小图按钮的点击事件
 */
public class CommentPicClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect redirect;
    final DetailActivity activity;

    CommentPicClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a redirect for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 922, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 922, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The picker opens even when no item is loaded; only the event log below depends on the
        // current item and its essay.
        activity.showMediaPicker();
        FeedItem item = activity.dataManager.getCurrentItem();
        if (item != null && item.essay != null) {
            AppLogProxy.getInstance().onEvent(activity, "detail", "comment_pic", item.essay.mItemId, 0L);
        }
    }
}
