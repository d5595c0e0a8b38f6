/*
 * Comment callback that logs the reply event for the adapter's first comment when one exists, then
 * opens the reply input with null arguments unless the activity is finishing.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.base.app.AppLogProxy;

public class ReplyFirstCommentTask implements CommentCallback {
    final CommentDetailActivity activity;

    ReplyFirstCommentTask(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void replyFirstComment() {
        if (activity.adapter.getComment(0) != null) {
            AppLogProxy.getInstance().onEvent(activity, "comment_detail", "reply_second_comment",
                            activity.adapter.getComment(0).mId, 0L);
        }
        if (!activity.isFinishing()) {
            activity.onReplyClick(null, null);
        }
    }
}
