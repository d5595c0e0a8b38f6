/*
 * The select methods map a plugin component's info to a host stub's info, with null when there is
 * none; the on methods report lifecycle events, each carrying two infos of the same kind.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

/**
 * Picks the host's stub components that run plugin components, and is told of their lifecycle.
 */
public interface IPluginActivityManager {

    /**
     * Returns the info of the stub that will run the activity, or null when none can.
     */
    ActivityInfo selectStubActivity(ActivityInfo pluginActInfo);

    ActivityInfo selectStubReceiver(ActivityInfo pluginReceiverInfo);

    ServiceInfo selectStubService(ServiceInfo pluginServInfo);

    ProviderInfo selectStubProvider(ProviderInfo pluginProvInfo);

    void onApplicationCreated(ApplicationInfo pluginAppInfo, String pluginProcessName, int pid, ApplicationCreateCallback callback);

    void onActivityCreated(ActivityInfo fromActInfo, ActivityInfo toActInfo);

    void onActivityNewIntent(ActivityInfo fromActInfo, ActivityInfo toActInfo, Intent intent);

    void onActivityDestroy(ActivityInfo fromActInfo, ActivityInfo toActInfo);

    void onProviderCreated(ProviderInfo fromActInfo, ProviderInfo toActInfo);

    void onReceiverFinished(ActivityInfo fromActInfo, ActivityInfo toActInfo);

    /**
     * Tells whether the given info names the host's own stub service.
     */
    boolean isStubService(ServiceInfo service);
}
