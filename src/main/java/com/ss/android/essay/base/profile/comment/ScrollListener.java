/*
 * Forwards list scroll callbacks to the owning fragment. State changes go to the fragment's
 * optional scrollListener, and position updates go to its onListScroll. Both callbacks first offer
 * the call to a patch registered in redirect.
 */
package com.ss.android.essay.base.profile.comment;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollListener implements AbsListView.OnScrollListener {

    public static ChangeQuickRedirect redirect;

    final ProfileCommentFragment2 owner;

    ScrollListener(ProfileCommentFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, redirect, false, 3477, new Class[]{AbsListView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, redirect, false, 3477, new Class[]{AbsListView.class, int.class}, void.class);
        } else if (owner.scrollListener != null) {
            // State changes are dropped while the fragment's scrollListener field is null; the
            // field is read on each call, so setting it later takes effect at once.
            owner.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, redirect, false, 3478, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, redirect, false, 3478, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
        } else {
            // Every scroll update reaches onListScroll with its first visible index, visible count
            // and total count unchanged.
            owner.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
