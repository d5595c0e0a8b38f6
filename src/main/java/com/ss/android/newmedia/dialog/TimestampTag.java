/*
 * Immutable pair: both fields are public and final, set once by the constructor.
 */
package com.ss.android.newmedia.dialog;

/**
 * A tag with the time it was last seen, sent to the server as "tag-timestamp".
 */
public class TimestampTag {
    public final String tag;
    public final long timestamp;

    public TimestampTag(String tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
