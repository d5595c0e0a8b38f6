/*
 * Long-press handler for comment list rows that opens the activity's long-press menu for the
 * pressed row position.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;
import android.widget.AdapterView;

public class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CommentDetailActivity activity;

    CommentItemLongClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showLongPressMenu(position);
        // Returning true marks the long press as consumed, so no item click follows it.
        return true;
    }
}
