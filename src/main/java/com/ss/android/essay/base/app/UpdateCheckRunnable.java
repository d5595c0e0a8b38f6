/*
 * Shows the UpdateService update dialog over the activity AppData currently refers to. It does so
 * only if that activity still exists, is an AbsActivity and reports itself active.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;

import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_update.UpdateService;

/**
 * 检查更新任务
 */
public class UpdateCheckRunnable implements Runnable {
    final AppData appData;

    /**
     * 构造函数
     */
    UpdateCheckRunnable(AppData appData) {
        this.appData = appData;
    }

    @Override
    public void run() {
        if( PatchProxy.isSupport( new Object [] {}, this, patchRedirect, false, 201, new Class [] {}, Void.TYPE ) ){
            PatchProxy.accessDispatch( new Object [] {}, this, patchRedirect, false, 201, new Class [] {}, Void.TYPE );
            return;
        }
        // A null mActivityRef and a null result from get() both end the run without showing
        // anything.
        if (appData.mActivityRef != null) {
            Activity activity = (Activity) appData.mActivityRef.get();
            // The isActive check keeps the dialog off activities that report themselves inactive.
            // ServiceLocator's result is used without a null check.
            if (activity != null && (activity instanceof AbsActivity) && ((AbsActivity) activity).isActive()) {
                ServiceLocator.getService(UpdateService.class).showUpdateDialog((AbsActivity) activity);
            }
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
