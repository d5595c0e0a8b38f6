/*
 * Scroll listener that tells the DiscoveryFragment's visibility listener whether the list is
 * scrolled fully to the top. It reports on every scroll callback while the fragment is visible to
 * the user; scroll state changes are ignored.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPositionListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect patchRedirect;
    final DiscoveryFragment discoveryFragment;

    ScrollPositionListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 1170, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 1170, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The list counts as at the top only when item 0 is the first visible item and its view's
        // top edge sits at 0. With item 0 shown but scrolled up by 30 px, its top is -30 and isTop
        // stays false.
        boolean isTop = false;
        if (firstVisibleItem == 0) {
            View topChild = view.getChildAt(0);
            isTop = topChild != null && topChild.getTop() == 0;
        }
        // Nothing is reported when no visibility listener is set or the fragment is not
        // user-visible.
        if (this.discoveryFragment.visibilityListener != null && this.discoveryFragment.userVisible) {
            this.discoveryFragment.visibilityListener.onVisibilityChanged(isTop);
        }
    }
}
