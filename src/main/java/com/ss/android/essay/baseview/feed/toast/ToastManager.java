/*
 * Keeps one managed FeedToast current at a time: showToast hides the previous one, shows the new
 * one and schedules a ToastTask that dismisses it after its duration and then starts the next
 * queued task. Static helpers turn strings, resource ids and animation names into FeedToasts, or,
 * for an Application context, into a platform Toast shown outside this queue. A toast is shown
 * only if it was built for the activity BaseAppData reports as current; any other is released
 * unshown. All scheduling runs on one main-looper Handler, and showing decides whether queued
 * tasks may start.
 */
package com.ss.android.essay.baseview.feed.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.R;
import com.ss.android.newmedia.BaseAppData;

import java.util.LinkedList;
import java.util.Queue;

public class ToastManager {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * The mode 2 task scheduled for currentToast, removed from the handler when dismissCurrent
     * hides the toast early.
     */
    private ToastTask dismissTask;
    /**
     * Not cleared on dismissal, so checks on it go by its state.
     */
    private FeedToast currentToast;

    /**
     * Pending tasks, taken one per call by showNextQueued and only while showing is false.
     */
    private Queue<ToastTask> queue;

    /**
     * True from a successful show until dismissCurrent or a mode 2 task clears it.
     */
    private boolean showing;
    private Handler mainHandler;

    private static ToastManager instance;

    private ToastManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        queue = new LinkedList<>();
    }

    /**
     * Checks again inside the class lock so two threads racing here do not both construct an
     * instance.
     */
    public static ToastManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, 5246, new Class[0], ToastManager.class)) {
            return (ToastManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, 5246, new Class[0], ToastManager.class);
        }
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Here type is the background code for setContent (1 sticky drawable, 2 negative, 3 error);
     * the toast itself is always type 2, and empty content leaves its text unset.
     */
    public static void showSticky(Context context, int type, String content) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), content}, null, quickRedirect, true, 5251, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), content}, null, quickRedirect, true, 5251, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        FeedToast toast = new FeedToast(context, 2)
                .setContent(content, type);
        ToastManager.getInstance().showToast(toast);
    }

    // mode 1 builds and shows a toast, mode 2 dismisses the given toast and shows the next queued one
    private class ToastTask implements Runnable {
        public ChangeQuickRedirect quickRedirect;
        private int duration;
        private int iconResId;
        private int kind;
        private int mode;
        private View customView;
        private FeedToast toast;
        private int textResId;

        ToastTask(int mode, FeedToast toast) {
            this.mode = mode;
            this.toast = toast;
        }

        /**
         * Mode 2 clears showing even when toast is null, so the queue can still advance. Fields
         * are reset after every run, so a task that has run holds no toast.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5244, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5244, new Class[0], Void.TYPE);
                return;
            }
            switch (mode) {
                case 1:
                    FeedToast temp = ToastManager.createToast(kind, textResId, duration, iconResId, customView);
                    ToastManager.this.showToast(temp);
                    break;
                case 2:
                    if (toast != null) {
                        hideToast();
                    }
                    showing = false;
                    ToastManager.this.showNextQueued();
                    break;
            }
            reset();
        }

        /**
         * Animates out only if the toast is still shown; for a type 2 slide-out, release() then
         * does nothing and the toast's own dismiss task removes and releases it. Exceptions from
         * hide are printed so release still runs.
         */
        private void hideToast() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5245, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5245, new Class[0], Void.TYPE);
                return;
            }
            if (toast.getState() == 2) {
                try {
                    toast.hide(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            toast.release();
            showing = false;
        }

        private void reset() {
            customView = null;
            toast = null;
            textResId = 0;
            kind = 0;
            duration = 0;
            mode = 0;
        }
    }

    /**
     * Looks up the string only for a positive id; a non-positive id or an empty string shows
     * nothing.
     */
    public static void showStickyResource(Context context, int type, int content) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), new Integer(content)}, null, quickRedirect, true, 5252, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), new Integer(content)}, null, quickRedirect, true, 5252, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context != null) {
            String tipTitle = (content <= 0) ? null : context.getResources().getString(content);
            if (!TextUtils.isEmpty(tipTitle)) {
                showSticky(context, type, tipTitle);
            }
        }
    }

    /**
     * Icon 0 means the icon is hidden on both paths of showSimpleResource.
     */
    public static void showSimpleResourceDefault(Context context, int content) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(content)}, null, quickRedirect, true, 5254, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(content)}, null, quickRedirect, true, 5254, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            showSimpleResource(context, content, 0);
        }
    }

    /**
     * An Application is never the current Activity, so showToast would release a FeedToast built
     * on it unshown; that context goes to the platform Toast path instead. Other contexts get a
     * type 1 FeedToast, where a non-positive content id gives null text and a hidden text view.
     */
    public static void showSimpleResource(Context context, int content, int iconRes) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(content), new Integer(iconRes)}, null, quickRedirect, true, 5255, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(content), new Integer(iconRes)}, null, quickRedirect, true, 5255, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context != null) {
            if (context instanceof Application) {
                showResourceWithDuration(context, content, iconRes);
                return;
            }
            String tipTitle = (content <= 0) ? null : context.getResources().getString(content);
            showSimple(context, tipTitle, iconRes);
        }
    }

    public static void showSuccess(Context context, int messageId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(messageId)}, null, quickRedirect, true, 5256, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(messageId)}, null, quickRedirect, true, 5256, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            showLottie(context, messageId, "success.json");
        }
    }

    /**
     * A non-positive content id gives null text and a hidden text view, leaving only the
     * animation.
     */
    public static void showLottie(Context context, int content, String animationName) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(content), animationName}, null, quickRedirect, true, 5257, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(content), animationName}, null, quickRedirect, true, 5257, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (context != null) {
            String tipTitle = (content <= 0) ? null : context.getString(content);
            FeedToast toast = new FeedToast(context, 1)
                    .setTextAndAnimation(tipTitle, animationName);
            ToastManager.getInstance().showToast(toast);
        }
    }

    /**
     * The toast is shown only if this context is the current activity.
     */
    public static void showSimple(Context context, String tip, int iconRes) {
        if (PatchProxy.isSupport(new Object[]{context, tip, new Integer(iconRes)}, null, quickRedirect, true, 5258, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tip, new Integer(iconRes)}, null, quickRedirect, true, 5258, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (context != null) {
            FeedToast toast = new FeedToast(context, 1)
                    .setTextAndIcon(tip, iconRes);
            ToastManager.getInstance().showToast(toast);
        }
    }

    /**
     * Posts at most one task per call instead of running it here; a finishing mode 2 task calls
     * back in, which chains through the queue.
     */
    private void showNextQueued() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5267, new Class[0], Void.TYPE);
        } else if (!showing && !queue.isEmpty()) {
            mainHandler.post(queue.poll());
        }
    }

    /**
     * Builds against the current activity so the result passes showToast's context check. Kind 1
     * maps to type 1, kind 2 to type 2 with backgroundType, any other kind to type 3. Returns null
     * with no current activity, when kind 2 text resolves empty, or when the default kind has no
     * customView.
     */
    private static FeedToast createToast(int kind, int textResId, int iconResId, int backgroundType, View customView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(kind), new Integer(textResId), new Integer(iconResId), new Integer(backgroundType), customView}, null, quickRedirect, true, 5264, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, FeedToast.class)) {
            return (FeedToast) PatchProxy.accessDispatch(new Object[]{new Integer(kind), new Integer(textResId), new Integer(iconResId), new Integer(backgroundType), customView}, null, quickRedirect, true, 5264, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, FeedToast.class);
        }
        FeedToast toast = null;
        switch (kind) {
            case 1: {
                Activity currentActivity = BaseAppData.inst().getCurrentActivity();
                if (currentActivity != null) {
                    String tipTitle = (textResId <= 0) ? null : currentActivity.getResources().getString(textResId);
                    toast = new FeedToast(currentActivity, 1).setTextAndIcon(tipTitle, iconResId);
                }
                break;
            }
            case 2: {
                Activity currentActivity = BaseAppData.inst().getCurrentActivity();
                if (currentActivity != null) {
                    String tipTitle = (textResId <= 0) ? null : currentActivity.getResources().getString(textResId);
                    if (!TextUtils.isEmpty(tipTitle)) {
                        toast = new FeedToast(currentActivity, 2).setContent(tipTitle, backgroundType);
                    }
                }
                break;
            }
            default: {
                Activity currentActivity = BaseAppData.inst().getCurrentActivity();
                if (currentActivity != null && customView != null) {
                    toast = new FeedToast(currentActivity, 3).setCustomView(customView);
                }
                break;
            }
        }
        return toast;
    }

    /**
     * Passes 0 as the third argument, which showSimpleToast treats as no icon.
     */
    public static void showResource(Context context, int message) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(message)}, null, quickRedirect, true, 5261, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(message)}, null, quickRedirect, true, 5261, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            showResourceWithDuration(context, message, 0);
        }
    }

    /**
     * A non-positive message id gives a null tip, which hides the text view.
     */
    public static void showResourceWithDuration(Context context, int message, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(message), new Integer(duration)}, null, quickRedirect, true, 5262, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(message), new Integer(duration)}, null, quickRedirect, true, 5262, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String tipTitle = (message <= 0) ? null : context.getString(message);
        showSimpleToast(context, tipTitle, duration);
    }

    /**
     * Uses a platform Toast on the application context, centered with LENGTH_SHORT, so it bypasses
     * the queue, the current-activity check and FeedToast. The toast_simple layout is inflated
     * without a parent and follows setTextAndIcon's rules: empty text hides the text view, iconRes
     * of 0 or less hides the icon.
     */
    public static void showSimpleToast(Context context, String tip, int iconRes) {
        if (PatchProxy.isSupport(new Object[]{context, tip, new Integer(iconRes)}, null, quickRedirect, true, 5260, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tip, new Integer(iconRes)}, null, quickRedirect, true, 5260, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (context != null) {
            Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_simple, null);
            TextView toastTextView = (TextView) layout.findViewById(R.id.text);
            ImageView toastIconView = (ImageView) layout.findViewById(R.id.icon);
            if (!TextUtils.isEmpty(tip) && toastTextView != null) {
                toastTextView.setText(tip);
            } else if (toastTextView != null) {
                toastTextView.setVisibility(View.GONE);
            }
            if (iconRes > 0 && toastIconView != null) {
                toastIconView.setImageResource(iconRes);
            } else if (toastIconView != null) {
                toastIconView.setVisibility(View.GONE);
            }
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Removes the current toast with no slide-out; queued tasks are not started here.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5268, new Class[0], Void.TYPE);
        } else {
            dismissCurrent(true);
        }
    }

    /**
     * Does nothing while a toast is showing or when the queue is empty.
     */
    public void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5269, new Class[0], Void.TYPE);
        } else {
            showNextQueued();
        }
    }

    /**
     * Acts on the toast only in state 2, but showing is cleared in every case. The pending mode 2
     * task is removed so it no longer runs for this toast. With immediately false, a type 2 toast
     * slides out and its release is deferred to its own dismiss task.
     */
    private void dismissCurrent(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5270, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5270, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (currentToast != null && currentToast.getState() == 2) {
                currentToast.hide(immediately);
                currentToast.release();
                mainHandler.removeCallbacks(dismissTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentToast.release();
        }
        showing = false;
    }

    /**
     * Synchronized on the manager. A toast for another context is released unshown; otherwise the
     * previous toast is dismissed with animation, the new one shown, and a mode 2 task posted
     * after its duration, e.g. 2000 ms by default or at once for 0. If show() throws, the toast is
     * released and dropped, and showing stays false as dismissCurrent left it.
     */
    private synchronized void showToast(FeedToast toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, this, quickRedirect, false, 5265, new Class[]{FeedToast.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toast}, this, quickRedirect, false, 5265, new Class[]{FeedToast.class}, Void.TYPE);
        } else if (toast != null) {
            if (toast.isSameContext(BaseAppData.inst().getCurrentActivity())) {
                dismissCurrent(false);
                currentToast = toast;
                try {
                    currentToast.show();
                    dismissTask = new ToastTask(2, currentToast);
                    mainHandler.postDelayed(dismissTask, currentToast.getDuration());
                    showing = true;
                } catch (Exception e) {
                    currentToast.release();
                    currentToast = null;
                    e.printStackTrace();
                }
            } else {
                toast.release();
            }
        }
    }
}
