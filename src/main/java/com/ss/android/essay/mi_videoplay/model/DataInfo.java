/*
 * Turns one JSON block into an ordered list of VideoMeta by reading numbered keys.
 */
package com.ss.android.essay.mi_videoplay.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" block of a play-url answer: the renditions of one video, found in "video_list" under
 * the keys "video_1" to "video_<total>".
 */
public class DataInfo {
    List<VideoMeta> videoMetas = new ArrayList<>();

    public List<VideoMeta> getVideoMetas() {
        return videoMetas;
    }

    /**
     * Returns null for null input. A missing or unparsable entry is skipped.
     */
    public static DataInfo fromJson(JSONObject json, int total) {
        if (json == null) {
            return null;
        }
        DataInfo dataInfo = new DataInfo();
        // A block without video_list still yields a DataInfo, with an empty list.
        JSONObject videoList = json.optJSONObject("video_list");
        if (videoList != null) {
            // Keys run from 1 to total inclusive: total 3 reads video_1, video_2 and video_3, and
            // total 0 or less reads none.
            for (int i = 1; i <= total; i++) {
                VideoMeta meta = VideoMeta.fromJson(videoList.optJSONObject("video_" + i));
                // A null result is dropped, not kept as a gap, so list indexes need not match key
                // numbers: with video_2 absent, video_3 sits at index 1.
                if (meta != null) {
                    dataInfo.videoMetas.add(meta);
                }
            }
        }
        return dataInfo;
    }
}
