/*
 * Runnable that calls the manager's tryPost when run, so the call can be deferred, for example
 * posted to a handler, instead of running inside the caller.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TryPostRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final CommentManager manager;

    TryPostRunnable(CommentManager commentManager) {
        this.manager = commentManager;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 820, new Class[0], Void.TYPE);
            return;
        }
        this.manager.tryPost();
    }
}
