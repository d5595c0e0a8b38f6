/*
 * PushServiceHub reads these for every request: isEnabled for the notice flag and the ids as
 * request parameters.
 */
package com.ss.android.pushmanager.message;

/**
 * What the push service asks the app for: whether push is on, and the ids it registers under.
 */
public interface MessageCallback {
    boolean isEnabled();

    int getAppId();

    long getInstallId();

    String getVersionName();

    String getDeviceId();

    String getClientId();

    String getUserId();
}
