/*
 * Forwards each onScroll callback of the message list to the fragment's load-more check. The first
 * visible position, visible count and total count are passed on unchanged. Scroll state changes
 * are ignored.
 */
package com.ss.android.essay.base.message;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    ListScrollListener(MessageListFragment messageFragment) {
        this.owner = messageFragment;
    }

    /**
     * Left empty, so only the position-based callback drives loading more.
     */
    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 2797, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 2797, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Nothing is filtered here, so the fragment receives every scroll callback. That
            // includes calls where totalItemCount is zero on an empty list, and repeated calls
            // with identical positions.
            this.owner.loadMoreOnScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
