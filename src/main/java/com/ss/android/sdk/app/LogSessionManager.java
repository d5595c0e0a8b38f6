/*
 * A process-wide singleton that holds the id of the current log session. When a session's events
 * are batched, it adds the impressions saved for that session to the batch JSON. onSessionStart
 * sets the id that getSessionId returns, and onBatchEvent reads the records through
 * ItemDbHelper.loadImpressions.
 */
package com.ss.android.sdk.app;

import com.ss.android.newmedia.ItemDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows AppLog's log sessions (BaseAppData hears them): impressions are recorded under the
 * current session, and a session's batch of events carries the impressions saved for it, under
 * "item_impression".
 */
public class LogSessionManager {
    private static LogSessionManager sInstance;
    /**
     * Declared volatile so that a write in onSessionStart is seen by readers on other threads
     * without a lock.
     */
    private volatile long mSessionId;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LogSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogSessionManager();
        }
        return sInstance;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public void onSessionStart(long sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Moves the impressions saved for the session out of the database into the batch, as
     * [{"key_name", "list_type", "impression": [...], "extra"}].
     */
    public void onBatchEvent(long sessionId, String value, JSONObject json, ItemDbHelper db) {
        // A session id of 0 or less counts as no session, so nothing is loaded.
        if (json == null || db == null || sessionId <= 0) {
            return;
        }
        List<ImpressionRecord> records = new ArrayList<ImpressionRecord>();
        db.loadImpressions(sessionId, records);
        // With no records, the batch gets no "item_impression" key at all.
        if (records.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (ImpressionRecord record : records) {
                JSONObject item = new JSONObject();
                item.put("key_name", record.keyName);
                item.put("list_type", record.listType);
                item.put("impression", record.impressions);
                if (record.extra != null) {
                    item.put("extra", record.extra);
                }
                array.put(item);
            }
            // The array is put only after every entry has been built, so an exception inside the
            // loop leaves json without the key; such errors are swallowed.
            json.put("item_impression", array);
        } catch (Exception ignored) {
        }
    }
}
