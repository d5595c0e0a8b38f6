/*
 * A process-wide singleton on the application context. The app calls setDepend first, which also
 * registers the screen-on receiver; onMessage then writes the latest message as a JSON string into
 * the app's store, and onScreenOn reads it, clears it and hands it to the app. The enabled switch
 * starts true, is loaded and saved with the app's preferences, and changes through
 * tryUpdateSettings.
 */
package com.ss.android.push.window.oppo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Collections;

import org.json.JSONObject;

/**
 * The push window: a push message that comes while the screen is off is kept, and shown in a
 * window when the screen goes on (on OPPO phones, whose lock screen hides notifications). The
 * server turns it on or off ("push_window_enable" of the app settings).
 */
public class OppoPushWindowManager {
    static final String KEY_ENABLE = "push_window_enable";
    /**
     * Key of the kept message in the app's store; an empty string there means nothing is waiting.
     */
    static final String KEY_PENDING = "push_window_pending";

    /**
     * Created on the first getInstance and never replaced.
     */
    private static OppoPushWindowManager sInstance;

    private final Context context;
    /**
     * Null until setDepend; every message path returns early while it is null.
     */
    private IPushWindowDepend depend;
    private boolean enabled = true;

    /** A message kept for the window. */
    public static class PushMessage {
        public final int messageId;
        public final String content;
        public final String extra;

        public PushMessage(int messageId, String content, String extra) {
            this.messageId = messageId;
            this.content = content;
            this.extra = extra;
        }
    }

    private OppoPushWindowManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized OppoPushWindowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OppoPushWindowManager(context);
        }
        return sInstance;
    }

    /**
     * The app hands in its side once, with the receiver that hears the screen go on (the
     * screen broadcasts reach only receivers registered while the app runs).
     */
    public synchronized void setDepend(IPushWindowDepend depend, BroadcastReceiver screenReceiver) {
        // Only the first call counts: a later one neither replaces the depend nor registers its
        // receiver, so no receiver is registered twice.
        if (this.depend != null) {
            return;
        }
        this.depend = depend;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        // RECEIVER_EXPORTED exists from API 33; older releases register without the flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(screenReceiver, filter);
        }
    }

    public void loadData(SharedPreferences prefs) {
        enabled = prefs.getBoolean(KEY_ENABLE, true);
    }

    public void saveData(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ENABLE, enabled);
    }

    /** Takes the window switch from the app settings; true when it changed. */
    public boolean tryUpdateSettings(JSONObject settings) {
        // Settings without the key leave the switch as it is.
        if (settings == null || !settings.has(KEY_ENABLE)) {
            return false;
        }
        // Any number above 0 turns it on; e.g. 0 while enabled sets false and returns true, and a
        // value that isn't a number reads as 1.
        boolean value = settings.optInt(KEY_ENABLE, 1) > 0;
        if (value == enabled) {
            return false;
        }
        enabled = value;
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Keeps the message for the window (the last one wins). */
    public void onMessage(PushMessage message) {
        // Read once into a local so the null check and the use see the same object.
        IPushWindowDepend depend = this.depend;
        if (depend == null || !enabled || message == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", message.messageId);
            json.put("content", message.content);
            json.put("extra", message.extra);
            // putAll overwrites the one key, so a second message before the screen goes on
            // replaces the first.
            depend.putAll(context, Collections.singletonMap(KEY_PENDING, json.toString()));
        } catch (Exception e) {
            // not kept
        }
    }

    /** The screen went on: the kept message is shown, once. */
    public void onScreenOn(Context context) {
        IPushWindowDepend depend = this.depend;
        if (depend == null) {
            return;
        }
        String pending = depend.getString(context, KEY_PENDING, "");
        if (pending == null || pending.length() == 0) {
            return;
        }
        // Cleared before the enabled check and before parsing, so a message kept while disabled,
        // or one that fails to parse, is dropped rather than tried again at the next screen-on.
        depend.putAll(context, Collections.singletonMap(KEY_PENDING, ""));
        if (!enabled) {
            return;
        }
        try {
            JSONObject json = new JSONObject(pending);
            // A missing id reads as 0 and missing content as an empty string, while a missing
            // extra stays null.
            PushMessage message = new PushMessage(json.optInt("id"), json.optString("content"), json.optString("extra", null));
            // The show event is logged before the app shows the message, with the message id as
            // its value.
            depend.onEvent(context, "push_window", "show", null, message.messageId, 0L, null);
            depend.onPushMessage(context, message);
        } catch (Exception e) {
            // a bad kept message is dropped
        }
    }
}
