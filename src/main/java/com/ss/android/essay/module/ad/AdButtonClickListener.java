/*
 * Keeps the activity and the ad result it was built with, and passes both to onAdClicked on every
 * click.
 */
package com.ss.android.essay.module.ad;

import android.view.View;

/**
 * Click handler for the splash ad's click button; false marks the click as outside the ad area.
 */
public class AdButtonClickListener implements View.OnClickListener {
    final SplashAdActivity activity;
    final AdManager.AdResult adResult;

    /**
     * Package-private, so only code in this package can create one.
     */
    AdButtonClickListener(SplashAdActivity activity, AdManager.AdResult adResult) {
        this.activity = activity;
        this.adResult = adResult;
    }

    @Override
    public void onClick(View v) {
        activity.onAdClicked(adResult, false);
    }
}
