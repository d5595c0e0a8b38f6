/*
 * Asks the server once, on a background thread, whether there is new content since a given time,
 * and reports back through a WeakHandler. The caller's UpdateState supplies minTime as the
 * min_time query parameter. run writes hasNew and avatarUrl into that same object and posts it, so
 * the caller should read those fields only after the message arrives.
 */
package com.ss.android.essay.base.followfans.task;

import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

public class CheckDongtaiUpdateThread extends JsonResponseThread {
    public static ChangeQuickRedirect patchRedirect;
    private WeakHandler handler;
    private UpdateState state;

    /**
     * Shared between the caller and the worker thread: minTime is the input, and hasNew and
     * avatarUrl are outputs filled by run.
     */
    public static class UpdateState {
        public long minTime;
        public boolean hasNew = false;
        public String avatarUrl = null;
    }

    public CheckDongtaiUpdateThread(WeakHandler weakHandler, UpdateState updateState) {
        super("QueryDongtaiUpdateThread", true);
        this.handler = weakHandler;
        this.state = updateState;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2325, new Class[0], Void.TYPE);
            return;
        }
        // Starts as failure code 1064, which is posted with no payload when the body is empty, the
        // message is not "success", or parsing throws.
        int what = 1064;
        try {
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(SpipeData.URL_LAST_DONGTAI);
            sslocalUrlBuilder.addParam("min_time", this.state.minTime);
            String response = NetworkUtils.executeGet(20480, sslocalUrlBuilder.toString());
            if (!StringUtils.isEmpty(response)) {
                JSONObject jSONObject = new JSONObject(response);
                if ("success".equals(jSONObject.optString("message"))) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    // A missing has_new key reads as false, so the caller sees no update rather
                    // than an error.
                    this.state.hasNew = jSONObject2.optBoolean("has_new", false);
                    JSONObject optJSONObject = jSONObject2.optJSONObject("user");
                    // When data has no user object, avatarUrl keeps its previous value, which is
                    // null for a fresh UpdateState.
                    if (optJSONObject != null) {
                        this.state.avatarUrl = optJSONObject.optString("avatar_url");
                    }
                    what = 1063;
                    // On success the message carries the filled UpdateState, and the early return
                    // keeps the failure message below from also being sent.
                    Message obtainMessage = this.handler.obtainMessage(1063);
                    obtainMessage.obj = this.state;
                    obtainMessage.sendToTarget();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.obtainMessage(what).sendToTarget();
    }
}
