/*
 * Adds no behavior; it is a second name for FeedPart that subclasses may extend.
 */
package com.ss.android.essay.baseview.feed.part;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * Another name of {@link FeedPart}: a part of a feed item's card.
 */
public abstract class FeedPartItem extends FeedPart {
    protected FeedPartItem(FeedItem item) {
        super(item);
    }
}
