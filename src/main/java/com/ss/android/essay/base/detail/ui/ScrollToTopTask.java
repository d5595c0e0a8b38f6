/*
 * Runnable bound to one EssayDetailAdapter and DetailCommentController; it reads
 * owner.forceRefresh only when it runs, so a flag set after creation still stops the scroll.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.comment.DetailCommentController;

/**
 * 列表回到顶部。
 */
public class ScrollToTopTask implements Runnable {

    public static ChangeQuickRedirect redirect;

    final EssayDetailAdapter owner;
    final DetailCommentController detailView;

    /**
     * Scrolls the comment list to the top unless the adapter's forceRefresh is set.
     */
    ScrollToTopTask(EssayDetailAdapter owner, DetailCommentController detailView) {
        this.owner = owner;
        this.detailView = detailView;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1038, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 1038, new Class[0], void.class);
        } else if (!owner.forceRefresh) {
            // setSelection moves to the first row and scrollTo clears any leftover scroll offset
            // of the list view itself.
            detailView.commentListView.setSelection(0);
            detailView.commentListView.scrollTo(0, 0);
        }
    }
}
