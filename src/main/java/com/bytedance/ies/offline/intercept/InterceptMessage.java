/*
 * Turns one entry of the page's bridge queue into an InterceptMessage whose fields are read
 * straight from the JSON keys. OfflineInterceptor builds one per queue entry and drops entries
 * that come back null.
 */
package com.bytedance.ies.offline.intercept;

import org.json.JSONObject;

/**
 * One message that a page put in the JS bridge's queue: a call ("call") of func with params, whose
 * answer goes to callbackId; version is the page's JS SDK version.
 */
public class InterceptMessage {
    public String type;
    public String func;
    public String callbackId;
    public JSONObject params;
    public int version;

    /** Reads one queue entry; returns null when it has no type or no func. */
    public static InterceptMessage fromJson(JSONObject json) {
        InterceptMessage msg = new InterceptMessage();
        msg.type = json.optString("__msg_type", null);
        msg.callbackId = json.optString("__callback_id", null);
        msg.func = json.optString("func", null);
        msg.params = json.optJSONObject("params");
        // optInt gives 0 when the JSSDK key is missing or is not a number, so 0 means an unknown
        // version.
        msg.version = json.optInt("JSSDK");
        if (msg.type == null || msg.type.length() == 0 || msg.func == null || msg.func.length() == 0) {
            return null;
        }
        return msg;
    }
}
