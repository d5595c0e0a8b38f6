/*
 * Logs a digg button press against the adapter's data item and the holder's comment, then hands
 * the comment and holder to the adapter's onDiggClick.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.SpipeItem;

/**
 * Logs the digg click and passes it to the adapter.
 */
public class DiggClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final CommentAdapter.CommentViewHolder holder;

    DiggClickListener(final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 643, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 643, new Class[]{View.class}, Void.TYPE);
        } else {
            SpipeItem item = this.holder.adapter.dataItem;
            // A missing data item or comment is logged as id 0 rather than failing. For example,
            // with no comment, item_id is 0 while group_id still comes from the item.
            long group_id = item != null ? item.mGroupId : 0;
            long item_id = this.holder.comment != null ? this.holder.comment.mId : 0;
            AppLogProxy.getInstance().onEvent(this.holder.adapter.context, "comment", "digg_button", group_id, item_id);
            // The comment is passed even when null, so onDiggClick receives it as is.
            this.holder.adapter.onDiggClick(this.holder.comment, this.holder);
        }
    }
}
