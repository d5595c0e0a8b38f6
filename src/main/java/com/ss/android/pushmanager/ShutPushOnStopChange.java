/*
 * Saves the shut-push-on-stop value in apply(): a one-entry map keyed "shut_push_on_stop_service"
 * goes to PushController.getInstance().saveSettings with the stored context. The int is stored
 * boxed as given, not turned into a boolean.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShutPushOnStopChange implements com.ss.android.pushmanager.SettingChange {

    final int isShutPushOnStopService;
    final Context context;
    final d target;

    ShutPushOnStopChange(d api, int isShutPushOnStopService, Context context) {
        this.target = api;
        this.isShutPushOnStopService = isShutPushOnStopService;
        this.context = context;
    }

    @Override
    public void apply() {
        Map<String, Object> localMap = new LinkedHashMap<>();
        localMap.put("shut_push_on_stop_service", this.isShutPushOnStopService);
        PushController.getInstance().saveSettings(this.context, localMap);
    }
}
