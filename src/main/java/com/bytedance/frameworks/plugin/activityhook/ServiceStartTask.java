/*
 * Runnable that readies the plugin package manager and loads the named plugin if one is given. It
 * then asks the start-service hook for a stub intent in place of the saved intent and starts that
 * service from the host context.
 */
package com.bytedance.frameworks.plugin.activityhook;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

public class ServiceStartTask implements Runnable {
    final ActivityManagerHook.StartServiceHook serviceBuilder;
    final String pluginPackageName;
    final Intent intent;

    ServiceStartTask(ActivityManagerHook.StartServiceHook builder, String pluginPackageName, Intent intent) {
        this.serviceBuilder = builder;
        this.pluginPackageName = pluginPackageName;
        this.intent = intent;
    }

    @Override public void run() {
        if (!PluginPackageManager.isReady()) {
            PluginPackageManager.init();
        }

        if (!TextUtils.isEmpty(pluginPackageName)) {
            PluginPackageManager.loadPlugin(pluginPackageName);
        }

        Intent newIntent = serviceBuilder.resolveStubIntent(intent);
        // A null result means no stub intent was produced, so nothing is started.
        if (newIntent != null) {
            // A SecurityException from startService is caught and dropped, so run does not throw
            // it.
            try {
                HostContextProvider.getAppContext().startService(newIntent);
            } catch (SecurityException e) {

            }
        }
    }
}
