/*
 * Runnable that sets StayTimeTracker's track-all switch to the value fixed at construction.
 */
package com.ss.android.essay.base.category;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;

public class EssayShowUpdateTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;
    /**
     * Captured once, so a task posted now and run later still applies the value it was built with.
     */
    final boolean enabled;

    EssayShowUpdateTask(TabEssayShowFragment owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1268, new Class[0], Void.TYPE);
        } else {
            StayTimeTracker.getInstance().setTrackAll(this.enabled);
        }
    }
}
