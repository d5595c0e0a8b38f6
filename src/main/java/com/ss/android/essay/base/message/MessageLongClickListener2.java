/*
 * Long-press handler for a message row that forwards the row's message to the holder's listener
 * through onLastItemShown. Outside a patched dispatch it returns true, so the press counts as
 * consumed even when nothing is forwarded.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageLongClickListener2 implements View.OnLongClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final MessageListAdapter.MessageItemHolder holder;

    MessageLongClickListener2(MessageListAdapter.MessageItemHolder view) {
        holder = view;
    }

    @Override
    public boolean onLongClick(View v) {
        // A patched body's Boolean result is unboxed and returned in place of the local logic.
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2925, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2925, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        } else if (holder.listener != null && holder.message != null) {
            holder.listener.onLastItemShown(holder.message);
        }
        return true;
    }
}
