/*
 * Click handler that opens a reply on CommentDetailActivity, logging a reply_second_comment event
 * first when the adapter has a comment at position 0.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class ReplySecondCommentListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDetailActivity activity;

    ReplySecondCommentListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 873, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 873, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The event carries that comment's id, so it is skipped when there is none; onReplyClick
        // still runs either way, with null arguments.
        if (this.activity.adapter.getComment(0) != null) {
            AppLogProxy.getInstance().onEvent(this.activity, "comment_detail", "reply_second_comment", this.activity.adapter.getComment(0).mId, 0);
        }
        this.activity.onReplyClick(null, null);
    }
}
