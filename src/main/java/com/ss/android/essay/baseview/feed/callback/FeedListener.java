package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link com.ss.android.essay.baseview.feed.listener.FeedListener}.
 */
public interface FeedListener extends com.ss.android.essay.baseview.feed.listener.FeedListener {
}
