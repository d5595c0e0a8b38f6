/*
 * Holds an optional install callback; because nothing in this class sets it, getInstallCallback
 * returns null and callers have to check for that.
 */
package com.bytedance.frameworks.plugin;

/**
 * What the host tells the plugin framework: the callback told of each install's result. The host
 * sets none here, so installs report only through the PluginMonitor.
 */
public class PluginEnvironment {

    public interface InstallCallback {
        void onInstallResult(String packageName, boolean success);
    }

    /**
     * Volatile and never assigned here, so it stays null.
     */
    private static volatile InstallCallback sInstallCallback;

    public static InstallCallback getInstallCallback() {
        return sInstallCallback;
    }
}
