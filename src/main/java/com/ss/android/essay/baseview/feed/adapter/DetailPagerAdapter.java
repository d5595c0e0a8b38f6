package com.ss.android.essay.baseview.feed.adapter;

/**
 * The adapter of the detail screen's pager: one recycled page a feed item.
 */
public abstract class DetailPagerAdapter extends RecyclingPagerAdapter {
}
