/*
 * Background thread that deleteEssay starts to call appData.deleteMyEssay for a single item, after
 * that item has already been taken out of the list on screen. It runs only for items with a
 * nonzero mItemId or that are not local.
 */
package com.ss.android.essay.base.profile.myessay;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DeleteEssayThread extends ThreadPlus
{
    public static ChangeQuickRedirect redirectTarget;
    final MyEssayListFragment owner;
    final FeedItem essay;

    DeleteEssayThread(MyEssayListFragment fragment, FeedItem item)
    {
        this.owner = fragment;
        this.essay = item;
    }

    @Override
    public void run()
    {
        // If a patch is registered for run, it replaces the delete call.
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 3597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 3597, new Class[0], Void.TYPE);
        }
        else
            this.owner.appData.deleteMyEssay(this.essay);
    }
}
