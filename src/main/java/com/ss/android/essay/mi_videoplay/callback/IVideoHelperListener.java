/*
 * Lets the player call back into the app: addCommonParams returns the url to request, both image
 * callbacks carry a GIF flag, and recordSDKVideoLog takes its entries as a JSONArray.
 */
package com.ss.android.essay.mi_videoplay.callback;

import android.content.Context;

import org.json.JSONArray;

/**
 * App services the player module asks for: common url params, events to the app, image load
 * monitoring and the player's own log.
 */
public interface IVideoHelperListener {

    String addCommonParams(String url, boolean needCommonParams);

    void postCommentBtnVisibilityEvent(int visibility);

    void postFloatModelEvent(boolean isDiggViewShow);

    void onFinalImageSet(boolean isGif);

    void onFailure(boolean isGif);

    void recordSDKVideoLog(Context context, JSONArray jsonArray);
}
