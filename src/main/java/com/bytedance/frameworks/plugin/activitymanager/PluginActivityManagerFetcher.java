/*
 * Supplies the plugin activity manager as a ProviderDelegate value, building the proxy from a
 * content URI that is derived from the host package name and cached in
 * ActivityManagerProxy.callUri.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.core.UriParser;
import com.bytedance.frameworks.plugin.utils.ProviderDelegate;

public final class PluginActivityManagerFetcher extends ProviderDelegate {
    PluginActivityManagerFetcher() {
    }

    @Override // com.bytedance.frameworks.plugin.utils.ProviderDelegate
    protected Object getValue() {
        return getManager();
    }

    protected IPluginActivityManager getManager() {
        if (TextUtils.isEmpty(ActivityManagerProxy.callUri)) {
            ActivityManagerProxy.callUri = String.format("content://%s.am.PAMP/call", HostContextProvider.getContext().getPackageName());
        }
        return ActivityManagerProxy.create(UriParser.parse(ActivityManagerProxy.callUri));
    }
}
