/*
 * Holds the disliked item in a final field, set once in the constructor and read back through
 * getFeedItem.
 */
package com.ss.android.essay.base.preview;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * Posted when an item is disliked and leaves the feeds.
 */
public class FeedItemEvent implements BaseEvent {
    private final FeedItem mFeedItem;

    public FeedItemEvent(FeedItem feedItem) {
        mFeedItem = feedItem;
    }

    public FeedItem getFeedItem() {
        return mFeedItem;
    }
}
