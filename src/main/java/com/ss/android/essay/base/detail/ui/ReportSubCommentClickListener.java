/*
 * Report action of a sub-comment long-press menu: closes the dialog, reports the captured comment
 * through the activity, then logs the report event tagged with the comment's id.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.data.CommentItem;

public class ReportSubCommentClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final CommentItem comment;

    ReportSubCommentClickListener(CommentDetailActivity activity, CommentItem comment) {
        this.activity = activity;
        this.comment = comment;
    }

    public void onClick(final View v) {
        activity.longPressDialog.dismiss();
        activity.reportComment(comment);
        AppLogProxy.getInstance().onEvent(activity, "comment_report", "sub_long_press_click", comment.mId, 0L);
    }
}
