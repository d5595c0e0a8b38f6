/*
 * Holds one offer as plain public fields, plus DiversionConfig, which parses the strip's style
 * setting from a JSON string.
 */
package com.ss.android.essay.mi_videoplay.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One app offered in the strip under a finished video ("diversion"): what it shows, where it
 * downloads from, and the urls that count its clicks and impressions.
 */
public class DiversionData {
    public long mId;
    public long mGroupId;
    public String mType;
    public String mTitle;
    public String mContent;
    public String mIconUrl;
    public String mCoverVideoUrl;
    /**
     * Starts as an empty list, so a caller can add images without a null check.
     */
    public List<String> mImgList = new ArrayList<>();
    public String mDownloadUrl;
    public String mAppDisplayName;
    public String mAppPkgName;
    public String mAckClick;
    public String mAckValidImpr;

    public String getCoverVideoUrl() {
        return mCoverVideoUrl;
    }

    /**
     * How the strip is drawn, from the "neihan_video_finish_download" setting: its style
     * ("only_title", "change_colour", "with_icon" or "with_picture") and the word before the
     * titles.
     */
    public static class DiversionConfig {
        public String mStyle;
        public String mDownloadText;

        /**
         * Parses the setting's JSON text ({"style": ..., "download_text": ...}). Empty or bad text
         * gives a config with no style, which shows no strip; never null.
         */
        public static DiversionConfig getDiversionConfig(String conf) {
            // The config is created before parsing, so success and failure both return this same
            // object.
            DiversionConfig config = new DiversionConfig();
            if (!TextUtils.isEmpty(conf)) {
                try {
                    JSONObject json = new JSONObject(conf);
                    // optString gives an empty string for a missing key, so after a successful
                    // parse both fields are non-null.
                    config.mStyle = json.optString("style");
                    config.mDownloadText = json.optString("download_text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return config;
        }
    }
}
