/*
 * Turns one push type's settings map into saved settings: apply() builds a two-entry ordered map
 * from the stored fields and hands it to PushController.getInstance().saveSettings with the stored
 * context.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AllowPushServiceChange implements com.ss.android.pushmanager.SettingChange {

    final int pushType;
    final Map<String, Integer> pushSettingsMap;
    final Context context;
    final d target;

    AllowPushServiceChange(d api, int pushType, Map<String, Integer> pushSettingsMap, Context context) {
        this.target = api;
        this.pushType = pushType;
        this.pushSettingsMap = pushSettingsMap;
        this.context = context;
    }

    @Override
    public void apply() {
        Map<String, Object> localMap = new LinkedHashMap<>();
        StringBuilder builder = new StringBuilder();
        // The switch is saved as "<pushType>|<value>": type 3 with allow_push_service=1 gives
        // "3|1", and a missing key appends the text "null".
        builder.append(this.pushType);
        builder.append('|');
        builder.append(this.pushSettingsMap.get("allow_push_service"));
        localMap.put("allow_push_service", builder.toString());
        localMap.put("http_monitor_port", this.pushSettingsMap.get("http_monitor_port"));
        PushController.getInstance().saveSettings(this.context, localMap);
    }
}
