/*
 * Runnable that refreshes the detail activity's bottom bar when run, so the refresh can be posted
 * and performed later.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 延时刷新底部栏
 */
public class DetailDeferredTask implements Runnable {

    public static ChangeQuickRedirect redirect;
    final DetailActivity activity;

    DetailDeferredTask(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same PatchProxy check as the other handlers: if a redirect takes the call,
        // updateBottomBar is not run here.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 923, new Class[0], Void.TYPE);
            return;
        }
        activity.updateBottomBar();
    }
}
