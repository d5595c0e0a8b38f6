/*
 * Runnable that finishes the owning report activity when run. submitReport posts it through the
 * activity's handler with an 800 ms delay, after the success toast has been shown.
 */
package com.ss.android.essay.base.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FinishRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final ReportBaseActivity activity;

    FinishRunnable(ReportBaseActivity reportBaseActivity) {
        this.activity = reportBaseActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3830, new Class[0], Void.TYPE);
        } else {
            this.activity.finish();
        }
    }
}
