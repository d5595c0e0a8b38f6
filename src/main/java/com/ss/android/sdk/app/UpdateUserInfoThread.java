/*
 * On its own thread, posts the name and/or gender to one of two URLs and tells the handler when
 * one is given. FIELD_GENDER in field posts to URL_MODIFY_GENDER with a "gender" parameter; any
 * other value posts to URL_USER_UPDATE. The name is added whenever it is not empty, whichever URL
 * is chosen. Only "message" equal to "success" gives 1021.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the signed-in user's changed profile fields to the server on its own thread: the name
 * when one is given, and the gender when field is 3 (through URL_MODIFY_GENDER). A handler, when
 * given, gets 1021 on success or 1022 with the error code in arg1.
 */
public class UpdateUserInfoThread extends Thread {
    /**
     * The only value of field that the code tests; every other value is treated the same way.
     */
    static final int FIELD_GENDER = 3;

    private final Context context;
    private final Handler handler;
    private final String name;
    private final int gender;
    private final int field;

    public UpdateUserInfoThread(Context context, Handler handler, String name, int gender, int field) {
        super("UpdateUserInfoThread");
        // A null context is allowed and passed on as null to AppUtil.getErrorCode.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.name = name;
        this.gender = gender;
        this.field = field;
    }

    @Override
    public void run() {
        // 18 stays the code when the server answers with anything other than "success".
        int error = 18;
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (!StringUtils.isEmpty(name)) {
                params.add(new BasicNameValuePair("name", name));
            }
            // For example, field 3 with an empty name posts only gender to URL_MODIFY_GENDER,
            // while field 1 with an empty name posts an empty list to URL_USER_UPDATE.
            if (field == FIELD_GENDER) {
                params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
            }
            String url = field == FIELD_GENDER ? SpipeData.URL_MODIFY_GENDER : SpipeData.URL_USER_UPDATE;
            String response = NetworkUtils.executePost(-1, url, params);
            if (!StringUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"))) {
                if (handler != null) {
                    handler.sendEmptyMessage(1021);
                }
                // The return skips the 1022 message even when the handler is null.
                return;
            }
        } catch (Throwable t) {
            // Any exception, including unparseable JSON, is mapped to a code by
            // AppUtil.getErrorCode.
            error = AppUtil.getErrorCode(context, t);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1022);
            msg.arg1 = error;
            handler.sendMessage(msg);
        }
    }
}
