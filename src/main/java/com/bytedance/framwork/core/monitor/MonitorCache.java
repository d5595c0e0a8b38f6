/*
 * Buffers four kinds of monitoring records in a process-wide singleton. When flushInBackground
 * starts a CacheFlushThread, that thread drains each queue and calls the package-private send
 * methods, which route every record to the matching MonitorReporter call. Each queue is its own
 * lock, shared between the add methods and the flush thread. Queues stay bounded by dropping their
 * oldest entry. The flushing flag is set but never cleared in this class, so each instance starts
 * at most one flush thread.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import java.util.LinkedList;

import org.json.JSONObject;

public class MonitorCache {
    /**
     * Volatile so the double-checked lazy creation in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static MonitorCache instance;
    final LinkedList<MetricEntry> metricQueue = new LinkedList<>();
    final LinkedList<CustomEventEntry> customEventQueue = new LinkedList<>();
    final LinkedList<LogEntry> logQueue = new LinkedList<>();
    final LinkedList<ApiRecord> apiRecordQueue = new LinkedList<>();
    /**
     * The add methods compare with >, so a queue holds up to maxQueueSize + 1 entries. At 100 an
     * add makes 101; at 101 the head is dropped before adding, staying at 101.
     */
    private int maxQueueSize = 100;
    private boolean flushing;

    public static MonitorCache getInstance() {
        if (null == instance) {
            synchronized (MonitorCache.class) {
                if (null == instance) {
                    instance = new MonitorCache();
                }
            }
        }
        return instance;
    }

    /**
     * Null entries are ignored, and on overflow the oldest entry is removed from the head so the
     * newest is always kept.
     */
    public void addMetricEntry(MetricEntry entry) {
        if (null != entry) {
            synchronized (metricQueue) {
                if (metricQueue.size() > maxQueueSize) {
                    metricQueue.poll();
                }
                metricQueue.add(entry);
            }
        }
    }

    public void addCustomEventEntry(CustomEventEntry entry) {
        if (null != entry) {
            synchronized (customEventQueue) {
                if (customEventQueue.size() > maxQueueSize) {
                    customEventQueue.poll();
                }
                customEventQueue.add(entry);
            }
        }
    }

    public void addLogEntry(LogEntry entry) {
        if (null != entry) {
            synchronized (logQueue) {
                if (logQueue.size() > maxQueueSize) {
                    logQueue.poll();
                }
                logQueue.add(entry);
            }
        }
    }

    public void addApiRecord(ApiRecord record) {
        if (null != record) {
            synchronized (apiRecordQueue) {
                if (apiRecordQueue.size() > maxQueueSize) {
                    apiRecordQueue.poll();
                }
                apiRecordQueue.add(record);
            }
        }
    }

    public void flushInBackground() {
        // Nothing starts until MonitorCore has an instance; until then entries simply stay queued.
        if (null != MonitorCore.getInstance() && !flushing) {
            flushing = true;
            CacheFlushThread actionThread = new CacheFlushThread(this, "handle_cache_monitor_data");
            actionThread.start();
        }
    }

    void sendApiRecord(ApiRecord record) {
        // Only the types api_error and api_all are reported; a record with any other or empty type
        // is dropped without notice.
        if (null != record && !TextUtils.isEmpty(record.type)) {
            if (record.type.equals("api_error")) {
                MonitorReporter.monitorApiError(
                        record.startTime,
                        record.endTime,
                        record.serviceName,
                        record.url,
                        record.method,
                        record.statusCode,
                        record.extra
                );
            } else if (record.type.equals("api_all")) {
                MonitorReporter.monitorApiAll(
                        record.startTime,
                        record.endTime,
                        record.serviceName,
                        record.url,
                        record.method,
                        record.statusCode,
                        record.extra
                );
            }
        }
    }

    void sendLogEntry(LogEntry entry) {
        // Entries without a name are skipped.
        if (null != entry && !TextUtils.isEmpty(entry.name)) {
            MonitorReporter.monitorLog(entry.name, entry.extra);
        }
    }

    void sendCustomEventEntry(CustomEventEntry entry) {
        // Nameless events are skipped; count, data and extra are passed through unchecked.
        if (null != entry && !TextUtils.isEmpty(entry.name)) {
            MonitorReporter.monitorEvent(entry.name, entry.count, entry.data, entry.extra);
        }
    }

    void sendMetricEntry(MetricEntry entry) {
        // Service, metric and type must all be non-empty before the type is routed.
        if (null != entry && !TextUtils.isEmpty(entry.service) && !TextUtils.isEmpty(entry.metric) && !TextUtils.isEmpty(entry.type)) {
            // Only timer is matched ignoring case; counter and store must match exactly, and any
            // other type is ignored.
            if (entry.type.equalsIgnoreCase("timer")) {
                if (entry.aggregated) {
                    MonitorReporter.monitorTimerAggregated(entry.service, entry.metric, entry.value);
                } else {
                    MonitorReporter.monitorTimer(entry.service, entry.metric, entry.value);
                }
            } else if (entry.type.equals("counter")) {
                if (entry.aggregated) {
                    MonitorReporter.monitorCounterAggregated(entry.service, entry.metric, entry.value);
                } else {
                    MonitorReporter.monitorCounter(entry.service, entry.metric, entry.value);
                }
            } else if (entry.type.equals("store")) {
                // Store has no aggregated variant, so the aggregated flag is unused for it.
                MonitorReporter.monitorStore(entry.service, entry.metric, entry.value);
            }
        }
    }

    /**
     * Holds one metric sample; type picks timer, counter or store, and aggregated picks the
     * aggregated reporter call for timer and counter.
     */
    static class MetricEntry {
        String service;
        String metric;
        float value;
        boolean aggregated;
        String type;

        public MetricEntry(String service, String metric, float value, boolean aggregated, String type) {
            this.service = service;
            this.metric = metric;
            this.value = value;
            this.aggregated = aggregated;
            this.type = type;
        }
    }

    /**
     * Holds one custom event; an empty name keeps it from being reported.
     */
    static class CustomEventEntry {
        String name;
        JSONObject data;
        JSONObject extra;
        int count;

        public CustomEventEntry(String name, int count, JSONObject data, JSONObject extra) {
            this.name = name;
            this.count = count;
            this.data = data;
            this.extra = extra;
        }
    }

    static class LogEntry {
        String name;
        JSONObject extra;

        public LogEntry(String name, JSONObject extra) {
            this.name = name;
            this.extra = extra;
        }
    }

    /**
     * Holds one API call; type must be api_error or api_all for it to be reported, and the other
     * fields are handed to the reporter as they are.
     */
    static class ApiRecord {
        String type;
        long startTime;
        long endTime;
        String serviceName;
        String url;
        String method;
        int statusCode;
        JSONObject extra;

        public ApiRecord(
                String type,
                long startTime,
                long endTime,
                String serviceName,
                String url,
                String method,
                int statusCode,
                JSONObject extra
        ) {
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
            this.serviceName = serviceName;
            this.url = url;
            this.method = method;
            this.statusCode = statusCode;
            this.extra = extra;
        }
    }
}
