/*
 * Write-only: it has setters and no getters, so its private fields leave only through
 * reflection-based serialization such as VideoLog's Gson output. Fields never set stay null, 0 or
 * false.
 */
package com.ss.android.essay.mi_videoplay.model.videolog;

/**
 * What a play log keeps of a video: its path, duration and id, and the item it belongs to.
 */
public class VideoMetaInfo {
    private String path;
    /**
     * An int as given by the caller; this class adds no unit or range check.
     */
    private int duration;
    private String videoId;
    private long groupId;
    private boolean ad;
    private String userName;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
