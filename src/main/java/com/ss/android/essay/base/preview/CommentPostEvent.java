/*
 * Carries an item and an optional comment; the constructor derives every other field from whether
 * a comment is given.
 */
package com.ss.android.essay.base.preview;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.data.CommentItem;

/**
 * Asks the screen to offer sharing (or the action menu) for an item, or for one of its comments.
 */
public class CommentPostEvent implements BaseEvent {
    public final FeedItem feedItem;
    public final CommentItem comment;
    public final CommentItem commentItem;
    /** What the screens read under these three names: 2 to share or act on the comment, 1 on the item. */
    public int shareType;
    public int actionType;
    public int position;

    public CommentPostEvent(FeedItem feedItem) {
        this(feedItem, null);
    }

    public CommentPostEvent(FeedItem feedItem, CommentItem comment) {
        this.feedItem = feedItem;
        this.comment = comment;
        // comment and commentItem always hold the same reference, and both are final.
        this.commentItem = comment;
        // new CommentPostEvent(item) passes null, so shareType, actionType and position are all 1;
        // with a comment all three are 2.
        this.shareType = comment != null ? 2 : 1;
        this.actionType = shareType;
        this.position = shareType;
    }
}
