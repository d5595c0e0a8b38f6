/*
 * Upserts the owning fragment's topic into EssayDatabase, using the fragment's activity as the
 * context. Both fields are read when run executes, not when the runnable is built.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.database.EssayDatabase;

public class FeedAdMarkRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ChannelEssayListFragment owner;

    FeedAdMarkRunnable(ChannelEssayListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // If PatchProxy has a patch for this method, that patch runs instead and the upsert is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Void.TYPE);
            return;
        }
        EssayDatabase.getInstance(owner.activity).upsertTopic(owner.topic);
    }
}
