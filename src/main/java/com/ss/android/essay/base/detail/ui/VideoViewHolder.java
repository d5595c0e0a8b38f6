/*
 * Calls that the detail screen's pages make on it: one when a page opened by id gets its item,
 * scroll progress and scroll state for the title bar, and getHeaderHeight, the one value that
 * pages read back.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.basemodel.essay.feed.data.Essay;

/**
 * The detail screen as its pages' comment lists drive it: the title bar follows how far the
 * current page has scrolled.
 */
public interface VideoViewHolder {
    /** A page that was opened by id has its item now. */
    void onCommentsLoaded();

    /** The page of this essay scrolled: alpha of its media, ratio of it still on screen. */
    void updateTitleAlpha(Essay essay, float alpha, float ratio);

    int getHeaderHeight();

    /** The comment list's scroll state changed. */
    void onScrollIdle(int state);
}
