/*
 * Posted by bindContent, it reports the holder's essay to its ItemActionCallback, with the
 * digg-count view passed as the clicked view.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeliverEssayRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;

    DeliverEssayRunnable(EssayFeedItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], void.class);
            return;
        }
        // Reads holder.essay when it runs, not when it was posted, so a rebind in between delivers
        // the newer essay.
        holder.essayCallback.onItemViewClick(holder.diggCountView, holder.essay);
    }
}
