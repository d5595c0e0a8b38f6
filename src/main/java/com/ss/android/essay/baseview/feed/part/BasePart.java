/*
 * The common base of all feed row parts; its only state is the item the row belongs to.
 */
package com.ss.android.essay.baseview.feed.part;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;

/**
 * A row of a multi-part feed that shows (a piece of) one feed item; the adapter finds the rows
 * of an item by it.
 */
public abstract class BasePart implements MultiPartViewAdapter.Part {
    /**
     * Final, so a part keeps its item for its whole life and the adapter can find an item's rows
     * through it.
     */
    public final FeedItem feedItem;

    protected BasePart(FeedItem feedItem) {
        this.feedItem = feedItem;
    }
}
