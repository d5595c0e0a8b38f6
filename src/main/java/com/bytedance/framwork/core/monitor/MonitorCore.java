/*
 * A single instance, made by init, owns a record buffer and a table of running sums, which record
 * and aggregate fill under the instance's lock. flush turns the sums into records, takes the whole
 * buffer out under the lock, and posts it outside the lock, so callers never wait on the network.
 * Flushes come from a daemon thread every FLUSH_INTERVAL, and from a new thread when the buffer
 * fills or the app goes to the background. Records that are not sent go back to the front of the
 * buffer.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.ReportRateLimiter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ServerUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The monitor's sender. Records wait in a buffer (aggregated counters and timers are summed per
 * service and metric) and are POSTed to the monitor endpoint (/monitor/collect/) every
 * FLUSH_INTERVAL or once MAX_BUFFER records wait, at most as often as the rate limiter allows; a
 * failed send keeps its records for the next one. The answer's "monitor_config" sets the switches.
 */
public class MonitorCore {

    /** The common parameters sent with each upload. */
    public interface CommonParams {
        Map<String, String> getCommonParams();
    }

    /**
     * 30 seconds between timed flushes.
     */
    static final long FLUSH_INTERVAL = 30 * 1000L;
    /**
     * The number of waiting records that triggers an early send; five times this caps what is kept
     * after failures.
     */
    static final int MAX_BUFFER = 100;
    static final String TAG = "MonitorCore";

    /**
     * Null until init runs; reporters check it to decide between sending and caching.
     */
    private static volatile MonitorCore sInstance;

    private final JSONObject header;
    private final CommonParams commonParams;
    private final List<JSONObject> buffer = new ArrayList<JSONObject>();
    /**
     * The key is kind, service and metric joined by newlines; the value holds the sum at index 0
     * and the number of samples at index 1.
     */
    private final Map<String, float[]> aggregates = new LinkedHashMap<String, float[]>();
    private final ReportRateLimiter rateLimiter = new ReportRateLimiter();

    private MonitorCore(Context context, JSONObject header, CommonParams commonParams) {
        this.header = header == null ? new JSONObject() : header;
        this.commonParams = commonParams;
        // The collect URL is registered before any flush asks the limiter about it.
        rateLimiter.register(collectUrl());
        Thread flusher = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops until the thread is interrupted, flushing after each sleep; a flush with
                // nothing to send returns after taking the lock.
                while (true) {
                    try {
                        Thread.sleep(FLUSH_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                    flush();
                }
            }
        }, "MonitorCore-flush");
        flusher.setDaemon(true);
        flusher.start();
    }

    /** Starts the monitor once, then hands it the records that were cached before. */
    public static void init(Context context, JSONObject header, CommonParams commonParams) {
        // Double-checked, so only the first init builds the instance; later calls keep the first
        // header and common params.
        if (sInstance == null) {
            synchronized (MonitorCore.class) {
                if (sInstance == null) {
                    sInstance = new MonitorCore(context, header, commonParams);
                }
            }
        }
        // Runs on every init call, not just the first.
        MonitorCache.getInstance().flushInBackground();
    }

    public static MonitorCore getInstance() {
        return sInstance;
    }

    static String collectUrl() {
        return ServerUrls.buildIbUrl("/monitor/collect/");
    }

    /** Adds one record of the given kind; it is sent with the next upload. */
    void record(String kind, JSONObject data) {
        try {
            // Writes into the caller's object; a failed put leaves the record without that field.
            data.put("log_type", kind);
            data.put("timestamp", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        boolean full;
        synchronized (this) {
            buffer.add(data);
            // Only the size check is locked; the send starts outside the lock, and every record
            // added while 100 or more wait starts another send thread.
            full = buffer.size() >= MAX_BUFFER;
        }
        if (full) {
            flushAsync();
        }
    }

    /** Adds value to the running count (or timer) of service/metric. */
    synchronized void aggregate(String kind, String service, String metric, float value) {
        // For example, aggregate("counter", "feed", "load", 3) followed by the same call with 5
        // leaves sum 8 and count 2 under one key.
        String key = kind + "\n" + service + "\n" + metric;
        float[] sum = aggregates.get(key);
        if (sum == null) {
            sum = new float[2];
            aggregates.put(key, sum);
        }
        sum[0] += value;
        sum[1] += 1;
    }

    void setBackground(boolean background) {
        if (background) {
            flushAsync();
        }
    }

    private void flushAsync() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, "MonitorCore-send");
        t.setDaemon(true);
        t.start();
    }

    /** Sends what is buffered; on failure (or when held back) puts it back for the next try. */
    void flush() {
        List<JSONObject> records;
        synchronized (this) {
            for (Map.Entry<String, float[]> e : aggregates.entrySet()) {
                // The -1 limit keeps empty parts, so an empty service or metric still yields three
                // fields.
                String[] k = e.getKey().split("\n", -1);
                JSONObject json = new JSONObject();
                try {
                    json.put("log_type", k[0]);
                    json.put("service", k[1]);
                    json.put("metric", k[2]);
                    // A timer sends the mean and a counter the sum: sum 8 over 2 samples sends 4.0
                    // as a timer and 8.0 as a counter; the count goes along as an int.
                    json.put("value", "timer".equals(k[0]) ? e.getValue()[0] / e.getValue()[1] : e.getValue()[0]);
                    json.put("count", (int) e.getValue()[1]);
                    json.put("timestamp", System.currentTimeMillis());
                } catch (Exception ignored) {
                }
                buffer.add(json);
            }
            // Sums restart from zero after each flush, even if this send fails, since they now
            // live in the buffer as records.
            aggregates.clear();
            if (buffer.isEmpty()) {
                return;
            }
            // A copy is taken and the buffer emptied, so records arriving during the network call
            // land in a fresh buffer.
            records = new ArrayList<JSONObject>(buffer);
            buffer.clear();
        }
        String url = collectUrl();
        boolean sent = false;
        // When the limiter refuses, sent stays false and the records go back unsent.
        if (rateLimiter.allowRequest(url)) {
            try {
                JSONObject body = new JSONObject();
                // A copy of the header, so the common params added here never change the shared
                // header.
                JSONObject h = new JSONObject(header.toString());
                if (commonParams != null) {
                    Map<String, String> params = commonParams.getCommonParams();
                    if (params != null) {
                        for (Map.Entry<String, String> p : params.entrySet()) {
                            h.put(p.getKey(), p.getValue());
                        }
                    }
                }
                body.put("header", h);
                body.put("data", new JSONArray(records));
                String response = NetworkUtils.executePost(4096, url, body.toString().getBytes("UTF-8"),
                        NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                JSONObject json = response == null ? null : new JSONObject(response);
                // Only an answer whose message is success counts; anything else, including a null
                // answer, keeps the records.
                if (json != null && "success".equals(json.optString("message"))) {
                    sent = true;
                    rateLimiter.recordSuccess(url);
                    // A missing monitor_config gives null, which update ignores.
                    MonitorConfig.update(json.optJSONObject("monitor_config"));
                }
            } catch (Exception e) {
                // The limiter is told of the error, and the records are then kept as with any
                // other failure.
                rateLimiter.onRequestError(url, e);
                Logger.w(TAG, "upload failed: " + e);
            }
        }
        if (!sent) {
            synchronized (this) {
                // Unsent records go back to the front, ahead of newer ones; past 500 the oldest
                // are dropped, so 450 returned plus 80 new leaves 500 after removing 30.
                buffer.addAll(0, records);
                while (buffer.size() > MAX_BUFFER * 5) {
                    buffer.remove(0);
                }
            }
        }
    }
}
