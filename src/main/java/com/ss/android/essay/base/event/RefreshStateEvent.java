/*
 * An immutable pair of public final fields, both set once by the constructor and read directly by
 * subscribers.
 */
package com.ss.android.essay.base.event;

/**
 * Posted when the refresh row of a feed is shown: whether to refresh and in which mode.
 */
public class RefreshStateEvent {
    public final boolean refresh;
    public final int mode;

    public RefreshStateEvent(boolean refresh, int mode) {
        this.refresh = refresh;
        this.mode = mode;
    }
}
