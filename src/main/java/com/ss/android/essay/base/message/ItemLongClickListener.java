package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles a long press on a message row by passing the bound message to the listener's
 * onLastItemShown, which in MessageListFragment3 opens the delete action dialog.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.ProfileCommentHolder viewHolder;

    ItemLongClickListener(MessageListAdapter.ProfileCommentHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2917, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2917, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }

        if (!(this.viewHolder.listener == null || this.viewHolder.message == null)) {
            this.viewHolder.listener.onLastItemShown(this.viewHolder.message);
        }
        // Returning true consumes the long press even when no listener or message is set, so
        // Android does not also deliver a normal click.
        return true;
    }
}
