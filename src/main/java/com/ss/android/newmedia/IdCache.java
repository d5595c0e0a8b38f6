/*
 * A LinkedList keeps the ids oldest first. add moves an id to the end and trims from the front,
 * loadIds rebuilds the list through add, and serialize writes it back as JSON objects holding "id"
 * and "time". Every public method locks the cache, so add and trim happen as one step.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The ids of the last notified push messages (at most a given number, oldest dropped first),
 * kept as a JSON string in the app's settings so that a message is not notified twice.
 */
public class IdCache {
    private final int mMaxSize;
    private final LinkedList<Id> mIds = new LinkedList<Id>();

    public IdCache(int maxSize) {
        mMaxSize = maxSize;
    }

    /** A message id and the time it was received. Two ids are equal when their ids are. */
    public class Id {
        public long id;
        public long timestamp;

        @Override
        public boolean equals(Object o) {
            // Only id counts, so contains, indexOf and remove find an entry whatever its
            // timestamp.
            return o instanceof Id && ((Id) o).id == id;
        }

        @Override
        public int hashCode() {
            return (int) (id ^ (id >>> 32));
        }

        @Override
        public String toString() {
            return "Id{" + id + ", " + timestamp + "}";
        }
    }

    public synchronized boolean contains(Id id) {
        return mIds.contains(id);
    }

    /** The stored entry equal to id, or null. */
    public synchronized Id get(Id id) {
        // Returns the stored object, with the timestamp it was saved with, not the probe that was
        // passed in.
        int index = mIds.indexOf(id);
        return index < 0 ? null : mIds.get(index);
    }

    /** Adds or refreshes id, dropping the oldest entries beyond the size limit. */
    public synchronized void add(Id id) {
        if (id == null) {
            return;
        }
        // Removing first moves an existing id to the newest end instead of storing it twice. With
        // limit 3 holding 1,2,3, add 2 gives 1,3,2 and then add 4 gives 3,2,4. A limit of 0 keeps
        // nothing.
        mIds.remove(id);
        mIds.addLast(id);
        while (mIds.size() > mMaxSize) {
            mIds.removeFirst();
        }
    }

    /** Replaces the entries with those of a string made by serialize(). */
    public synchronized void loadIds(String json) {
        mIds.clear();
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Id id = new Id();
                    id.id = obj.optLong("id");
                    id.timestamp = obj.optLong("time");
                    // Going through add drops duplicate ids and keeps only the newest entries
                    // within the limit.
                    add(id);
                }
            }
        } catch (Exception e) {
            // Malformed JSON leaves the cache empty rather than half loaded.
            mIds.clear();
        }
    }

    public synchronized String serialize() {
        JSONArray array = new JSONArray();
        try {
            for (Id id : mIds) {
                JSONObject obj = new JSONObject();
                obj.put("id", id.id);
                obj.put("time", id.timestamp);
                array.put(obj);
            }
        } catch (Exception e) {
            // a value that JSON cannot hold is skipped
        }
        return array.toString();
    }
}
