/*
 * Runnable that, when run, asks the owning PushManager2 to refresh its push senders using the
 * context captured when it was built.
 */
package com.ss.android.newmedia.message;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigSyncRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final PushManager2 owner;

    final Context context;

    ConfigSyncRunnable(PushManager2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        // If a hot patch is registered for this method through patchRedirect, the patch runs
        // instead and the refresh below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4,
                    new Class[0], Void.TYPE);
            return;
        }
        owner.refreshSenders(context);
    }
}
