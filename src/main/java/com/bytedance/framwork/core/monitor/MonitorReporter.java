/*
 * Each public method either hands a record to the running MonitorCore or, while getInstance is
 * still null, stores its raw arguments in MonitorCache for init to flush later. Plain reports
 * become a JSON record tagged with a kind: api_all, api_error, log, service_monitor, counter,
 * timer or store. Aggregated counters and timers go to the core's running sums instead. A caller's
 * extra is copied before fields are added to it, but the duration and extra objects of events are
 * nested as given.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

/**
 * What the app reports to the monitor: request SLA and errors, counters, timers, stored values,
 * events with status and duration, and free-form logs. Before MonitorCore is started the reports
 * wait in MonitorCache.
 */
public class MonitorReporter {

    private static JSONObject api(long duration, long sendTime, String url, String ip, String traceCode, int status,
                                  JSONObject extra) {
        // The request fields are written after the copy, so an extra key such as status is
        // overwritten.
        JSONObject json = copy(extra);
        try {
            json.put("duration", duration);
            json.put("send_time", sendTime);
            json.put("url", url);
            json.put("ip", ip);
            json.put("trace_code", traceCode);
            json.put("status", status);
        } catch (Exception ignored) {
        }
        return json;
    }

    private static JSONObject copy(JSONObject extra) {
        try {
            // A round trip through text gives an independent object; a failed parse falls back to
            // an empty one.
            return extra == null ? new JSONObject() : new JSONObject(extra.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Every request's outcome (the SLA sample). */
    public static void monitorApiAll(long duration, long sendTime, String url, String ip, String traceCode,
                                     int status, JSONObject extra) {
        MonitorCore core = MonitorCore.getInstance();
        // Before init the arguments are cached as they are, with the kind they will be sent under.
        if (core == null) {
            MonitorCache.getInstance().addApiRecord(new MonitorCache.ApiRecord("api_all", duration, sendTime, url,
                    ip, traceCode, status, extra));
            return;
        }
        // Same fields as monitorApiError; only the kind differs.
        core.record("api_all", api(duration, sendTime, url, ip, traceCode, status, extra));
    }

    public static void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode,
                                       int status, JSONObject extra) {
        MonitorCore core = MonitorCore.getInstance();
        if (core == null) {
            MonitorCache.getInstance().addApiRecord(new MonitorCache.ApiRecord("api_error", duration, sendTime, url,
                    ip, traceCode, status, extra));
            return;
        }
        core.record("api_error", api(duration, sendTime, url, ip, traceCode, status, extra));
    }

    public static void monitorLog(String type, JSONObject extra) {
        MonitorCore core = MonitorCore.getInstance();
        if (core == null) {
            MonitorCache.getInstance().addLogEntry(new MonitorCache.LogEntry(type, extra));
            return;
        }
        JSONObject json = copy(extra);
        try {
            // The log type is written last, so it wins over a type key in extra.
            json.put("type", type);
        } catch (Exception ignored) {
        }
        core.record("log", json);
    }

    /** An event of a service: its status, its durations, its extra fields. */
    public static void monitorEvent(String name, int status, JSONObject duration, JSONObject extra) {
        MonitorCore core = MonitorCore.getInstance();
        if (core == null) {
            // Cached with its arguments before init.
            MonitorCache.getInstance().addCustomEventEntry(new MonitorCache.CustomEventEntry(name, status, duration, extra));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("service", name);
            json.put("status", status);
            if (duration != null) {
                // duration and extra are nested as given, not copied, so a caller who changes them
                // before the next flush changes what is sent.
                json.put("duration", duration);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (Exception ignored) {
        }
        core.record("service_monitor", json);
    }

    public static void monitorCounter(String service, String metric, float value) {
        metric("counter", false, service, metric, value);
    }

    public static void monitorCounterAggregated(String service, String metric, float value) {
        metric("counter", true, service, metric, value);
    }

    public static void monitorTimer(String service, String metric, float value) {
        metric("timer", false, service, metric, value);
    }

    public static void monitorTimerAggregated(String service, String metric, float value) {
        metric("timer", true, service, metric, value);
    }

    public static void monitorStore(String service, String metric, float value) {
        metric("store", false, service, metric, value);
    }

    private static void metric(String type, boolean aggregated, String service, String metric, float value) {
        MonitorCore core = MonitorCore.getInstance();
        if (core == null) {
            // The aggregated flag is cached too, so the replay can choose between summing and a
            // plain record.
            MonitorCache.getInstance().addMetricEntry(new MonitorCache.MetricEntry(service, metric, value, aggregated, type));
            return;
        }
        if (aggregated) {
            // Summed into the core's table and sent as one record per kind, service and metric at
            // the next flush.
            core.aggregate(type, service, metric, value);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("service", service);
            json.put("metric", metric);
            // Each plain sample becomes its own record.
            json.put("value", value);
        } catch (Exception ignored) {
        }
        core.record(type, json);
    }

    /** Marks a URL (or just a key) for a real-time debug report. */
    public static void monitorDebugReal(String url, String key) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so the one-argument form sends
            // only key.
            json.put("url", url);
            json.put("key", key);
        } catch (Exception ignored) {
        }
        // Goes through monitorLog, so before init it is cached like any log.
        monitorLog("debug_real", json);
    }

    public static void monitorDebugReal(String key) {
        monitorDebugReal(null, key);
    }

    /** The app went to the background (true) or came back: going away sends what is buffered. */
    public static void onAppBackgroundSwitch(boolean background) {
        MonitorCore core = MonitorCore.getInstance();
        // Before init the switch is dropped, not cached.
        if (core != null) {
            // Only going to the background triggers a send.
            core.setBackground(background);
        }
    }
}
