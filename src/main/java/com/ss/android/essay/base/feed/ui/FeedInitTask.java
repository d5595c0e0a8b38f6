/*
 * Runnable that hides the notify view of the given BaseFeedFragment by calling hideNotify, unless
 * PatchProxy redirects the call, in which case it returns early.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedInitTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final BaseFeedFragment target;

    FeedInitTask(BaseFeedFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1831, new Class[0], Void.TYPE);
            return;
        }
        this.target.hideNotify();
    }
}
