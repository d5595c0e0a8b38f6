/*
 * Relays the end of splash GIF playback to SplashActivity.onGifPlaybackDone. SplashActivity holds
 * one instance as gifListener and passes it to AdManager.showSplash.
 */
package com.ss.android.essay.base.adclick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashGifListener implements pl.droidsonroids.gif.AnimationListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashActivity activity;

    SplashGifListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        // loopNumber is never read, so every completion callback reports the same way, and a later
        // call only reaches the guards in onGifPlaybackDone.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4085, new Class[0], Void.TYPE);
        } else {
            activity.onGifPlaybackDone();
        }
    }

    public void b() {
        // Does exactly what onAnimationCompleted does, so either entry point ends up in
        // onGifPlaybackDone.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4086, new Class[0], Void.TYPE);
        } else {
            activity.onGifPlaybackDone();
        }
    }
}
