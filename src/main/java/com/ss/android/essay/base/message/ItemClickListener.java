package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Turns a tap on a message row into a selection callback carrying the message id, the first-level
 * comment id, the second-level comment ids and whether the message has plain images.
 */
public class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.ProfileCommentHolder viewHolder;

    ItemClickListener(MessageListAdapter.ProfileCommentHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2918, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2918, new Class[]{View.class}, Void.TYPE);
        } else if (this.viewHolder.listener != null && this.viewHolder.message != null) {
            long msgId = this.viewHolder.message.messageId;
            long commentId = this.viewHolder.message.firstLevelCommentId;
            long replyCommentIds[] = this.viewHolder.message.secondLevelCommentIds;
            // Anonymous messages report -1 instead of their real id; for example, an anonymous
            // message with messageId 5 reaches the listener as -1.
            if (this.viewHolder.message.isAnonymous()) {
                msgId = -1;
            }
            this.viewHolder.listener.onSelectionChanged(msgId, commentId, replyCommentIds, this.viewHolder.message.hasPlainImages());
        }
    }
}
