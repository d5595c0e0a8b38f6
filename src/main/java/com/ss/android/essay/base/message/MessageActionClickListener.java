/*
 * Handles a click on a message row's action view by asking the row holder's listener to start a
 * reply to that message's comment, passing the comment id, the author's screen name and the
 * message content. The holder supplies both the listener and the message.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.MessageItemHolder owner;

    MessageActionClickListener(MessageListAdapter.MessageItemHolder itemHolder) {
        this.owner = itemHolder;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call is dispatched there and the reply below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2927, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2927, new Class[]{View.class}, Void.TYPE);
        } else {
            this.owner.listener.onReply(this.owner.message.commentId, this.owner.message.userScreenName, this.owner.message.content);
        }
    }
}
