/*
 * The manager fills the screen through these calls: rows go into the adapter, load state into the
 * footer controller, and the author's name and deletion state go through the two setters.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.base.detail.comment.CommentListAdapter;
import com.ss.android.essay.base.widget.LoadStateController;

/**
 * The screen that shows a comment with its replies, as CommentListManager fills it.
 */
public interface CommentPostView {
    CommentListAdapter getAdapter();

    LoadStateController getFooter();

    /** The comment itself could not be found: it was deleted. */
    void setLoaded(boolean loaded);

    /** The name of the comment's author, whom a reply answers. */
    void setTopUserName(String name);
}
