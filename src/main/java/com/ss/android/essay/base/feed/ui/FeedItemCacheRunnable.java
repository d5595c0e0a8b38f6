/*
 * Runnable that deletes one cached list row from EssayDatabase, keyed by the fragment's categoryId
 * and the item's essay id.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class FeedItemCacheRunnable implements Runnable {
	public static ChangeQuickRedirect changeRedirect;
	final EssayBaseFragment2 fragment;
	final FeedItem essay;
	
	FeedItemCacheRunnable(EssayBaseFragment2 fragment, FeedItem essay) {
		this.fragment = fragment;
		this.essay = essay;
	}
	
	@Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1938, new Class[0], Void.TYPE);
        } else {
		    // The database is opened with fragment.activity as read at run time, and essay.essay
		    // must be non-null here.
		    EssayDatabase.getInstance(this.fragment.activity).deleteListItem(this.fragment.categoryId, this.essay.essay.mItemId);
        }
	}
}
