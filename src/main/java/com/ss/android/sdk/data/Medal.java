/*
 * Represents a user's medal as a serializable value, and fills a caller's list with medals parsed
 * from a JSON array string.
 */
package com.ss.android.sdk.data;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A medal a user has earned, shown beside the user's name: its name, its icons and the post
 * count drawn on it.
 */
public class Medal implements java.io.Serializable {
    public String mName;
    public String mIconUrl;
    public String mSmallIconUrl;
    public int mPostCount;

    /**
     * Parses a JSON array of medals (the "medals" value of a user) into the list, which is
     * cleared first. An empty or unreadable string leaves the list empty.
     */
    public static void extractMedals(String json, List<Medal> medals) {
        // A null list has nowhere to put results, so nothing is parsed.
        if (medals == null) {
            return;
        }
        medals.clear();
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            // Elements that are not JSON objects are skipped rather than failing the whole array.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                Medal medal = new Medal();
                // optString gives an empty string and optInt gives zero for a missing key, so a
                // medal with missing fields is still kept.
                medal.mName = obj.optString("name");
                medal.mIconUrl = obj.optString("icon_url");
                medal.mSmallIconUrl = obj.optString("small_icon_url");
                medal.mPostCount = obj.optInt("post_count");
                medals.add(medal);
            }
        } catch (Exception e) {
            // Clearing here drops any medals added before the error, so the list ends up either
            // complete or empty.
            medals.clear();
        }
    }
}
