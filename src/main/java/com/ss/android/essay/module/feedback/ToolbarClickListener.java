/*
 * Click handler that forwards each click on its view to SubmitFeedbackActivity.onToolbarClick,
 * with no checks of its own.
 */
package com.ss.android.essay.module.feedback;

import android.view.View;

public class ToolbarClickListener implements View.OnClickListener{
    final SubmitFeedbackActivity activity;

    ToolbarClickListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.onToolbarClick();
    }
}
