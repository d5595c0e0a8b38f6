/*
 * Runnable that makes sure the plugin package manager is initialised and the named plugin is
 * loaded, then asks the bind-service hook to bind the stub service for the saved intent and
 * connection.
 */
package com.bytedance.frameworks.plugin.activityhook;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

public class PluginStartTask implements Runnable {

    final ActivityManagerHook.BindServiceHook launcher;
    final String pluginPackageName;
    final Intent intent;
    final Object connection;

    PluginStartTask(ActivityManagerHook.BindServiceHook launcher, String name, Intent intent, Object connection) {
        this.launcher = launcher;
        this.pluginPackageName = name;
        this.intent = intent;
        this.connection = connection;
    }

    @Override public void run() {
        if (!PluginPackageManager.isReady()) {
            PluginPackageManager.init();
        }

        // A null or empty name skips loading, but the bind below still happens.
        if (!TextUtils.isEmpty(pluginPackageName)) {
            PluginPackageManager.loadPlugin(pluginPackageName);
        }

        launcher.bindStubService(null, intent, 0, connection, 0, true);
    }
}
