/*
 * Forwards every global layout pass of the comment popup's root view to FeedItemCommentFragment,
 * which then measures where the popup sits. If PatchProxy reports a patch for onGlobalLayout, the
 * patch runs instead.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final FeedItemCommentFragment owner;

    CommentLayoutListener(FeedItemCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], Void.TYPE);
        } else {
            // owner.commentPopup is read at each call, so the fragment's current popup is passed
            // rather than one captured when this listener was made.
            FeedItemCommentFragment.dispatchPopupLayout(owner, owner.commentPopup);
        }
    }
}
