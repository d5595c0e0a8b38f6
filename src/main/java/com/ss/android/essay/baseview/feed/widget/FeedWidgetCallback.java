/*
 * Abstract hooks a feed widget implements to clear its content and to bind one FeedItem.
 */
package com.ss.android.essay.baseview.feed.widget;

import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public abstract class FeedWidgetCallback {
    public abstract void onClear();

    public abstract void onBindData(FeedItem item);
}
