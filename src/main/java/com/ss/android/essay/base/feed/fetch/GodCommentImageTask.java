/*
 * A background thread that asks the server for a comment image for one group and reports the
 * result to a WeakHandler. On success it sends message 4331 with the width, height and url. Every
 * other outcome, including network and parse errors, sends 4332 through notifyFailure, so the
 * handler receives one of the two messages.
 */
package com.ss.android.essay.base.feed.fetch;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;

import org.json.JSONObject;

public class GodCommentImageTask extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    private long groupId;
    /**
     * Receives the result; this task holds it for the whole run.
     */
    private WeakHandler handler;

    public GodCommentImageTask(WeakHandler handler, long groupId) {
        this.groupId = groupId;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1813, new Class[0], Void.TYPE);
            return;
        }
        SslocalUrlBuilder baseUrl = new SslocalUrlBuilder("https://ib.snssdk.com/neihan/service/god_comment_image/");
        // The group id is the only query parameter.
        baseUrl.addParam("group_id", this.groupId);
        try {
            String response = NetworkUtils.executeGet(512000, baseUrl.build());
            if (Logger.debug()) {
                Logger.d(getClass().getSimpleName(), response);
            }
            JSONObject json = new JSONObject(response);
            if (JsonResponseThread.isSuccess(json)) {
                JSONObject data = json.optJSONObject("data");
                // A missing data object is treated like an empty url and ends in failure.
                String imageUrl = data == null ? null : data.optString("url");
                if (StringUtils.isEmpty(imageUrl)) {
                    notifyFailure();
                    return;
                }
                int w = data.optInt("width", 0);
                int h = data.optInt("height", 0);
                // Both sizes must be positive, and a missing field defaults to 0 and fails, so a
                // success message never carries a zero size.
                if (w > 0 && h > 0) {
                    // success: image size in arg1/arg2, image url in obj
                    Message msg = this.handler.obtainMessage(4331);
                    // The width goes in arg1, the height in arg2 and the url in obj.
                    msg.arg1 = w;
                    msg.arg2 = h;
                    msg.obj = imageUrl;
                    msg.sendToTarget();
                    return;
                }
                notifyFailure();
                return;
            }
            notifyFailure();
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(getClass().getSimpleName(), "exception = " + e.toString());
            }
            notifyFailure();
        }
    }

    private void notifyFailure() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1814, new Class[0], Void.TYPE);
        } else {
            // The failure message carries no arguments, only its code.
            this.handler.obtainMessage(4332).sendToTarget();
        }
    }
}
