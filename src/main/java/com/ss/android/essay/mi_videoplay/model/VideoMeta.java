/*
 * Describes one video stream variant: URLs, bitrate, definition, size, type and several preload
 * and buffer settings. fromJson fills only backUpUrl, bitRate, definition and mainUrl from JSON.
 * Both URLs arrive Base64-encoded and are decoded into plain strings. Every other field keeps its
 * Java default (0 or null) until a setter assigns it. Each decode step also writes the resulting
 * URL, or a note that it is empty, to the debug log.
 */
package com.ss.android.essay.mi_videoplay.model;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class VideoMeta {
    private static final String TAG = "MediaPlay_VideoMeta";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * After fromJson this holds the decoded URL, or "" when the key was absent.
     */
    String backUpUrl;
    int bitRate;
    String definition;
    int height;
    String mainUrl;
    /**
     * The preload, size, socket buffer and proxy fields are never read by fromJson, so they are 0
     * unless set by hand.
     */
    int preloadInterval;
    int preloadMaxStep;
    int preloadMinStep;
    int preloadSize;
    int size;
    int socketBuffer;
    String type;
    int userVideoProxy;
    int width;

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public int getPreloadInterval() {
        return preloadInterval;
    }

    public void setPreloadInterval(int preloadInterval) {
        this.preloadInterval = preloadInterval;
    }

    public int getPreloadMaxStep() {
        return preloadMaxStep;
    }

    public void setPreloadMaxStep(int preloadMaxStep) {
        this.preloadMaxStep = preloadMaxStep;
    }

    public int getPreloadMinStep() {
        return preloadMinStep;
    }

    public void setPreloadMinStep(int preloadMinStep) {
        this.preloadMinStep = preloadMinStep;
    }

    public int getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(int preloadSize) {
        this.preloadSize = preloadSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSocketBuffer() {
        return socketBuffer;
    }

    public void setSocketBuffer(int socketBuffer) {
        this.socketBuffer = socketBuffer;
    }

    public int getUserVideoProxy() {
        return userVideoProxy;
    }

    public void setUserVideoProxy(int userVideoProxy) {
        this.userVideoProxy = userVideoProxy;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns null for a null json. Otherwise the "backup_url_1" and "main_url" values are
     * decoded, "bitrate" and "definition" are copied as they are, and all other keys are ignored.
     */
    public static VideoMeta fromJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5442, new Class[]{JSONObject.class}, VideoMeta.class)) {
            return (VideoMeta) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5442, new Class[]{JSONObject.class}, VideoMeta.class);
        } else if (json == null) {
            return null;
        } else {
            VideoMeta videoMeta = new VideoMeta();
            // optString returns "" for a missing key, so an absent backup URL leaves backUpUrl as
            // "" and skips decoding.
            videoMeta.backUpUrl = json.optString("backup_url_1");
            if (!TextUtils.isEmpty(videoMeta.backUpUrl)) {
                // Base64.decode throws IllegalArgumentException on malformed input, and new
                // String(bytes) uses the platform default charset.
                videoMeta.backUpUrl = new String(Base64.decode(videoMeta.backUpUrl, Base64.DEFAULT));
                Logger.d(TAG, "backUpUrl:" + videoMeta.backUpUrl);
            } else {
                Logger.d(TAG, "backUpUrl is empty.:" + videoMeta.backUpUrl);
            }

            // A missing or non-numeric "bitrate" gives 0.
            videoMeta.bitRate = json.optInt("bitrate");
            videoMeta.definition = json.optString("definition");
            videoMeta.mainUrl = json.optString("main_url");
            // Same rule as the backup URL: only a non-empty value is decoded, and an empty one is
            // kept as "".
            if (!TextUtils.isEmpty(videoMeta.mainUrl)) {
                videoMeta.mainUrl = new String(Base64.decode(videoMeta.mainUrl, Base64.DEFAULT));
                Logger.d(TAG, "videoMeta.mainUrl:" + videoMeta.mainUrl);
            } else {
                Logger.d(TAG, "videoMeta.mainUrl is empty.:" + videoMeta.mainUrl);
            }
            return videoMeta;
        }
    }
}
