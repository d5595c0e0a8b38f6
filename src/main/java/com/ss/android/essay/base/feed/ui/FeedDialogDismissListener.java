/*
 * When the comment fragment's dialog is dismissed, removes the stored global-layout listener from
 * the view tree of the owner's comment popup root view, then calls the owner's getLatestItemTime.
 * The removal only works if this is the same listener instance that was added, which is why the
 * constructor keeps it. If PatchProxy reports a redirect for this method, the call is handed over
 * and the rest of the body is skipped.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedDialogDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect quickRedirect;
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    final FeedItemCommentFragment owner;

    FeedDialogDismissListener(FeedItemCommentFragment fragment, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = fragment;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, quickRedirect, false, 2013, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, quickRedirect, false, 2013, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // removeOnGlobalLayoutListener exists only from API 16; older devices use the deprecated
        // removeGlobalOnLayoutListener, which does the same removal.
        if (Build.VERSION.SDK_INT >= 16) {
            this.owner.commentPopup.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        } else {
            this.owner.commentPopup.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        }
        this.owner.getLatestItemTime();
    }
}
