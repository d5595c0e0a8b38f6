/*
 * Static calls the host uses to ask about plugins. Most calls look up the package manager provider
 * through the host context and forward to it; loading and the plugin check go to
 * PackageManagerHelper instead. When there is no host context, each provider call falls back to a
 * default: not ready, no wait, an empty receiver list, or no activation.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.core.UriParser;

import java.util.Collections;
import java.util.List;

/**
 * The host's handle on the plugin package manager provider. Without that provider in this
 * process no package is a plugin and nothing resolves.
 */
public class PluginPackageManager {

    /**
     * The provider running in this process, looked up each time (a local lookup, no IPC).
     */
    static PackageManagerProxy getManager() {
        Context context = HostContextProvider.getHostContext();
        if (context == null) {
            return null;
        }
        // The authority is built from the host's own package name, so a host com.example.app
        // reaches a provider whose authority starts with com.example.app.pm.
        return PackageManagerProxy.create(UriParser.parse(String.format("content://%s.pm.PPMP/call", context.getPackageName())));
    }

    /**
     * True once the provider has scanned the plugins on disk.
     */
    public static boolean isReady() {
        PackageManagerProxy manager = getManager();
        return manager != null && manager.isScanFinished();
    }

    /**
     * Waits for the provider's scan of the plugins on disk.
     */
    public static void init() {
        PackageManagerProxy manager = getManager();
        if (manager != null) {
            manager.waitForScan();
        }
    }

    public static boolean loadPlugin(String packageName) {
        return PackageManagerHelper.loadPlugin(packageName);
    }

    public static boolean isPluginPackage(String packageName) {
        return PackageManagerHelper.isPluginPackage(packageName);
    }

    public static List<ResolveInfo> queryIntentReceivers(Intent intent, int flags) {
        PackageManagerProxy manager = getManager();
        // With no provider the caller gets an empty immutable list rather than null, so it can
        // iterate without a check but can't add to the result.
        return manager != null ? manager.queryIntentReceivers(intent, null, flags) : Collections.<ResolveInfo>emptyList();
    }

    public static void activatePlugin(String packageName) {
        PackageManagerProxy manager = getManager();
        if (manager != null) {
            manager.activatePlugin(packageName);
        }
    }
}
