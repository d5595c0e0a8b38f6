/*
 * One lazily made instance holds the application context and a private preferences file;
 * onMessageOpened cancels a notification, onAppLaunched writes the launch time and
 * getLastLaunchTime reads it back.
 */
package com.ss.android.newmedia.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app knows of the push messages it shows: a message opened takes its notification away,
 * and the app's launches are remembered (local push that was fetched before the last launch is no
 * longer shown).
 */
public class MessageManager {
    /** The tag of the app's push notifications; the id is the message's id. */
    public static final String NOTIFY_TAG = "app_push";

    private static MessageManager sInstance;

    private final Context context;
    private final SharedPreferences prefs;

    private MessageManager(Context context) {
        // The application context is kept, so the long-lived singleton holds on to no activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("push_messages", Context.MODE_PRIVATE);
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageManager(context);
        }
        return sInstance;
    }

    public void onMessageOpened(int msgId) {
        // Negative ids are ignored.
        if (msgId < 0) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancels only a notification posted with this tag and this id.
            nm.cancel(NOTIFY_TAG, msgId);
        }
    }

    public void onAppLaunched() {
        // apply writes to disk in the background; a read soon after still sees the new value in
        // memory.
        prefs.edit().putLong("last_launch_time", System.currentTimeMillis()).apply();
    }

    public long getLastLaunchTime() {
        // 0 means no launch has been recorded yet.
        return prefs.getLong("last_launch_time", 0L);
    }
}
