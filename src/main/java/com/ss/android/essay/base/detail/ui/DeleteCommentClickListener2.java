/*
 * Delete action of the comment long-press menu. It closes the dialog, logs the long-press delete
 * event, then asks the activity to delete the comment at the position captured when the listener
 * was built.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;

public class DeleteCommentClickListener2 implements View.OnClickListener {
    final CommentDetailActivity activity;
    final int position;

    DeleteCommentClickListener2(CommentDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onClick(final View v) {
        activity.longPressDialog.dismiss();

        AppLogProxy.getInstance().onEvent(activity, "comment_detail", "long_press_delete");
        activity.deleteComment(position);
    }
}
