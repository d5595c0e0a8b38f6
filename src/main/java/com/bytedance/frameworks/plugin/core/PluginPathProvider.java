/*
 * Builds every plugin path from the host context, with one folder per package and one subfolder
 * per version code.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.Context;

import com.bytedance.frameworks.plugin.HostContextProvider;

import java.io.File;

/**
 * Where plugins live in the host's private storage:
 * <pre>
 * app_plugins/&lt;package&gt;/version-&lt;code&gt;/apk/base-1.apk   installed copy
 *                                   /dalvik-cache       optimized dex
 *                                   /lib                native libraries
 * app_plugins/&lt;package&gt;/data                          the plugin's own data
 * files/plugin_source                                  downloaded plugin files waiting to install
 * </pre>
 */
public class PluginPathProvider {

    public static String getPluginDir() {
        // Context.getDir adds the "app_" prefix and creates the folder, so "plugins" becomes
        // app_plugins.
        return HostContextProvider.getHostContext().getDir("plugins", Context.MODE_PRIVATE).getPath();
    }

    public static String getPluginInstallDir() {
        // Under files/, and mkdirs runs on every call, so the folder exists whenever the path is
        // returned.
        File dir = new File(HostContextProvider.getHostContext().getFilesDir(), "plugin_source");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * A downloaded plugin file here is removed once installed.
     */
    public static String getSourceDir() {
        return getPluginInstallDir();
    }

    public static String getPackageDir(String packageName) {
        // The folder is not created here.
        return new File(getPluginDir(), packageName).getPath();
    }

    public static String getDataDir(String packageName) {
        return new File(getPackageDir(packageName), "data").getPath();
    }

    public static String getApkPath(String packageName, int versionCode) {
        // For example, ("com.x", 3) gives …/app_plugins/com.x/version-3/apk/base-1.apk; nothing is
        // created, so the writer must make the apk folder.
        return new File(versionDir(packageName, versionCode), "apk/base-1.apk").getPath();
    }

    public static String getOptimizedDir(String packageName, int versionCode) {
        // Unlike the APK path, this folder and the lib folder are created.
        return ensure(new File(versionDir(packageName, versionCode), "dalvik-cache"));
    }

    public static String getLibDir(String packageName, int versionCode) {
        return ensure(new File(versionDir(packageName, versionCode), "lib"));
    }

    private static File versionDir(String packageName, int versionCode) {
        // Each version gets its own folder, so files from two versions of a plugin do not overlap.
        return new File(getPackageDir(packageName), "version-" + versionCode);
    }

    private static String ensure(File dir) {
        // The path is returned whether or not mkdirs succeeded.
        dir.mkdirs();
        return dir.getPath();
    }
}
