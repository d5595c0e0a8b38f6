package com.ss.android.essay.base.preview;

/**
 * Posted when a feed list starts refreshing.
 */
public class FeedRefreshEvent implements BaseEvent {
}
