/*
 * Worker thread that asks the server which push channels are allowed and saves the answer. It
 * needs both an install id and a device id; without either it returns at once and does not
 * schedule a retry. It sends a request with device and app parameters plus the local push SDK
 * configuration. If the server replies "success" with an allow_push_list, it applies the list,
 * posts a sender refresh to the main thread when notices are enabled, and saves the list with a
 * timestamp. Any other outcome leads to scheduleSenderRetry.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SenderUpdateThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    final PushManager2 owner;

    final Context context;

    final SharedPreferences preferences;

    SenderUpdateThread(PushManager2 owner, Context context, SharedPreferences preferences) {
        this.owner = owner;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        // A registered hot patch runs in place of this method.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6,
                    new Class[0], Void.TYPE);
            return;
        }
        String installId = owner.pushConfigAdapter.getIid();
        String deviceId = owner.pushConfigAdapter.getDeviceId();
        // Missing ids end the run early, before any request and without scheduling a retry.
        if (TextUtils.isEmpty(installId) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        Map<String, String> params = owner.pushConfigAdapter.getParams();
        params.put("iid", installId);
        params.put("device_id", deviceId);
        // The value is inverted: "0" is sent when notices are enabled and "1" when they are
        // disabled.
        params.put("notice", owner.pushConfigAdapter.isNoticeEnabled() ? "0" : "1");
        params.put("system_notify_status", String.valueOf(PushManager2.getSystemNotifyStatus
                (context)));
        params.put("aid", String.valueOf(owner.pushConfigAdapter
                .getAid()));
        params.put("device_type", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("rom", owner.pushConfigAdapter.getRom());
        params.put("os", "android");
        params.put("package", owner.pushConfigAdapter.getPackageName());
        String url = PushManager2.buildUrl("https://api.example/cloudpush/update_sender/", params);
        // Stays true unless an allow list is received and saved, so an empty response, a
        // non-success message, a missing list or any exception all lead to the retry at the end.
        boolean redirect = true;
        try {
            Logger.d(PushManager2.TAG, "开始请求通道");
            List<BasicNameValuePair> postParams = new ArrayList<>();
            // The local push SDK configuration goes in the POST body, while the other parameters
            // go in the URL query.
            postParams.add(new BasicNameValuePair("push_sdk", owner.getPushSdkConfig().toString()));
            String response = NetworkUtils.executePost(204800, url, postParams);
            if (Logger.debug())
                Logger.d(PushManager2.TAG, "handleAppLogUpdate run() called response = " + response);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if ("success".equals(json.optString("message"))) {
                    try {
                        JSONArray allowList = json.optJSONArray("allow_push_list");
                        // A success reply without allow_push_list leaves redirect true, so a retry
                        // is scheduled.
                        if (allowList != null) {
                            owner.applyAllowPushList(allowList);
                            // The refresh is posted to the main looper rather than run on this
                            // worker thread.
                            if (owner.pushConfigAdapter.isNoticeEnabled()) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new SenderRefreshRunnable(this));
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("allow_push_list", allowList.toString());
                            // The saved time is the moment this list was stored, in milliseconds
                            // since the epoch.
                            editor.putLong("last_timestamp_push_config_update", System.currentTimeMillis());
                            editor.apply();
                            // This is set only after apply() has been called; an exception from
                            // any earlier step is swallowed and leaves redirect true.
                            redirect = false;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } catch (Exception e) {
            if (Logger.debug())
                Logger.e(PushManager2.TAG, "run: UPDATE_SENDER_URL e = " + e
                        .getMessage());
        }

        // This also runs when the request itself threw, because the outer catch only logs.
        if (redirect) {
            Logger.d(PushManager2.TAG, "访问 UPDATE_SENDER_URL 失败");
            owner.scheduleSenderRetry(context);
        }
    }
}
