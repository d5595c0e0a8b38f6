/*
 * Connects a pull-to-refresh gesture to its owner list fragment, asking owner.canRefresh first and
 * only then starting owner.refresh(true).
 */
package com.ss.android.essay.base.followfans.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * When refresh is not allowed, the spinner is stopped right away and refresh(true) is not
 * called.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    // 刷新监听器
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFollowFanFragment owner;

    RefreshListener(BaseFollowFanFragment own)
    {
        // 初始化
        owner = own;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0], void.class);
            return;
        }
        // 刷新
        boolean canRefresh = owner.canRefresh();

        if (!canRefresh) {
            // SwipeRefreshLayout shows its spinner as soon as the gesture triggers, so it has to
            // be switched off here or it keeps spinning.
            owner.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // 刷新
        owner.refresh(true);
    }
}
