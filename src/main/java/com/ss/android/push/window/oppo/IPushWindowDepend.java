/*
 * OppoPushWindowManager keeps and clears its pending message through getString and putAll, logs a
 * shown window through onEvent and passes the message to onPushMessage.
 */
package com.ss.android.push.window.oppo;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the push window needs from the app: its multi-process store, its event log, its icon, and
 * the showing of a message.
 */
public interface IPushWindowDepend {
    String getString(Context context, String key, String defValue);

    void putAll(Context context, Map<String, ?> map);

    boolean isDebug();

    int getIconId();

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);

    void onPushMessage(Context context, OppoPushWindowManager.PushMessage message);
}
