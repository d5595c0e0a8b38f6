/*
 * Connects JsSdkConfigManager to DataLoader. load delegates fetching to the manager's fetchConfig,
 * and onLoaded passes the resulting ConfigEntry to the manager's saveConfig. Both methods first
 * check for a Robust hot patch and dispatch to it instead when one applies.
 */
package com.ss.android.newmedia.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.load.DataLoader;

public class ConfigLoadCallback implements DataLoader.LoadCallback<String, String, String, Void, ConfigEntry> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final JsSdkConfigManager manager;

    ConfigLoadCallback(JsSdkConfigManager accountManager2) {
        this.manager = accountManager2;
    }

    @Override
    public ConfigEntry load(String key, String partnerDomain, String clientId) {
        // Without an active patch, the key, domain and client id are forwarded unchanged, and
        // whatever fetchConfig returns (possibly null) is the loaded value.
        return PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5527, new Class[]{String.class, String.class, String.class}, ConfigEntry.class) ? (ConfigEntry) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5527, new Class[]{String.class, String.class, String.class}, ConfigEntry.class) : this.manager.fetchConfig(key, partnerDomain, clientId);
    }

    @Override
    public void onLoaded(String key, String partnerDomain, String clientId, Void v, ConfigEntry configEntry) {
        if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId, v, configEntry}, this, changeQuickRedirect, false, 5528, new Class[]{String.class, String.class, String.class, Void.class, ConfigEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId, v, configEntry}, this, changeQuickRedirect, false, 5528, new Class[]{String.class, String.class, String.class, Void.class, ConfigEntry.class}, Void.TYPE);
        } else {
            // The argument order differs from this method's: saveConfig receives key, entry, then
            // domain. The client id and the Void value are not passed on.
            this.manager.saveConfig(key, configEntry, partnerDomain);
        }
    }
}
