/*
 * Stores one boolean per package and version in a private SharedPreferences file, so the record
 * survives restarts and each version is tracked on its own.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.frameworks.plugin.HostContextProvider;

/**
 * Remembers, across starts, which version of each plugin finished installing.
 */
public class InstalledPluginChecker {

    private static final String PREFS = "plugin_installed";
    /**
     * Created lazily with double-checked locking; volatile, so no thread sees a partly built
     * instance.
     */
    private static volatile InstalledPluginChecker sInstance;

    private InstalledPluginChecker() {
    }

    public static InstalledPluginChecker getInstance() {
        if (sInstance == null) {
            synchronized (InstalledPluginChecker.class) {
                if (sInstance == null) {
                    sInstance = new InstalledPluginChecker();
                }
            }
        }
        return sInstance;
    }

    public boolean isInstalled(String packageName, int versionCode) {
        // A pair that was never recorded reads false.
        return prefs().getBoolean(key(packageName, versionCode), false);
    }

    public void setInstalled(String packageName, int versionCode, boolean installed) {
        // apply updates memory at once and the disk later, so isInstalled in this process sees the
        // change straight away.
        prefs().edit().putBoolean(key(packageName, versionCode), installed).apply();
    }

    private static String key(String packageName, int versionCode) {
        // For example, "com.x:3"; version 4 gets a different key, so marking it leaves version 3's
        // flag as it was.
        return packageName + ":" + versionCode;
    }

    private static SharedPreferences prefs() {
        // Needs the host context, which must not be null.
        return HostContextProvider.getHostContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
