package com.ss.android.baseapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Base of the app's dialogs: shows only over a living activity (a finishing one would refuse the
 * window) and reports each show to DialogShowTracker.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        Activity activity = ownerActivity(getContext());
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.show();
        DialogShowTracker.trackShow(this);
    }

    private static Activity ownerActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
