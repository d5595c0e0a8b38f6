/*
 * Reply action of the comment long-press menu: closes the dialog, opens a reply to the comment at
 * the captured position, then logs the reply event.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;

public class LongPressReplyListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final int position;

    LongPressReplyListener(CommentDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onClick(final View v) {
        activity.longPressDialog.dismiss();

        activity.replyToSecondComment(position);
        AppLogProxy.getInstance().onEvent(activity, "comment_detail", "long_press_reply_others");
    }

}
