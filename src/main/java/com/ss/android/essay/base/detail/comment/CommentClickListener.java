/*
 * Handles a tap on a comment row. Once the holder's position lies within the adapter's count and
 * its comment is set, it logs whether the user is replying to their own comment or to someone
 * else's. It then logs a detail click. Finally it either asks the adapter's action listener to act
 * on the comment or shows a posting toast.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.sdk.app.SpipeData;

/**
 * Logs the comment click and opens the reply action, or shows a toast while the comment is still posting.
 */
public class CommentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final CommentAdapter.CommentViewHolder holder;

    CommentClickListener(final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 645, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 645, new Class[]{View.class}, Void.TYPE);
        } else if (this.holder.position >= 0 && this.holder.position < this.holder.adapter.getCount() && this.holder.comment != null) {
            if (this.holder.comment.mUserId == SpipeData.getInstance().getUserId()) {
                AppLogProxy.getInstance().onEvent(this.holder.adapter.context, "xiangping", "reply_myself", this.holder.comment.mGroupId, this.holder.comment.mId);
            } else {
                AppLogProxy.getInstance().onEvent(this.holder.adapter.context, "xiangping", "reply_others", this.holder.comment.mGroupId, this.holder.comment.mId);
            }
            AppLogProxy.getInstance().onEvent(this.holder.adapter.context, "detail", "click_comment", this.holder.comment.mGroupId, this.holder.comment.mId);
            // A comment id of zero or less is treated as not yet posted, so no reply action starts
            // and the user sees the comment_posting toast instead.
            if (this.holder.comment.mId > 0) {
                if (this.holder.adapter.actionListener != null) {
                    this.holder.adapter.actionListener.onCommentAction(((CommentAdapter) this.holder.adapter).essay, this.holder.comment, this.holder.comment.mCommentCount, false);
                }
            } else {
                ToastManager.showResource(this.holder.adapter.context, R.string.comment_posting);
            }
        }
    }
}
