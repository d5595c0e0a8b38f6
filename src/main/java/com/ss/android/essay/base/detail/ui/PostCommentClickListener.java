/*
 * Handles taps on the dialog's post view; show() also triggers it when clickPostOnShow is set.
 * When the adapter has a comment at row 0, it logs reply_second_comment with that comment's id and
 * opens the reply dialog against row 0. Otherwise it opens the reply dialog with topComment as the
 * parent.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class PostCommentClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    PostCommentClickListener(CommentDetailDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1118, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1118, new Class[]{View.class}, Void.TYPE);
        } else {
            if (outer.commentAdapter.getComment(0) != null) {
                AppLogProxy.getInstance().onEvent(outer.context, "comment_detail", "reply_second_comment", outer.commentAdapter.getComment(0).mId, 0);
                outer.onReplyClick(null, null);
            } else {
                // openReplyDialog opens nothing when topComment is also null.
                outer.openReplyDialog(outer.topComment);
            }
        }
    }
}
