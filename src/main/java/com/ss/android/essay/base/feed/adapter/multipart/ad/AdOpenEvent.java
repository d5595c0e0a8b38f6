/*
 * The subclass only tags where the event came from; it carries the same time as its parent.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * An ad's page or app was opened from a web page.
 */
public class AdOpenEvent extends AdShowSkipEvent {
    public AdOpenEvent(long time) {
        super(time);
    }
}
