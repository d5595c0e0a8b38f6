/*
 * Both callbacks name the item concerned; CommentItemListener calls onReplyClick with a null item
 * and a reply.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.CommentItem;

/**
 * The screen that shows a comment list (the detail page, a comment with its replies): the list
 * tells it that the item's comment count changed and that the user wants to reply.
 */
public interface CommentListHost {
    void onCommentCountChanged(SpipeItem item);

    /** Opens the reply box for the item, or for one of its comments when comment is not null. */
    void onReplyClick(SpipeItem item, CommentItem comment);
}
