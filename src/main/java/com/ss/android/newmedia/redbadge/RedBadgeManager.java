/*
 * Keeps one process-wide switch for the launcher badge and sends the badge broadcast while it is
 * on. loadData and saveData move the switch to and from preferences, and updateSettings changes
 * it. refresh and update both send a count of 0 through applyCount, which does nothing while the
 * switch is off.
 */
package com.ss.android.newmedia.redbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * The red badge (unread count) on the app's launcher icon. The server setting "red_badge_enable"
 * switches it on; while it is on, the badge is cleared whenever the user is in the app (refresh
 * on each resume, update once the app's ids are known). The launcher is told through the common
 * badge broadcast.
 */
public class RedBadgeManager {
    static final String KEY_ENABLE = "red_badge_enable";
    static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static RedBadgeManager sInstance;

    private final Context context;
    /**
     * Off until loadData or updateSettings turns it on.
     */
    private boolean enabled;

    private RedBadgeManager(Context context) {
        // Falls back to the given context when there is no application context, so the field is
        // non-null for any non-null argument.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RedBadgeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RedBadgeManager(context);
        }
        return sInstance;
    }

    public void loadData(SharedPreferences prefs) {
        enabled = prefs.getBoolean(KEY_ENABLE, false);
    }

    public void saveData(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ENABLE, enabled);
    }

    /** Reads the switch from the app settings; true when it changed. */
    public boolean updateSettings(JSONObject settings) {
        if (settings == null || !settings.has(KEY_ENABLE)) {
            return false;
        }
        // Any positive number turns the badge on: 1 gives true, while 0 or a non-number gives
        // false. A missing key keeps the current state and reports no change.
        boolean value = settings.optInt(KEY_ENABLE, 0) > 0;
        if (value == enabled) {
            // An unchanged value returns false, so callers learn only of real changes. The new
            // value is not persisted here.
            return false;
        }
        enabled = value;
        return true;
    }

    /** On each activity resume. */
    public void refresh() {
        applyCount(0);
    }

    /** On each activity pause: the badge keeps its last count while the app is away. */
    public void onPause() {
    }

    /** Once the app's ids are known. */
    public void update() {
        applyCount(0);
    }

    /** Sends the count to the launcher; nothing while the badge is off. */
    void applyCount(int count) {
        if (!enabled) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent launch = pm != null ? pm.getLaunchIntentForPackage(context.getPackageName()) : null;
        ComponentName component = launch != null ? launch.getComponent() : null;
        // Without a launcher activity there is no component to name, so nothing is sent.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", count);
        // The package and class names of the launcher activity tell the launcher which icon the
        // count belongs to.
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
