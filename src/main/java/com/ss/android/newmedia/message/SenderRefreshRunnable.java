/*
 * Runnable posted to the main looper by SenderUpdateThread; it calls refreshSenders on that
 * thread's PushManager2 with that thread's context.
 */
package com.ss.android.newmedia.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SenderRefreshRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final SenderUpdateThread owner;

    SenderRefreshRunnable(SenderUpdateThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A registered hot patch replaces this body entirely.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5,
                    new Class[0], Void.TYPE);
            return;
        }
        owner.owner.refreshSenders(owner.context);
    }
}
