/*
 * Runs AppLog's setup once per process, choosing the main-process or other-process path by asking
 * PackageUtils which process is running. getInstance builds one shared initializer that holds the
 * application context. init is synchronized and guarded by the initialized flag, so only the first
 * successful call does any work.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;
import com.ss.android.common.util.PackageUtils;

/** Starts the app log once per process, from wherever the process is first entered. */
public class AppLogInitializer {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AppLogInitializer sInstance;

    private final Context context;
    private volatile boolean initialized;

    private AppLogInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppLogInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppLogInitializer.class) {
                if (sInstance == null) {
                    sInstance = new AppLogInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        if (PackageUtils.isMainProcess(context)) {
            AppLog.initInMainProcess(context);
        } else {
            AppLog.initInOtherProcess(context);
        }
        // The flag is set only after the AppLog call returns, so a call that throws leaves it
        // false and a later init tries again.
        initialized = true;
    }

    public void setAppContext(AppContext appContext) {
        if (appContext != null) {
            AppLog.setAppContext(appContext);
        }
    }
}
