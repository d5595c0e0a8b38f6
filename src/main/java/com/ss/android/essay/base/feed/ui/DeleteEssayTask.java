/*
 * Runnable that removes one of the user's own essays. It first deletes the list row keyed by the
 * fragment's mixType and the item's mItemId from EssayDatabase, then drops the same FeedItem from
 * AppData's own-essay records. It reaches the fragment and the item through the
 * DeleteCommentConfirmListener it holds.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.database.EssayDatabase;

public class DeleteEssayTask implements Runnable{
    public static ChangeQuickRedirect quickRedirect;
    final DeleteCommentConfirmListener listener;

    DeleteEssayTask(DeleteCommentConfirmListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2204, new Class[0], Void.TYPE);
            return;
        }
        EssayDatabase.getInstance(this.listener.fragment.activity).deleteListItem(listener.fragment.mixType, ( listener.feedItem.essay).mItemId);
        AppData.inst().deleteMyEssay(listener.feedItem);
    }
}
