/*
 * Tells the discovery fragment's visibility callback whether the channel list is scrolled exactly
 * to its top. It sends this on every scroll event, but only while the fragment is visible to the
 * user. It reads the callback and the visibility flag straight from the fragment's package-private
 * fields.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiscoveryFragment3 fragment;

    ChannelScrollListener(DiscoveryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Defaults to false, so any other position reports false, including a list that has no
        // child laid out yet.
        boolean shouldShow = false;
        // When a patch is installed for this method, the call is handed to it and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 1234, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 1234, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The list counts as at the top only when position 0 (the header) is first and its view
        // starts at the list's top edge. A first child with a top of -1, slightly scrolled off,
        // gives false.
        if (firstVisibleItem == 0) {
            View firstChild = view.getChildAt(0);
            if (firstChild != null && firstChild.getTop() == 0) {
                shouldShow = true;
            }
        }
        // This fires on every scroll event, not only on changes, so the callback can receive the
        // same value many times in a row. Nothing is sent when no callback is set or the fragment
        // is not user-visible.
        if (this.fragment.scrollCallback != null && this.fragment.userVisible) {
            this.fragment.scrollCallback.onVisibilityChanged(shouldShow);
        }
    }
}
