/*
 * Implements the GIF library's AnimationListener; every completed loop calls onAdPrepared,
 * whatever the loop number.
 */
package com.ss.android.essay.module.ad;

/**
 * Tells the foreground splash ad that its GIF has played through.
 */
public class SplashGifListener implements pl.droidsonroids.gif.AnimationListener {
    final SplashAdActivity activity;

    SplashGifListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        activity.onAdPrepared();
    }
}
