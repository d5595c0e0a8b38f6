/*
 * Holds one process-wide instance with two volatile settings: the enabled flag from updateConfig()
 * and the callback. logLaunch() builds and delivers a map only when both are set.
 */
package com.ss.android.launchlog;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs how the app was launched from outside (a scheme link): while the server's launch log
 * config has "enable" on, each launch URI's scheme, host, path and query parameters go to the
 * callback.
 */
public class LaunchLogManager {

    private static volatile LaunchLogManager sInstance;

    private volatile boolean enabled;
    private volatile LaunchEventCallback callback;

    public static LaunchLogManager getInstance(Context context) {
        // Double-checked creation: the volatile field lets later callers skip the lock once the
        // instance exists.
        if (sInstance == null) {
            synchronized (LaunchLogManager.class) {
                if (sInstance == null) {
                    sInstance = new LaunchLogManager();
                }
            }
        }
        return sInstance;
    }

    /** The config from the settings; null turns launch logging off. */
    public void updateConfig(JSONObject config) {
        // optInt falls back to 0, so a config without "enable" turns logging off; for example,
        // {"enable":1} turns it on.
        enabled = config != null && config.optInt("enable", 0) > 0;
    }

    public void setCallback(LaunchEventCallback callback) {
        this.callback = callback;
    }

    public void logLaunch(Uri uri) {
        // Read once, so a concurrent setCallback() can't change it between the check and the call.
        LaunchEventCallback cb = callback;
        if (!enabled || cb == null || uri == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("scheme", String.valueOf(uri.getScheme()));
        params.put("host", String.valueOf(uri.getHost()));
        if (uri.getPath() != null) {
            params.put("path", uri.getPath());
        }
        // Opaque URIs throw on getQueryParameterNames(), so only hierarchical ones add query
        // parameters. A query key named scheme, host or path replaces that entry.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        cb.onEvent(params);
    }
}
