/*
 * Forwards the version of every installed plugin to a single static reporter that the application
 * sets; until one is set, reportVersions does nothing.
 */
package com.ss.android.essay.module.plugin;

import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;

/**
 * Hands the versions of the installed plugins to the reporter the application sets.
 */
public class PluginReportManager {

    public interface VersionReporter {
        void reportVersion(String packageName, int versionCode);
    }

    /**
     * volatile, so a reporter set on one thread is seen by the background thread that reports.
     */
    private static volatile VersionReporter sVersionReporter;

    public static void setVersionReporter(VersionReporter reporter) {
        sVersionReporter = reporter;
    }

    /**
     * One report per installed plugin; nothing without a reporter.
     */
    public static void reportVersions() {
        // Read once into a local, so a concurrent setVersionReporter(null) cannot change it in the
        // middle of the loop.
        VersionReporter reporter = sVersionReporter;
        if (reporter == null) {
            return;
        }
        for (String packageName : PackageManagerHelper.getPluginPrefixes()) {
            reporter.reportVersion(packageName, PackageManagerHelper.getPluginVersion(packageName));
        }
    }
}
