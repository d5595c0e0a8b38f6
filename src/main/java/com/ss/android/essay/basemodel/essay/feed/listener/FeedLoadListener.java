/*
 * Callback a list gets when its request for a feed page has finished.
 */
package com.ss.android.essay.basemodel.essay.feed.listener;

import com.ss.android.essay.basemodel.essay.app.FeedListParams;

/**
 * A list that asked for a page of its feed (FeedResultHandler): told whether the page came and
 * given the query with the items found.
 */
public interface FeedLoadListener {
    void onFeedLoaded(boolean success, FeedListParams params);
}
