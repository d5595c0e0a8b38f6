/*
 * Process-wide singleton that holds analytics events in a bounded FIFO list until they can be
 * replayed. enqueueEvent appends under the list's lock. flushCachedEvents starts a
 * CachedEventFlusher thread that drains the list and forwards each event to AppLog.onEvent.
 */
package com.ss.android.common.applog;

import java.util.LinkedList;

import org.json.JSONObject;

public class AppLogEventCache {
    private static volatile AppLogEventCache instance;
    /**
     * CachedEventFlusher reads this list directly and locks on the same object, so every access
     * must synchronize on it.
     */
    final LinkedList<CachedEvent> pendingEvents = new LinkedList();

    class CachedEvent {
        boolean adFlag;
        String category;
        JSONObject extJson;
        long extValue;
        String label;
        String tag;
        long value;

        CachedEvent(String category, String tag, String label, long value, long extValue, boolean isAd, JSONObject extJson) {
            this.category = category;
            this.tag = tag;
            this.label = label;
            this.value = value;
            this.extValue = extValue;
            this.adFlag = isAd;
            this.extJson = extJson;
        }
    }

    /**
     * Double-checked locking, which relies on the instance field being volatile so other threads
     * see a fully built object.
     */
    static AppLogEventCache getInstance() {
        if (instance == null) {
            synchronized (AppLogEventCache.class) {
                if (instance == null) {
                    instance = new AppLogEventCache();
                }
            }
        }
        return instance;
    }

    void enqueueEvent(String category, String tag, String label, long value, long extValue, boolean isAd, JSONObject extJson) {
        synchronized (this.pendingEvents) {
            // The oldest entry is dropped only once more than 200 are held, so the list peaks at
            // 201. With 201 entries, one is polled and one added, and the size stays at 201.
            if (this.pendingEvents.size() > 200) {
                this.pendingEvents.poll();
            }
            this.pendingEvents.add(new CachedEvent(category, tag, label, value, extValue, isAd, extJson));
        }
    }

    /**
     * Each call starts a new flusher thread, and the list is emptied on that thread rather than
     * the caller's.
     */
    void flushCachedEvents() {
        new CachedEventFlusher(this, "handle_cached_events").start();
    }
}
