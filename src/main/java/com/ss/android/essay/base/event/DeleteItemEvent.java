/*
 * An immutable event whose item is fixed at construction; receivers must check getItem for null,
 * which signals a changed selection rather than a deletion.
 */
package com.ss.android.essay.base.event;

import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * Asks the list that shows the item to delete it; null item when the selection changed.
 */
public class DeleteItemEvent implements BaseEvent {
    private final FeedItem mItem;

    public DeleteItemEvent(FeedItem item) {
        mItem = item;
    }

    public FeedItem getItem() {
        return mItem;
    }
}
