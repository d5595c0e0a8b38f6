/*
 * Handles the reply entry of the long-press comment menu. It closes the menu, opens the comment
 * detail through the controller, and logs a reply event whose label depends on whether the comment
 * is the user's own.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class ReplyClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed at construction; it selects "long_press_reply_myself" or "long_press_reply_others" as
     * the event label.
     */
    final boolean isOwnComment;
    final DetailCommentController owner;

    ReplyClickListener2(DetailCommentController controller, boolean myComment) {
        this.owner = controller;
        this.isOwnComment = myComment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 699, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 699, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.owner.commentMenu.dismiss();
        this.owner.openCommentDetail();
        AppLogProxy.getInstance().onEvent(this.owner.context, "xiangping", this.isOwnComment ? "long_press_reply_myself" : "long_press_reply_others");
    }
}
