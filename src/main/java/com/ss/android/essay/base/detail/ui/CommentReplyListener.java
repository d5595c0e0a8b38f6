/*
 * Click handler for the reply option in a comment's long-press menu. It closes the
 * CommentDetailDialog's options dialog, starts a reply to the comment at replyIndex and then logs
 * a comment_detail event.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class CommentReplyListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDetailDialog outer;
    /**
     * This position is fixed when the listener is built, so each menu needs its own listener.
     */
    final int replyIndex;

    CommentReplyListener(CommentDetailDialog outer, int replyIndex) {
        this.outer = outer;
        this.replyIndex = replyIndex;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1125, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1125, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.outer.optionsDialog.dismiss();
        this.outer.replyToComment(this.replyIndex);
        AppLogProxy.getInstance().onEvent(this.outer.context, "comment_detail", "long_press_reply_others");
    }
}
