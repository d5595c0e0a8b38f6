/*
 * Handles taps on reply text and the image grid by asking the adapter's detailView to open a
 * reply. Rows from hotComments2 open a reply with no target comment, while other rows pass the
 * tapped comment as the one being replied to.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReplyClickListener implements View.OnClickListener {

    final CommentListAdapter.ViewHolder holder;
    ReplyClickListener(CommentListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 680,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, this.changeQuickRedirect, false, 680,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Guards against a stale holder: its position must still be inside the current count and a
        // comment must be bound. For example, after the list shrinks to 5 rows, a holder at
        // position 7 does nothing.
        if (holder.position >= 0 && holder.position < holder.adapter.getCount()
                && holder.comment != null) {
            AppLogProxy.getInstance().onEvent(holder.adapter.context, "comment_detail",
                    "reply_second_comment", holder.comment.mId, 0L);
            // Example: with 2 hot entries, positions 0 and 1 reply with null and position 2 passes
            // its comment.
            if (holder.position < holder.adapter.hotComments2.size()) {
                holder.adapter.detailView.onReplyClick(null, null);
            } else {
                holder.adapter.detailView.onReplyClick(null, holder.comment);
            }
        }
    }
}
