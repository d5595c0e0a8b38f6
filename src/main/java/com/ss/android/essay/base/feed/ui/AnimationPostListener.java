/*
 * Does the same end-of-animation hiding as AnimationDelayListener, but with a fixed delay. Once
 * the animation ends, the fragment's hideNotifyRunnable is posted on notifyView to run one second
 * later.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationPostListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect patchRedirect;

    final BaseFeedFragment fragment;

    AnimationPostListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The Robust patch check runs first, and a registered patch replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 1835, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 1835, new Class[]{Animation.class}, Void.TYPE);
        } else {
            // 1000L is milliseconds, so the notify view stays up for one second after the
            // animation ends.
            fragment.notifyView.postDelayed(fragment.hideNotifyRunnable, 1000L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
