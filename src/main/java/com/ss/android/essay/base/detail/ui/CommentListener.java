/*
 * A single callback that receives the CommentItem the reply box has just posted.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.sdk.data.CommentItem;

/**
 * Hears of a reply that the reply box has just posted.
 */
public interface CommentListener {
    void onCommentPosted(CommentItem comment);
}
