/*
 * Runs on its own ThreadPlus thread: builds the settings URL with a default flag, GETs it, parses
 * the reply and posts exactly one message to the handler, carrying the parsed SettingData on
 * success and the failure code otherwise.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.setting.data.SettingData;

import org.json.JSONObject;

/**
 * Fetches the app settings from the server and hands them to the handler: 10008 with the
 * SettingData, or 10009 when the fetch failed. With defaultSettings the server is asked for its
 * default set.
 */
public class SettingsFetchTask extends ThreadPlus {
    public static final String URL_SETTINGS = ApiUrls.api("/service/settings/v2/");

    private final Handler handler;
    private final boolean defaultSettings;

    public SettingsFetchTask(Context context, Handler handler, boolean defaultSettings) {
        super("SettingsFetchTask");
        this.handler = handler;
        this.defaultSettings = defaultSettings;
    }

    @Override
    public void run() {
        try {
            // Appends the query with a leading "?", so URL_SETTINGS must carry no query of its
            // own; true gives default=1 and false gives default=0.
            String url = URL_SETTINGS + (defaultSettings ? "?default=1" : "?default=0");
            // A reply that isn't a JSON object throws here and is caught below, ending as the
            // failure message.
            JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url));
            JSONObject data = json.optJSONObject("data");
            // Both the server's success mark and a data object are needed; a successful reply
            // without data still counts as a failure.
            if (JsonResponseThread.isSuccess(json) && data != null) {
                handler.sendMessage(handler.obtainMessage(10008, SettingData.fromJson(data)));
                // Returning here skips the failure message, so the handler never gets both codes.
                return;
            }
        } catch (Throwable t) {
            // reported as a failed fetch below
        }
        handler.sendEmptyMessage(10009);
    }
}
