/*
 * Starts the plugin version report the first time the splash screen resumes in a process; every
 * later resume returns at once.
 */
package com.ss.android.essay.module.plugin;

import com.bytedance.common.utility.concurrent.ThreadPlus;

/**
 * Work the splash screen starts for the plugins: once a process, the installed plugins' versions
 * are reported, off the main thread.
 */
public class SplashPluginHelper {

    private static boolean sReported;

    public static void onSplashResume() {
        if (sReported) {
            return;
        }
        // The flag is set before the thread starts, so a report that fails is not tried again in
        // this process.
        sReported = true;
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                PluginReportManager.reportVersions();
            }
        }, "plugin_version_report", false).start();
    }
}
