/*
 * Background task that uploads the collected registration results. It sends them with the device
 * id and the list of enabled push SDKs in a single form field. If the server replies with reason
 * "success", it stores the uploaded array's text in the manager's lastSentJson, which handleMsg
 * uses to skip repeated uploads. Any other outcome is only logged, and the task does not retry.
 */
package com.ss.android.newmedia.message;

import android.os.AsyncTask;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushResultPostTask extends AsyncTask {
    public static ChangeQuickRedirect patchRedirect;

    final PushRegisterManager manager;

    final JSONArray senders;

    PushResultPostTask(PushRegisterManager manager, JSONArray senders) {
        this.manager = manager;
        this.senders = senders;
    }

    @Override
    public Object doInBackground(Object[] params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect,
                false, 116, new Class[]{Object[].class}, Object.class)) {
            // With a hot patch registered, the patched body runs and its value is returned
            // instead.
            return PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect,
                    false, 116, new Class[]{Object[].class}, Object.class);
        }
        // A null array means there is nothing to upload, so no request is made.
        if (senders == null) {
            return null;
        }
        try {
            JSONObject registerData = new JSONObject();
            registerData.put("did", MessageNotifier.getPushDepend().getDeviceId());
            // Each element of senders is one per-sender entry built by PushSuccessTask or
            // PushFailTask.
            registerData.put("senders", senders);
            JSONArray pushSdkDto = new JSONArray();

            // A sender id is added only when its state equals 1, always in the order 2, 1, 6. For
            // example, if senders 2 and 6 are in state 1 and sender 1 is not, push_sdk is [2,6].
            if (MessageNotifier.getSenderState(2) == 1) {
                pushSdkDto.put(2);
            }

            if (MessageNotifier.getSenderState(1) == 1) {
                pushSdkDto.put(1);
            }

            if (MessageNotifier.getSenderState(6) == 1) {
                pushSdkDto.put(6);
            }

            registerData.put("push_sdk", pushSdkDto);


            List<BasicNameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("register_data", registerData.toString()));

            String url = MessageNotifier.getPushDepend().getBaseUrl() +
                    "/cloudpush/callback/register_device/";

            boolean result = false;
            try {
                // getString throws JSONException when "reason" is missing. That exception is
                // caught below, so result stays false and lastSentJson is left unchanged.
                String resp = NetworkUtils.executePost(-1, url, postParams);
                if (!StringUtils.isEmpty(resp)) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        if ("success".equals(json.getString("reason"))) {
                            result = true;
                            // The text is recorded only after a confirmed success, so a failed
                            // upload never stops a later message 1 from retrying the same content.
                            manager.lastSentJson = senders.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (Logger.debug()) {
                    Logger.d("PushRegisterResultHandler", "postPushRegisterResult send result = " + result);
                }
            } catch (Exception e) {
                if (Logger.debug()) {
                    Logger.d("PushRegisterResultHandler", "postPushRegisterResult send result = false");
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
