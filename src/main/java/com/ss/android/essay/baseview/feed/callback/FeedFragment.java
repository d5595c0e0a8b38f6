package com.ss.android.essay.baseview.feed.callback;

/**
 * Another name of {@link com.ss.android.essay.baseview.feed.contract.FeedFragment}.
 */
public interface FeedFragment extends com.ss.android.essay.baseview.feed.contract.FeedFragment {
}
