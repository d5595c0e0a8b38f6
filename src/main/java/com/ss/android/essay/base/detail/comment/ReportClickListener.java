/*
 * Handles the report entry of the comment menu for one comment, fixed at construction. It closes
 * the menu and starts ReportActivity with the comment's id, group id and user id. It then logs a
 * "comment_report" event carrying the comment id.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.sdk.data.CommentItem;

public class ReportClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentItem comment;
    final DetailCommentController owner;

    ReportClickListener(DetailCommentController detailCommentController, CommentItem simpleComment) {
        this.owner = detailCommentController;
        this.comment = simpleComment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 698, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 698, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.owner.commentMenu.dismiss();
        Intent intent = new Intent(this.owner.context, ReportActivity.class);
        intent.putExtra("bundle_id", this.comment.mId);
        intent.putExtra("bundle_group_id", this.comment.mGroupId);
        intent.putExtra("bundle_user_id", this.comment.mUserId);
        // bundle_type is always 2 for reports started here.
        intent.putExtra("bundle_type", 2);
        // Started with startActivity, so no result comes back to this listener.
        this.owner.context.startActivity(intent);
        AppLogProxy.getInstance().onEvent(this.owner.context, "comment_report", "long_press_click", this.comment.mId, 0);
    }
}
