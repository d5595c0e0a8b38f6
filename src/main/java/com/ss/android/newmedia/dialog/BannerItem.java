/*
 * Filled in place by extractFields from one JSON object; every field is public and read directly
 * by the code that shows the banner.
 */
package com.ss.android.newmedia.dialog;

import com.ss.android.image.ImageInfo;

import org.json.JSONObject;

/**
 * A banner of the discovery page or the feed: its picture and where a tap leads. The action is
 * a link ("download:<url>", "bar:<id>", "detail:<id>" or a web address); url is the web page of
 * a feed banner.
 */
public class BannerItem {
    public int id;
    public String title;
    public String url;
    public String action;
    public String tip;
    public String label;
    public String extra;
    /**
     * Starts as an empty ImageInfo so image is never null, even before or without parsing.
     */
    public ImageInfo image = new ImageInfo(null, null);

    /**
     * Reads {"id", "title", "url" (or "schema_url"), "action", "tip", "label", "extra", "image":
     * {"uri", "width", "height", "url_list"}}; a missing image leaves an empty one.
     */
    public void extractFields(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        title = json.optString("title");
        // optString returns "" for a missing key, so a banner with neither "url" nor "schema_url"
        // gets an empty url.
        url = json.optString("url", json.optString("schema_url"));
        action = json.optString("action");
        tip = json.optString("tip");
        label = json.optString("label");
        extra = json.optString("extra");
        ImageInfo info = ImageInfo.fromJson(json.optJSONObject("image"), true);
        // When fromJson gives null, the earlier image stays.
        if (info != null) {
            image = info;
        }
    }
}
