/*
 * Click handler that forwards every click on its view to the comment detail activity's back-press
 * handling.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

public class BackClickListener2 implements View.OnClickListener {
    final CommentDetailActivity activity;

    BackClickListener2(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
