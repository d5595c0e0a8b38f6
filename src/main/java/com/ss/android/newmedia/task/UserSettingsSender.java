/*
 * On its own thread it posts the settings string as the single form field "settings" and counts
 * the post as sent only when JsonResponseThread.isSuccessText accepts the reply; with notify set
 * the handler then gets one result code.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the user's changed app settings (a JSON object of key to value) to the server; with
 * notify the handler is told 10005 when the server took them, else 10006.
 */
public class UserSettingsSender extends ThreadPlus {
    public static final String URL_USER_SETTINGS = ApiUrls.api("/service/1/update_user_settings/");

    private final Handler handler;
    private final String settings;
    private final boolean notify;

    public UserSettingsSender(Context context, Handler handler, String settings, boolean notify) {
        super("UserSettingsSender");
        this.handler = handler;
        this.settings = settings;
        this.notify = notify;
    }

    @Override
    public void run() {
        // Stays false on any thrown error, a failed network call included, so anything that breaks
        // the post reads as not sent.
        boolean sent = false;
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("settings", settings));
            sent = JsonResponseThread.isSuccessText(NetworkUtils.executePost(-1, URL_USER_SETTINGS, params));
        } catch (Throwable t) {
            // reported as not sent below
        }
        // Without notify the result is dropped and the handler hears nothing either way.
        if (notify) {
            handler.sendEmptyMessage(sent ? 10005 : 10006);
        }
    }
}
