/*
 * Opens the feedback screens from any context. Each public method builds an explicit intent for
 * the submit page or the thread page and hands it to start(), which adds a new-task flag when the
 * caller is not an activity. A null context opens nothing, and dismissFeedback has no state to act
 * on.
 */
package com.ss.android.essay.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The feedback service that the service locator hands out: opens the feedback pages.
 */
public class FeedbackService implements com.ss.android.essay.feedback.FeedBackModule {

    /** The key that names this app's feedback thread on the server. */
    static String getAppKey(Context context) {
        return context.getPackageName();
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openFeedbackFromLogin(Context context, boolean sendRegisterReq, boolean sendCodeReq) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SubmitFeedbackActivity.class);
        // The extras mark this opening as coming from login and pass the two request flags through
        // unchanged.
        intent.putExtra("from_login", true);
        intent.putExtra("send_register_req", sendRegisterReq);
        intent.putExtra("send_code_req", sendCodeReq);
        start(context, intent);
    }

    @Override
    public void openFeedback(Context context) {
        if (context != null) {
            start(context, new Intent(context, SubmitFeedbackActivity.class));
        }
    }

    @Override
    public void openFeedbackHome(Context context) {
        if (context != null) {
            start(context, new Intent(context, FeedbackActivity.class));
        }
    }

    /** The feedback pages leave nothing shown over other screens: nothing to dismiss. */
    @Override
    public void dismissFeedback() {
    }
}
