/*
 * Forwards each plugin framework event to EssayMonitor as a common log, under the event key, with
 * a JSON body mapping that key to its value.
 */
package com.ss.android.essay.video;

import com.bytedance.frameworks.plugin.PluginMonitor;
import com.ss.android.sdk.EssayMonitor;

import org.json.JSONObject;

public class PluginMonitorListener implements PluginMonitor.Listener {
    final EssayApplication app;

    PluginMonitorListener(EssayApplication essayApplication) {
        this.app = essayApplication;
    }

    @Override
    public void onEvent(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            // If put fails, the empty object is still logged.
            json.put(key, value);
        } catch (Exception e) {
        }
        EssayMonitor.monitorCommonLog(key, json);
    }
}
