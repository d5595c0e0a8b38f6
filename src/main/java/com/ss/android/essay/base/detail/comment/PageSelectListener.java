package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards a long press on a comment row from the adapter to the controller, which opens the
 * comment menu for it.
 */
public class PageSelectListener implements CommentAdapter.CountListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailCommentController owner;

    PageSelectListener(DetailCommentController controller) {
        this.owner = controller;
    }

    @Override
    public void onItemLongClick(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 695, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, 695, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.owner.showCommentMenu(count);
        }
    }
}
