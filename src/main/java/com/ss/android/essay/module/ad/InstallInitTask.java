/*
 * A Runnable, started by loadCache on its own thread, that reports every restored package that is
 * already installed and stops tracking it.
 */
package com.ss.android.essay.module.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstallInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The handler whose restored installInfos are checked.
     */
    final AdDeeplinkHandler tracker;

    InstallInitTask(AdDeeplinkHandler tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5026, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5026, new Class[0], Void.TYPE);
        } else {
            this.tracker.checkAllInstalled();
        }
    }
}
