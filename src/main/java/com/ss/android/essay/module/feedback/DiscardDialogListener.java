/*
 * Dialog button handler that clears the activity's confirmOnExit flag and then calls exitPage, so
 * exitPage already sees the flag as false.
 */
package com.ss.android.essay.module.feedback;

import android.content.DialogInterface;

public class DiscardDialogListener implements DialogInterface.OnClickListener{
    final SubmitFeedbackActivity activity;

    DiscardDialogListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.confirmOnExit = false;
        activity.exitPage();
    }
}
