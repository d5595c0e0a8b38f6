/*
 * Sends one plugin's package name and version code to the monitor as a "plugin_version" common
 * log, through a single shared instance.
 */
package com.ss.android.essay.video.plugin.reporter;

import com.ss.android.essay.module.plugin.PluginReportManager;
import com.ss.android.sdk.EssayMonitor;

import org.json.JSONObject;

/**
 * Logs each installed plugin's version to the monitor, as "plugin_version".
 */
public class PluginVersionReporter implements PluginReportManager.VersionReporter {

    public static final PluginVersionReporter REPORTER = new PluginVersionReporter();

    /**
     * Private, so REPORTER is the only instance.
     */
    private PluginVersionReporter() {
    }

    @Override
    public void reportVersion(String packageName, int versionCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", packageName);
            json.put("version", versionCode);
        } catch (Exception ignored) {
        }
        // Any put failure above is ignored, and the log is sent with whatever fields were set.
        EssayMonitor.monitorCommonLog("plugin_version", json);
    }
}
