/*
 * Assembles the url that requests a video's play urls. It starts from a fixed endpoint and adds
 * the encoded video id, a timestamp and an optional extra query, then lets the helper listener
 * append common params when one is set.
 */
package com.ss.android.essay.module_videoplay.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;

/**
 * Builds the request that resolves a video id into its play urls (see VideoResponse for the
 * answer), with the app's common params added through the helper listener.
 */
public class TTVideoApiParser {

    static final String VIDEO_URL_API = "https://video.example/video/urls/1/mp4/";

    private IVideoHelperListener videoHelperListener;

    public void setVideoHelperListener(IVideoHelperListener videoHelperListener) {
        this.videoHelperListener = videoHelperListener;
    }

    /**
     * Gives "" for an empty id. extraQuery, when given, is appended to the query as it is.
     */
    public String urlWithVideoId(String videoId, String extraQuery) {
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }
        // The id is url-encoded as a path segment, and r is set to the current time in
        // milliseconds, so repeated requests for one id give different urls. For id abc at time
        // 1000, the url is the endpoint followed by abc?r=1000.
        String url = VIDEO_URL_API + Uri.encode(videoId) + "?r=" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(extraQuery)) {
            // extraQuery is joined with & and is not encoded, so the caller must pass a query that
            // is already encoded.
            url = url + "&" + extraQuery;
        }
        if (videoHelperListener != null) {
            // Without a listener, the url is returned without common params.
            url = videoHelperListener.addCommonParams(url, true);
        }
        return url;
    }
}
