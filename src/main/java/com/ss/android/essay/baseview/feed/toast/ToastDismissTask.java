/*
 * Completes an animated hide: posted by FeedToast.hide to run after the slide-out duration, it
 * removes the toast's window, marks it state 3 and calls release().
 */
package com.ss.android.essay.baseview.feed.toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastDismissTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final FeedToast toast;

    ToastDismissTask(FeedToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5230, new Class[0], Void.TYPE);
            return;
        }
        // An exception from removeView is printed and ignored so the state change and release
        // still happen.
        try {
            toast.windowManager.removeView(toast.container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.state = 3;
        toast.release();
    }
}
