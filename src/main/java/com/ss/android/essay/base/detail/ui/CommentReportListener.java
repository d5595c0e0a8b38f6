/*
 * Click handler for the report option in a comment's long-press menu. It logs a report event,
 * closes the options dialog and opens ReportActivity for this comment.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.sdk.data.CommentItem;

public class CommentReportListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDetailDialog outer;
    final CommentItem comment;

    CommentReportListener(CommentDetailDialog outer, CommentItem comment) {
        this.outer = outer;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1124, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1124, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The event carries the comment's id as its value and is logged before the options dialog
        // closes.
        AppLogProxy.getInstance().onEvent(this.outer.context, "comment_report", "sub_long_press_click", this.comment.mId, 0);
        this.outer.optionsDialog.dismiss();
        Intent intent = new Intent(this.outer.context, ReportActivity.class);
        // ReportActivity receives the comment's id, group id and author id, with bundle_type set
        // to 2 alongside them.
        intent.putExtra("bundle_id", this.comment.mId);
        intent.putExtra("bundle_group_id", this.comment.mGroupId);
        intent.putExtra("bundle_user_id", this.comment.mUserId);
        intent.putExtra("bundle_type", 2);
        this.outer.context.startActivity(intent);
    }
}
