/*
 * The app implements this for the update module, supplying its identity, the address of the
 * version check and hooks for status logging, events and downloads. This way the module reaches
 * the app's services only through these calls.
 */
package com.ss.android.essay.mi_update;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the update module needs from the app: who it is, where to check, and its logging and
 * download services.
 */
public interface UpdateTracker {
    /**
     * The two identity strings the app hands to the update module.
     */
    String getAppId();

    String getVersionName();

    /** The version check's URL. */
    String getUpdateUrl();

    /** Records the status of a step of the update (1 done, 0 failed) with its details. */
    void logStatus(String key, int status, JSONObject extra);

    /** Downloads the package at url through the app's download manager; returns its id or -1. */
    long logEvent(String url, String title, Context context, JSONObject extra);

    /** Sends an event of the update. */
    void logDownloadEvent(Context context, String category, String label, long value, long extValue, JSONObject extra);
}
