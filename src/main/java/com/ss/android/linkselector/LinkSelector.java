/*
 * Turns each reported link failure into a MonitorEvent of TYPE_API and hands it to the single
 * listener, if one is set.
 */
package com.ss.android.linkselector;

import com.ss.android.common.applog.AppLog;
import com.ss.android.linkselector.monitor.ApiMonitorData;
import com.ss.android.linkselector.monitor.MonitorEvent;
import com.ss.android.linkselector.monitor.MonitorEventListener;

/** Hears the links (download and upload hosts) that fail, and reports each to the listener as a failed API sample. */
public class LinkSelector {

    private static final LinkSelector sInstance = new LinkSelector();

    private volatile MonitorEventListener listener;

    public static LinkSelector getInstance() {
        return sInstance;
    }

    public void setListener(MonitorEventListener listener) {
        this.listener = listener;
    }

    public void onLinkFailed(String url, Throwable error) {
        if (url == null) {
            return;
        }
        // Read once into a local, so it can't become null between the check and the call; without
        // a listener the failure is dropped.
        MonitorEventListener l = listener;
        if (l != null) {
            // A missing error maps to AppLog.ERROR_UNKNOWN; the sample always has success false,
            // duration 0, the current time and no trace code.
            int status = error == null ? AppLog.ERROR_UNKNOWN : AppLog.getErrorCode(error, null);
            l.onEvent(new MonitorEvent(MonitorEvent.TYPE_API,
                    new ApiMonitorData(url, false, status, 0, System.currentTimeMillis(), null)));
        }
    }
}
