/*
 * Parses one local push entry from JSON. It keeps the inner "message" object as text for later
 * display and its id as the alarm key.
 */
package com.ss.android.newmedia.message.localpush;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One local push: the message to show (the same JSON as a push message, with its "id") and when to
 * show it ("show_time", seconds since the epoch).
 */
public class LocalPushItem {
    public final int id;
    public final long showTime;
    public final String message;

    LocalPushItem(int id, long showTime, String message) {
        this.id = id;
        this.showTime = showTime;
        this.message = message;
    }

    /** Null when the text is no JSON object, or has no id or no message. */
    public static LocalPushItem parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject message = json.optJSONObject("message");
            // The id comes from the inner message, not the outer object. A missing message, or an
            // id of 0 or below, rejects the entry.
            int id = message != null ? message.optInt("id", 0) : 0;
            if (id <= 0) {
                return null;
            }
            // A missing show_time becomes 0, and the message is written back out as text from the
            // parsed object.
            return new LocalPushItem(id, json.optLong("show_time", 0L), message.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
