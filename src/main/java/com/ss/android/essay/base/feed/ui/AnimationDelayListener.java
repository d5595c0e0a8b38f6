/*
 * Hides a feed fragment's notification view some time after an animation ends, with a delay chosen
 * by the caller. When the animation finishes, onAnimationEnd posts the fragment's
 * hideNotifyRunnable on notifyView to run delayMillis later. The start and repeat callbacks do
 * nothing.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationDelayListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect patchRedirect;

    final BaseFeedFragment fragment;

    /**
     * Delay in milliseconds, passed unchanged to postDelayed when the animation ends.
     */
    final long delayMillis;

    AnimationDelayListener(BaseFeedFragment fragment, long delayMillis) {
        this.fragment = fragment;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If a Robust patch is registered through patchRedirect for this method, the call goes to
        // the patch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 1834, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 1834, new Class[]{Animation.class}, Void.TYPE);
        } else {
            fragment.notifyView.postDelayed(fragment.hideNotifyRunnable, delayMillis);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
