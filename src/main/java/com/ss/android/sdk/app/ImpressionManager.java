/*
 * Lazily created singleton that makes a new ImpressionGroup on every obtainGroup call and keeps no
 * registry of them. On release it saves a group only when the given key matches the group's own.
 */
package com.ss.android.sdk.app;

/**
 * Hands out the ImpressionGroup of a list and saves its impressions when the list is let go.
 */
public class ImpressionManager {
    private static ImpressionManager sInstance;

    public static synchronized ImpressionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImpressionManager();
        }
        return sInstance;
    }

    /**
     * A group for the list of this type and key; the listener hears each row being shown and
     * hidden.
     */
    public ImpressionGroup obtainGroup(int listType, String keyName, StayTimeTracker.Listener listener) {
        return new ImpressionGroup(listType, keyName, listener);
    }

    /** The list is gone: what its group recorded is saved. */
    public void releaseGroup(ImpressionGroup group, String keyName) {
        // A null or different key saves nothing, so the caller must pass the key the group was
        // obtained with.
        if (group != null && keyName != null && keyName.equals(group.mKeyName)) {
            group.save();
        }
    }
}
