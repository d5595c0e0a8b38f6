/*
 * Posts a follow or unfollow request for one or more user ids and reports the outcome to a
 * handler. Callers fill the public fields before run. useAltUrl picks URL_ADD_FOLLOWING when true
 * and URL_CANCEL_FOLLOWING when false. buildUserIds turns userId or userIds into the user_ids form
 * value, and extra is echoed back as the message obj.
 */
package com.ss.android.essay.base.followfans.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostFollowUsersTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public Context context;
    public Object extra = null;
    public Handler handler;
    public boolean useAltUrl = false;
    public long[] userIds = null;
    public long userId = 0;

    @Override // java.lang.Runnable
    public void run() {
        // Outcomes posted below: 1005 with arg1 18 on success. 1006 carries 105 for an error named
        // session_expired, 18 for any other error, 17 for an empty body or an unknown message, or
        // AppUtil's code when something throws.
        int what;
        int errorCode;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2316, new Class[0], Void.TYPE);
            return;
        }
        try {
            String str = this.useAltUrl ? SpipeData.URL_ADD_FOLLOWING : SpipeData.URL_CANCEL_FOLLOWING;
            List<BasicNameValuePair> arrayList = new ArrayList<>();
            arrayList.add(new BasicNameValuePair("app_name", "joke_essay"));
            arrayList.add(new BasicNameValuePair("user_ids", buildUserIds()));
            String response = NetworkUtils.executePost(10240, str, arrayList);
            if (StringUtils.isEmpty(response)) {
                what = 1006;
                errorCode = 17;
            } else {
                JSONObject jSONObject = new JSONObject(response);
                String optString = jSONObject.optString("message");
                if ("success".equals(optString)) {
                    errorCode = 18;
                    what = 1005;
                } else if ("error".equals(optString)) {
                    // If the error reply has no data object, optJSONObject returns null and this
                    // line throws, so the outcome comes from the catch branch below.
                    errorCode = "session_expired".equals(jSONObject.optJSONObject("data").optString("name")) ? 105 : 18;
                    what = 1006;
                } else if ("spam".equals(optString)) {
                    // A spam reply posts 1069 with only extra set and returns, without the arg1
                    // code the other outcomes carry.
                    Message obtainMessage = this.handler.obtainMessage(1069);
                    obtainMessage.obj = this.extra;
                    this.handler.sendMessage(obtainMessage);
                    return;
                } else {
                    what = 1006;
                    errorCode = 17;
                }
            }
        } catch (Throwable th) {
            // Any exception, including a network failure or malformed JSON, is mapped to a code by
            // AppUtil using the context.
            errorCode = AppUtil.getErrorCode(this.context, th);
            what = 1006;
        }
        Message obtainMessage2 = this.handler.obtainMessage(what);
        obtainMessage2.arg1 = errorCode;
        obtainMessage2.obj = this.extra;
        this.handler.sendMessage(obtainMessage2);
    }

    /**
     * A nonzero userId wins and userIds is ignored. Otherwise the array is joined with commas, so
     * {5, 7, 9} gives "5,7,9" and an empty array gives an empty string.
     */
    private String buildUserIds() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2317, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2317, new Class[0], String.class);
        }
        if (this.userId != 0) {
            return String.valueOf(this.userId);
        }
        int length = this.userIds.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append(this.userIds[i]);
        }
        return sb.toString();
    }
}
