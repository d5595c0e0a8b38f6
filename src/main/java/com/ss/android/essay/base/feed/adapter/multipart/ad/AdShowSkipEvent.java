/*
 * The base of AdOpenEvent and AdStateChangedEvent, which add nothing but their type to the time it
 * carries.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * Posted on the EventBus when an ad is opened: the ad rows shown again just after it do not
 * report a second show.
 */
public class AdShowSkipEvent {
    public final long time;

    public AdShowSkipEvent(long time) {
        this.time = time;
    }
}
