package com.ss.android.essay.base.event;

/**
 * Posted when a feed asks to be refreshed.
 */
public class RefreshEvent {
}
