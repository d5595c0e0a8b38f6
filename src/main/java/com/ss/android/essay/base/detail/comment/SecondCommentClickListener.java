/*
 * Click handler for a comment's reply entry: it hands the adapter's essay, the comment and its
 * reply count to the adapter's actionListener, when one is set, and then logs a
 * click_second_comment event under detail with the comment's group id and comment id.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class SecondCommentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    final CommentAdapter.CommentViewHolder comment;

    SecondCommentClickListener(CommentAdapter.CommentViewHolder commentViewHolder) {
        this.comment = commentViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, PATCH_PatchRedirect, false, 646, new Class[]{View.class}, Void.TYPE)) {
            // Without an actionListener only the action is skipped; the click is still logged.
            if (this.comment.adapter.actionListener != null) {
                // adapter is cast to CommentAdapter to reach essay, so the holder must belong to a
                // CommentAdapter.
                this.comment.adapter.actionListener.onCommentAction(((CommentAdapter) this.comment.adapter).essay, this.comment.comment, this.comment.comment.mCommentCount, false);
            }
            AppLogProxy.getInstance().onEvent(this.comment.adapter.context, "detail", "click_second_comment", this.comment.comment.mGroupId, this.comment.comment.mId);
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, PATCH_PatchRedirect, false, 646, new Class[]{View.class}, Void.TYPE);
        }
    }
}
