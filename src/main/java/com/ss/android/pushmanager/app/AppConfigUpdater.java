/*
 * Static state written by update and read through isAlarmWakeUpAllowed; until update runs, alarm
 * wake-up is allowed.
 */
package com.ss.android.pushmanager.app;

/**
 * Holds the build's push switches handed on by PushSettings (boot start closed, network to be
 * confirmed, how push is shut, alarm wake-up closed, notification switch shown). The push side
 * reads whether it may wake up by alarm.
 */
public final class AppConfigUpdater {
    private static ShutPushType shutPushType = ShutPushType.BACK_CONTROL;
    private static boolean closeAlarmWakeUp;

    private AppConfigUpdater() {
    }

    public static void update(boolean closeBootReceiver, boolean confirmNetwork, ShutPushType shutPushType,
                              boolean closeAlarmWakeUp, boolean showSettingsNotifyEnable) {
        // A null type falls back to BACK_CONTROL, so the field is never null.
        AppConfigUpdater.shutPushType = shutPushType != null ? shutPushType : ShutPushType.BACK_CONTROL;
        AppConfigUpdater.closeAlarmWakeUp = closeAlarmWakeUp;
    }

    /** Whether push may schedule alarm wake-ups (the retry of the sender list). */
    public static boolean isAlarmWakeUpAllowed() {
        return !closeAlarmWakeUp;
    }
}
