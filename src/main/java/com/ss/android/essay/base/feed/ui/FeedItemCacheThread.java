/*
 * Background thread that stores an item's cacheKey in EssayDatabase through saveLastReadGroupId,
 * together with the position given to the constructor. The fragment, position and item are
 * captured when it is created. The fragment's activity is only read inside run, so the write
 * happens off the thread that built it.
 */
package com.ss.android.essay.base.feed.ui;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class FeedItemCacheThread extends ThreadPlus {
    public static ChangeQuickRedirect changeRedirect;

    final EssayBaseFragment2 fragment;
    final int position;
    final FeedItem essay;

    FeedItemCacheThread(EssayBaseFragment2 fragment, int position, FeedItem essay) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.essay = essay;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1933, new Class[0], Void.TYPE);
            return;
        }
        EssayDatabase.getInstance(this.fragment.activity).saveLastReadGroupId(this.position,
                this.essay.cacheKey);
    }

}
