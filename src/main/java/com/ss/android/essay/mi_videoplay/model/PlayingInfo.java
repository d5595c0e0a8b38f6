/*
 * Holds what the player needs to start one video: primary and fallback paths, CDN paths, frame
 * size and maximum size, durations, video id, preload resolution, expiry and whether the file is
 * local. Instances are made only through Builder, whose path() rejects a null or empty value and
 * whose build() copies the collected values into a new object. The CDN paths are not part of the
 * builder, so they stay null until setCdnPath or setFallbackCdnPath is called. Paths and video id
 * can still be replaced after building, and sameSource compares two instances by path alone.
 */
package com.ss.android.essay.mi_videoplay.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayingInfo {
    /**
     * Read by PatchProxy before sameSource runs; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String path;
    private String fallbackPath;
    /**
     * Neither CDN field is copied by the constructor, so both start null on every built instance.
     */
    private String cdnPath;
    private String fallbackCdnPath;
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;
    private int duration;
    private int fallbackDuration;
    private String videoId;
    private int preloadResolution;
    private int expires;
    private boolean localVideo;

    /**
     * Copies every builder field except the CDN paths. path is set here only if Builder.path was
     * called before build.
     */
    private PlayingInfo(Builder builder) {
        path = builder.path;
        fallbackPath = builder.fallbackPath;
        width = builder.width;
        height = builder.height;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        duration = builder.duration;
        fallbackDuration = builder.fallbackDuration;
        videoId = builder.videoId;
        preloadResolution = builder.preloadResolution;
        expires = builder.expires;
        localVideo = builder.localVideo;
    }

    public String getFallbackPath() {
        return fallbackPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * Unlike Builder.path, this setter does no empty check, so null or "" can be stored here.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setFallbackPath(String fallbackPath) {
        this.fallbackPath = fallbackPath;
    }

    public String getCdnPath() {
        return cdnPath;
    }

    public void setCdnPath(String cdnPath) {
        this.cdnPath = cdnPath;
    }

    public String getFallbackCdnPath() {
        return fallbackCdnPath;
    }

    public void setFallbackCdnPath(String fallbackCdnPath) {
        this.fallbackCdnPath = fallbackCdnPath;
    }


    public int getHeight() {
        return height;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public int getFallbackDuration() {
        return fallbackDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getPreloadResolution() {
        return preloadResolution;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Two instances count as the same source when their path strings are equal, whatever their
     * other fields. For example, two infos built with the same path but different videoId or width
     * give true. A null info, or a null path on info, makes the equals call throw
     * NullPointerException.
     */
    public boolean sameSource(PlayingInfo info) {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 5438, new Class[]{PlayingInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 5438, new Class[]{PlayingInfo.class}, Boolean.TYPE)).booleanValue();
        } else {
            return info.path.equals(this.path);
        }
    }


    public int getExpires() {
        return expires;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    /**
     * Collects values step by step; each setter returns this so calls can be chained before
     * build().
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String path;
        private String fallbackPath;
        private int width;
        private int height;
        private int maxWidth;
        private int maxHeight;
        private int duration;
        private int fallbackDuration;
        private String videoId;
        private int preloadResolution;
        private int expires;
        private boolean localVideo;

        /**
         * The only builder setter that validates. TextUtils.isEmpty treats both null and "" as
         * empty, and in that case a RuntimeException is thrown and the earlier path value stays in
         * place.
         */
        public Builder path(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 5436, new Class[]{String.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 5436, new Class[]{String.class}, Builder.class);
            } else {
                if (TextUtils.isEmpty(path)) {
                    throw new RuntimeException("videoPath can't be null or empty.");
                } else {
                    this.path = path;
                    return this;
                }
            }
        }

        public Builder expires(int expires) {
            this.expires = expires;
            return this;
        }

        /**
         * No check here, so the fallback path may be null or empty.
         */
        public Builder fallBackPath(String path) {
            this.fallbackPath = path;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder fallbackDuration(int fallbackDuration) {
            this.fallbackDuration = fallbackDuration;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder preloadResolution(int resolution) {
            this.preloadResolution = resolution;
            return this;
        }

        public Builder localVideo(boolean localVideo) {
            this.localVideo = localVideo;
            return this;
        }

        /**
         * Each call makes a new PlayingInfo from the builder's current values, so one builder can
         * produce several instances.
         */
        public PlayingInfo build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5437, new Class[0], PlayingInfo.class)) {
                return (PlayingInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5437, new Class[0], PlayingInfo.class);
            } else {
                return new PlayingInfo(this);
            }
        }
    }
}
