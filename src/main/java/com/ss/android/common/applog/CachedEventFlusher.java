/*
 * Background thread that empties AppLogEventCache and replays each stored event through
 * AppLog.onEvent with a null first argument.
 */
package com.ss.android.common.applog;

import com.bytedance.common.utility.concurrent.ThreadPlus;

import java.util.LinkedList;

public class CachedEventFlusher extends ThreadPlus {
    final AppLogEventCache eventCache;

    CachedEventFlusher(AppLogEventCache cache, String id) {
        super(id);
        this.eventCache = cache;
    }

    @Override
    public void run() {
        super.run();
        try {
            LinkedList<AppLogEventCache.CachedEvent> copyEvents = new LinkedList();
            // The list is copied and cleared under its lock, so new events can queue while the
            // copies are replayed and onEvent runs outside the lock.
            synchronized (this.eventCache.pendingEvents) {
                copyEvents.addAll(this.eventCache.pendingEvents);
                this.eventCache.pendingEvents.clear();
            }
            while (!copyEvents.isEmpty()) {
                AppLogEventCache.CachedEvent evt = (AppLogEventCache.CachedEvent) copyEvents.poll();
                AppLog.onEvent(null, evt.category, evt.tag, evt.label, evt.value, evt.extValue, evt.adFlag, evt.extJson);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
