/*
 * Schedules an alarm, exact when AlarmManager permits it and otherwise inexact; a null manager or
 * operation schedules nothing.
 */
package com.bytedance.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;

/** Schedules an alarm exactly where the platform allows it. */
public class AlarmUtils {

    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        if (alarmManager == null || operation == null) {
            return;
        }
        try {
            alarmManager.setExact(type, triggerAt, operation);
        } catch (SecurityException e) {
            // setExact was refused with SecurityException, so set() schedules the same alarm and
            // the system may deliver it later.
            alarmManager.set(type, triggerAt, operation);
        }
    }
}
