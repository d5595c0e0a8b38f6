/*
 * Reports a long press on an item row by passing the position captured at construction to the
 * adapter's countListener. It behaves the same way as the comment long-click listener.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Long-click listener that reports the item position to the adapter's listener.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final CommentAdapter host;
    final int position;

    ItemLongClickListener(final CommentAdapter host, final int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 637, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 637, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        } else if (this.host.countListener != null) {
            this.host.countListener.onItemLongClick(this.position);
        }
        // False marks the long press as not consumed by this listener.
        return false;
    }
}
