/*
 * Holds one network switch as a setting change: apply() puts it, boxed, under "allow_network" in a
 * fresh one-entry map and hands that map with the stored context to
 * PushController.getInstance().saveSettings.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AllowNetworkChange implements com.ss.android.pushmanager.SettingChange {

    final boolean networkAllowed;
    final Context context;
    final d target;

    AllowNetworkChange(d api, boolean networkAllowed, Context context) {
        this.target = api;
        this.networkAllowed = networkAllowed;
        this.context = context;
    }

    @Override
    public void apply() {
        Map<String, Object> localMap = new LinkedHashMap<>();
        localMap.put("allow_network", this.networkAllowed);
        PushController.getInstance().saveSettings(this.context, localMap);
    }
}
