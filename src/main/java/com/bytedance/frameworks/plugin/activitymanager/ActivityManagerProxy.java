/*
 * The platform calls attachInfo and then onCreate on this provider, which record its authority and
 * make sure the host context is known. In-process code reaches this instance through create, which
 * unwraps the local provider behind the URI. Stub selection asks the PackageManager for the host's
 * own single stub activity or service, onApplicationCreated forwards to the caller's callback, and
 * the other lifecycle reports only log.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.stub.StubActivity;
import com.bytedance.frameworks.plugin.stub.StubService;
import com.bytedance.frameworks.plugin.util.LogUtil;

/**
 * The plugin activity manager, served by a content provider of the host ("&lt;host
 * package&gt;.am.PAMP"). A plugin activity runs in the host's StubActivity and a plugin service in
 * its StubService, when the host's manifest declares them; the host has no stub receiver or
 * provider, so plugin receivers and providers get none. The lifecycle reports are logged.
 */
public class ActivityManagerProxy extends ContentProvider implements IPluginActivityManager {

    public static volatile String authorityUri;
    public static volatile String callUri;

    private static final PluginActivityManagerFetcher sFetcher = new PluginActivityManagerFetcher();

    /**
     * Returns whatever the fetcher yields, cast to the interface.
     */
    public static IPluginActivityManager getInstance() {
        return (IPluginActivityManager) sFetcher.get();
    }

    /**
     * The activity manager served at the URI in this process, or null.
     */
    public static IPluginActivityManager create(Uri uri) {
        // create returns non-null only when the provider runs in this process, because
        // getLocalContentProvider gives null for a remote one; any failure, such as an unknown
        // authority, also gives null.
        Context context = HostContextProvider.getContext();
        if (uri == null || context == null) {
            return null;
        }
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            ContentProvider provider = client.getLocalContentProvider();
            // The client is released right after the local object is taken; the object itself
            // stays usable.
            client.release();
            return provider instanceof IPluginActivityManager ? (IPluginActivityManager) provider : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The authority is recorded before super.attachInfo, which runs onCreate, so it is already set
     * when onCreate runs.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null) {
            authorityUri = "content://" + info.authority;
        }
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        // getHostContext already falls back to the running Application, so this seeds the context
        // only when neither is available.
        if (HostContextProvider.getHostContext() == null) {
            HostContextProvider.init(getContext());
        }
        return true;
    }

    /**
     * Every non-null plugin activity maps to the same StubActivity and its fields are not read; if
     * the host manifest does not declare the stub, NameNotFoundException gives null.
     */
    @Override
    public ActivityInfo selectStubActivity(ActivityInfo pluginActInfo) {
        if (pluginActInfo == null) {
            return null;
        }
        try {
            Context context = HostContextProvider.getHostContext();
            return context.getPackageManager().getActivityInfo(
                    new ComponentName(context.getPackageName(), StubActivity.class.getName()), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Always null; no plugin receiver gets a stub.
     */
    @Override
    public ActivityInfo selectStubReceiver(ActivityInfo pluginReceiverInfo) {
        return null;
    }

    /**
     * Like selectStubActivity: any non-null service maps to the single StubService, or to null
     * when it is not declared.
     */
    @Override
    public ServiceInfo selectStubService(ServiceInfo pluginServInfo) {
        if (pluginServInfo == null) {
            return null;
        }
        try {
            Context context = HostContextProvider.getHostContext();
            return context.getPackageManager().getServiceInfo(
                    new ComponentName(context.getPackageName(), StubService.class.getName()), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Always null; no plugin provider gets a stub.
     */
    @Override
    public ProviderInfo selectStubProvider(ProviderInfo pluginProvInfo) {
        return null;
    }

    /**
     * With null app info nothing is called; otherwise only the package name, process name and pid
     * reach the callback.
     */
    @Override
    public void onApplicationCreated(ApplicationInfo pluginAppInfo, String pluginProcessName, int pid, ApplicationCreateCallback callback) {
        if (pluginAppInfo == null) {
            return;
        }
        if (callback != null) {
            callback.onApplicationCreated(pluginAppInfo.packageName, pluginProcessName, pid);
        }
    }

    /**
     * Lifecycle reports from here down only log the target's name or authority, which is null when
     * no info is given.
     */
    @Override
    public void onActivityCreated(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        LogUtil.debug("onActivityCreated " + (toActInfo != null ? toActInfo.name : null));
    }

    @Override
    public void onActivityNewIntent(ActivityInfo fromActInfo, ActivityInfo toActInfo, Intent intent) {
        LogUtil.debug("onActivityNewIntent " + (toActInfo != null ? toActInfo.name : null));
    }

    @Override
    public void onActivityDestroy(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        LogUtil.debug("onActivityDestroy " + (toActInfo != null ? toActInfo.name : null));
    }

    @Override
    public void onProviderCreated(ProviderInfo fromActInfo, ProviderInfo toActInfo) {
        LogUtil.debug("onProviderCreated " + (toActInfo != null ? toActInfo.authority : null));
    }

    @Override
    public void onReceiverFinished(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        LogUtil.debug("onReceiverFinished " + (toActInfo != null ? toActInfo.name : null));
    }

    /**
     * True only when both the package and the class name match the host's StubService; a null
     * service or null context gives false.
     */
    @Override
    public boolean isStubService(ServiceInfo service) {
        Context context = HostContextProvider.getHostContext();
        return service != null && context != null
                && TextUtils.equals(service.packageName, context.getPackageName())
                && TextUtils.equals(service.name, StubService.class.getName());
    }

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
