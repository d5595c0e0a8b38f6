/*
 * Item action listener that writes each reported position into the activity's diggCount field,
 * replacing the previous value.
 */
package com.ss.android.essay.base.detail.ui;

public class CommentPositionListener implements CommentDetailActivity.ItemActionListener {
    final CommentDetailActivity activity;

    CommentPositionListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int pos) {
        activity.diggCount = pos;
    }
}
