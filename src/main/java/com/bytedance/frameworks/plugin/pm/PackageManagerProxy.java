/*
 * Abstract ContentProvider whose subclass implements the package-manager queries; the provider
 * machinery only serves to find the live instance. attachInfo records the provider's authority as
 * a content URI in a static field. create resolves a URI back to the provider object through the
 * host context's resolver and succeeds only when that object lives in the calling process.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.List;

/**
 * The plugin package manager, served by a content provider of the host ("&lt;host
 * package&gt;.pm.PPMP"): it installs the plugins and answers for their components the way the
 * platform's package manager answers for installed apps. The host reaches it through
 * {@link #create(Uri)}, in the provider's own process.
 */
public abstract class PackageManagerProxy extends ContentProvider {

    public static volatile String authorityUri;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null) {
            authorityUri = "content://" + info.authority;
        }
        // Set before super.attachInfo, which runs onCreate, so a subclass's onCreate can already
        // read it.
        super.attachInfo(context, info);
    }

    /**
     * The package manager served at the URI in this process, or null when no such provider runs
     * here.
     */
    public static PackageManagerProxy create(Uri uri) {
        Context context = HostContextProvider.getHostContext();
        // A null URI or no host context gives null without touching the resolver.
        if (uri == null || context == null) {
            return null;
        }
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            // getLocalContentProvider is null when the provider lives in another process, so the
            // instanceof test then yields null.
            ContentProvider provider = client.getLocalContentProvider();
            // The client is released right away; only the local object is kept.
            client.release();
            return provider instanceof PackageManagerProxy ? (PackageManagerProxy) provider : null;
        } catch (Exception e) {
            // Any failure reads the same as no provider.
            return null;
        }
    }

    /**
     * PackageManagerHelper.loadPlugin builds nothing unless this returns true for the package.
     */
    public abstract boolean ensurePluginLoaded(String packageName);

    public abstract boolean isScanFinished();

    public abstract void waitForScan();

    /**
     * Consulted by PackageManagerHelper.isPluginPackage only for non-empty names.
     */
    public abstract boolean hasPlugin(String packageName);

    public abstract List<String> getAvailablePackageNames();

    /**
     * Called by loadPlugin after the class loader, resources and hooks are in place.
     */
    public abstract void activatePlugin(String packageName);

    @Deprecated
    public abstract String getLegacyPackage();

    public abstract String getHostPackageName(String packageName);

    public abstract boolean isStandalone(String packageName);

    /**
     * PackageManagerHelper.getVersionCode reads mVersionCode from the result and treats null as 0.
     */
    public abstract BaseAttribute getAttribute(String packageName);

    public abstract List<BaseAttribute> getInstalledAttributes();

    public abstract boolean isPluginInstalled(String packageName);

    public abstract boolean isPluginResolved(String packageName);

    public abstract PackageInfo getPackageInfo2(String packageName, int flags);

    /**
     * loadPlugin picks the apk, optimized and lib directories by this value, so it must name the
     * version whose files are on disk.
     */
    public abstract int getPluginVersionCode(String packageName);

    public abstract List<String> getInstalledPackageNames();

    /**
     * When true, loadPlugin passes the host's resources and the plugin apk path to
     * PluginResourceHook.replaceResources.
     */
    public abstract boolean isSharedResource(String packageName);

    public abstract List<ProviderInfo> queryProviders(String packageName, String processName, int flags);

    public abstract ActivityInfo getActivityInfo(ComponentName component, int flags);

    public abstract ActivityInfo getReceiverInfo(ComponentName component, int flags);

    public abstract ServiceInfo getServiceInfo(ComponentName component, int flags);

    public abstract ProviderInfo getProviderInfo(ComponentName component, int flags);

    public abstract ResolveInfo resolveActivity(Intent intent, String resolvedType, int flags);

    /**
     * PackageManagerHelper.queryActivities calls this with a null resolvedType.
     */
    public abstract List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags);

    public abstract List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags);

    public abstract ResolveInfo resolveService(Intent intent, String resolvedType, int flags);

    public abstract List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags);

    public abstract List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags);

    /**
     * PackageManagerHelper.getProviderInfo passes an authority string as name.
     */
    public abstract ProviderInfo resolveContentProvider(String name, int flags);

    public abstract ApplicationInfo getApplicationInfo2(String packageName, int flags);

    public abstract int installPackage(String pkgPath, boolean checkSignature, int flags);

    public abstract int uninstallPlugin(String packageName, int flags);

    // The provider holds no table: the host talks to it in process, not through queries.

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
