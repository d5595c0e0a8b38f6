/*
 * Long-click handler for a system notice row. When the holder has both a listener and a message,
 * it passes the message to the listener's onLastItemShown.
 */
package com.ss.android.essay.base.message;

import android.view.View;

/**
 * A long press on a system notice offers to delete it, or all of them.
 */
public class MessageLongClickListener implements View.OnLongClickListener {
    final MessageListAdapter.TextReceiveHolder holder;

    MessageLongClickListener(MessageListAdapter.TextReceiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Either field may still be null on a row that has not been bound, so both are checked.
        if (holder.listener != null && holder.message != null) {
            holder.listener.onLastItemShown(holder.message);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
