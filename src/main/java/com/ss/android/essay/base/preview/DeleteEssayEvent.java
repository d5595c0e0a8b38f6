/*
 * Adds only constructors over EssayDeleteEvent; the no-argument one passes a null item, which
 * marks the selection-change case.
 */
package com.ss.android.essay.base.preview;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

/**
 * Posted when the user asks to delete an essay (with it), or when the selection of an editable
 * list changed (without one).
 */
public class DeleteEssayEvent extends EssayDeleteEvent {
    public DeleteEssayEvent() {
        super(null);
    }

    public DeleteEssayEvent(FeedItem item) {
        super(item);
    }
}
