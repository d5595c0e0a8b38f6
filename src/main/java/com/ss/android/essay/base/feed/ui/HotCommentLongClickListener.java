/*
 * Long-press handler for hot comment views that reads the comment from the view tag and passes it
 * to handleCommentAction with true.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

public class HotCommentLongClickListener implements View.OnLongClickListener {
    final HotCommentLayout layout;
    public static ChangeQuickRedirect patchRedirect;

    HotCommentLongClickListener(HotCommentLayout hotCommentLayout) {
        this.layout = hotCommentLayout;
    }

    public boolean onLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2185, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2185, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z;
        Object tag = view.getTag();
        // The result tells Android whether the press was consumed. A view without a CommentItem
        // tag returns false, so default long-press handling continues.
        if (tag instanceof CommentItem) {
            z = this.layout.handleCommentAction((CommentItem) tag, true);
        } else {
            z = false;
        }
        return z;
    }
}
