/*
 * An adapter base that adds a holder alias and a cache-clearing name on top of FeedAdapter.
 */
package com.ss.android.essay.baseview.feed.adapter;

import android.content.Context;

/**
 * Another name of {@link FeedAdapter}: the base of the feed lists' recycler adapters.
 */
public abstract class BaseFeedAdapter extends FeedAdapter {

    /** Another name of {@link RecyclingPagerAdapter.FeedItemHolder}: the view of one item. */
    public interface ViewEssay extends RecyclingPagerAdapter.FeedItemHolder {
    }

    public BaseFeedAdapter(Context context) {
        super(context);
    }

    /** Drops the items and their rows. */
    public void clearCache() {
        // Forwards to clearItems, so clearing the cache and clearing the items are one and the
        // same.
        clearItems();
    }
}
