/*
 * Shows a floating in-app toast for a push message over the app's current activity, through one
 * lazily created shared instance. showToast attaches the toast to whatever activity AppData
 * reports, rebuilds it when that activity has changed, and points clicks at the given Intent.
 * dismissToast tears the toast down and clears the activity link, while hideToast only hides it so
 * the next showToast can reuse it.
 */
package com.ss.android.essay.base.push;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bytedance.ies.uikit.toast.FloatToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.adclick.SplashActivity;
import com.ss.android.essay.base.app.AppData;

public class ToastManager {
    public static ChangeQuickRedirect patchRedirect;
    private static ToastManager instance;
    private FloatToast toast;
    private View toastView;
    /**
     * The activity the current toast was built on; showToast compares against it to decide whether
     * the toast must be recreated.
     */
    Activity currentActivity;

    public ToastManager() {
    }

    public static ToastManager getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3756, new Class[0], ToastManager.class)) {
            return (ToastManager)PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3756, new Class[0], ToastManager.class);
        } else {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two instances.
            if(instance == null) {
                synchronized(ToastManager.class) {
                    if(instance == null) {
                        instance = new ToastManager();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Returns true when the toast was shown and a news_alert_show event was logged with ruleId. It
     * returns false and shows nothing when no activity is current or the current one is the
     * SplashActivity.
     */
    public boolean showToast(String title, String content, Intent intent, int ruleId) {
        if(PatchProxy.isSupport(new Object[]{title, content, intent, Integer.valueOf(ruleId)}, this, patchRedirect, false, 3757, new Class[]{String.class, String.class, Intent.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{title, content, intent, Integer.valueOf(ruleId)}, this, patchRedirect, false, 3757, new Class[]{String.class, String.class, Intent.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            boolean shown = false;
            Activity activity = AppData.inst().getCurrentActivity();
            // A toast built on another activity is dismissed and released first, so the code below
            // builds a fresh one on the new activity.
            if(this.toast != null && activity != null && activity != this.currentActivity) {
                this.dismissToast();
            }
            this.currentActivity = activity;
            if(this.currentActivity != null && !(this.currentActivity instanceof SplashActivity)) {
                shown = true;
                // The toast is made once per activity; its click target follows the latest intent.
                if(this.toast == null) {
                    this.toast = (new FloatToast(this.currentActivity, R.layout.followed_living_toast)).setTopOffset(this.currentActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_height));
                    this.toastView = this.toast.getContentView();
                }
                this.toastView.setOnClickListener(new IntentClickListener(this, intent));

                this.toast.show(content);
                PushNotifier.onEvent(this.currentActivity.getApplicationContext(), "news_alert_show", ruleId, -1L, false);
            }

            return shown;
        }
    }

    /**
     * Dismisses and releases the toast and clears all three fields, so the next showToast creates
     * a new toast; does nothing when no toast exists.
     */
    public void dismissToast() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3758, new Class[0], Void.TYPE);
        } else if(this.toast != null) {
            this.toast.dismiss();
            this.toast.release();
            this.currentActivity = null;
            this.toast = null;
            this.toastView = null;
        }

    }

    /**
     * Hides the toast but keeps it and its activity, so a later showToast on the same activity
     * shows the same toast again.
     */
    public void hideToast() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3759, new Class[0], Void.TYPE);
        } else {
            if(this.toast != null) {
                this.toast.hide();
            }

        }
    }
}
