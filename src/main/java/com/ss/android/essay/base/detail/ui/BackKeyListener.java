/*
 * Touch handler for the detail activity that dismisses the comment dialog when it is showing. It
 * consumes the touch only in that case and otherwise returns false so the touch continues.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.MotionEvent;

public class BackKeyListener implements TouchHandler {
    final DetailActivity activity;

    BackKeyListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        if (activity.commentDialog != null && activity.commentDialog.isShowing()) {
            activity.commentDialog.dismiss();
            return true;
        }

        return false;

    }
}
