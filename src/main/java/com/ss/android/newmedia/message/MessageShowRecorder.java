/*
 * Keeps a comma-separated list of message ids in private preferences. record appends an id and
 * trims the list, and isShown searches it. One shared instance serves the whole process, and both
 * methods are synchronized on it, so a check and its append never interleave.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the push messages the app showed in its own window (the last MAX_IDS ids), so that
 * the same message delivered again is not shown a second time.
 */
public class MessageShowRecorder {
    private static final int MAX_IDS = 50;
    private static MessageShowRecorder sInstance;

    private final SharedPreferences prefs;

    /**
     * Uses the application context, so the singleton holds no activity.
     */
    private MessageShowRecorder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_shown_messages", Context.MODE_PRIVATE);
    }

    public static synchronized MessageShowRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageShowRecorder(context);
        }
        return sInstance;
    }

    public synchronized void record(int messageId) {
        // An id already in the list is not added again, so the list holds distinct ids.
        if (isShown(messageId)) {
            return;
        }
        String ids = prefs.getString("ids", "");
        String[] parts = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        StringBuilder sb = new StringBuilder();
        // keeps the newest MAX_IDS - 1 ids, then adds this one
        for (int i = Math.max(0, parts.length - (MAX_IDS - 1)); i < parts.length; i++) {
            sb.append(parts[i]).append(',');
        }
        // With 50 ids stored, the loop starts at index 1 and drops the oldest, so after this
        // append the list is back at 50.
        sb.append(messageId);
        prefs.edit().putString("ids", sb.toString()).apply();
    }

    public synchronized boolean isShown(int messageId) {
        // Wrapping the list in commas makes the match whole-id only. With "15,25" stored,
        // ",15,25," does not contain ",5,", so id 5 is not reported as shown.
        String ids = "," + prefs.getString("ids", "") + ",";
        return ids.contains("," + messageId + ",");
    }
}
