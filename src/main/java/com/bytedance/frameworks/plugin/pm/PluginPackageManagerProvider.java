/*
 * Manages plugin APKs for the host app and answers package-manager style queries about them.
 * Startup loads cached plugin attributes, initializes and installs stage-4 plugins on the calling
 * thread, then finishes stage 3 on a pool thread, signals scan completion and queues load tasks.
 * Installing copies the APK, native libraries and secondary dexes into per-package directories;
 * resolving parses the APK and registers its components into four intent resolvers and the
 * parsedPackages map. Queries read those maps while holding the parsedPackages lock, and most
 * first uninstall installed plugins whose APK copy has vanished. Lifecycle state lives in
 * pluginAttributes and is shared across threads, with most changes made while holding that
 * object's lock.
 */
package com.bytedance.frameworks.plugin.pm;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.PluginEnvironment;
import com.bytedance.frameworks.plugin.PluginInstallReporter;
import com.bytedance.frameworks.plugin.core.InstalledPluginChecker;
import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.core.PluginPathProvider;
import com.bytedance.frameworks.plugin.core.SecondaryDexExtractor;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;
import com.bytedance.frameworks.plugin.dependency.PluginInitializer;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ActivityIntentInfo;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ParsedActivity;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ParsedPackage;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ParsedProvider;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ParsedService;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ProviderIntentInfo;
import com.bytedance.frameworks.plugin.pm.PluginPackageParser.ServiceIntentInfo;
import com.bytedance.frameworks.plugin.support.DexPreloadPolicy;
import com.bytedance.frameworks.plugin.support.SoLibraryCopier;
import com.bytedance.frameworks.plugin.util.FileCopier;
import com.bytedance.frameworks.plugin.util.FileRemover;
import com.bytedance.frameworks.plugin.util.LogUtil;
import com.bytedance.frameworks.plugin.util.PluginFileVerifier;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Runnable so that run() can serve as the background half of startup, which onCreate
 * submits to the AsyncTask thread pool.
 */
public class PluginPackageManagerProvider extends PackageManagerProxy implements Runnable {

    private static final String LOG_TAG = PluginPackageManagerProvider.class.getSimpleName();

    /**
     * Shared by all three resolvers' sortResults, so activity, service and provider query results
     * are ordered the same way.
     */
    private static final Comparator<ResolveInfo> RESOLVE_INFO_COMPARATOR = new ResolveInfoComparator();
    /**
     * Parsed plugin packages keyed by package name. The object also serves as the lock for every
     * resolver map: registration, unregistration and all queries synchronize on it, so the maps
     * and resolvers change together.
     */
    final HashMap<String, ParsedPackage> parsedPackages = new HashMap<String, ParsedPackage>();

    /**
     * Activities and receivers both use ActivityResolver; they stay apart because addActivity is
     * told the type, and only the "activity" type has its filter priorities clamped.
     */
    final ActivityResolver activityResolver = new ActivityResolver();
    final ActivityResolver receiverResolver = new ActivityResolver();
    final ServiceResolver serviceResolver = new ServiceResolver();
    final ProviderResolver providerResolver = new ProviderResolver();

    /**
     * Set once run() has finished stage-3 initialization; isScanFinished reads it without a lock,
     * and waitForScan reads it under scanLock.
     */
    final AtomicBoolean scanFinished = new AtomicBoolean(false);
    /**
     * Holds every known plugin attribute and its lifecycle; several paths lock on this object
     * before reading or changing an entry.
     */
    final PluginRepository pluginAttributes = new PluginRepository();
    /**
     * Monitor used only for the handshake between run(), which notifies, and waitForScan, which
     * waits.
     */
    final Object scanLock = new Object();
    /**
     * Read from the plugin info cache in onCreate and passed again to the stage-3 initialization
     * in run().
     */
    boolean enableDebug = false;

    /**
     * Startup order: make sure the host context exists, reload the attribute list, initialize and
     * install stage 4 on this thread, then hand stage 3 to the pool. Returns true whether or not
     * any plugin installed.
     */
    @Override
    public boolean onCreate() {
        // An already set host context is kept; the provider's own context is used only when none
        // was set earlier.
        if (HostContextProvider.getHostContext() == null) {
            HostContextProvider.init(getContext());
        }
        // Both the attribute list and the debug flag come from the cache stored for the host
        // context, so the context must be set before these calls.
        List<PluginAttribute> attributes = PluginInfoCache.loadAttributes(HostContextProvider.getHostContext());
        enableDebug = PluginInfoCache.isDebugEnabled(HostContextProvider.getHostContext());

        // 初始化所有安装包信息
        pluginAttributes.clear();
        // The repository is cleared first, so a repeated onCreate replaces the list rather than
        // appending duplicates.
        pluginAttributes.addAll(attributes);

        // Stage-4 initialization runs synchronously and before installStage(4), so those
        // attributes are initialized before they are installed on this thread.
        PluginInitializer.getInstance().initialize(
            pluginAttributes,
            4,
            enableDebug);

        installStage(4);

        // Submitting this object runs run() on a pool thread, so onCreate returns before stage 3
        // is initialized or loaded.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
        return true;
    }

    /**
     * Background half of startup. The scan flag is set and waiters are woken right after stage-3
     * initialization, before loadStage(3) queues its tasks, so waitForScan returns without waiting
     * for stage-3 plugins to load.
     */
    @Override
    public void run() {

        // 在子线程中初始化剩余插件配置信息
        PluginInitializer.getInstance().initialize(
            pluginAttributes,
            3,
            enableDebug);
        scanFinished.set(true);
        // notifyAll happens under scanLock, the same lock waitForScan holds while testing the
        // flag, so a waiter either sees the flag already true or is woken here.
        synchronized (scanLock) {
            scanLock.notifyAll();
        }

        loadStage(3);
    }

    /**
     * Attributes already INSTALLED go through installLocalPlugin on this thread with forceResolve
     * false: the install block is skipped because their lifecycle is not below INSTALLED, and only
     * the resolve part runs, and only when their load sign is RIGHTNOW. Every other attribute of
     * the stage gets an InstallTask on the thread pool.
     */
    private void installStage(int stage) {
        Iterator<PluginAttribute> iterator = pluginAttributes.getByStage(stage).iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute pluginAttribute = iterator.next();
            if (pluginAttribute.mLifeCycle == PluginAttribute.LifeCycle.INSTALLED) {
                installLocalPlugin(pluginAttribute, false);
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new InstallTask(this, pluginAttribute));
            }
        }
    }

    /**
     * Queues a LoadTask for every attribute of the stage, whatever its lifecycle; this happens on
     * the pool thread that runs run().
     */
    private void loadStage(int stage) {
        Iterator<PluginAttribute> iterator = pluginAttributes.getByStage(stage).iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute pluginAttribute = iterator.next();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadTask(this, pluginAttribute));
        }
    }

    /**
     * Two phases. The install phase runs only for an existing plugin file whose lifecycle is below
     * INSTALLED and not INSTALLING; the resolve phase, under the pluginAttributes lock, registers
     * the repository's entry for the package when it is INSTALLED or RESOLVE_FAILED and its load
     * sign is RIGHTNOW or forceResolve is true. Each failure is reported and leaves INSTALL_FAILED
     * or RESOLVE_FAILED instead of throwing.
     */
    void installLocalPlugin(PluginAttribute attribute, boolean forceResolve) {
        long time = System.currentTimeMillis();
        // The INSTALLING test keeps a second caller from repeating an install already under way;
        // an attribute at or beyond INSTALLED falls straight through to the resolve phase.
        if (attribute != null
            && !TextUtils.isEmpty(attribute.mPluginPath)
            && new File(attribute.mPluginPath).exists()
            && attribute.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.INSTALLED.getIndex()
            && attribute.mLifeCycle != PluginAttribute.LifeCycle.INSTALLING) {
            try {
                PluginInstallReporter.reportInstall(attribute.mPluginPath, 1, "开始安装");
                // Setting INSTALLING this early makes ensurePluginLoaded spin until this call
                // ends, and makes other installLocalPlugin calls skip the install phase.
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALLING;
                // The whole package directory is wiped before any check, so files left by an
                // earlier attempt cannot mix with this install.
                FileRemover.delete(PluginPathProvider.getPackageDir(attribute.mPackageName));

                // 校验插件签名和权限信息
                if (!PluginFileVerifier.verifySignature(attribute.mPluginPath)) {
                    PluginInstallReporter.reportInstall(attribute.mPluginPath, -1, "安装包签名校验失败");
                    FileRemover.delete(attribute.mPluginPath);
                    throw new Exception("checkSignature failed");
                }
                if (!checkPermissions(attribute.mPluginPath)) {
                    // 检测到权限变更之后，删除本地插件文件
                    PluginInstallReporter.reportInstall(attribute.mPluginPath, -1, "安装包权限校验失败");
                    FileRemover.delete(attribute.mPluginPath);
                    throw new Exception("checkPermission failed");
                }

                // Destination of the copy, derived from package name and version code;
                // removeMissingPlugins and the resolve phase later look for the APK at this same
                // derived path.
                String apkPath = PluginPathProvider.getApkPath(attribute.mPackageName, attribute.mVersionCode);
                // The version is flagged as not installed before files are written, and flagged
                // installed again only after verification succeeds.
                InstalledPluginChecker.getInstance().setInstalled(attribute.mPackageName, attribute.mVersionCode, false);

                // 拷贝Plugin至本地
                try {
                    FileCopier.copy(attribute.mPluginPath, apkPath);
                } catch (Exception e) {
                    PluginInstallReporter.reportInstall(attribute.mPluginPath, -1, "安装包拷贝失败");
                    // The copy exception is rethrown after its own report, so the catch block's
                    // cleanup and failure callback still run.
                    throw e;
                }

                File soDirFile = new File(PluginPathProvider.getLibDir(attribute.mPackageName, attribute.mVersionCode));
                // SoLibraryCopier signals success with 1; any other value aborts the install.
                int result = SoLibraryCopier.copy(new File(apkPath), soDirFile, attribute.mPackageName);
                if (result != 1) {
                    PluginInstallReporter.reportInstall(attribute.mPluginPath, -1, "安装包动态库拷贝失败");
                    throw new Exception("copy so failed");
                }
                // Secondary dex extraction errors are only printed; the install goes on without
                // them.
                try {
                    File pluginDir = new File(PluginPathProvider.getDataDir(attribute.mPackageName), "files/secondary-dexes");
                    SecondaryDexExtractor.extract(attribute.mPackageName, new File(apkPath), pluginDir, false);
                } catch (Exception je) {
                    je.printStackTrace();
                }
                String optimizedDirectory = PluginPathProvider.getOptimizedDir(attribute.mPackageName, attribute.mVersionCode);
                String libDirectory = PluginPathProvider.getLibDir(attribute.mPackageName, attribute.mVersionCode);
                // The dex is preloaded before the class loader is created; preloadDex swallows its
                // own errors.
                preloadDex(apkPath);
                // This loader uses the system class loader as parent and is used only to load the
                // verification class; a failure from loadClass throws into the catch block and
                // fails the install.
                PluginClassLoader loader = new PluginClassLoader(
                    apkPath,
                    optimizedDirectory,
                    libDirectory,
                    ClassLoader.getSystemClassLoader());
                // Class verification happens only for standalone plugins that name a class to
                // verify; others are marked INSTALLED without loading any class.
                if (!TextUtils.isEmpty(attribute.mClassToVerify)
                    && attribute.mStandalone) {
                    loader.loadClass(attribute.mClassToVerify);
                }
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALLED;
                InstalledPluginChecker.getInstance().setInstalled(attribute.mPackageName, attribute.mVersionCode, true);
                // The original file is deleted only when it lies under the source directory; files
                // elsewhere are left. mPluginPath then points at the installed copy, so later
                // reports and lookups use that path.
                if (attribute.mPluginPath.startsWith(PluginPathProvider.getSourceDir())) {
                    File pluginPkgFile = new File(attribute.mPluginPath);
                    pluginPkgFile.delete();
                }
                attribute.mPluginPath = apkPath;
                PluginInstallReporter.reportInstall(attribute.mPluginPath, 2, "安装成功");
                LogUtil.info("Install plugin " + attribute.mPackageName + " success");

                if (PluginEnvironment.getInstallCallback() != null) {
                    PluginEnvironment.getInstallCallback().onInstallResult(attribute.mPackageName, true);
                }
            } catch (Exception e) {
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALL_FAILED;
                FileRemover.delete(PluginPathProvider.getPackageDir(attribute.mPackageName));
                PluginInstallReporter.reportInstall(attribute.mPluginPath, -1, e.getMessage());
                LogUtil.error("Install plugin " + attribute.mPackageName + " failed", e);

                if (PluginEnvironment.getInstallCallback() != null) {
                    PluginEnvironment.getInstallCallback().onInstallResult(attribute.mPackageName, false);
                }
            }
        }

        // The resolve phase uses the repository's entry for the package name, which may be a
        // different object from the attribute passed in. Example: installStage passes forceResolve
        // false, so a plugin whose load sign is not RIGHTNOW stays INSTALLED until
        // ensurePluginLoaded calls again with true.
        synchronized (pluginAttributes) {
            PluginAttribute pa = pluginAttributes.get(attribute.mPackageName);
            if (pa != null
                && (pa.mLifeCycle == PluginAttribute.LifeCycle.INSTALLED
                || pa.mLifeCycle == PluginAttribute.LifeCycle.RESOLVE_FAILED)
                && (PluginAttribute.LoadSign.RIGHTNOW == pa.mLoadSign || forceResolve)) {
                try {
                    PluginInstallReporter.reportResolve(pa.mPluginPath, 1, "开始解析");
                    // Components of an earlier parse are unregistered first, because
                    // registerPackage adds to the resolvers without removing old entries.
                    unregisterPackage(pa.mPackageName);
                    pa.mLifeCycle = PluginAttribute.LifeCycle.RESOLVING;
                    // The APK is registered from the path derived from package and version, not
                    // from pa.mPluginPath.
                    registerPackage(PluginPathProvider.getApkPath(pa.mPackageName, pa.mVersionCode), 0);
                    pa.mLifeCycle = PluginAttribute.LifeCycle.RESOLVED;
                    PluginInstallReporter.reportResolve(pa.mPluginPath, 2, "解析成功");
                    LogUtil.info("Resolve plugin " + pa.mPackageName + " success");
                } catch (Exception e) {
                    pa.mLifeCycle = PluginAttribute.LifeCycle.RESOLVE_FAILED;
                    LogUtil.error("Resolve plugin " + pa.mPackageName + " failed", e);

                    PluginInstallReporter.reportResolve(pa.mPluginPath, -1, e.getMessage());
                }
            }
        }

        Log.d(LOG_TAG, String.format("installLocalPlugin cost time %s ms", System.currentTimeMillis() - time));
    }

    /**
     * Blocks until the named plugin is resolved or three attempts fail. A new object is stored in
     * mLoadTrigger under the lock; installPackageInternal checks that field and skips swapping in
     * a freshly installed attribute while it is set. Returns false when no attribute has that
     * package name.
     */
    @Override
    public boolean ensurePluginLoaded(String packageName) {
        PluginAttribute target = null;
        synchronized (pluginAttributes) {
            Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
            while (iterator != null && iterator.hasNext()) {
                PluginAttribute pluginAttribute = iterator.next();
                if (pluginAttribute != null && TextUtils.equals(packageName, pluginAttribute.mPackageName)) {
                    pluginAttribute.mLoadTrigger = new Object();
                    target = pluginAttribute;
                    break;
                }
            }
        }
        if (target != null) {
            // 等待安装完成
            while (target.mLifeCycle == PluginAttribute.LifeCycle.INSTALLING
                || target.mLifeCycle == PluginAttribute.LifeCycle.RESOLVING) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
            // 最多重试三次
            for (int i = 0; i < 3 && target.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.RESOLVED.getIndex(); i++) {
                installLocalPlugin(target, true);
            }
            // On failure the load trigger is cleared, so a later installPackage may replace this
            // attribute again.
            if (target.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.RESOLVED.getIndex()) {
                synchronized (pluginAttributes) {
                    target.mLoadTrigger = null;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isScanFinished() {
        return scanFinished.get();
    }

    /**
     * Waits at most once, and only if the scan flag is still false while scanLock is held; it
     * returns after run()'s notifyAll or after an interrupt, which is only printed.
     */
    @Override
    public void waitForScan() {
        synchronized (scanLock) {
            if (!scanFinished.get()) {
                try {
                    scanLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True for any known attribute with that name, whatever its lifecycle or whether its file
     * exists.
     */
    @Override
    public boolean hasPlugin(String pkg) {
        boolean hasPlugin = false;
        Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute pluginAttribute = iterator.next();
            if (pluginAttribute != null && TextUtils.equals(pluginAttribute.mPackageName, pkg)) {
                hasPlugin = true;
                break;
            }
        }
        return hasPlugin;
    }

    /**
     * Lists attributes whose plugin file currently exists on disk, independent of lifecycle, so a
     * plugin that is neither installed nor resolved can still appear.
     */
    @Override
    public List<String> getAvailablePackageNames() {
        List<String> packages = new ArrayList<>();
        Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute pluginAttribute = iterator.next();
            if (pluginAttribute != null
                && !TextUtils.isEmpty(pluginAttribute.mPluginPath)
                && new File(pluginAttribute.mPluginPath).exists()) {
                packages.add(pluginAttribute.mPackageName);
            }
        }
        return packages;
    }

    /**
     * ACTIVED matters in installPackageInternal: an entry at or beyond ACTIVED is not replaced by
     * a newly installed attribute unless its plugin path is empty.
     */
    @Override
    public void activatePlugin(String pkg) {
        synchronized (pluginAttributes) {
            PluginAttribute attr = pluginAttributes.get(pkg);
            if (attr != null) {
                attr.mLifeCycle = PluginAttribute.LifeCycle.ACTIVED;
            }
        }
    }


    /**
     * Always returns null.
     */
    @Override
    @Deprecated
    public String getLegacyPackage() {
        return null;
    }

    /**
     * Falls back to the given name when the package is not parsed or its parsed host package name
     * is empty.
     */
    @Override
    public String getHostPackageName(String packageName) {
        String hostPackageName = packageName;
        synchronized (parsedPackages) {
            ParsedPackage parsed = parsedPackages.get(packageName);
            if (parsed != null) {
                if (!TextUtils.isEmpty(parsed.hostPackageName)) {
                    hostPackageName = parsed.hostPackageName;
                }
            }
        }
        return hostPackageName;
    }

    /**
     * Reads the flag straight from the repository entry for that package.
     */
    @Override
    public boolean isStandalone(String pkg) {
        return pluginAttributes.get(pkg).mStandalone;
    }

    @Override
    public BaseAttribute getAttribute(String pkg) {
        synchronized (pluginAttributes) {
            return pluginAttributes.get(pkg);
        }
    }

    /**
     * Selects attributes by a positive version code, not by lifecycle, so entries that never
     * installed can appear here.
     */
    @Override
    public List<BaseAttribute> getInstalledAttributes() {
        List<BaseAttribute> attrs = new ArrayList<>();
        Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute attribute = iterator.next();
            if (attribute != null && attribute.mVersionCode > 0) {
                attrs.add(attribute);
            }
        }
        return attrs;
    }

    /**
     * Missing plugins are pruned first, so a plugin whose APK copy was deleted reports false here
     * after being uninstalled.
     */
    @Override
    public boolean isPluginInstalled(String packageName) {
        boolean installed = false;
        removeMissingPlugins();
        synchronized (pluginAttributes) {
            PluginAttribute pluginAttribute = pluginAttributes.get(packageName);
            if (pluginAttribute != null
                && pluginAttribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Same pruning as isPluginInstalled, but the lifecycle index must reach RESOLVED.
     */
    @Override
    public boolean isPluginResolved(String packageName) {
        boolean resolved = false;
        removeMissingPlugins();
        synchronized (pluginAttributes) {
            PluginAttribute pluginAttribute = pluginAttributes.get(packageName);
            if (pluginAttribute != null
                && pluginAttribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.RESOLVED.getIndex()) {
                resolved = true;
            }
        }
        return resolved;
    }

    /**
     * Accepts a plugin only if each permission it requests is also requested by the host; a plugin
     * requesting none passes. Example: host requests A and B, plugin requests A and C; C is not in
     * the host list, so the result is false. Any exception while reading either package, such as a
     * null PackageInfo for an archive that cannot be parsed, also gives false.
     */
    private boolean checkPermissions(String pluginPath) {
        try {
            PackageInfo hostPackageInfo = HostContextProvider.getHostContext().getPackageManager().getPackageInfo(HostContextProvider.getHostContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            PackageInfo pluginPackageInfo = HostContextProvider.getHostContext().getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_PERMISSIONS);
            List hostPermissionsList = Arrays.asList(hostPackageInfo.requestedPermissions);
            if (pluginPackageInfo.requestedPermissions != null && pluginPackageInfo.requestedPermissions.length > 0) {
                for (String permission : pluginPackageInfo.requestedPermissions) {
                    if (!hostPermissionsList.contains(permission)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * For each attribute at or beyond INSTALLED, looks for the APK at the path derived from
     * package name and version code. Names are collected first and uninstalled only after the
     * loop, so the repository is not modified while it is being iterated. Uninstalling drops the
     * parsed components and deletes the package directory.
     */
    private void removeMissingPlugins() {
        List<String> missingPlugins = new ArrayList<>();
        Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute attr = iterator.next();
            if (attr != null && attr.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                String pluginPath = PluginPathProvider.getApkPath(
                    attr.mPackageName,
                    attr.mVersionCode);
                File path = new File(pluginPath);
                if (path != null && !path.exists()) {
                    missingPlugins.add(attr.mPackageName);
                }
            }
        }
        for (String pkg : missingPlugins) {
            uninstallPlugin(pkg, 0);
        }
    }

    /**
     * Builds a fresh PackageInfo from the parsed package using the caller's flags; an unparsed
     * package gives null.
     */
    @Override
    public PackageInfo getPackageInfo2(String packageName, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedPackage parsed = parsedPackages.get(packageName);
            return parsed != null ? PluginPackageParser.generatePackageInfo(parsed, flags) : null;
        }
    }

    /**
     * Returns 0 when the plugin is unknown or not yet installed, otherwise the version code of its
     * current attribute.
     */
    @Override
    public int getPluginVersionCode(String packageName) {
        removeMissingPlugins();
        int versionCode = 0;
        synchronized (pluginAttributes) {
            PluginAttribute pluginAttribute = pluginAttributes.get(packageName);
            if (pluginAttribute != null
                && pluginAttribute.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()
                && TextUtils.equals(packageName, pluginAttribute.mPackageName)) {
                versionCode = pluginAttribute.mVersionCode;
            }
        }
        return versionCode;
    }

    /**
     * Lists names of attributes at or beyond INSTALLED, after pruning those whose APK copy is
     * gone.
     */
    @Override
    public List<String> getInstalledPackageNames() {
        removeMissingPlugins();
        List<String> pkgs = new ArrayList<String>();
        Iterator<PluginAttribute> iterator = pluginAttributes.iterator();
        while (iterator != null && iterator.hasNext()) {
            PluginAttribute attr = iterator.next();
            if (attr != null && attr.mLifeCycle.getIndex() >= PluginAttribute.LifeCycle.INSTALLED.getIndex()) {
                pkgs.add(attr.mPackageName);
            }
        }
        return pkgs;
    }

    /**
     * Resources count as shared only when the attribute asks for it and the plugin is not
     * standalone; an unknown package gives false.
     */
    @Override
    public boolean isSharedResource(String pkg) {
        PluginAttribute attribute = pluginAttributes.get(pkg);
        return attribute != null && attribute.mShareRes && !attribute.mStandalone;
    }

    /**
     * An empty processName matches every provider; otherwise only providers declaring that process
     * are returned. When the package or its providers are missing, the result is
     * Collections.emptyList(), which cannot be modified.
     */
    @Override
    public List<ProviderInfo> queryProviders(String packageName, String processName, int flags) {
        removeMissingPlugins();
        List<ProviderInfo> res = null;
        synchronized (parsedPackages) {
            ParsedPackage pkg = parsedPackages.get(packageName);
            if (pkg == null || pkg.providers == null || pkg.providers.size() <= 0) {
                return Collections.emptyList();
            } else {
                res = new ArrayList<ProviderInfo>();
                for (ParsedProvider pp : pkg.providers) {
                    ProviderInfo pi = PluginPackageParser.generateProviderInfo(pp, flags);
                    if (pi != null && (TextUtils.isEmpty(processName) || TextUtils.equals(processName, pi.processName))) {
                        res.add(pi);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Looks the component up first under the plugin's own package name, then under the host alias.
     * Example: an activity a.plugin.Main in plugin a.plugin whose host package name equals host
     * a.host is also found for component (a.host, a.plugin.Main).
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedActivity a = activityResolver.activitiesByComponent.get(component);
            if (a == null) {
                a = activityResolver.hostActivitiesByComponent.get(component);
            }
            return a != null ? PluginPackageParser.generateActivityInfo(a, flags) : null;
        }
    }

    /**
     * Same two-step lookup as getActivityInfo, against the receiver resolver's maps.
     */
    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedActivity a = receiverResolver.activitiesByComponent.get(component);
            if (a == null) {
                a = receiverResolver.hostActivitiesByComponent.get(component);
            }
            return a != null ? PluginPackageParser.generateActivityInfo(a, flags) : null;
        }
    }

    /**
     * Same two-step lookup, against the service resolver's maps.
     */
    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedService a = serviceResolver.servicesByComponent.get(component);
            if (a == null) {
                a = serviceResolver.hostServicesByComponent.get(component);
            }
            return a != null ? PluginPackageParser.generateServiceInfo(a, flags) : null;
        }
    }

    /**
     * Same two-step lookup, against the provider resolver's maps.
     */
    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedProvider p = providerResolver.providersByComponent.get(component);
            if (p == null) {
                p = providerResolver.hostProvidersByComponent.get(component);
            }
            return p != null ? PluginPackageParser.generateProviderInfo(p, flags) : null;
        }
    }

    /**
     * Returns the first entry of queryIntentActivities, which the resolver has sorted with the
     * shared comparator; null when nothing matches.
     */
    @Override
    public ResolveInfo resolveActivity(Intent intent, String resolvedType, int flags) {
        List<ResolveInfo> result = queryIntentActivities(intent, resolvedType, flags);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * An explicit component yields a one-element list, or an empty list when the component is
     * unknown. Without one, on API 15 and later the selector intent replaces the intent for the
     * rest of the query, including its component. A package set on the intent limits matching to
     * that plugin's activities; a package that is not a parsed plugin falls back to matching all
     * registered filters.
     */
    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            // getActivityInfo already prunes missing plugins, so the explicit path does not call
            // removeMissingPlugins itself.
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ActivityInfo ai = getActivityInfo(comp, flags);
            if (ai != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }
        removeMissingPlugins();
        synchronized (parsedPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                ParsedPackage pkg = parsedPackages.get(pkgName);
                if (pkg != null) {
                    return activityResolver.queryByIntentList(intent, resolvedType,
                        pkg.activities, flags);
                }
            }
            return activityResolver.queryByIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Same flow as queryIntentActivities, using the receiver resolver and the package's receivers
     * list.
     */
    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ActivityInfo ai = getReceiverInfo(comp, flags);
            if (ai != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = ai;
                list.add(ri);
            }
            return list;
        }
        removeMissingPlugins();
        synchronized (parsedPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                ParsedPackage pkg = parsedPackages.get(pkgName);
                if (pkg != null) {
                    return receiverResolver.queryByIntentList(intent, resolvedType,
                        pkg.receivers, flags);
                }
            }
            return receiverResolver.queryByIntent(intent, resolvedType, flags);
        }
    }

    /**
     * First entry of queryIntentServices or null when there is none.
     */
    @Override
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        List<ResolveInfo> result = queryIntentServices(intent, resolvedType, flags);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Same flow as queryIntentActivities, using the service resolver; results carry serviceInfo
     * instead of activityInfo.
     */
    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && intent.getSelector() != null) {
                intent = intent.getSelector();
                comp = intent.getComponent();
            }
        }
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ServiceInfo si = getServiceInfo(comp, flags);
            if (si != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.serviceInfo = si;
                list.add(ri);
            }
            return list;
        }
        removeMissingPlugins();
        synchronized (parsedPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                ParsedPackage pkg = parsedPackages.get(pkgName);
                if (pkg != null) {
                    return serviceResolver.queryByIntentList(intent, resolvedType,
                        pkg.services, flags);
                }
            }
            return serviceResolver.queryByIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Same flow as the other intent queries, except that the selector intent is not consulted; the
     * API level annotation matches ResolveInfo.providerInfo, which Android added in KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags) {
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
            ProviderInfo pi = getProviderInfo(comp, flags);
            if (pi != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.providerInfo = pi;
                list.add(ri);
            }
            return list;
        }
        removeMissingPlugins();
        synchronized (parsedPackages) {
            String pkgName = intent.getPackage();
            if (!TextUtils.isEmpty(pkgName)) {
                ParsedPackage pkg = parsedPackages.get(pkgName);
                if (pkg != null) {
                    return providerResolver.queryByIntentList(intent, resolvedType,
                        pkg.providers, flags);
                }
            }
            return providerResolver.queryByIntent(intent, resolvedType, flags);
        }
    }

    /**
     * Linear scan over every parsed package; the first provider whose generated authority equals
     * the name as a whole string is returned. Packages are visited in HashMap order, so if two
     * plugins share an authority either may be returned.
     */
    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            for (ParsedPackage pkg : parsedPackages.values()) {
                if (pkg.providers == null || pkg.providers.size() <= 0) {
                    continue;
                }
                for (ParsedProvider pp : pkg.providers) {
                    ProviderInfo pi = PluginPackageParser.generateProviderInfo(pp, flags);
                    if (pi != null) {
                        if (TextUtils.equals(name, pi.authority)) {
                            return pi;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * A parsed plugin gets its own generated ApplicationInfo. Otherwise, only when GET_META_DATA
     * is requested, the result is a copy of the host's ApplicationInfo whose metadata is merged
     * with that of every plugin whose host package name equals the requested name; without the
     * flag the result is null.
     */
    @Override
    public ApplicationInfo getApplicationInfo2(String packageName, int flags) {
        removeMissingPlugins();
        synchronized (parsedPackages) {
            ParsedPackage parsed = parsedPackages.get(packageName);
            if (parsed != null) {
                return PluginPackageParser.generateApplicationInfo(parsed, flags);
            }
            // 合并 hostPackageName 与请求包名相同的插件元信息
            if ((flags & PackageManager.GET_META_DATA) != 0) {
                ApplicationInfo info = new ApplicationInfo(HostContextProvider.getHostContext().getApplicationInfo());
                if (info.metaData == null) {
                    info.metaData = new Bundle();
                }
                for (ParsedPackage p : parsedPackages.values()) {
                    if (TextUtils.equals(p.hostPackageName, packageName) && p.metaData != null
                        && !p.metaData.isEmpty()) {
                        // putAll overwrites equal keys, so when several plugins define the same
                        // key, the one visited last in HashMap order wins, and plugin values
                        // override the host's own.
                        info.metaData.putAll(p.metaData);
                    }
                }
                return info;
            }
            return null;
        }
    }

    /**
     * Result codes: 1 installed, 2 file missing, 3 no matching attribute, 4 bad signature, 5
     * permission mismatch, 7 this version already installed, 8 copy failed, 9 native library copy
     * failed, 10 class verification failed. Checks run in that order up to the attribute lookup,
     * so a file with a bad signature returns 4 even when no attribute exists for it.
     */
    private int installPackageInternal(PluginAttribute attribute, String pkgPath, boolean checkSignature, int flags) {
        PluginInstallReporter.reportInstall(pkgPath, 1, "开始安装");
        if (TextUtils.isEmpty(pkgPath) || !new File(pkgPath).exists()) {
            PluginInstallReporter.reportInstall(pkgPath, -1, "安装包不存在");
            return 2;
        }

        // 校验插件签名和权限信息
        if (checkSignature && !PluginFileVerifier.verifySignature(pkgPath)) {
            new File(pkgPath).delete();
            PluginInstallReporter.reportInstall(pkgPath, -1, "安装包签名校验失败");
            return 4;
        }
        if (!checkPermissions(pkgPath)) {
            new File(pkgPath).delete();
            PluginInstallReporter.reportInstall(pkgPath, -1, "安装包权限校验失败");
            return 5;
        }

        // 根据包名找不到对应的配置信息
        if (null == attribute || pluginAttributes.get(attribute.mPackageName) == null) {
            PluginInstallReporter.reportInstall(pkgPath, -1, "安装包配置信息缺失");
            return 3;
        }

        // Version 7 path: when the checker already marks this package and version as installed,
        // nothing is copied and success is reported and sent to the callback, yet the method
        // returns 7.
        if (!InstalledPluginChecker.getInstance().isInstalled(attribute.mPackageName, attribute.mVersionCode)) {
            InstalledPluginChecker.getInstance().setInstalled(attribute.mPackageName, attribute.mVersionCode, false);

            // 清空目标安装目录
            File pluginDir = new File(PluginPathProvider.getOptimizedDir(attribute.mPackageName, attribute.mVersionCode));
            File pluginVersionDir = pluginDir.getParentFile();
            if (pluginVersionDir != null && pluginVersionDir.exists()) {
                FileRemover.delete(pluginDir.getParent());
            }

            // Lifecycle changes from here on apply to the passed attribute, which becomes the
            // repository entry only if the swap rule below allows it.
            attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALLING;
            String apkPath = PluginPathProvider.getApkPath(attribute.mPackageName, attribute.mVersionCode);
            // 拷贝Plugin至本地
            try {
                FileCopier.copy(pkgPath, apkPath);
            } catch (IOException e) {
                PluginInstallReporter.reportInstall(pkgPath, -1, "安装包拷贝失败");
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALL_FAILED;
                return 8;
            }

            File soDirFile = new File(PluginPathProvider.getLibDir(
                attribute.mPackageName, attribute.mVersionCode));
            // SoLibraryCopier must return 1; any other value ends the install with code 9.
            int result = SoLibraryCopier.copy(new File(apkPath), soDirFile, attribute.mPackageName);
            if (result != 1) {
                PluginInstallReporter.reportInstall(pkgPath, -1, "安装包的动态库拷贝失败");
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALL_FAILED;
                return 9;
            }
            // Secondary dex extraction failures are only printed and do not change the result
            // code.
            try {
                File dataDir = new File(PluginPathProvider.getDataDir(attribute.mPackageName), "files/secondary-dexes");
                SecondaryDexExtractor.extract(attribute.mPackageName, new File(apkPath), dataDir, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String optimizedDirectory = PluginPathProvider.getOptimizedDir(attribute.mPackageName, attribute.mVersionCode);
            String libDirectory = PluginPathProvider.getLibDir(attribute.mPackageName, attribute.mVersionCode);
            preloadDex(apkPath);
            // The loader exists only to load the verification class; its parent is the system
            // class loader.
            PluginClassLoader loader = new PluginClassLoader(
                apkPath,
                optimizedDirectory,
                libDirectory,
                ClassLoader.getSystemClassLoader());
            // Only standalone plugins that name a class are verified; a loadClass exception
            // returns 10 with INSTALL_FAILED.
            try {
                if (!TextUtils.isEmpty(attribute.mClassToVerify) && attribute.mStandalone) {
                    loader.loadClass(attribute.mClassToVerify);
                }
            } catch (Exception e) {
                PluginInstallReporter.reportInstall(pkgPath, -1, "安装包验证失败");
                attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALL_FAILED;
                return 10;
            }
            // Mark installed, point the attribute at the installed copy, flag the checker, then
            // delete the source file given by the caller.
            attribute.mLifeCycle = PluginAttribute.LifeCycle.INSTALLED;
            attribute.mPluginPath = apkPath;
            InstalledPluginChecker.getInstance().setInstalled(attribute.mPackageName, attribute.mVersionCode, true);
            new File(pkgPath).delete();
            LogUtil.info("Install plugin " + attribute.mPackageName + " success");
            PluginInstallReporter.reportInstall(attribute.mPluginPath, 2, "安装成功");

            // Swap rule: the new attribute replaces the repository entry when the old entry is
            // below ACTIVED and has no load trigger from ensurePluginLoaded, or when the old entry
            // has an empty plugin path. copyIfMissing(pa) is applied to the new attribute before
            // update. When the rule fails, the files are installed but the repository keeps the
            // old entry.
            synchronized (pluginAttributes) {
                PluginAttribute pa = pluginAttributes.get(attribute.mPackageName);
                if (pa != null
                    && ((pa.mLifeCycle.getIndex() < PluginAttribute.LifeCycle.ACTIVED.getIndex()
                    && pa.mLoadTrigger == null)
                    || TextUtils.isEmpty(pa.mPluginPath))) {
                    attribute.copyIfMissing(pa);
                    pluginAttributes.update(attribute);
                    // Resolves right away for a RIGHTNOW load sign, or when the old entry was
                    // RESOLVED or RESOLVE_FAILED, so a plugin that was already registered has its
                    // components replaced by those of the new APK. Example: old entry RESOLVED,
                    // not activated, no trigger: its components are unregistered and the new APK
                    // is registered.
                    if (PluginAttribute.LoadSign.RIGHTNOW == attribute.mLoadSign
                        || PluginAttribute.LifeCycle.RESOLVED == pa.mLifeCycle
                        || PluginAttribute.LifeCycle.RESOLVE_FAILED == pa.mLifeCycle) {
                        try {
                            PluginInstallReporter.reportResolve(attribute.mPluginPath, 1, "开始解析");
                            unregisterPackage(pa.mPackageName);
                            attribute.mLifeCycle = PluginAttribute.LifeCycle.RESOLVING;
                            registerPackage(apkPath, 0);
                            attribute.mLifeCycle = PluginAttribute.LifeCycle.RESOLVED;
                            LogUtil.info("Resolve plugin " + attribute.mPackageName + " success");
                            PluginInstallReporter.reportResolve(attribute.mPluginPath, 2, "解析成功");
                        } catch (Exception e) {
                            attribute.mLifeCycle = PluginAttribute.LifeCycle.RESOLVE_FAILED;
                            PluginInstallReporter.reportResolve(attribute.mPluginPath, -1, e.getMessage());
                            LogUtil.error("Resolve plugin " + attribute.mPackageName + " failed", e);
                        }
                    }
                }
            }
        } else {
            PluginInstallReporter.reportInstall(pkgPath, 2, "安装成功");

            if (PluginEnvironment.getInstallCallback() != null) {
                PluginEnvironment.getInstallCallback().onInstallResult(attribute.mPackageName, true);
            }
            return 7;
        }
        return 1;
    }

    /**
     * Parses the file into an attribute, installs it, and reports to the callback with success
     * meaning result 1; for code 7 the callback therefore gets true from installPackageInternal
     * and then false here. Non-1 codes are logged as warnings.
     */
    @Override
    public int installPackage(String pkgPath, boolean checkSignature, int flags) {
        PluginAttribute attribute = PluginInitializer.getInstance().parseApkFile(new File(pkgPath));
        int result = installPackageInternal(attribute, pkgPath, checkSignature, flags);

        if (PluginEnvironment.getInstallCallback() != null && attribute != null) {
            PluginEnvironment.getInstallCallback().onInstallResult(attribute.mPackageName, result == 1);
        }

        if (result != 1) {
            LogUtil.warn("installPackage failed. code=" + result);
        }
        return result;
    }

    /**
     * Unknown packages are ignored. Components are unregistered before the attribute is removed
     * and the package directory deleted. The result is always 0.
     */
    @Override
    public int uninstallPlugin(String packageName, int flags) {
        PluginAttribute oldAttr = pluginAttributes.get(packageName);
        if (oldAttr != null) {
            unregisterPackage(packageName);
            pluginAttributes.remove(packageName);
            FileRemover.delete(PluginPathProvider.getPackageDir(packageName));
            PluginInstallReporter.reportUninstall(oldAttr.mPackageName, oldAttr.mVersionCode);
        }
        return 0;
    }

    /**
     * Returns silently when the path is empty or the file is missing, so callers still mark the
     * plugin RESOLVED with nothing registered. Parsing errors propagate to the caller. Every
     * component list is added to its resolver, and the package stored, under one parsedPackages
     * lock, so queries never see half a package. A re-parse of the same package replaces the map
     * entry but not old resolver entries, so callers unregister first.
     */
    private void registerPackage(String apkPath, int flags) throws Exception {
        if (TextUtils.isEmpty(apkPath)
            || !new File(apkPath).exists())
            return;
        ParsedPackage parsed = PluginPackageParser.getInstance().parsePackage(new File(apkPath), flags);
        if (parsed != null) {
            synchronized (parsedPackages) {
                List<ParsedActivity> activities = parsed.activities;
                if (activities != null && activities.size() > 0) {
                    for (ParsedActivity a : activities) {
                        if (a != null) {
                            activityResolver.addActivity(a, "activity");
                        }
                    }
                }
                List<ParsedActivity> receivers = parsed.receivers;
                if (receivers != null && receivers.size() > 0) {
                    for (ParsedActivity a : receivers) {
                        if (a != null) {
                            receiverResolver.addActivity(a, "receiver");
                        }
                    }
                }
                List<ParsedService> services = parsed.services;
                if (services != null && services.size() > 0) {
                    for (ParsedService pp : services) {
                        if (pp != null) {
                            serviceResolver.addService(pp);
                        }
                    }
                }
                List<ParsedProvider> providers = parsed.providers;
                if (providers != null && providers.size() > 0) {
                    for (ParsedProvider pp : providers) {
                        if (pp != null) {
                            providerResolver.addProvider(pp);
                        }
                    }
                }
                parsedPackages.put(parsed.packageName, parsed);
            }
        }
    }

    /**
     * Mirror of registerPackage: removes each component from its resolver and the package from the
     * map, all under one lock; a package that was never parsed is left alone.
     */
    private void unregisterPackage(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return;
        synchronized (parsedPackages) {
            ParsedPackage parsed = parsedPackages.get(packageName);
            if (parsed != null) {
                List<ParsedActivity> activities = parsed.activities;
                if (activities != null && activities.size() > 0) {
                    for (ParsedActivity a : activities) {
                        if (a != null) {
                            activityResolver.removeActivity(a, "activity");
                        }
                    }
                }
                List<ParsedActivity> receivers = parsed.receivers;
                if (receivers != null && receivers.size() > 0) {
                    for (ParsedActivity a : receivers) {
                        if (a != null) {
                            receiverResolver.removeActivity(a, "receiver");
                        }
                    }
                }
                List<ParsedService> services = parsed.services;
                if (services != null && services.size() > 0) {
                    for (ParsedService pp : services) {
                        if (pp != null) {
                            serviceResolver.removeService(pp);
                        }
                    }
                }
                List<ParsedProvider> providers = parsed.providers;
                if (providers != null && providers.size() > 0) {
                    for (ParsedProvider pp : providers) {
                        if (pp != null) {
                            providerResolver.removeProvider(pp);
                        }
                    }
                }
                parsedPackages.remove(packageName);
            }
        }
    }

    /**
     * When the preload policy allows it, loads the dex and closes it at once, so this work happens
     * before the class loader is built; any error is only printed.
     */
    private void preloadDex(String path) {
        try {
            if (DexPreloadPolicy.shouldPreload(HostContextProvider.getHostContext())) {
                DexFile dexFile = DexFile.loadDex(path, null, 0);
                dexFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent resolver for activities or receivers. Beside the filters registered with the base
     * class, it keeps two component maps: one keyed by the plugin's package name and one keyed by
     * the host package name for plugins whose host package name equals the host's.
     */
    private final class ActivityResolver extends IntentResolver {
        private final HashMap<ComponentName, ParsedActivity> activitiesByComponent =
            new HashMap<ComponentName, ParsedActivity>();
        private final HashMap<ComponentName, ParsedActivity> hostActivitiesByComponent =
            new HashMap<ComponentName, ParsedActivity>();
        /**
         * Set by each query method and read by buildActivityResolveInfo during that same query;
         * the callers hold the parsedPackages lock, which keeps one query from changing the flags
         * another is using.
         */
        private int filterFlags;

        /**
         * Matches across every registered filter; defaultOnly comes from MATCH_DEFAULT_ONLY and
         * the user id is always 0.
         */
        public List<ResolveInfo> queryByIntent(Intent intent, String resolvedType, int flags) {
            this.filterFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        /**
         * Matches against only the given components: their filters become one array per component,
         * and components with no filters are skipped. A null list gives null rather than an empty
         * list.
         */
        public List<ResolveInfo> queryByIntentList(Intent intent, String resolvedType, List<ParsedActivity> activities, int flags) {
            if (activities == null) {
                return null;
            }
            this.filterFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = activities.size();
            ArrayList<ActivityIntentInfo[]> listCut = new ArrayList<ActivityIntentInfo[]>(N);
            for (int i = 0; i < N; i++) {
                List<ActivityIntentInfo> intentFilters = activities.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    ActivityIntentInfo[] array =
                        new ActivityIntentInfo[intentFilters.size()];
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers the component under its own package name and, when the owner's host package
         * name equals the host's, also under the host package name, then adds each filter. For the
         * "activity" type a positive priority is clamped to 0, so a filter declaring priority 5
         * ends up with 0; receiver filters keep their priority.
         */
        public final void addActivity(ParsedActivity a, String type) {
            final ComponentName component = new ComponentName(a.info.packageName, a.info.name);
            activitiesByComponent.put(component, a);
            if (TextUtils.equals(a.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), a.info.name);
                hostActivitiesByComponent.put(hostComponent, a);
            }

            List<ActivityIntentInfo> intents = a.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ActivityIntentInfo intent = intents.get(j);
                    if (intent.getPriority() > 0 && "activity".equals(type)) {
                        intent.setPriority(0);
                    }
                    addFilter(intent);
                }
            }
        }

        /**
         * Undoes addActivity with the same two component keys and removes each filter; the clamped
         * priorities are not restored.
         */
        public final void removeActivity(ParsedActivity a, String type) {
            ComponentName componentName = new ComponentName(a.info.packageName, a.info.name);
            activitiesByComponent.remove(componentName);
            if (TextUtils.equals(a.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), a.info.name);
                hostActivitiesByComponent.remove(hostComponent);
            }
            List<ActivityIntentInfo> intents = a.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ActivityIntentInfo intent = intents.get(j);
                    removeFilter(intent);
                }
            }
        }

        /**
         * The next five members are overrides of the base resolver's hooks; each casts the filter
         * to ActivityIntentInfo and forwards to the typed helper below.
         */
        @Override
        protected boolean isSamePackageFilter(String packageName,
            IntentFilter filter) {
            return isSameActivityPackage(packageName, (ActivityIntentInfo) filter);
        }

        @Override
        protected boolean isDuplicateFilter(IntentFilter filter, List results) {
            return isDuplicateResult((ActivityIntentInfo) filter, results);

        }

        @Override
        protected Object newResolveResult(IntentFilter filter, int match, int userId) {
            return buildActivityResolveInfo((ActivityIntentInfo) filter, match, userId);
        }

        @Override
        protected IntentFilter[] newFilterArray(int size) {
            return newActivityFilterArray(size);
        }

        @Override
        protected void sortResults(List resolveInfos) {
            Collections.sort(resolveInfos, RESOLVE_INFO_COMPARATOR);
        }

        protected boolean isSameActivityPackage(String packageName, ActivityIntentInfo info) {
            return TextUtils.equals(packageName, info.activity.info.packageName);
        }

        /**
         * Scans the results from the end and returns false as soon as one already has the same
         * activity name and package, comparing the String references; otherwise returns true.
         */
        protected boolean isDuplicateResult(ActivityIntentInfo info, List<ResolveInfo> results) {
            final int NR = results.size();
            for (int i = NR - 1; i >= 0; i--) {
                ActivityInfo ai = results.get(i).activityInfo;
                if (ai.name == info.activity.info.name && ai.packageName == info.activity.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        protected ActivityIntentInfo[] newActivityFilterArray(int size) {
            return new ActivityIntentInfo[size];
        }

        /**
         * The ActivityInfo is generated with flags 0, not the query flags. The filter is attached
         * only with GET_RESOLVED_FILTER. isDefault is true only when MATCH_DEFAULT_ONLY was
         * requested and the filter has the DEFAULT category; otherwise it is false. A null
         * generated info gives a null result.
         */
        protected ResolveInfo buildActivityResolveInfo(ActivityIntentInfo filter, int match, int userId) {
            ActivityInfo ai = PluginPackageParser.generateActivityInfo(filter.activity, 0);
            if (ai == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.activityInfo = ai;
            if ((filterFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            res.isDefault = (filterFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0 ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = ai.packageName;
            res.labelRes = ai.labelRes;
            res.icon = ai.icon;
            res.specificIndex = 1;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = match;
            return res;
        }
    }

    /**
     * Service counterpart of ActivityResolver, with its own component maps and filterFlags; it
     * never changes filter priorities.
     */
    private final class ServiceResolver extends IntentResolver {
        private final HashMap<ComponentName, ParsedService> servicesByComponent =
            new HashMap<ComponentName, ParsedService>();
        private final HashMap<ComponentName, ParsedService> hostServicesByComponent =
            new HashMap<ComponentName, ParsedService>();
        private int filterFlags;

        /**
         * Matches across every registered service filter, with defaultOnly from MATCH_DEFAULT_ONLY
         * and user id 0.
         */
        public List<ResolveInfo> queryByIntent(Intent intent, String resolvedType, int flags) {
            this.filterFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        /**
         * Matches only the given services' filters, one array per service with filters; a null
         * list gives null.
         */
        public List<ResolveInfo> queryByIntentList(Intent intent, String resolvedType, List<ParsedService> services, int flags) {
            if (services == null) {
                return null;
            }
            this.filterFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = services.size();
            ArrayList<ServiceIntentInfo[]> listCut = new ArrayList<ServiceIntentInfo[]>(N);
            for (int i = 0; i < N; i++) {
                List<ServiceIntentInfo> intentFilters = services.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    ServiceIntentInfo[] array =
                        new ServiceIntentInfo[intentFilters.size()];
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers under the plugin's package name and, for plugins whose host package name
         * equals the host's, under the host name too; filters keep their declared priority.
         */
        public final void addService(ParsedService p) {
            ComponentName componentName = new ComponentName(p.info.packageName, p.info.name);
            servicesByComponent.put(componentName, p);
            if (TextUtils.equals(p.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), p.info.name);
                hostServicesByComponent.put(hostComponent, p);
            }

            List<ServiceIntentInfo> intents = p.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ServiceIntentInfo intent = intents.get(j);
                    addFilter(intent);
                }
            }
        }

        /**
         * Removes both component keys and every filter that addService added.
         */
        public final void removeService(ParsedService p) {
            ComponentName componentName = new ComponentName(p.info.packageName, p.info.name);
            servicesByComponent.remove(componentName);
            if (TextUtils.equals(p.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), p.info.name);
                hostServicesByComponent.remove(hostComponent);
            }
            List<ServiceIntentInfo> intents = p.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ServiceIntentInfo intent = intents.get(j);
                    removeFilter(intent);
                }
            }
        }

        /**
         * Overrides of the base resolver's hooks, casting to ServiceIntentInfo and forwarding to
         * the typed helpers below.
         */
        @Override
        protected boolean isSamePackageFilter(String packageName,
            IntentFilter filter) {
            return isSameServicePackage(packageName, (ServiceIntentInfo) filter);
        }

        @Override
        protected boolean isDuplicateFilter(IntentFilter filter, List results) {
            return isDuplicateResult((ServiceIntentInfo) filter, results);
        }

        @Override
        protected Object newResolveResult(IntentFilter filter, int match, int userId) {
            return buildServiceResolveInfo((ServiceIntentInfo) filter, match, userId);
        }

        @Override
        protected IntentFilter[] newFilterArray(int size) {
            return newServiceFilterArray(size);
        }

        @Override
        protected void sortResults(List resolveInfos) {
            Collections.sort(resolveInfos, RESOLVE_INFO_COMPARATOR);
        }

        protected boolean isSameServicePackage(String packageName, ServiceIntentInfo info) {
            return TextUtils.equals(packageName, info.service.info.packageName);
        }

        /**
         * Returns false when an earlier result already has the same service name and package
         * String references, true otherwise.
         */
        protected boolean isDuplicateResult(ServiceIntentInfo info, List<ResolveInfo> results) {
            final int NR = results.size();
            for (int i = NR - 1; i >= 0; i--) {
                ServiceInfo si = results.get(i).serviceInfo;
                if (si.name == info.service.info.name && si.packageName == info.service.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        protected ServiceIntentInfo[] newServiceFilterArray(int size) {
            return new ServiceIntentInfo[size];
        }

        /**
         * Same construction as buildActivityResolveInfo but fills serviceInfo; the info is
         * generated with flags 0, and the filter is attached only with GET_RESOLVED_FILTER.
         */
        protected ResolveInfo buildServiceResolveInfo(ServiceIntentInfo filter, int match, int userId) {
            ServiceInfo si = PluginPackageParser.generateServiceInfo(filter.service, 0);
            if (si == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.serviceInfo = si;
            if ((filterFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            res.isDefault = (filterFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0 ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = si.packageName;
            res.labelRes = si.labelRes;
            res.icon = si.icon;
            res.specificIndex = 1;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = match;
            return res;
        }
    }

    /**
     * Provider counterpart of ActivityResolver; the KitKat annotations on its members match
     * ResolveInfo.providerInfo, which Android added at that level.
     */
    private final class ProviderResolver extends IntentResolver {
        private final HashMap<ComponentName, ParsedProvider> providersByComponent =
            new HashMap<ComponentName, ParsedProvider>();
        private final HashMap<ComponentName, ParsedProvider> hostProvidersByComponent =
            new HashMap<ComponentName, ParsedProvider>();
        private int filterFlags;

        /**
         * Matches across every registered provider filter, with defaultOnly from
         * MATCH_DEFAULT_ONLY and user id 0.
         */
        public List<ResolveInfo> queryByIntent(Intent intent, String resolvedType, int flags) {
            this.filterFlags = flags;
            return super.queryIntent(intent, resolvedType, (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, 0);
        }

        /**
         * Matches only the given providers' filters, one array per provider with filters; a null
         * list gives null.
         */
        public List<ResolveInfo> queryByIntentList(Intent intent, String resolvedType, List<ParsedProvider> providers, int flags) {
            if (providers == null) {
                return null;
            }
            this.filterFlags = flags;
            final boolean defaultOnly = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
            final int N = providers.size();
            ArrayList<ProviderIntentInfo[]> listCut = new ArrayList<ProviderIntentInfo[]>(N);
            for (int i = 0; i < N; i++) {
                List<ProviderIntentInfo> intentFilters = providers.get(i).intents;
                if (intentFilters != null && intentFilters.size() > 0) {
                    ProviderIntentInfo[] array =
                        new ProviderIntentInfo[intentFilters.size()];
                    intentFilters.toArray(array);
                    listCut.add(array);
                }
            }
            return super.queryIntentFromList(intent, resolvedType, defaultOnly, listCut, 0);
        }

        /**
         * Registers under the plugin's package name and, for plugins whose host package name
         * equals the host's, under the host name too, then adds every filter unchanged.
         */
        public final void addProvider(ParsedProvider p) {
            ComponentName componentName = new ComponentName(p.info.packageName, p.info.name);
            providersByComponent.put(componentName, p);
            if (TextUtils.equals(p.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), p.info.name);
                hostProvidersByComponent.put(hostComponent, p);
            }
            List<ProviderIntentInfo> intents = p.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ProviderIntentInfo intent = intents.get(j);
                    addFilter(intent);
                }
            }
        }

        /**
         * Removes both component keys and every filter that addProvider added.
         */
        public final void removeProvider(ParsedProvider p) {
            ComponentName componentName = new ComponentName(p.info.packageName, p.info.name);
            providersByComponent.remove(componentName);

            if (TextUtils.equals(p.owner.hostPackageName, HostContextProvider.getHostContext().getPackageName())) {
                ComponentName hostComponent = new ComponentName(HostContextProvider.getHostContext().getPackageName(), p.info.name);
                hostProvidersByComponent.remove(hostComponent);
            }
            List<ProviderIntentInfo> intents = p.intents;
            if (intents != null) {
                final int NI = intents.size();
                for (int j = 0; j < NI; j++) {
                    ProviderIntentInfo intent = intents.get(j);
                    removeFilter(intent);
                }
            }
        }

        /**
         * Overrides of the base resolver's hooks, casting to ProviderIntentInfo and forwarding to
         * the typed helpers below.
         */
        @Override
        protected boolean isSamePackageFilter(String packageName,
            IntentFilter filter) {
            return isSameProviderPackage(packageName, (ProviderIntentInfo) filter);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected boolean isDuplicateFilter(IntentFilter filter, List results) {
            return isDuplicateResult((ProviderIntentInfo) filter, results);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected Object newResolveResult(IntentFilter filter, int match, int userId) {
            return buildProviderResolveInfo((ProviderIntentInfo) filter, match, userId);
        }

        @Override
        protected IntentFilter[] newFilterArray(int size) {
            return newProviderFilterArray(size);
        }

        @Override
        protected void sortResults(List resolveInfos) {
            Collections.sort(resolveInfos, RESOLVE_INFO_COMPARATOR);
        }

        protected boolean isSameProviderPackage(String packageName, ProviderIntentInfo info) {
            return TextUtils.equals(packageName, info.provider.info.packageName);
        }

        /**
         * Returns false when an earlier result already has the same provider name and package
         * String references, true otherwise.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected boolean isDuplicateResult(ProviderIntentInfo info, List<ResolveInfo> results) {
            final int NR = results.size();
            for (int i = NR - 1; i >= 0; i--) {
                ProviderInfo pi = results.get(i).providerInfo;
                if (pi.name == info.provider.info.name && pi.packageName == info.provider.info.packageName) {
                    return false;
                }
            }
            return true;
        }

        protected ProviderIntentInfo[] newProviderFilterArray(int size) {
            return new ProviderIntentInfo[size];
        }

        /**
         * Same construction as the activity version but fills providerInfo; the info is generated
         * with flags 0, and isDefault depends on MATCH_DEFAULT_ONLY and the DEFAULT category.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected ResolveInfo buildProviderResolveInfo(ProviderIntentInfo filter, int match, int userId) {
            ProviderInfo pi = PluginPackageParser.generateProviderInfo(filter.provider, 0);
            if (pi == null) {
                return null;
            }
            ResolveInfo res = new ResolveInfo();
            res.providerInfo = pi;
            if ((filterFlags & PackageManager.GET_RESOLVED_FILTER) != 0) {
                res.filter = filter;
            }
            res.isDefault = (filterFlags & PackageManager.MATCH_DEFAULT_ONLY) != 0 ? filter.hasCategory(Intent.CATEGORY_DEFAULT) : false;
            res.resolvePackageName = pi.packageName;
            res.icon = pi.icon;
            res.specificIndex = 1;
            res.labelRes = pi.labelRes;
            res.preferredOrder = 0;
            res.priority = filter.getPriority();
            res.match = match;
            return res;
        }
    }
}
