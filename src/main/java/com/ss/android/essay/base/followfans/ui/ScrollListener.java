/*
 * Forwards list scroll positions to the owner fragment's onListScroll, while scroll state changes
 * are ignored.
 */
package com.ss.android.essay.base.followfans.ui;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollListener implements AbsListView.OnScrollListener {
    // 滚动监听器
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseFollowFanFragment owner;

    ScrollListener(BaseFollowFanFragment own)
    {
        // 初始化
        owner = own;
    }

    /**
     * Only positions matter to the owner, so idle, touch-scroll and fling states are not passed
     * on.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Called again and again during scrolling with the first visible index, the visible count and
     * the total count, which are passed on unchanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // When PatchProxy finds a redirect in changeQuickRedirect, the call is handed to it and
        // onListScroll is not reached.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount),
                new Integer(totalItemCount)}, this, changeQuickRedirect, false, 2404,
                new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount),
                    new Integer(totalItemCount)}, this, changeQuickRedirect, false, 2404,
                    new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // 滚动
        owner.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
