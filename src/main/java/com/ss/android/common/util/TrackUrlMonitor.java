/*
 * A singleton gate over the monitor framework: callers check isEnabled before building a record,
 * and report sends a non-null JSON record to the monitor log under the same "track_url" key that
 * the switch uses.
 */
package com.ss.android.common.util;

import com.bytedance.framwork.core.monitor.MonitorConfig;
import com.bytedance.framwork.core.monitor.MonitorReporter;

import org.json.JSONObject;

/** Reports the ad tracking URLs that are fired, while the monitor's "track_url" switch is on. */
public class TrackUrlMonitor {

    private static final TrackUrlMonitor sInstance = new TrackUrlMonitor();

    public static TrackUrlMonitor getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return MonitorConfig.isSwitchOn("track_url");
    }

    public void report(JSONObject json) {
        if (json != null) {
            MonitorReporter.monitorLog("track_url", json);
        }
    }
}
