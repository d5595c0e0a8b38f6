package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link ScrollableFeed}.
 */
public interface ScrollListenerOwner extends ScrollableFeed {
}
