/*
 * A single shared sender that, when enabled and given a non-empty host, POSTs each event as JSON
 * to that host on a background pool. sendJsonEvent passes the object through, while
 * sendBundleEvent first flattens a Bundle into a JSON object of text values. Both settings are
 * volatile and may change from any thread.
 */
package com.ss.android.common.util;

import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;

import org.json.JSONObject;

/**
 * Debug mirror of the app's events: while enabled with a host (a tester's machine, set in the
 * debug settings), each event sent through it is POSTed there as JSON, so that it can be watched
 * live. Off by default.
 */
public class EventSender {

    private static final EventSender sInstance = new EventSender();

    private volatile String host;
    private volatile boolean enabled;

    public static EventSender getInstance() {
        return sInstance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled && host != null && host.length() > 0;
    }

    public static void sendJsonEvent(String tag, JSONObject params) {
        sInstance.send(tag, params);
    }

    public static void sendBundleEvent(String tag, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    // Each value is stored as text, so numbers and nulls arrive as strings, e.g. a
                    // null value becomes "null".
                    json.put(key, String.valueOf(params.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        sInstance.send(tag, json);
    }

    private void send(String tag, JSONObject params) {
        if (!isEnabled() || tag == null) {
            return;
        }
        final String url = (host.startsWith("http") ? host : "http://" + host) + "/";
        final JSONObject body = new JSONObject();
        try {
            body.put("tag", tag);
            // The body holds tag, params and the send time in milliseconds; a null params becomes
            // an empty object.
            body.put("params", params == null ? new JSONObject() : params);
            body.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        ThreadPlus.submitRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is only logged, and the event is not retried.
                    NetworkUtils.executePost(1024, url, body.toString().getBytes("UTF-8"),
                            NetworkUtils.CompressType.NONE, "application/json; charset=utf-8");
                } catch (Exception e) {
                    Logger.d("EventSender", "send failed: " + e);
                }
            }
        });
    }
}
