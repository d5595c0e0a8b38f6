/*
 * Opens the reply dialog for an essay from the activity it was built with.
 */
package com.ss.android.essay.base.widget;

import android.app.Activity;

import com.ss.android.essay.basemodel.essay.feed.data.Essay;

/**
 * Replies to an essay: opens the comment dialog for it with the given hint.
 */
public class EssayReplyHelper {
    private final Activity activity;

    public EssayReplyHelper(Activity activity) {
        this.activity = activity;
    }

    public void reply(Essay essay, String hint) {
        // Does nothing without an activity, on a finishing one, or without an essay, so no dialog
        // is opened on a closing screen.
        if (activity == null || activity.isFinishing() || essay == null) {
            return;
        }
        new CommentDialog(activity).showWithHint(essay, hint);
    }
}
