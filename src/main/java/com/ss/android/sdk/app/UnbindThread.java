/*
 * On its own thread, sends one GET to the URL that SpipeData.getLogoutUrl builds for the platform
 * and reports a single handler message. Only a non-empty answer whose "message" is "success"
 * counts as done; everything else ends as 1020. The platform name travels as obj in both outcomes,
 * so the receiver knows which account the result is for.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

/**
 * Unbinds one platform account (weibo, qq, weixin ...) from the signed-in user on its own thread.
 * The handler gets 1019 on success or 1020 with the error code in arg1; obj is the platform name.
 */
public class UnbindThread extends Thread {
    private final Context context;
    private final Handler handler;
    private final String platform;

    public UnbindThread(Context context, Handler handler, String platform) {
        super("UnbindThread");
        // A null context is kept as null and handed on to AppUtil.getErrorCode; otherwise only the
        // application context is held.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.platform = platform;
    }

    @Override
    public void run() {
        // 18 is reported when the server answers but not with "success", including an empty
        // answer; a thrown error replaces it with the code from AppUtil.getErrorCode.
        int error = 18;
        try {
            String response = NetworkUtils.executeGet(1024, SpipeData.getLogoutUrl(platform));
            if (!StringUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"))) {
                handler.sendMessage(handler.obtainMessage(1019, platform));
                return;
            }
        } catch (Throwable t) {
            error = AppUtil.getErrorCode(context, t);
        }
        // The error code goes in arg1, and obj is the platform, as in the 1019 case.
        Message msg = handler.obtainMessage(1020, platform);
        msg.arg1 = error;
        handler.sendMessage(msg);
    }
}
