/*
 * Runnable that deletes one feed item's row from EssayDatabase, keyed by the fragment's mixType
 * and the item's essay mItemId. EssayFeedListFragment runs it on a separate ThreadPlus after
 * removing a disliked item from memory, and only when the item has an essay, because run
 * dereferences essay.essay without a null check.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class RemoveDbItemTask implements Runnable{
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment2 outerFragment;
    final FeedItem essay;
    RemoveDbItemTask(EssayBaseFragment2 parent, FeedItem essay) {
        outerFragment = parent;
        this.essay = essay;
    }
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2200, new Class[0], Void.TYPE);
            return;
        }
        EssayDatabase.getInstance(outerFragment.activity).deleteListItem(outerFragment.mixType, essay.essay.mItemId);
    }
}
