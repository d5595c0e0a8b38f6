/*
 * Forwards a tap on the main row's share button to the holder's shareComment, passing the holder
 * itself so the comment bound at click time is the one shared.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareClickListener implements View.OnClickListener {
    final CommentListAdapter.ViewHolder holder;

    ShareClickListener(CommentListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Static slot PatchProxy checks before onClick runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 678,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, this.changeQuickRedirect, false, 678,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        holder.shareComment(holder);
    }
}
