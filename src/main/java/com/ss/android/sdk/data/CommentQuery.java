/*
 * Holds one page request for comments, together with the answer lists and status flags that are
 * set once it is served. The first constructor builds a request for an item's comments and the
 * second one for a comment's replies. Fields that a constructor does not set keep Java's defaults.
 * The fields that identify the page are final, while the answer fields stay mutable.
 */
package com.ss.android.sdk.data;

import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.CommentListData;

/**
 * One page request of comments and what came back: the comments of an item (CommentQueryThread),
 * or the replies of a comment (CommentLoadTask). The id tells an answer from a stale one.
 */
public class CommentQuery extends DetailItem {
    /**
     * Final, like offset and count, so the request's identity and its page window cannot change
     * after it is built.
     */
    public final int requestId;
    /** The comment whose replies are asked for; for an item's comments, item holds the item. */
    public long itemId;
    /** The comment section asked for; -1 asks for all of them. */
    public int tab;
    public final int offset;
    public final int count;
    public long groupId;
    public long userId;
    /** The answer is applied only once the list it goes to is ready. */
    public boolean requiresReady;
    /** Load the comment itself (into topComments) before its replies. */
    public boolean loadCommentDetail;
    /** Replies to pin at the top of the first page. */
    public long[] stickReplyIds;

    public String url;
    public boolean completed;
    public boolean canceled;
    public CommentListData topComments;
    public CommentListData hotComments;
    public CommentListData replyComments;
    public CommentListData comments;
    public int totalCount;

    /**
     * A request for an item's comments: itemId stays 0, loadCommentDetail stays false and
     * stickReplyIds stays null.
     */
    public CommentQuery(int requestId, SpipeItem item, int tab, int offset, int count, long groupId,
                        long userId, boolean requiresReady) {
        this.requestId = requestId;
        this.item = item;
        this.tab = tab;
        this.offset = offset;
        this.count = count;
        this.groupId = groupId;
        this.userId = userId;
        this.requiresReady = requiresReady;
    }

    /**
     * A request for a comment's replies: item stays null and tab stays 0 rather than -1. groupId
     * and userId stay 0, and requiresReady stays false, so the answer is applied without waiting
     * for a list.
     */
    public CommentQuery(int requestId, long itemId, boolean loadCommentDetail, long[] stickReplyIds,
                        int offset, int count) {
        this.requestId = requestId;
        this.itemId = itemId;
        this.loadCommentDetail = loadCommentDetail;
        this.stickReplyIds = stickReplyIds;
        this.offset = offset;
        this.count = count;
    }
}
