/*
 * A static, thread-safe map from switch name to on or off, filled by update from each monitor
 * answer and read anywhere through isSwitchOn.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's switches, as the monitor endpoint last sent them ("monitor_config": {"name": 1}).
 * A switch the server never named is off.
 */
public class MonitorConfig {

    private static final ConcurrentHashMap<String, Boolean> sSwitches = new ConcurrentHashMap<String, Boolean>();

    public static boolean isSwitchOn(String name) {
        // A null name, or one never sent, reads as off.
        Boolean on = name == null ? null : sSwitches.get(name);
        return on != null && on;
    }

    static void update(JSONObject config) {
        if (config == null) {
            return;
        }
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            // A switch is on when its value is a positive number or true: 1 turns it on, 0 or
            // false turn it off. Keys missing from a later config keep their old state.
            sSwitches.put(key, config.optInt(key, 0) > 0 || config.optBoolean(key, false));
        }
    }
}
