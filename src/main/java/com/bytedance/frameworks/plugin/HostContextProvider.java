/*
 * Keeps one process-wide context and falls back to the running Application when none has been set;
 * the three getters all return the same value.
 */
package com.bytedance.frameworks.plugin;

import android.content.Context;

import com.bytedance.frameworks.plugin.compat.ActivityThreadCompat;

/**
 * Holds the host application's context for the plugin framework. The framework's provider sets
 * it when it starts; before that, the running application is asked for.
 */
public class HostContextProvider {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept in preference to the one passed in, so a provider or
            // activity is not held; a null argument leaves any earlier value in place.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        // Read once into a local, so a concurrent init cannot change the value between the null
        // check and the return.
        Context context = sContext;
        return context != null ? context : ActivityThreadCompat.currentApplication();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getHostContext() {
        return getContext();
    }
}
