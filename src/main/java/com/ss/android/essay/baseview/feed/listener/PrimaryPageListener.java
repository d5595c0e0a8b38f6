/*
 * Host-side callbacks through which the current page reports whether it is loading and how its
 * loads end.
 */
package com.ss.android.essay.baseview.feed.listener;

/**
 * The screen hosting feed pages: the primary (current) page tells it whether it is loading and,
 * when a load ends, the page's list id and whether the list is empty.
 */
public interface PrimaryPageListener {
    void setLoading(boolean loading);

    /**
     * empty is true when the finished load left the list with no items.
     */
    void onLoadStateChanged(int listId, boolean empty);
}
