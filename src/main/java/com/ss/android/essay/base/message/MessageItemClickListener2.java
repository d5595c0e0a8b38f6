/*
 * Handles a click on a message row by reporting the message's user id, group id, second-level
 * comment ids and whether it has plain images to the holder's listener through onSelectionChanged.
 * Nothing happens when the holder has no listener or no message.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageItemClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListAdapter.MessageItemHolder owner;

    MessageItemClickListener2(MessageListAdapter.MessageItemHolder itemHolder) {
        this.owner = itemHolder;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2926, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2926, new Class[]{View.class}, Void.TYPE);
        } else if (this.owner.listener != null && this.owner.message != null) {
            // Example: a message with userId 42 is reported as 42, or as -1 when it is anonymous;
            // the group id and comment id array pass through unchanged.
            long userId = this.owner.message.userId;
            long groupId = this.owner.message.groupId;
            long[] itemIds = this.owner.message.secondLevelCommentIds;
            // Anonymous messages are reported without a user id.
            long targetUserId = this.owner.message.isAnonymous() ? -1L : userId;
            this.owner.listener.onSelectionChanged(targetUserId, groupId, itemIds, this.owner.message.hasPlainImages());
        }
    }
}
