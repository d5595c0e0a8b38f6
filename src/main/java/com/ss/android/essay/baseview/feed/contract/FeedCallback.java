/*
 * A two-way link between tab lists and their host page: header views go down to the lists and
 * removal counts come back up.
 */
package com.ss.android.essay.baseview.feed.contract;

import android.view.View;

import java.util.List;

/**
 * The page hosting feed lists as tabs (the profile page): it gives each list the header views to
 * show on top, and hears when a list lost items (its tab count goes down by the number).
 */
public interface FeedCallback {
    List<View> getHeaderViews();

    /**
     * removedCount is the number of items the list lost.
     */
    void onItemsChanged(int removedCount);
}
