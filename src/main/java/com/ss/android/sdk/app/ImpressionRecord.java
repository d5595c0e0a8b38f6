/*
 * Plain data built by ImpressionGroup.save, which never sets extra, so those records keep it null.
 */
package com.ss.android.sdk.app;

import org.json.JSONArray;

/**
 * The impressions of one list in one session, kept in the database until they are sent.
 */
public class ImpressionRecord {
    public String keyName;
    public int listType;
    public long sessionId;
    public JSONArray impressions;
    public String extra;
}
