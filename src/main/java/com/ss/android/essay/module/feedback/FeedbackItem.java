/*
 * Converts one feedback message between its JSON form and public fields, so the same item can be
 * read from a server reply and written back to the local copy. fromJson reads every key with a
 * default, and toJson writes the image keys only as a group tied to image_url.
 */
package com.ss.android.essay.module.feedback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the feedback thread: one the user sent (TYPE_MINE) or a reply from the team
 * (TYPE_REPLY), with its text, time (seconds) and an optional image.
 */
public class FeedbackItem {
    public static final int TYPE_MINE = 0;
    public static final int TYPE_REPLY = 1;

    public long id;
    public int type;
    public String content;
    public long timestamp;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;

    public static FeedbackItem fromJson(JSONObject json) {
        FeedbackItem item = new FeedbackItem();
        // Absent keys read as 0, and content reads as an empty string, so a message without "type"
        // counts as TYPE_MINE.
        item.id = json.optLong("id");
        item.type = json.optInt("type");
        item.content = json.optString("content");
        item.timestamp = json.optLong("timestamp");
        // The explicit null fallback keeps imageUrl null when the key is missing, and toJson
        // relies on that to leave out all the image keys.
        item.imageUrl = json.optString("image_url", null);
        item.imageWidth = json.optInt("image_width");
        item.imageHeight = json.optInt("image_height");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("type", type);
        json.put("content", content);
        json.put("timestamp", timestamp);
        // Width and height are written only with a URL; an item without an image omits all three
        // keys, and fromJson then reads both sizes as 0.
        if (imageUrl != null) {
            json.put("image_url", imageUrl);
            json.put("image_width", imageWidth);
            json.put("image_height", imageHeight);
        }
        return json;
    }
}
