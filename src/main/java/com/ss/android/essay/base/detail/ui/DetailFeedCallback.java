/*
 * Four callbacks: three report loading outcomes, and onEssayUpdated passes the Essay whose data
 * changed.
 */
package com.ss.android.essay.base.detail.ui;

import com.ss.android.essay.basemodel.essay.feed.data.Essay;

/**
 * Hears what DetailFeedController loads for the detail screen.
 */
public interface DetailFeedCallback {
    /** The item asked for by id came. */
    void onDetailLoaded();

    /** The item asked for by id could not be loaded. */
    void onDetailLoadFinished();

    /** More items of the feed were added. */
    void onMoreItemsLoaded();

    void onEssayUpdated(Essay essay);
}
