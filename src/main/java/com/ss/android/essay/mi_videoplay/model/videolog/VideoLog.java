/*
 * Collects one play's record in memory: the setters fill the three info parts, and the two add
 * methods append to lists that only grow.
 */
package com.ss.android.essay.mi_videoplay.model.videolog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of one play, saved as JSON with Gson: the video before it, the video itself, the player
 * version, the steps the controller went through (each with its time) and the player's events.
 */
public class VideoLog {
    private VideoMetaInfo preVideo;
    private VideoMetaInfo currentVideo;
    private VideoVersionInfo versionInfo;
    /**
     * Each entry is the wall-clock time in milliseconds, a space, then the tag: addTrace("start")
     * at 1700 ms reads "1700 start".
     */
    private List<String> traces = new ArrayList<>();
    private List<String> events = new ArrayList<>();

    public void setPreVideo(VideoMetaInfo preVideo) {
        this.preVideo = preVideo;
    }

    public void setCurrentVideo(VideoMetaInfo currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void setVersionInfo(VideoVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void addTrace(String tag) {
        traces.add(System.currentTimeMillis() + " " + tag);
    }

    public void addEvents(JSONArray event) {
        // A null array adds nothing; otherwise the whole array becomes a single string entry,
        // however many events it holds.
        if (event != null) {
            events.add(event.toString());
        }
    }
}
