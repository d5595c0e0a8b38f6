/*
 * Carries the same time-only payload as its parent and is told apart from AdOpenEvent by its type.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * An ad's app was opened from its row.
 */
public class AdStateChangedEvent extends AdShowSkipEvent {
    public AdStateChangedEvent(long time) {
        super(time);
    }
}
