package com.bytedance.ttnet.config;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The network stack's view of its hosts: how many requests to each have failed. */
public class AppConfig {

    private static volatile AppConfig sInstance;

    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();

    public static AppConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /** Counts a failed request against its host. */
    public void onRequestFailed(String url) {
        if (url == null) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (host != null) {
            Integer n = failures.get(host);
            failures.put(host, n == null ? 1 : n + 1);
        }
    }
}
