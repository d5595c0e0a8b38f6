package com.ss.android.essay.basemodel.essay.feed.data;

/**
 * Base of the rows that a feed list holds (FeedItem).
 */
public class BaseFeedItem {
}
