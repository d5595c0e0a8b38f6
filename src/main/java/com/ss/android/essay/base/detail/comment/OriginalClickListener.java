/*
 * Handles taps on the main row's original-content link: it logs click_original_content with row
 * 0's group and id when row 0 exists, then opens the group detail for the holder's comment.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OriginalClickListener implements View.OnClickListener {

    final CommentListAdapter.ViewHolder holder;
    OriginalClickListener(CommentListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 679,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, this.changeQuickRedirect, false, 679,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (holder.adapter.getComment(0) != null) {
            AppLogProxy.getInstance().onEvent(holder.adapter.context, "comment_detail",
                    "click_original_content",
                    holder.adapter.getComment(0).mGroupId,
                    holder.adapter.getComment(0).mId);
        }
        // openGroupDetail is private, so this static bridge is the way in; a null comment makes it
        // return without starting anything.
        CommentListAdapter.callOpenGroupDetail(holder.adapter, holder.comment);
    }
}
