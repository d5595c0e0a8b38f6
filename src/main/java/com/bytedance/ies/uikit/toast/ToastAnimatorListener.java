/*
 * Listens on a toast's hide animation. When the animation ends, it removes the toast's window and
 * asks the manager to show the next queued toast. Start, cancel and repeat events do nothing.
 */
package com.bytedance.ies.uikit.toast;

import android.animation.Animator;

public class ToastAnimatorListener implements Animator.AnimatorListener {

    final ToastManager manager;
    final SystemToast toast;

    ToastAnimatorListener(ToastManager manager, SystemToast toast) {
        this.manager = manager;
        this.toast = toast;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toast.dismiss();
        manager.sendEmptyMessage(ToastManager.MSG_SHOW_NEXT_TOAST);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
