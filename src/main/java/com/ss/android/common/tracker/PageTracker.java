/*
 * trackPage stores the last resumed screen's simple class name and the time it was shown in
 * private preferences, and processUrl reads that name to tag outgoing URLs. One instance holds the
 * application context, and getString exposes any stored key. Every read and write opens the
 * preferences by name, so the class keeps no other state.
 */
package com.ss.android.common.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Remembers the screen the user is on. Web pages that the app opens outside its own web view
 * carry that screen as "enter_from", and the preferences it keeps are readable by key.
 */
public class PageTracker {

    static final String PREFS = "page_tracker";

    private static volatile PageTracker sInstance;

    private final Context context;

    private PageTracker(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the instance, and its context must not be null.
     */
    public static PageTracker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PageTracker.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext();
                    sInstance = new PageTracker(app != null ? app : context);
                }
            }
        }
        return sInstance;
    }

    /** Records the resumed screen (its class name) and when it was shown. */
    public static void trackPage(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the simple name is kept, e.g. "MainActivity", so screens with the same name in
        // different packages look alike.
        getInstance(activity).prefs().edit().putString("last_page", activity.getClass().getSimpleName())
                .putLong("last_page_time", System.currentTimeMillis()).apply();
    }

    /** Whether the app data was set up from a screen (rather than a service or receiver). */
    public void setFromActivity(boolean fromActivity) {
        prefs().edit().putBoolean("from_activity", fromActivity).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    /** Adds the current screen to the URL as "enter_from" (unless the URL names one already). */
    public String processUrl(String url) {
        String page = prefs().getString("last_page", null);
        if (url == null || page == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque URLs such as mailto: links, and URLs that already carry enter_from, come back
        // unchanged.
        if (!uri.isHierarchical() || uri.getQueryParameter("enter_from") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("enter_from", page).build().toString();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
