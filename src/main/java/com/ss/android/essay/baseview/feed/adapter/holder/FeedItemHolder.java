package com.ss.android.essay.baseview.feed.adapter.holder;

import com.ss.android.essay.baseview.feed.adapter.RecyclingPagerAdapter;

/**
 * Another name of {@link RecyclingPagerAdapter.FeedItemHolder}: the holder of a pager page that
 * shows one feed item.
 */
public interface FeedItemHolder extends RecyclingPagerAdapter.FeedItemHolder {
}
