/*
 * Holds the comments of one section in an ArrayList with a hasMore flag. CommentQueryThread builds
 * one per section from a JSON array, and callers clear it, reset it or remove by id as pages load
 * or comments go away.
 */
package com.ss.android.sdk.app;

import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of comments as one section of a comment page holds it, and whether more can be loaded.
 */
public class CommentListData {
    public final List<CommentItem> comments = new ArrayList<CommentItem>();
    /**
     * Starts true so a fresh list asks for its first page; CommentQueryThread overwrites it from
     * the response for the recent section only.
     */
    public boolean hasMore = true;

    /**
     * Unlike reset, leaves hasMore as it was.
     */
    public void clear() {
        comments.clear();
    }

    /** Empties the list so that it loads again from the first page. */
    public void reset() {
        comments.clear();
        hasMore = true;
    }

    /** Removes the comment with this id; false when none had it. */
    public boolean remove(long id) {
        // Stops at the first match, so only one of several comments sharing an id is removed; null
        // entries are skipped.
        Iterator<CommentItem> it = comments.iterator();
        while (it.hasNext()) {
            CommentItem comment = it.next();
            if (comment != null && comment.mId == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
