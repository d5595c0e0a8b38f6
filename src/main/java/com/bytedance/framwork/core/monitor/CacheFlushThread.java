/*
 * Drains the four MonitorCache queues once, in a fixed order: metrics, custom events, logs, then
 * API records. Each entry goes to the cache's matching send method. Each queue is copied and
 * cleared while holding that queue's own lock, and its entries are sent only after the lock is
 * released. Producers calling the add methods therefore wait only for the copy. Any Throwable ends
 * the run quietly, and entries already taken from a queue but not yet sent are not put back.
 */
package com.bytedance.framwork.core.monitor;

import java.util.LinkedList;

public class CacheFlushThread extends Thread {
    /**
     * The shared cache whose queue objects double as the locks taken below.
     */
    final MonitorCache cache;

    CacheFlushThread(MonitorCache cache, String name) {
        super(name);
        this.cache = cache;
    }

    @Override
    public void run() {
        try {
            LinkedList<MonitorCache.MetricEntry> metricQueue;
            // Copying then clearing under the same lock makes sure an entry added concurrently
            // lands either in this snapshot or in the queue for a later flush, never in neither.
            synchronized (cache.metricQueue) {
                metricQueue = new LinkedList<>(cache.metricQueue);
                cache.metricQueue.clear();
            }
            // Sending runs outside the lock so slow reporting does not block the add methods.
            for (MonitorCache.MetricEntry item : metricQueue
            ) {
                cache.sendMetricEntry(item);
            }

            LinkedList<MonitorCache.CustomEventEntry> customEventQueue;
            synchronized (cache.customEventQueue) {
                customEventQueue = new LinkedList<>(cache.customEventQueue);
                cache.customEventQueue.clear();
            }
            for (MonitorCache.CustomEventEntry item : customEventQueue
            ) {
                cache.sendCustomEventEntry(item);
            }

            LinkedList<MonitorCache.LogEntry> logQueue;
            synchronized (cache.logQueue) {
                logQueue = new LinkedList<>(cache.logQueue);
                cache.logQueue.clear();
            }
            for (MonitorCache.LogEntry item : logQueue
            ) {
                cache.sendLogEntry(item);
            }

            LinkedList<MonitorCache.ApiRecord> apiRecordQueue;
            synchronized (cache.apiRecordQueue) {
                apiRecordQueue = new LinkedList<>(cache.apiRecordQueue);
                cache.apiRecordQueue.clear();
            }
            for (MonitorCache.ApiRecord item : apiRecordQueue
            ) {
                cache.sendApiRecord(item);
            }
        } catch (Throwable ignore) {
        }
    }
}
