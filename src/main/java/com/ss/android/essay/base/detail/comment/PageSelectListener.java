package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards comment count changes from the adapter to the controller.
 */
public class PageSelectListener implements CommentAdapter.CountListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailCommentController owner;

    PageSelectListener(DetailCommentController controller) {
        this.owner = controller;
    }

    @Override
    public void onCountChanged(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 695, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, 695, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The controller owns the count; this listener keeps no state of its own.
            this.owner.setOrderCount(count);
        }
    }
}
