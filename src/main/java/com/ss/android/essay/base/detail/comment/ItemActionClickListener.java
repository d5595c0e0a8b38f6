/*
 * Forwards a click to the adapter's shareComment for the holder it was built with, after the
 * Robust patch check.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Passes the click to the adapter's share action for the holder.
 */
public class ItemActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared with the adapter, so the click acts on whatever comment the holder carries when
     * tapped, not when the listener was made.
     */
    final CommentAdapter.CommentViewHolder holder;

    ItemActionClickListener(final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 644, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 644, new Class[]{View.class}, Void.TYPE);
        } else {
            this.holder.adapter.shareComment(this.holder);
        }
    }
}
