/*
 * Forwards a click to the adapter's openUserProfile with the holder and false, unless a Robust
 * patch is registered for this method.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Passes the click to the adapter with the flag set to false.
 */
public class CollapseClickListener implements View.OnClickListener {
    /**
     * Robust patch hook: when PatchProxy reports a patch for this method, the call goes to that
     * patch instead of the body below.
     */
    public static ChangeQuickRedirect quickRedirect;
    final CommentAdapter.CommentViewHolder holder;

    CollapseClickListener(final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 642, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 642, new Class[]{View.class}, Void.TYPE);
        } else {
            this.holder.adapter.openUserProfile(this.holder, false);
        }
    }
}
