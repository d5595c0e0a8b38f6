package com.ss.android.common;

import android.content.Context;

/**
 * What the app tells its libraries about itself: ids, name, versions, channel and context. The
 * Application implements it and hands itself to the app data and the app log.
 */
public interface AppContext {

    Context getContext();

    /** The app's numeric id on the server. */
    int getAid();

    String getAppName();

    /** The version name shown to the user. */
    String getVersion();

    String getVersionName();

    int getVersionCode();

    /** The version code of the manifest (may differ from getVersionCode after a hot update). */
    int getManifestVersion();

    String getApiVersion();

    String getBuildVersion();

    String getChannel();

    /** The app log's settings (a JSON object as text), or null. */
    String getLogSettings();

    /** The folder where the share icon is kept. */
    String getShareIconPath();

    /** A stable id of this device, or null when it cannot be read. */
    String getUuid();

    /** Called once the app data has been set up. */
    void onAppInit();
}
