/*
 * Asks the server whether private messages newer than PrivateMessageManager's latest cursor exist,
 * and reports the answer to a Handler. run builds a GET URL with that cursor, executes it on the
 * calling thread and fills one PMEvent. Success gives result 0 with hasNewMessage; an empty body
 * or a non-success response gives 17; an exception is mapped to an error code and a localized
 * message. Each path ends in one postResult call, which sends the event as what 3.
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
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

public class CheckMessageTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private Handler handler;
    private PMPullRequest query;
    private Context context;

    public CheckMessageTask(Context context, PMPullRequest query, Handler handler) {
        this.context = context;
        this.query = query;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Robust patch hook; if a patch handles run, the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3322, new Class[0], Void.TYPE);
            return;
        }
        PMEvent event = new PMEvent();

        SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder("https://ib.snssdk.com/message/check/v1/");
        urlBuilder.addParam("message_cursor", PrivateMessageManager.getInstance().getLatestCursor());
        final String url = urlBuilder.build();

        try {
            String result = NetworkUtils.executeGet(0, url);

            // Empty and non-success responses share result 17 and carry no error message.
            if (StringUtils.isEmpty(result)) {
                event.resultCode = 17;
                postResult(event);
                return;
            }

            JSONObject json = new JSONObject(result);

            if (JsonResponseThread.isSuccess(json)) {
                JSONObject data = json.optJSONObject("data");
                event.resultCode = 0;
                // A missing has_new_message flag is read as false.
                event.hasNewMessage = JsonResponseThread.optFlag(data, "has_new_message", false);
                postResult(event);
            } else {
                event.resultCode = 17;
                postResult(event);
            }

        } catch (Exception e) {
            // The exception is mapped to a result code, and that code to a string resource, so
            // context must be non-null on this path.
            event.resultCode = AppUtil.getErrorCode(context, e);
            event.errorMessage = context.getResources().getString(AppUtil.getErrorStringRes(event.resultCode));
            postResult(event);
        }
    }

    private void postResult(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3323, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3323, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // The receiver tells this task's results apart by what 3; obtainMessage takes a Message
        // from the Handler's pool.
        Message msg = handler.obtainMessage(3);
        msg.obj = event;
        handler.sendMessage(msg);
    }
}
