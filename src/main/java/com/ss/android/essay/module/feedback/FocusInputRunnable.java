/*
 * Gives the activity's input view focus and, only if focus was taken and an InputMethodManager
 * exists, opens the soft keyboard with flag 1, which is InputMethodManager.SHOW_IMPLICIT.
 */
package com.ss.android.essay.module.feedback;

public class FocusInputRunnable implements Runnable{
    final SubmitFeedbackActivity activity;

    FocusInputRunnable(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.inputView.requestFocus() && activity.inputMethodManager != null)
        {
            activity.inputMethodManager.showSoftInput(activity.inputView, 1);
        }
    }
}
