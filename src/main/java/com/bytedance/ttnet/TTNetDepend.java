/*
 * Callbacks the network stack needs from the host app: its context, hosts, app key and channel,
 * event logging, location, a plain GET, exception handling, and small shared-preference reads and
 * writes.
 */
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

/** What the TTNet (Cronet) network stack asks of the app that hosts it. */
public interface TTNetDepend {

    Context getContext();

    String[] getHosts();

    boolean isCronetPluginInstalled();

    String getAppKey();

    String getChannel();

    void onMobEvent(Context context, String eventName, String params);

    void onMobEventJson(Context context, JSONObject params);

    Address getAddress(Context context);

    String doGet(int aid, String url) throws Exception;

    int handleException(Throwable ex, String[] formattedResponseMessage);

    void onEventLog(String eventName, JSONObject params);

    String getSharedString(Context context, String key, String defValue);

    int getSharedInt(Context context, String key, int defValue);

    void putSharedValues(Context context, Map<String, ?> values);
}
