/*
 * Static facade that forwards each stub-selection query and each component lifecycle notice to the
 * instance returned by ActivityManagerProxy.getInstance(). Every call is wrapped so that any
 * Exception is logged and swallowed. After a failure, query methods return null or false and
 * notification methods simply return, so callers must check results rather than expect an
 * exception.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.frameworks.plugin.util.LogUtil;

/**
 * Final class with only static members and no state of its own; each call looks up the proxy
 * instance again.
 */
public final class PluginActivityManager {
    /**
     * Returns the stub ActivityInfo that the proxy picks for this plugin activity, or null if the
     * lookup or the call throws; a null from the proxy is passed through unchanged.
     */
    public static ActivityInfo selectStubActivity(ActivityInfo pluginActInfo) {
        try {
            return ActivityManagerProxy.getInstance().selectStubActivity(pluginActInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager selectStubActivity fail.");
            return null;
        }
    }

    /**
     * Receivers are described by ActivityInfo, as in the Android package manager, so they use the
     * same type as activities; null on failure.
     */
    public static ActivityInfo selectStubReceiver(ActivityInfo pluginReceiverInfo) {
        try {
            return ActivityManagerProxy.getInstance().selectStubReceiver(pluginReceiverInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager selectStubReceiver fail.");
            return null;
        }
    }

    /**
     * Same pattern for services: null when the proxy call throws.
     */
    public static ServiceInfo selectStubService(ServiceInfo pluginServInfo) {
        try {
            return ActivityManagerProxy.getInstance().selectStubService(pluginServInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager selectStubService fail.");
            return null;
        }
    }

    /**
     * Same pattern for content providers: null when the proxy call throws.
     */
    public static ProviderInfo selectStubProvider(ProviderInfo pluginProvInfo) {
        try {
            return ActivityManagerProxy.getInstance().selectStubProvider(pluginProvInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager selectStubProvider fail.");
            return null;
        }
    }

    /**
     * Forwards the plugin's application info, process name, pid and callback; a thrown exception
     * is only logged and no error reaches the caller.
     */
    public static void onApplicationCreated(ApplicationInfo pluginAppInfo, String pluginProcessName, int pid, ApplicationCreateCallback callback) {
        try {
            ActivityManagerProxy.getInstance().onApplicationCreated(pluginAppInfo, pluginProcessName, pid, callback);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager applicationCreated fail.");
        }
    }

    /**
     * fromActInfo and toActInfo are forwarded in the given order; failures are logged only.
     */
    public static void onActivityCreated(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        try {
            ActivityManagerProxy.getInstance().onActivityCreated(fromActInfo, toActInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager activityCreated fail.");
        }
    }

    /**
     * Forwards the new intent together with the activity pair; a failure is only logged.
     */
    public static void onActivityNewIntent(ActivityInfo fromActInfo, ActivityInfo toActInfo, Intent intent) {
        try {
            ActivityManagerProxy.getInstance().onActivityNewIntent(fromActInfo, toActInfo, intent);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager activtyOnNewIntent fail.");
        }
    }

    /**
     * Destroy notice for the activity pair; a failure is only logged.
     */
    public static void onActivityDestroy(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        try {
            ActivityManagerProxy.getInstance().onActivityDestroy(fromActInfo, toActInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager activityDestory fail.");
        }
    }

    /**
     * Provider pair is forwarded like the activity notices; a failure is only logged.
     */
    public static void onProviderCreated(ProviderInfo fromActInfo, ProviderInfo toActInfo) {
        try {
            ActivityManagerProxy.getInstance().onProviderCreated(fromActInfo, toActInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager providerCreated fail.");
        }
    }

    /**
     * Receiver pair is forwarded after the receiver finishes; a failure is only logged.
     */
    public static void onReceiverFinished(ActivityInfo fromActInfo, ActivityInfo toActInfo) {
        try {
            ActivityManagerProxy.getInstance().onReceiverFinished(fromActInfo, toActInfo);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager receiverFinished fail.");
        }
    }

    /**
     * Returns false when the proxy call throws, so a failure looks the same as "not a stub
     * service".
     */
    public static boolean isStubService(ServiceInfo service) {
        try {
            return ActivityManagerProxy.getInstance().isStubService(service);
        } catch (Exception e) {
            LogUtil.error("PluginActivityManager isStubService fail.");
            return false;
        }
    }
}
