/*
 * Runnable that, each time it runs, asks the AlertManager it was built with to check its alerts;
 * it keeps no state of its own, so it can be posted repeatedly.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CleanupRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final AlertManager alertManager;

    CleanupRunnable(AlertManager alertManager) {
        this.alertManager = alertManager;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 192, new Class[0], Void.TYPE);
        } else {
            this.alertManager.checkAlert();
        }
    }
}
