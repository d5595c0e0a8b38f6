/*
 * Click listener for a comment row's digg layout: it logs a digg event and then hands the holder's
 * current comment to the adapter. Row 0 goes through onDiggClick, which also reports the new count
 * to the adapter's listener; other rows go through the static bridge to refreshDiggView.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiggClickListener2 implements View.OnClickListener {
    /**
     * Fixed at construction; position and comment are read from it at click time.
     */
    final CommentListAdapter.ViewHolder holder;
    DiggClickListener2(CommentListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 677,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, this.changeQuickRedirect, false, 677,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Row 0 logs digg_button with the main comment's group and id; other rows log
        // second_comment_digg_button with the main group and the tapped row's id. Logging is
        // skipped when a needed comment is null, but the digg still goes ahead.
        if (holder.position == 0) {
            if (holder.adapter.getComment(0) != null) {
                AppLogProxy.getInstance().onEvent(holder.adapter.context, "comment_detail",
                        "digg_button",
                        holder.adapter.getComment(0).mGroupId,
                        holder.adapter.getComment(0).mId);
            }
            holder.adapter.onDiggClick(holder.comment, holder);
        } else {
            if (holder.adapter.getComment(0) != null && holder.adapter
                    .getComment(holder.position) != null) {
                AppLogProxy.getInstance().onEvent(holder.adapter.context, "comment_detail",
                        "second_comment_digg_button",
                        holder.adapter.getComment(0).mGroupId,
                        holder.adapter.getComment(holder.position).mId);
            }
            CommentListAdapter.callRefreshDiggView(holder.adapter, holder.comment, holder);
        }
    }
}
