/*
 * Keeps push options in static fields shared across the process, starting from the defaults below.
 * Constructing an instance overwrites all eight fields and then hands five of them to
 * AppConfigUpdater.update, so the newest construction always wins.
 */
package com.ss.android.pushmanager;

import com.ss.android.pushmanager.app.AppConfigUpdater;
import com.ss.android.pushmanager.app.ShutPushType;

public class PushSettings {
    protected static boolean allowPushService = false;
    protected static boolean allowNetwork = false;
    protected static boolean notifyEnabled = true;
    /**
     * Public, unlike the protected flags, so code outside the package can read or change it
     * directly.
     */
    public static boolean trackingEnabled = true;
    public static boolean shutPushOnStop = true;
    protected static boolean keepAlive = false;
    protected static boolean autoRegister = true;
    protected static ShutPushType shutPushType = ShutPushType.BACK_CONTROL;

    public PushSettings(final boolean allowPushService, final boolean allowNetwork, final ShutPushType shutPushType, final boolean trackingEnabled, final boolean notifyEnabled, final boolean keepAlive, final boolean autoRegister, final boolean shutPushOnStop) {
        PushSettings.allowPushService = allowPushService;
        PushSettings.allowNetwork = allowNetwork;
        PushSettings.shutPushType = shutPushType;
        PushSettings.trackingEnabled = trackingEnabled;
        PushSettings.notifyEnabled = notifyEnabled;
        PushSettings.keepAlive = keepAlive;
        PushSettings.autoRegister = autoRegister;
        PushSettings.shutPushOnStop = shutPushOnStop;
        // Called after every assignment, so it sees the new values; trackingEnabled, notifyEnabled
        // and shutPushOnStop are not passed on.
        AppConfigUpdater.update(PushSettings.allowPushService, PushSettings.allowNetwork, PushSettings.shutPushType, PushSettings.keepAlive, PushSettings.autoRegister);
    }

}
