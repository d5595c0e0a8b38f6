/*
 * A singleton holding the app's context, MessageCallback and PushAppInfo, which the app sets in
 * any order. Each server call builds its parameters from the callback, returns silently when
 * PushController has no config or the callback has no device id, and posts on a new ThreadPlus
 * thread, so callers never block and never see the result. The reply is only logged.
 */
package com.ss.android.pushmanager.service;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.pushmanager.PushAppInfo;
import com.ss.android.pushmanager.PushConfig;
import com.ss.android.pushmanager.PushController;
import com.ss.android.pushmanager.message.MessageCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's own push channel: it registers the device with the push server under the ids the app
 * gives (update_token) and tells the server when notifications of the app go on or off
 * (app_notify). The app hands it a context and a MessageCallback first; without them it does
 * nothing.
 */
public class PushServiceHub {
    private static final String TAG = "PushServiceHub";
    private static final PushServiceHub INSTANCE = new PushServiceHub();

    private Context context;
    private MessageCallback callback;
    private PushAppInfo appInfo;

    private PushServiceHub() {
    }

    public static PushServiceHub getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; a second call replaces both values.
     */
    public synchronized void setMessageCallback(Context context, MessageCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public synchronized void registerAppInfo(PushAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /** Registers the device's ids with the push server, when push is on and the ids are known. */
    public void startService() {
        final PushConfig config = PushController.getInstance().getConfig();
        final Map<String, String> params = buildParams();
        // callback is non-null here because buildParams returns null otherwise; with push switched
        // off nothing is sent at all.
        if (config == null || params == null || !callback.isEnabled()) {
            return;
        }
        // Copied once; without app info the request goes out without channel and app_key.
        PushAppInfo info = appInfo;
        if (info != null) {
            params.put("channel", info.getChannel());
            params.put("app_key", info.getAppKey());
        }
        post(config, config.getPath(), params);
    }

    public void setPushEnabled(Context context, int pushType) {
        reportNotice(pushType);
    }

    public void onServiceStop(Context context) {
        // Passes -1 so the stop report carries no push_type.
        reportNotice(-1);
    }

    /** Tells the push server whether the app's notifications are on (notice 0) or off (1). */
    private void reportNotice(int pushType) {
        PushConfig config = PushController.getInstance().getConfig();
        Map<String, String> params = buildParams();
        if (config == null || params == null) {
            return;
        }
        // Negative types are left out; e.g. 3 adds push_type=3 and -1 adds nothing.
        if (pushType >= 0) {
            params.put("push_type", String.valueOf(pushType));
        }
        post(config, config.getLanguage(), params);
    }

    /** The ids the request carries, or null while the app has not handed them in or has none. */
    private synchronized Map<String, String> buildParams() {
        MessageCallback callback = this.callback;
        // A null or empty device id makes every caller send nothing.
        if (callback == null || TextUtils.isEmpty(callback.getDeviceId())) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", callback.getDeviceId());
        params.put("install_id", String.valueOf(callback.getInstallId()));
        params.put("client_id", callback.getClientId());
        params.put("user_id", callback.getUserId());
        params.put("aid", String.valueOf(callback.getAppId()));
        params.put("version_name", callback.getVersionName());
        // Computed at each build, so every report carries the switch state of that moment.
        params.put("notice", callback.isEnabled() ? "0" : "1");
        return params;
    }

    private void post(final PushConfig config, final String url, final Map<String, String> params) {
        // Each call starts a new thread; calls aren't queued, so two reports may reach the server
        // in either order.
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = config.postToServer(10240, url, params, null);
                    // Success means a JSON reply whose message field is exactly "success"; a reply
                    // that isn't JSON throws and lands in the catch.
                    boolean ok = response != null && "success".equals(new JSONObject(response).optString("message"));
                    Logger.d(TAG, url + " -> " + ok);
                } catch (Throwable t) {
                    // Every failure only ends in a log line; nothing is retried or reported back.
                    Logger.w(TAG, "push server call failed: " + t);
                }
            }
        }, TAG, true).start();
    }
}
