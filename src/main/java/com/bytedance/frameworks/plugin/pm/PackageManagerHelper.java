/*
 * Static facade over the current PluginPackageManager manager. Every query falls back to an empty
 * list, null, 0 or false when no manager exists, so callers need no null checks of their own.
 * loadPlugin is the one path that changes process state: once the manager confirms the plugin, it
 * builds and registers a PluginClassLoader parented to the host's loader, optionally swaps
 * resources, installs the hooks once, marks the plugin active and reports the outcome through
 * PluginMonitor. Loaded state is read only from PluginClassLoader's registry.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.PluginMonitor;
import com.bytedance.frameworks.plugin.activityhook.ActivityManagerHook;
import com.bytedance.frameworks.plugin.activityhook.ServiceManagerHookInstaller;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.core.PluginPathProvider;
import com.bytedance.frameworks.plugin.core.PluginResourceHook;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.hook.ActivityThreadHandlerHook;
import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.bytedance.frameworks.plugin.util.FileRemover;
import com.bytedance.frameworks.plugin.util.LogUtil;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * What the host asks about plugins: which are known, installed and loaded, their versions, and
 * their components. Loading a plugin (after the package manager has installed and resolved it)
 * gives it a class loader the host's classes reach, its resources, and the hooks that run its
 * components through the host's stubs; the hooks go in with the first plugin loaded, so the
 * platform is left as it is while none is.
 */
public class PackageManagerHelper {

    /**
     * The event name every load report, successful or failed, is sent under.
     */
    public static final String EVENT_LOAD = "plugin_load";

    /**
     * Read and written only from installHooks, which only the synchronized loadPlugin calls, so
     * the class lock guards it.
     */
    private static boolean sHooksInstalled;

    public static List<String> getPluginPackageNames() {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.getAvailablePackageNames() : Collections.<String>emptyList();
    }

    /**
     * The installed plugins' package names, which start the authorities of their providers.
     */
    public static List<String> getPluginPrefixes() {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.getInstalledPackageNames() : Collections.<String>emptyList();
    }

    /**
     * The installed version, 0 for a plugin that isn't installed.
     */
    public static int getPluginVersion(String packageName) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.getPluginVersionCode(packageName) : 0;
    }

    /**
     * The version of the plugin's file, installed or not; 0 when unknown.
     */
    public static int getVersionCode(String packageName) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        // Reads mVersionCode from the manager's attribute, unlike getPluginVersion, which asks for
        // the installed version code.
        BaseAttribute attribute = manager != null ? manager.getAttribute(packageName) : null;
        return attribute != null ? attribute.mVersionCode : 0;
    }

    public static boolean isPluginInstalled(String packageName) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null && manager.isPluginInstalled(packageName);
    }

    public static boolean isPluginLoaded(String packageName) {
        return PluginClassLoader.get(packageName) != null;
    }

    public static boolean isPluginPackage(String packageName) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        // A null or empty name is false without asking the manager.
        return manager != null && !TextUtils.isEmpty(packageName) && manager.hasPlugin(packageName);
    }

    public static boolean isStandalonePlugin(String packageName) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        // The manager is dereferenced only when isPluginPackage is true, which requires it to be
        // non-null.
        return isPluginPackage(packageName) && manager.isStandalone(packageName);
    }

    /**
     * Marks the plugin as running, once one of its components is started through a stub.
     */
    public static void markPluginPackage(String packageName) {
        PluginPackageManager.activatePlugin(packageName);
    }

    public static List<ResolveInfo> queryActivities(Intent intent, int flags) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        // No resolved type is passed, so the manager gets only what the intent itself carries.
        return manager != null ? manager.queryIntentActivities(intent, null, flags) : Collections.<ResolveInfo>emptyList();
    }

    public static List<ResolveInfo> queryServices(Intent intent, int flags) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.queryIntentServices(intent, null, flags) : Collections.<ResolveInfo>emptyList();
    }

    public static ServiceInfo getServiceInfo(ComponentName component, int flags) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.getServiceInfo(component, flags) : null;
    }

    public static ProviderInfo getProviderInfo(String authority, int flags) {
        PackageManagerProxy manager = PluginPackageManager.getManager();
        return manager != null ? manager.resolveContentProvider(authority, flags) : null;
    }

    /**
     * Removes the plugin's own data folder.
     */
    public static void removeData(String packageName, int flags) {
        // flags is unused; only the folder PluginPathProvider.getDataDir names is removed.
        FileRemover.delete(PluginPathProvider.getDataDir(packageName));
    }

    /**
     * Installs and resolves the plugin if needed, then loads it into this process. False when it
     * isn't known or can't be installed.
     */
    public static synchronized boolean loadPlugin(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Because the method is synchronized, a second caller for the same plugin waits and then
        // returns true here.
        if (isPluginLoaded(packageName)) {
            return true;
        }
        PackageManagerProxy manager = PluginPackageManager.getManager();
        // Nothing is built unless the manager reports the plugin ready.
        if (manager == null || !manager.ensurePluginLoaded(packageName)) {
            return false;
        }
        // Timing starts after the manager check, so the reported cost covers only class loader,
        // resources and hooks.
        long start = System.currentTimeMillis();
        try {
            Context context = HostContextProvider.getHostContext();
            // The version is read after the check, so the apk, optimized and lib paths all point
            // at the same version.
            int versionCode = manager.getPluginVersionCode(packageName);
            String apkPath = PluginPathProvider.getApkPath(packageName, versionCode);
            PluginClassLoader loader = new PluginClassLoader(apkPath,
                    PluginPathProvider.getOptimizedDir(packageName, versionCode),
                    PluginPathProvider.getLibDir(packageName, versionCode),
                    context.getClassLoader());
            PluginClassLoader.register(packageName, loader, context.getClassLoader());
            // Host resources are replaced only for plugins the manager marks as sharing resources.
            if (manager.isSharedResource(packageName)) {
                PluginResourceHook.getInstance().replaceResources(context.getResources(), apkPath);
            }
            // Only the first successful call here does anything.
            installHooks();
            manager.activatePlugin(packageName);
            report(packageName, versionCode, true, System.currentTimeMillis() - start);
            return true;
        } catch (Exception e) {
            LogUtil.error("Load plugin " + packageName + " failed", e);
            // A failed load is reported with version 0 and the time spent until the exception.
            report(packageName, 0, false, System.currentTimeMillis() - start);
            return false;
        }
    }

    /**
     * Order: the activity manager hook installs itself, the same instance is placed behind the
     * "activity" service, then the Instrumentation and the main handler callback are replaced.
     */
    private static void installHooks() {
        if (sHooksInstalled) {
            return;
        }
        // The flag is set before any hook goes in, so if one throws, later loads do not try again.
        sHooksInstalled = true;
        ActivityManagerHook activityManagerHook = new ActivityManagerHook();
        activityManagerHook.install();
        new ServiceManagerHookInstaller("activity", activityManagerHook).install();
        new InstrumentationHook().onHook();
        ActivityThreadHandlerHook.currentActivityThreadHandlerHook().onHook();
    }

    /**
     * Any exception while building or sending the report is swallowed, so reporting never changes
     * a load's result.
     */
    private static void report(String packageName, int versionCode, boolean success, long cost) {
        try {
            JSONObject json = new JSONObject();
            json.put("package", packageName);
            json.put("version", versionCode);
            json.put("success", success);
            json.put("cost", cost);
            PluginMonitor.onEvent(EVENT_LOAD, json.toString());
        } catch (Exception ignored) {
        }
    }
}
