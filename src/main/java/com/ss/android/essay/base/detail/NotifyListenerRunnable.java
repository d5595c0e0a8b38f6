/*
 * Calls onCleared on one listener when run, passing no data; the manager is stored but unused in
 * run. The listener must be non-null, since it is called without a check.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotifyListenerRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;

    final CommentManager manager;
    final CommentManager.ChangeListener callback;

    NotifyListenerRunnable(CommentManager commentManager, CommentManager.ChangeListener changeListener) {
        this.manager = commentManager;
        this.callback = changeListener;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 818, new Class[0], Void.TYPE);
            return;
        }
        this.callback.onCleared();
    }
}
