/*
 * Rebuilds an AppLog.onEvent call from string data. A map without "tag" is ignored, the numbers
 * are parsed leniently, and the leftover keys become the extra JSON.
 */
package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Logs an event given as a map (as other processes hand it over): "category", "tag", "label",
 * "value" and "ext_value" name it, every other entry goes into its extra JSON.
 */
public class EventUtils {

    public static void logEvents(Context context, Map<String, String> values) {
        if (values == null || values.get("tag") == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, String> e : values.entrySet()) {
            String key = e.getKey();
            // Extra entries keep their string values, e.g. {"tag":"t","pos":"3"} gives extra
            // {"pos":"3"}.
            if (!"category".equals(key) && !"tag".equals(key) && !"label".equals(key) && !"value".equals(key)
                    && !"ext_value".equals(key)) {
                try {
                    extra.put(key, e.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        // When there are no leftover keys, the extra is null rather than an empty object.
        AppLog.onEvent(context, values.get("category"), values.get("tag"), values.get("label"),
                parseLong(values.get("value")), parseLong(values.get("ext_value")), extra.length() > 0 ? extra : null);
    }

    private static long parseLong(String s) {
        try {
            // A missing or unparsable number counts as 0, e.g. "12a" gives 0.
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
