/*
 * Runnable that calls onListShown on the fragment when run, so posting it to a queue defers that
 * call until the queue reaches it.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedActionRunnable implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    final EssayBaseFragment2 fragment;

    FeedActionRunnable(EssayBaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1940, new Class[0], Void.TYPE);
        } else {
            this.fragment.onListShown();
        }
    }
}
