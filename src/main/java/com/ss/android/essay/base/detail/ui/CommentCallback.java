/*
 * A single no-argument callback; the implementor decides what to do once that first page has
 * arrived.
 */
package com.ss.android.essay.base.detail.ui;

/**
 * Hears that the first page of a comment's replies brought the comment itself.
 */
public interface CommentCallback {
    void replyFirstComment();
}
