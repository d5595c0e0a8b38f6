/*
 * Recomputes the dialog's atTop flag on every scroll callback and asks for the next page when the
 * end of the list is visible. FlingDismissListener reads atTop to decide whether a downward fling
 * may close the dialog. Paging runs only on Wi-Fi and only while the footer shows no error.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;

public class CommentScrollListener implements AbsListView.OnScrollListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    CommentScrollListener(CommentDetailDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, quickRedirect, false, 1116, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, quickRedirect, false, 1116, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (firstVisibleItem == 0) {
                View child = outer.commentList.getChildAt(0);
                // A null child means the list has no laid-out rows yet, and that counts as not at
                // the top.
                if (child != null && child.getTop() == 0) {
                    outer.atTop = true;
                } else {
                    outer.atTop = false;
                }
            } else {
                outer.atTop = false;
            }

            // The end test uses totalItemCount, which includes the footer. For example, with first
            // visible 5, 6 visible and 11 total, 5+6 >= 11 loads more.
            if (!outer.footerHolder.isErrorShown() && firstVisibleItem + visibleItemCount >= totalItemCount && NetworkUtils.isWifi(outer.context)) {
                outer.commentPresenter.loadMoreComments();
            }
        }
    }
}
