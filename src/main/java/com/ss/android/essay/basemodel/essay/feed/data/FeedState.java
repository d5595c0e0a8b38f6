/*
 * Paging and display state of one feed: its item list, an anchor item, cursors and timestamps, and
 * flags for error, empty view and whether more pages exist. reset() returns the load-related
 * fields to their starting values. The copy constructor runs reset() first and then copies the
 * other fields from an existing state, producing a fresh list that holds the same FeedItem
 * objects.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FeedState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedItem anchor;
    public boolean error;
    public boolean hasMore;
    public List<FeedItem> items;
    public long lastLoadTime;
    public long lastRefreshTime;
    public String message;
    public long minTime;
    public long nextCursor;
    public int pageIndex;
    public int sortType;
    public boolean visible;
    public boolean showEmpty;
    public long maxTime;
    public int unreadCount;

    public FeedState() {
        this(null);
    }

    /**
     * Copies the items, anchor, unread count, flags, refresh and load times, sort type, message
     * and cursor. pageIndex, minTime and hasMore keep reset's values, and maxTime stays 0. A null
     * source, or one without items, still ends with an empty list.
     */
    public FeedState(FeedState state) {
        // Runs while items is still null, so here it only sets defaults; the list itself is
        // created below.
        reset();
        if (state != null) {
            if (state.items != null) {
                this.items = new ArrayList<>(state.items);
            }
            if (state.getAnchor() != null) {
                this.anchor = state.getAnchor();
            }
            this.unreadCount = state.unreadCount;
            this.visible = state.visible;
            this.showEmpty = state.showEmpty;
            this.error = state.error;
            this.lastRefreshTime = state.lastRefreshTime;
            this.lastLoadTime = state.lastLoadTime;
            this.sortType = state.sortType;
            this.message = state.message;
            this.nextCursor = state.nextCursor;
        } else {
            this.unreadCount = 0;
            this.visible = true;
            this.showEmpty = true;
            this.error = false;
        }
        // Ensures items is non-null once construction finishes.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    /**
     * nextCursor, maxTime, lastRefreshTime, sortType and message are left untouched by a reset.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5396, new Class[0], Void.TYPE);
            return;
        }
        if (this.items != null) {
            // Clears the list in place, so any other holder of this same list also sees it
            // emptied.
            this.items.clear();
        }
        if (this.anchor != null) {
            this.anchor = null;
        }
        this.unreadCount = 0;
        this.visible = true;
        this.showEmpty = true;
        this.error = false;
        this.pageIndex = 0;
        this.lastLoadTime = 0L;
        this.minTime = 0L;
        this.hasMore = false;
    }

    public FeedItem getAnchor() {
        return this.anchor;
    }

    public void setAnchor(FeedItem anchor) {
        this.anchor = anchor;
    }
}
