/*
 * Passes the item straight to DeleteItemEvent, so the event holds what that type holds, possibly
 * null when it comes from DeleteEssayEvent.
 */
package com.ss.android.essay.base.preview;

import com.ss.android.essay.base.event.DeleteItemEvent;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * The delete request of an essay as the user's essay list reads it; see DeleteEssayEvent.
 */
public class EssayDeleteEvent extends DeleteItemEvent {
    public EssayDeleteEvent(FeedItem item) {
        super(item);
    }
}
