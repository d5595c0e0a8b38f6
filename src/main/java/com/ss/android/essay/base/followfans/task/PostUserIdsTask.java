/*
 * Posts a block or unblock request for one or more user ids and reports the outcome to a handler.
 * Callers fill the public fields before run. useAltUrl selects URL_ADD_BLOCKING when true and
 * URL_CANCEL_BLOCKING when false, and user_ids is the only form value sent.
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

public class PostUserIdsTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public Context context;
    public Object extra = null;
    public Handler handler;
    public boolean useAltUrl = false;
    public long[] userIds = null;
    public long userId = 0;

    @Override // java.lang.Runnable
    public void run() {
        // Posted pairs: 1005 with arg1 18 on success. 1006 carries 105 for a session_expired
        // error, 18 for other errors, 17 for an empty body or any other message, or AppUtil's code
        // when anything throws. There is no separate spam outcome.
        int what;
        int errorCode;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2318, new Class[0], Void.TYPE);
            return;
        }
        try {
            String str = this.useAltUrl ? SpipeData.URL_ADD_BLOCKING : SpipeData.URL_CANCEL_BLOCKING;
            List<BasicNameValuePair> arrayList = new ArrayList<>();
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
                    // A missing data object makes this line throw, so that error is reported
                    // through the catch with AppUtil's code instead.
                    errorCode = "session_expired".equals(jSONObject.optJSONObject("data").optString("name")) ? 105 : 18;
                    what = 1006;
                } else {
                    what = 1006;
                    errorCode = 17;
                }
            }
        } catch (Throwable th) {
            errorCode = AppUtil.getErrorCode(this.context, th);
            what = 1006;
        }
        Message obtainMessage = this.handler.obtainMessage(what);
        obtainMessage.arg1 = errorCode;
        // extra is passed back as obj on every outcome, unchanged from what the caller set.
        obtainMessage.obj = this.extra;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * A nonzero userId takes precedence; otherwise userIds is joined with commas, so {12, 40}
     * gives "12,40". userIds must be set when userId is 0, or the resulting exception is caught in
     * run and reported with AppUtil's code.
     */
    private String buildUserIds() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2319, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2319, new Class[0], String.class);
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
