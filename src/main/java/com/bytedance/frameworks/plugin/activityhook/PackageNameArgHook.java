/*
 * Rewrites a hooked call's arguments in place: any String argument naming a plugin package becomes
 * the host app's package name, and the base handler's beforeInvoke then gets the changed array.
 */
package com.bytedance.frameworks.plugin.activityhook;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.lang.reflect.Method;

public class PackageNameArgHook extends HookedMethodHandler {

    // Replaces plugin package names among the arguments with the host package name
    @Override public Object beforeInvoke(Object pluginAMSProxy, Method method, Object[] args) {
        if (args != null) {
            for(int i = 0; i < args.length; i++) {
                if (args[i] != null && args[i] instanceof String && PluginPackageManager.isPluginPackage((String)args[i])) {
                    // Null entries, non-String entries and Strings that are not plugin packages
                    // stay as they were.
                    args[i] = HostContextProvider.getAppContext().getPackageName();
                }
            }

        }

        return super.beforeInvoke(pluginAMSProxy, method, args);
    }
}
