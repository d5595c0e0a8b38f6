/*
 * Click handler that forwards each click on its view to SubmitFeedbackActivity.submit, with no
 * checks of its own.
 */
package com.ss.android.essay.module.feedback;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener{
    final SubmitFeedbackActivity activity;

    SubmitClickListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.submit();
    }
}
