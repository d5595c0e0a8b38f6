package com.ss.android.essay.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.DialogShowTracker;
import com.ss.android.essay.basemodel.essay.lifecycle.AppForegroundListener;

import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect patchRedirect;
    private int activeCount;
    private List<AppForegroundListener> lifecycleListeners;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts starts against stops, so a screen that is only paused and resumed (a dialog or
        // permission prompt over it) leaves the count as it was.
        this.activeCount++;
        // Foreground fires on the step from 0 to 1 and background on the step back to 0.
        if (this.activeCount == 1 && this.lifecycleListeners != null && this.lifecycleListeners.size() != 0) {
            for (AppForegroundListener lifecycleListener : this.lifecycleListeners) {
                lifecycleListener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 388, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, 388, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        DialogShowTracker.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 389, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, 389, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.activeCount--;
        // This mirrors the foreground check in onActivityStarted, so the two must stay symmetric.
        if (this.activeCount == 0 && this.lifecycleListeners != null && this.lifecycleListeners.size() != 0) {
            for (AppForegroundListener lifecycleListener : this.lifecycleListeners) {
                lifecycleListener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
