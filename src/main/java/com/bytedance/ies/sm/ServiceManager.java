/*
 * Static holder that init fills from a Builder and that ServiceLocator reads through
 * getClassLoader and isPluginAvailable. Both readers copy the volatile field into a local first,
 * so a concurrent init cannot change the value between the null check and its use.
 */
package com.bytedance.ies.sm;

import android.app.Application;

/**
 * Holds what service lookups need from the host: its application and the plugin checker that
 * says whether a module's plugin can be loaded.
 */
public class ServiceManager {

    private static volatile Application sApplication;
    private static volatile PluginChecker sPluginChecker;

    private ServiceManager() {
    }

    /**
     * Overwrites both fields, so a later init replaces the earlier values, and an empty Builder
     * sets them back to null.
     */
    public static void init(Builder builder) {
        sApplication = builder.application;
        sPluginChecker = builder.pluginChecker;
    }

    /**
     * The application's class loader (the one a loaded plugin's classes are reached through), or
     * this library's own before init.
     */
    static ClassLoader getClassLoader() {
        Application application = sApplication;
        return application != null ? application.getClassLoader() : ServiceManager.class.getClassLoader();
    }

    /**
     * Without a plugin checker (init not called yet) no plugin counts as available.
     */
    static boolean isPluginAvailable(String packageName) {
        PluginChecker checker = sPluginChecker;
        // The minimum version asked for is always 0, so any installed and loaded version counts.
        return checker != null && packageName != null && packageName.length() > 0
                && checker.isPluginAvailable(packageName, 0);
    }

    public static class Builder {
        private Application application;
        private PluginChecker pluginChecker;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setPluginChecker(PluginChecker pluginChecker) {
            this.pluginChecker = pluginChecker;
            return this;
        }
    }
}
