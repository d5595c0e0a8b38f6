/*
 * A single callback with no arguments, called once the settings have been loaded.
 */
package com.ss.android.sdk.app;

/**
 * Told when the app settings were loaded from the server (BaseAppData.notifySettingListeners).
 */
public interface SettingListener {
    void onSettingLoaded();
}
