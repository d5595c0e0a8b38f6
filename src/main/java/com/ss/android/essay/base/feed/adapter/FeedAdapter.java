package com.ss.android.essay.base.feed.adapter;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.data.CommentItem;

/**
 * The page that hosts feed rows (a feed fragment, the detail page): the rows hand it their taps on
 * an item, its comments and its comment box.
 */
public interface FeedAdapter {
    /** Opens the item's detail page, at its comments when viewComments is set. */
    void openDetail(FeedItem item, boolean viewComments);

    /** Opens the inline comment box for the item (a second tap closes it). */
    void openComments(FeedItem item);

    /** A row's item changed state: 1 its video started playing, 2 its comment box must close. */
    void updateItem(FeedItem item, int action, boolean byUser);

    /** A comment on the item was just sent from the inline comment box. */
    void onCommentSubmitted(FeedItem item);

    /** A hot comment under the item was tapped: the detail opens at that comment. */
    void onCommentClick(FeedItem item, CommentItem comment);

    /** A hot comment's share action was chosen. */
    void onShareCommentClick(FeedItem item, CommentItem comment);

    /** A fake (preview) comment under the item was tapped. */
    void onFakeCommentClick(FeedItem item, CommentItem comment);
}
