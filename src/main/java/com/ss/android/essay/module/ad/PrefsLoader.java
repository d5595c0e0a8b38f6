/*
 * Starts PrefsLoadTask runs that deliver the "misc_config" preferences to a callback. Only the
 * most recent task is tracked, and each new call cancels the previous one if it has not finished.
 * As a result, an earlier callback may never run when loads are issued back to back.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefsLoader {
    public static ChangeQuickRedirect quickRedirect;
    private static AsyncTask<Void, Integer, Void> loadTask = null;
    private static AsyncTask<Void, Integer, Void> currentLoadTask = null;

    public static void loadPrefs(Context context, PrefsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, (Object) null, quickRedirect, true, 5170, new Class[]{Context.class, PrefsCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, (Object) null, quickRedirect, true, 5170, new Class[]{Context.class, PrefsCallback.class}, Void.TYPE);
        } else {
            if (currentLoadTask != null) {
                // Cancelling with interrupt allowed stops a task that has not begun. It cannot
                // undo work a running task has already done.
                if (currentLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    currentLoadTask.cancel(true);
                }
            }

            try {
                currentLoadTask = new PrefsLoadTask(context, callback);
                AsyncTaskUtils.execute(currentLoadTask, new Void[0]);
            } catch (Throwable e) {
                ;
            }

        }
    }

    /**
     * Called on the task's worker thread while it holds the "misc_config" lock, not on the main
     * thread.
     */
    public interface PrefsCallback {
        void onPrefsLoaded(SharedPreferences prefs);
    }
}
