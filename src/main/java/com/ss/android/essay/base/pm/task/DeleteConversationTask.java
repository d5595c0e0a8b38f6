/*
 * Deletes the whole conversation with the user in query.fromId on the server and reports the
 * outcome to a Handler as what 4. The PMEvent carries the original query back, so the receiver can
 * tell which conversation the result belongs to. Success gives result 0, and an empty body or a
 * non-success JSON response gives 17. An exception is mapped to an error code and message when a
 * context is available, and gives 17 otherwise.
 */
package com.ss.android.essay.base.pm.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

public class DeleteConversationTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private Handler handler;
    private PMPullRequest query;
    /**
     * The constructor does not set this field, so the exception path checks it for null before
     * use.
     */
    private Context context;

    public DeleteConversationTask(PMPullRequest query, Handler handler) {
        this.query = query;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3333, new Class[0], Void.TYPE);
            return;
        }
        PMEvent event = new PMEvent();
        // Attached before the request so every outcome, including failures, reports which
        // conversation it was for.
        event.query = query;

        SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder("https://ib.snssdk.com/message/conversation/delete/");
        urlBuilder.addParam("related_user_id", query.fromId);
        final String url = urlBuilder.toString();
        try {
            String result = NetworkUtils.executeGet(0, url);
            if (StringUtils.isEmpty(result)) {
                event.resultCode = 17;
                postResult(event);
                return;
            }

            JSONObject json = new JSONObject(result);

            if (!JsonResponseThread.isSuccess(json)) {
                event.resultCode = 17;
                postResult(event);
                return;
            }

            event.resultCode = 0;
            postResult(event);

        } catch (Exception e) {
            // Without a context neither the error-code mapping nor the string lookup can run, so
            // the generic 17 is posted instead.
            if (context == null) {
                event.resultCode = 17;
                postResult(event);
                return;
            }
            event.resultCode = AppUtil.getErrorCode(context, e);
            event.errorMessage = context.getResources().getString(AppUtil.getErrorStringRes(event.resultCode));
            postResult(event);
        }
    }

    private void postResult(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3334, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3334, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // Deletion results reach the receiver as what 4.
        Message msg = handler.obtainMessage(4);
        msg.obj = event;
        handler.sendMessage(msg);
    }
}
