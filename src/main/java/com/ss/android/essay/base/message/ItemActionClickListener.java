package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Passes a tap on a row's action control to the holder's listener as a reply, with the bound
 * message's userId, userScreenName and content.
 */
public class ItemActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.ProfileCommentHolder viewHolder;

    ItemActionClickListener(MessageListAdapter.ProfileCommentHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2919, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2919, new Class[]{View.class}, Void.TYPE);
        } else {
            // The listener and message are read from the holder at click time, so the reply
            // targets whatever message the holder is bound to when tapped.
            this.viewHolder.listener.onReply(this.viewHolder.message.userId, this.viewHolder.message.userScreenName, this.viewHolder.message.content);
        }
    }
}
