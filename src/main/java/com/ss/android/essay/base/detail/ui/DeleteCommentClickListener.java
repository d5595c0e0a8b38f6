/*
 * Delete action of the long-press options menu: it closes the menu, logs long_press_delete, and
 * asks the dialog to delete the row that was captured when the menu was built.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class DeleteCommentClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;
    /**
     * Row index fixed when showCommentMenu built the menu. deleteComment checks it again against
     * the adapter's current count and ignores it if it is out of range.
     */
    final int position;

    DeleteCommentClickListener(CommentDetailDialog outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1123, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1123, new Class[]{View.class}, Void.TYPE);
        } else {
            outer.optionsDialog.dismiss();
            AppLogProxy.getInstance().onEvent(outer.context, "comment_detail", "long_press_delete");
            outer.deleteComment(position);
        }
    }
}
