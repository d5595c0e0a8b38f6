/*
 * One-off thread that runs AppLog.sendEvents on its own thread, using the event name and the
 * send-now and force flags captured at construction.
 */
package com.ss.android.common.applog;

public class AppLogSendThread extends Thread {
    final AppLog appLog;
    final boolean forceSend;
    final boolean sendNow;
    final String eventName;

    AppLogSendThread(AppLog appLog, String eventName, boolean sendNow, boolean forceSend) {
        this.appLog = appLog;
        this.eventName = eventName;
        this.sendNow = sendNow;
        this.forceSend = forceSend;
    }

    @Override
    public void run() {
        this.appLog.sendEvents(this.eventName, this.sendNow, this.forceSend);
    }
}
