/*
 * Runnable that initializes monitoring for the owner's context and then sets the shared static
 * flag BaseAppData.sInitMonitor.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    MonitorInitTask(BaseAppData owner) {
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE);
        } else {
            owner.initMonitor(owner.mContext);
            // Set only after initMonitor returns. If that call throws, the flag stays false.
            BaseAppData.sInitMonitor.set(true);
        }
    }
}
