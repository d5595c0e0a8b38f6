/*
 * Maps one JSON object into message, code, total and a nested DataInfo read from the "data" key.
 * fromJson reads total before building DataInfo, because DataInfo.fromJson receives that count as
 * its second argument.
 */
package com.ss.android.essay.mi_videoplay.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class VideoInfo {
    private static final String TAG = "MediaPlay_VideoInfo";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so fromJson can assign the fields directly.
     */
    DataInfo dataInfo;
    String message;
    int code;
    int total;

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null for a null json. Otherwise a missing "message" becomes "" and missing "code" or
     * "total" become 0, because optString and optInt supply those defaults.
     */
    public static VideoInfo fromJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5439, new Class[]{JSONObject.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5439, new Class[]{JSONObject.class}, VideoInfo.class);
        } else if (json == null) {
            return null;
        } else {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.message = json.optString("message");
            videoInfo.code = json.optInt("code");
            videoInfo.total = json.optInt("total");
            // optJSONObject gives null when "data" is missing or not an object, and that null is
            // handed on to DataInfo.fromJson.
            videoInfo.dataInfo = DataInfo.fromJson(json.optJSONObject("data"), videoInfo.total);
            return videoInfo;
        }
    }
}
