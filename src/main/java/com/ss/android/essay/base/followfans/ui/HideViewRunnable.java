/*
 * Hides the owning list fragment's notice view when run, reading owner.notifyView at run time so
 * the view the owner holds at that moment is the one hidden.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideViewRunnable implements Runnable {
    // 隐藏视图类
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * If owner.notifyView is null when this runs, setVisibility throws.
     */
    final BaseFollowFanFragment owner;

    HideViewRunnable(BaseFollowFanFragment own)
    {
        // 初始化
        owner = own;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0], void.class);
            return;
        }
        // 隐藏提醒
        owner.notifyView.setVisibility(View.GONE);
    }
}
