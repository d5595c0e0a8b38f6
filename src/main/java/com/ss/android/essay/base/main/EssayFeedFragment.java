package com.ss.android.essay.base.main;

/**
 * A channel of the home or show tab whose feed is a web page (category 4). Its class name tags its
 * web view, so the page's JS bridge knows a channel was opened from a subscription feed.
 */
public class EssayFeedFragment extends FeedFragment {
}
