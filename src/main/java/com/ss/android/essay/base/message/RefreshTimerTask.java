/*
 * Runnable that the counter helper posts to its handler as a delayed retry. When it fires, it
 * re-enters the scheduler with trigger 3, the timer case. A refresh then goes ahead only if some
 * listener still reports pending work.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshTimerTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final UpdateCounterHelper owner;

    RefreshTimerTask(UpdateCounterHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2825, new Class[0], Void.TYPE);
        } else {
            this.owner.scheduleRefresh(3);
        }
    }
}
