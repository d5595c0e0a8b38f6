/*
 * Handles a click on a message row's "more" view, doing nothing when the holder has no listener or
 * message. For the user's own message it logs a "more_actions" event labelled "my_message" with
 * the adapter's context. It then hands the content text view and message to onItemAction. Any
 * other message starts a reply through onReply with its comment id, author screen name and
 * content.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class MessageMoreClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.MessageItemHolder owner;

    MessageMoreClickListener2(MessageListAdapter.MessageItemHolder itemHolder) {
        this.owner = itemHolder;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2929, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2929, new Class[]{View.class}, Void.TYPE);
        } else if (this.owner.listener != null && this.owner.message != null) {
            // The event is logged before onItemAction, so it is recorded only for the user's own
            // messages and never for the reply path.
            if (this.owner.message.isOwn()) {
                AppLogProxy.getInstance().onEvent(this.owner.adapter.context, "more_actions", "my_message");
                this.owner.listener.onItemAction(this.owner.contentText, this.owner.message);
            } else {
                this.owner.listener.onReply(this.owner.message.commentId, this.owner.message.userScreenName, this.owner.message.content);
            }
        }
    }
}
