/*
 * An event object that carries a disliked feed row, its position and its list source to whichever
 * list takes it.
 */
package com.ss.android.essay.basemodel.essay.event;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * Posted on the EventBus when the user taps "not interested" on a feed row: the row's item, its
 * position in the list and the list's source. The first list that handles it sets handled, so
 * only one dislike dialog opens.
 */
public class DislikeEvent {
    public final FeedItem feedItem;
    public final int position;
    public final String source;
    /**
     * The only mutable field; it starts false and stays true once a handler claims the event, so
     * later receivers can see that it was taken.
     */
    public boolean handled;

    public DislikeEvent(FeedItem feedItem, int position, String source) {
        this.feedItem = feedItem;
        this.position = position;
        this.source = source;
    }
}
