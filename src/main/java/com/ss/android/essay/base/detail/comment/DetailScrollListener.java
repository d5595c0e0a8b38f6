/*
 * Keeps the detail controller in step with scrolling of the comment list. Every scroll callback
 * for a bound, real item refreshes the controller's view state. When scrolling stops, the host
 * context, cast to VideoViewHolder, gets the last recorded visible-item count. onScroll also loads
 * the next comment page on Wi-Fi once the list's end is visible.
 */
package com.ss.android.essay.base.detail.comment;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.detail.ui.VideoViewHolder;

public class DetailScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailCommentController owner;

    DetailScrollListener(DetailCommentController controller) {
        this.owner = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, 693, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, 693, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.owner.updateViewState();
        // 0 is AbsListView.SCROLL_STATE_IDLE. The cast requires the controller's context to
        // implement VideoViewHolder, or a ClassCastException is thrown.
        if (scrollState == 0) {
            ((VideoViewHolder) this.owner.context).onScrollIdle(this.owner.unusedCounter);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 694, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 694, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.owner.commentData.item != null && !this.owner.commentData.item.isPhony()) {
            // Auto-load the next page on Wi-Fi once the end of the list is reached
            if (!this.owner.footerHolder.isLoading() && firstVisibleItem + visibleItemCount >= totalItemCount && NetworkUtils.isWifi(this.owner.context)) {
                this.owner.commentData.loadMore();
            }
            this.owner.updateViewState();
            // Stored for the next idle callback in onScrollStateChanged.
            this.owner.unusedCounter = visibleItemCount;
        }
    }
}
