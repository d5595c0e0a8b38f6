/*
 * Footer load-state controller for the comment detail list; its retry action asks the presenter to
 * load the next page of comments.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.ss.android.essay.base.widget.LoadStateController;

public class CommentLoadMoreHolder extends LoadStateController {
    final CommentDetailActivity activity;

    CommentLoadMoreHolder(CommentDetailActivity activity, View footer) {
        super(footer);
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.presenter.loadMoreComments();
    }
}
