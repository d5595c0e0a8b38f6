/*
 * Forwards events from a HotCommentLayout to the adapter of a CommentsPart.CommentsViewHolder,
 * together with the holder's current data. A profile click goes to onCommentClick and a god
 * comment action goes to onShareCommentClick. Both read holder.adapter and holder.data when the
 * event fires, so they follow whatever the holder is bound to at that moment.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.ui.HotCommentLayout;
import com.ss.android.sdk.data.CommentItem;

public class HotCommentCallback implements HotCommentLayout.HotCommentListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CommentsPart.CommentsViewHolder holder;

    HotCommentCallback(CommentsPart.CommentsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProfileClick(CommentItem comment) {
        // PatchProxy redirect check; a redirected call skips the forwarding below.
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1529, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1529, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        // With no adapter on the holder the click is dropped silently.
        if (holder.adapter != null) {
            holder.adapter.onCommentClick(holder.data, comment);
        }
    }

    @Override
    public void onGodCommentAction(CommentItem comment) {
        // PatchProxy redirect check for the god comment action.
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1530, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1530, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        // Same null guard as for profile clicks; without an adapter the action is ignored.
        if (holder.adapter != null) {
            holder.adapter.onShareCommentClick(holder.data, comment);
        }
    }
}
