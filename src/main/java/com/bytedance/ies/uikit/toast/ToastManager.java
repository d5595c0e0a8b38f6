/*
 * Shows queued SystemToasts one at a time; the head of the queue is the toast on screen. enqueue
 * calls processQueue, which posts MSG_SHOW_TOAST. showToast adds the window, starts the show
 * animation and posts MSG_DISMISS_TOAST after the toast's duration. hideToast starts the hide
 * animation and polls the queue; ToastAnimatorListener then sends MSG_SHOW_NEXT_TOAST so that
 * processQueue moves on.
 */
package com.bytedance.ies.uikit.toast;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public class ToastManager extends Handler {

    private final Queue<SystemToast> queue;

    private ToastManager(Looper looper) {
        super(looper);
        queue = new LinkedList<SystemToast>();
    }

    static final int MSG_DISMISS_TOAST = 0x456;
    static final int MSG_SHOW_NEXT_TOAST = 0x789;
    static final int MSG_SHOW_TOAST = 0x123;
    private static ToastManager instance;

    /**
     * Created lazily once and bound to the main looper, so every message is handled on the UI
     * thread.
     */
    public static synchronized ToastManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ToastManager(android.os.Looper.getMainLooper());
        return instance;
    }

    public void enqueue(SystemToast toast) {
        queue.offer(toast);
        processQueue();
    }

    /**
     * Removes every copy, since the same toast can be enqueued more than once.
     */
    public void removeFromQueue(SystemToast toast) {
        queue.remove(toast);
        while (queue.contains(toast)) {
            queue.remove(toast);
        }
    }

    public void processQueue() {
        if (!queue.isEmpty()) {
            SystemToast currentToast = queue.peek();
            // Unavailable heads are dismissed and dropped one by one until an available toast or
            // an empty queue is reached.
            if (currentToast.isUnavailable()) {
                currentToast.dismiss();
                queue.poll();
                processQueue();
            } else {
                // A head already on screen is left alone, so repeated calls do not show it twice.
                if (!currentToast.isViewShown()) {
                    Message showmsg = Message.obtain();
                    showmsg.what = MSG_SHOW_TOAST;
                    showmsg.obj = currentToast;
                    this.sendMessage(showmsg);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        SystemToast toast = (SystemToast) msg.obj;

        switch (msg.what) {
        case MSG_SHOW_TOAST:
            showToast(toast);
            break;
        case MSG_DISMISS_TOAST:
            hideToast(toast);
            break;
        case MSG_SHOW_NEXT_TOAST:
            processQueue();
            break;
        default:
            break;
        }
    }

    public void hideToast(SystemToast toast) {
        if (toast.isViewShown() && !toast.isUnavailable()) {
            // A visible toast that has left the queue skips the hide animation, and the queue
            // moves straight on.
            if (!queue.contains(toast)) {
                this.sendEmptyMessage(MSG_SHOW_NEXT_TOAST);
            } else {
                AnimatorSet hideAnimator = toast.getHideAnimator();
                hideAnimator.addListener(new ToastAnimatorListener(this, toast));
                hideAnimator.start();
                // poll assumes the toast being hidden is still the head of the queue.
                queue.poll();
            }
        } else {
            // A toast that is hidden or unavailable is removed wherever it sits in the queue
            // before the next one is tried.
            toast.dismiss();
            queue.remove(toast);
            this.sendEmptyMessage(MSG_SHOW_NEXT_TOAST);
        }
    }

    private void showToast(SystemToast toast) {
        if (!toast.isViewShown()) {
            toast.addToWindow();
            AnimatorSet animatorSet = toast.getShowAnimator();
            animatorSet.start();
            Message hidemsg = Message.obtain();
            hidemsg.what = MSG_DISMISS_TOAST;
            hidemsg.obj = toast;
            this.sendMessageDelayed(hidemsg, toast.getDuration());
        }
    }
}
