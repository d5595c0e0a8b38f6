/*
 * Removes one feed entry from the local list store. run() gets EssayDatabase for the fragment's
 * activity and deletes the item keyed by the fragment's pageType and the entry's essay item id.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class FeedItemReportRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final MixFeedFragment feedFragment;
    final FeedItem feedEntry;
    
    FeedItemReportRunnable(MixFeedFragment feedFragment, FeedItem feedEntry) {
        this.feedFragment = feedFragment;
        this.feedEntry = feedEntry;
    }
    
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2230, new Class[0], Void.TYPE);
        } else {
            // pageType is read when run() executes, not when the runnable is built, so the
            // deletion uses whatever page type the fragment holds at that moment.
            EssayDatabase.getInstance(feedFragment.activity)
                .deleteListItem(feedFragment.pageType, feedEntry.essay.mItemId);
        }
    }
}
