/*
 * Turns install, resolve and uninstall steps into small JSON strings and passes each one to
 * PluginMonitor.onEvent under a fixed event key, so the host's listener can tell the three kinds
 * apart.
 */
package com.bytedance.frameworks.plugin;

import org.json.JSONObject;

/**
 * Reports each step of installing, resolving and removing a plugin to the PluginMonitor. The
 * status is 1 when a step starts, 2 when it succeeds and -1 when it fails.
 */
public class PluginInstallReporter {

    public static final String EVENT_INSTALL = "plugin_install";
    public static final String EVENT_RESOLVE = "plugin_resolve";
    public static final String EVENT_UNINSTALL = "plugin_uninstall";

    public static void reportInstall(String pluginPath, int status, String message) {
        report(EVENT_INSTALL, pluginPath, status, message);
    }

    public static void reportResolve(String pluginPath, int status, String message) {
        report(EVENT_RESOLVE, pluginPath, status, message);
    }

    /**
     * Names the plugin by package and version rather than by path, for example
     * {"package":"com.x","version":3}; any exception is swallowed.
     */
    public static void reportUninstall(String packageName, int versionCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("package", packageName);
            json.put("version", versionCode);
            PluginMonitor.onEvent(EVENT_UNINSTALL, json.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * A successful install gives, for example, {"path":"/data/a.apk","status":2,"message":"ok"};
     * org.json drops the "message" key when message is null. Any exception is swallowed, so
     * reporting can never fail the step it reports.
     */
    private static void report(String event, String pluginPath, int status, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("path", pluginPath);
            json.put("status", status);
            json.put("message", message);
            PluginMonitor.onEvent(event, json.toString());
        } catch (Exception ignored) {
        }
    }
}
