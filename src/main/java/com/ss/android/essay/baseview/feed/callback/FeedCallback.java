package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link com.ss.android.essay.baseview.feed.contract.FeedCallback}.
 */
public interface FeedCallback extends HeaderViewProvider {
}
