package com.ss.android.sdk.activity;

/** Posted by the sign-in page to fade its progress bar out once a load has finished. */
public class HideProgressRunnable implements Runnable {
    private final AuthActivity activity;

    HideProgressRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
    }
}
