/*
 * Handles a click on a message row's like view by calling the holder listener's onReply with the
 * message's comment id, author screen name and content. It takes its listener and message from the
 * holder it was built with.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageLikeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.MessageItemHolder owner;

    MessageLikeClickListener(MessageListAdapter.MessageItemHolder itemHolder) {
        this.owner = itemHolder;
    }

    @Override
    public void onClick(View view) {
        // A replacement registered through changeQuickRedirect for this method runs instead of the
        // body when PatchProxy reports one.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2928, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2928, new Class[]{View.class}, Void.TYPE);
        } else {
            this.owner.listener.onReply(this.owner.message.commentId, this.owner.message.userScreenName, this.owner.message.content);
        }
    }
}
