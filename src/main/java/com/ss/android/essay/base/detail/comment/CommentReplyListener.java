/*
 * Passes a comment action from the comment adapter to the detail screen, which opens the comment
 * detail for the given comment, position and delete flag. Nothing happens when the controller's
 * context is not a DetailActivity, and the essay argument is never used.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.data.CommentItem;

public class CommentReplyListener implements CommentAdapter.CommentActionListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailCommentController owner;

    CommentReplyListener(DetailCommentController controller) {
        this.owner = controller;
    }

    @Override
    public void onCommentAction(Essay essay, CommentItem comment, int position, boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{essay, comment, new Integer(position), new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 696, new Class[]{Essay.class, CommentItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{essay, comment, new Integer(position), new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 696, new Class[]{Essay.class, CommentItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.owner.context instanceof DetailActivity) {
            ((DetailActivity) this.owner.context).showCommentDetail(comment, position, isDelete);
        }
    }
}
