/*
 * Deletes one feed item from the cached list that EssayDatabase stores for the owning fragment's
 * category. The list key comes from AppData.generateCategoryFeedId over the fragment's categoryId
 * and categoryLevel, which are read when run executes.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class FeedItemMarkRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ChannelEssayListFragment owner;
    final FeedItem feedItem;

    FeedItemMarkRunnable(ChannelEssayListFragment owner, FeedItem feedItem) {
        this.owner = owner;
        this.feedItem = feedItem;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE);
            return;
        }
        // Requires feedItem.essay to be non-null; its mItemId picks the row to delete within that
        // list.
        EssayDatabase.getInstance(owner.activity).deleteListItem(AppData
                .generateCategoryFeedId(owner.categoryId, owner.categoryLevel), feedItem.essay.mItemId);
    }
}
