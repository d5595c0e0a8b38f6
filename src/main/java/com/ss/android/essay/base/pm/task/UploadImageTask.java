/*
 * Uploads the image of a private message to the server and reports the returned URI through a
 * WeakHandler. run takes the file path from message.image.mUri only for type 2 messages, then
 * uploadFile sends it as the multipart field "file" with a progress listener and the message id.
 * On success the copy's extra holds the server uri and result 0 is posted as what 5. Failures set
 * status 5 with result 17 for an empty body or a rejection and 15 for an exception, and a "spam"
 * rejection goes out as what 8 instead.
 */
package com.ss.android.essay.base.pm.task;

import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.pm.model.Message2;

import org.json.JSONObject;

public class UploadImageTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private WeakHandler handler;
    private Message2 message;

    public UploadImageTask(WeakHandler handler, Message2 message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3328, new Class[0], Void.TYPE);
            return;
        }
        // For any type other than 2, filePath stays null and is still passed on to uploadFile.
        String filePath = null;
        // type 2 is an image message
        if (message.type == 2) {
            filePath = message.image.mUri;
        }
        uploadFile(filePath);
    }

    private void uploadFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, patchRedirect, false, 3329, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, patchRedirect, false, 3329, new Class[]{String.class}, Void.TYPE);
            return;
        }
        PMEvent event = new PMEvent();
        // The event works on a copy of the message; id and createTime are set before mergeFrom
        // fills in the rest.
        event.message.messageId = message.messageId;
        event.message.createTime = message.createTime;
        event.message.mergeFrom(message);
        try {
            // The first argument is 10 * 1024 * 1024 = 10485760; the message id and a listener
            // holding this task are passed along with the file.
            String result = NetworkUtils.uploadFile(10 * 1024 * 1024,
                    "https://ib.snssdk.com/message/upload/",
                    "file",
                    filePath,
                    new UploadProgressListener(this),
                    event.message.messageId,
                    null);

            if (StringUtils.isEmpty(result)) {
                event.resultCode = 17;
                event.message.status = 5;
                postResult(event);
                return;
            }

            JSONObject json = new JSONObject(result);

            if (JsonResponseThread.isSuccess(json)) {
                JSONObject dataObject = json.getJSONObject("data");
                // optString gives an empty string when uri is missing, and that still counts as
                // success.
                String uri = dataObject.optString("uri");
                // extra carries the uri forward; SendMessageTask sends extra as image_uri for type
                // 2 messages.
                event.message.extra = uri;
                event.resultCode = 0;
                postResult(event);
            } else {
                // A server rejection sets status 5, like the empty-body and exception paths.
                event.resultCode = 17;
                event.message.status = 5;
                String errorMessage = json.optString("message");

                // Spam is posted as what 8 instead of the usual what 5, with result 17 and status
                // 5 already set.
                if ("spam".equals(errorMessage)) {// handle spam
                    Message msg = handler.obtainMessage(8);
                    msg.obj = event;
                    handler.sendMessage(msg);
                } else {
                    postResult(event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            event.message.status = 5;
            // Exceptions report 15, which is kept apart from the 17 used for empty or rejected
            // responses.
            event.resultCode = 15;
            postResult(event);
        }
    }

    private void postResult(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3330, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3330, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // Upload results other than spam reach the receiver as what 5.
        Message msg = handler.obtainMessage(5);
        msg.obj = event;
        handler.sendMessage(msg);
    }
}
