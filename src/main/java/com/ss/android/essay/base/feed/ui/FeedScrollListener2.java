/*
 * Scroll listener for MixFeedFragment's RecyclerView. When scrolling comes to rest with the first
 * item at the top of a staggered grid, it tells the owner's layout manager to reassign spans. On
 * every scroll it enables pull-to-refresh only while the first item is fully visible, then
 * forwards the scroll to the owner's scrollListener2 when one is set.
 */
package com.ss.android.essay.base.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.widget.EssayRecyclerView;

public class FeedScrollListener2 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect quickRedirect;
    final MixFeedFragment owner;

    FeedScrollListener2(MixFeedFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(newState)}, this, quickRedirect, false, 2228, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(newState)}, this, quickRedirect, false, 2228, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (recyclerView instanceof EssayRecyclerView) {
            EssayRecyclerView listView2 = (EssayRecyclerView) recyclerView;
            int firstItem = listView2.getFirstVisiblePosition();
            // newState 0 is RecyclerView.SCROLL_STATE_IDLE. Span assignments are invalidated only
            // when scrolling has stopped at the very first item of a staggered grid, so the
            // columns are laid out again from the top.
            if ((recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) && newState == 0 && firstItem == 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) owner.layoutManager;
                layoutManager.invalidateSpanAssignments();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(dx), Integer.valueOf(dy)}, this, quickRedirect, false, 2229, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(dx), Integer.valueOf(dy)}, this, quickRedirect, false, 2229, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (owner.swipeRefreshLayout != null) {
            // The first completely visible position is 0 only while the first item is fully shown.
            // At any other position pull-to-refresh is disabled, so a downward drag in the middle
            // of the list scrolls instead of refreshing.
            int scrollState = owner.recyclerView.getFirstCompletelyVisibleItemPosition();
            owner.swipeRefreshLayout.setEnabled(scrollState == 0);
        }
        if (owner.scrollListener2 != null) {
            owner.scrollListener2.onScrolled(view);
        }
    }
}
