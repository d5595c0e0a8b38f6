/*
 * Swipe-to-refresh callback for the feed.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedRefreshListener2(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2059, new Class[0], Void.TYPE);
            return;
        }
        // On every refresh the three calls run in this order: refreshFeed(true), then
        // requestParentRefresh, then stopRefreshing, all within this one callback.
        this.fragment.refreshFeed(true);
        this.fragment.requestParentRefresh();
        this.fragment.stopRefreshing();
    }
}
