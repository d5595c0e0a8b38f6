package com.ss.android.essay.base.message;

import android.view.View;

/**
 * A tap on a comment or digg row's text or pictures: the list opens the row's actions (a reply to
 * a comment, the digg menu otherwise).
 */
public class MessageMoreClickListener implements View.OnClickListener {
    final MessageListAdapter.ProfileCommentHolder holder;

    MessageMoreClickListener(MessageListAdapter.ProfileCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null && holder.message != null) {
            holder.listener.onItemAction(view, holder.message);
        }
    }
}
