/*
 * Runnable that preloads video for the detail item at the activity's current index and then for
 * the items just before and after it, reading each through the activity's dataManager.
 */
package com.ss.android.essay.base.detail.ui;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailPreloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DetailActivity activity;

    DetailPreloadTask(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], Void.TYPE);
            return;
        }
        // currentIndex is read again for each lookup rather than cached, so the three items are
        // currentIndex, currentIndex - 1 and currentIndex + 1 as they stand when each line runs,
        // preloaded in that order.
        FeedItem essay = this.activity.dataManager.getDisplayItem(this.activity.dataManager.currentIndex);
        Logger.d("DetailActivity", "detail curindex:" + this.activity.dataManager.currentIndex);
        // Each lookup result is null-checked, so a position with no display item is skipped
        // without stopping the other two preloads.
        if (essay != null) {
            this.activity.preloadVideo(essay.getEssay());
        }
        FeedItem preloadPre = this.activity.dataManager.getDisplayItem(this.activity.dataManager.currentIndex - 1);
        Logger.d("DetailActivity", "1 detail curindex:" + this.activity.dataManager.currentIndex);
        if (preloadPre != null) {
            this.activity.preloadVideo(preloadPre.getEssay());
        }
        FeedItem preloadNext = this.activity.dataManager.getDisplayItem(this.activity.dataManager.currentIndex + 1);
        Logger.d("DetailActivity", "2 detail curindex:" + this.activity.dataManager.currentIndex);
        if (preloadNext != null) {
            this.activity.preloadVideo(preloadNext.getEssay());
        }
    }
}
