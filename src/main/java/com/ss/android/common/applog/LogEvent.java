/*
 * Holds the fields of one event and, through toJson, turns them into a flat JSON object where the
 * extra fields sit beside the fixed ones.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

/** One logged event as it waits in the batch: what happened, to which user, in which session, when. */
public class LogEvent {

    public String category;
    public String tag;
    public String label;
    public long value;
    public long extValue;
    /** Sent at once rather than with the next batch. */
    public boolean instantOnly;
    public JSONObject extJson;
    public long userId;
    public String sessionId;
    public long timestamp;

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSON error stops the filling, and the object is returned with whatever was added
        // before it.
        try {
            // Extra fields are copied first so that the fixed fields written after them win on a
            // clash, e.g. an extra "tag" is replaced by the event's own tag.
            if (extJson != null) {
                for (java.util.Iterator<String> it = extJson.keys(); it.hasNext(); ) {
                    String key = it.next();
                    json.put(key, extJson.get(key));
                }
            }
            json.put("category", category);
            json.put("tag", tag);
            // A null label is left out. A null category or session id also loses its key, since
            // org.json's put with a null value removes the key.
            if (label != null) {
                json.put("label", label);
            }
            json.put("value", value);
            json.put("ext_value", extValue);
            json.put("user_id", userId);
            json.put("session_id", sessionId);
            json.put("datetime", timestamp);
        } catch (Exception ignored) {
        }
        return json;
    }
}
