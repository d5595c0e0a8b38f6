/*
 * Opens the medal ranking screen from a comment row. Before that, it logs an enter_get event with
 * the comment id when the holder has a comment.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;

/**
 * Listener to the medals.
 */
public class MedalsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final CommentAdapter.CommentViewHolder holder;

    MedalsClickListener(final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 640, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 640, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the logging depends on the comment: a null comment skips the event, but the
            // ranking still opens.
            if (this.holder.comment != null) {
                AppLogProxy.getInstance().onEvent(this.holder.adapter.context, "enter_get", "click_comment_detail", this.holder.comment.mId, 0L);
            }
            // Needs only the adapter's context, not the comment.
            MedalsViewLayout.openMedalRanking(this.holder.adapter.context);
        }
    }
}
