/*
 * Bridges the adapter's action callback to the dialog by sending every action on a reply to
 * onReplyClick with a null item and that reply.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.base.detail.comment.CommentAdapter;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.data.CommentItem;

/**
 * A tap on a reply in the comment detail dialog opens the reply box for it.
 */
public class CommentItemListener implements CommentAdapter.CommentActionListener {
    final CommentDetailDialog dialog;

    CommentItemListener(CommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentAction(Essay item, CommentItem comment, int pos, boolean digg) {
        // The item, pos and digg arguments are ignored, so a digg action also opens the reply box.
        dialog.onReplyClick(null, comment);
    }
}
