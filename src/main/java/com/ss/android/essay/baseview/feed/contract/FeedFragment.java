package com.ss.android.essay.baseview.feed.contract;

import com.ss.android.essay.baseview.feed.callback.ScrollableFeed;

/**
 * A feed list shown as a tab of the profile page.
 */
public interface FeedFragment extends ScrollableFeed {
}
