/*
 * Action callback for a comment's more-action dialog. It tests the position stored at construction
 * and ignores the which argument, so it reports the captured comment on any action click when that
 * position is 2.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.sdk.data.CommentItem;

public class ReplyDialogClickListener implements MoreActionDialog.ActionCallback {
    final CommentDetailActivity activity;
    final int position;
    final CommentItem comment;

    ReplyDialogClickListener(CommentDetailActivity activity, int position, CommentItem comment) {
        this.activity = activity;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int which) {
        if (2 == position) {
            activity.reportComment(comment);
        }
    }
}
