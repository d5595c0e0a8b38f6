/*
 * Saves one push type's notify switch: apply() writes a single "notify_enable" entry through
 * PushController.getInstance().saveSettings using the stored context.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotifyEnabledChange implements com.ss.android.pushmanager.SettingChange {

    final int pushType;
    final boolean enabled;
    final Context context;
    final d target;

    NotifyEnabledChange(d api, int pushType, boolean enabled, Context context) {
        this.target = api;
        this.pushType = pushType;
        this.enabled = enabled;
        this.context = context;
    }

    @Override
    public void apply() {
        Map<String, Object> localMap = new LinkedHashMap<>();
        StringBuilder builder = new StringBuilder();
        // The pair is joined as text rather than kept as a boolean, so push type 2 switched off is
        // saved as "2|false".
        builder.append(this.pushType);
        builder.append('|');
        builder.append(this.enabled);
        localMap.put("notify_enable", builder.toString());
        PushController.getInstance().saveSettings(this.context, localMap);
    }
}
