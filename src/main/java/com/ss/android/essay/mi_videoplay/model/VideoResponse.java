/*
 * Parses the outermost JSON object of a video request into code, message and a VideoInfo. That
 * VideoInfo is built by VideoInfo.fromJson, which builds the rest of the model in turn.
 */
package com.ss.android.essay.mi_videoplay.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class VideoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    String message;
    VideoInfo videoInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Follows the same PatchProxy check as the other fromJson methods before doing any parsing.
     */
    public static VideoResponse fromJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5443, new Class[]{JSONObject.class}, VideoResponse.class)) {
            return (VideoResponse) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5443, new Class[]{JSONObject.class}, VideoResponse.class);
        }

        // A null json gives null rather than an empty response.
        if (json == null) {
            return null;
        } else {
            VideoResponse videoResponse = new VideoResponse();
            // A missing "message" becomes "" and a missing "code" becomes 0.
            videoResponse.message = json.optString("message");
            videoResponse.code = json.optInt("code");
            // When "video_info" is absent or not an object, optJSONObject returns null,
            // VideoInfo.fromJson then returns null, and videoInfo stays null.
            videoResponse.videoInfo = VideoInfo.fromJson(json.optJSONObject("video_info"));
            return videoResponse;
        }
    }
}
