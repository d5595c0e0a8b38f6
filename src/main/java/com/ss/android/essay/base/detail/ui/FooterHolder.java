/*
 * Load-state footer of the comment detail list. When the user retries from it, onRetry asks the
 * dialog's CommentListManager for the next page. CommentScrollListener reads its error state and
 * holds back automatic paging while an error is shown.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.widget.LoadStateController;

public class FooterHolder extends LoadStateController {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    FooterHolder(CommentDetailDialog outer, View contentView) {
        super(contentView);
        this.outer = outer;
    }

    @Override
    public void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1120, new Class[0], Void.TYPE);
        } else {
            outer.commentPresenter.loadMoreComments();
        }
    }
}
