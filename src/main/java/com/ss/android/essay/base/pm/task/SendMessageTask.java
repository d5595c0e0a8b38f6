/*
 * Sends one outgoing private message to the server, saves the result locally and reports it. run
 * copies the input into the message of a new PMEvent and POSTs local_id, type, text, recipient
 * type and id, plus image_uri for image messages. On success the copy takes the server id, sort
 * time, content and image details, status 1 and result 0; on a failure it gets status 5. A "spam"
 * rejection goes to the WeakHandler as what 7 without saving, and every other outcome is stored
 * and posted as what 1.
 */
package com.ss.android.essay.base.pm.task;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendMessageTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private WeakHandler handler;
    private Message2 message;
    private Context context;

    public SendMessageTask(Context context, Message2 message, WeakHandler handler) {
        this.context = context;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3331, new Class[0], Void.TYPE);
            return;
        }
        List<Message2> sendMessages = new ArrayList<>();
        final PMEvent event = new PMEvent();

        try {
            event.message.createTime = message.createTime;
            event.message.messageId = message.messageId;
            // createTime and messageId are set before mergeFrom; only this copy, not the input
            // message, is updated, saved and posted.
            event.message.mergeFrom(message);

            List<BasicNameValuePair> params = new ArrayList<>();

            // The message's createTime is sent as the client-side local_id.
            params.add(new BasicNameValuePair("local_id", Long.toString(message.createTime)));
            params.add(new BasicNameValuePair("type", Integer.toString(message.type)));
            // A null text is sent as an empty string.
            params.add(new BasicNameValuePair("content", message.text == null ? "" : message.text));
            params.add(new BasicNameValuePair("to_type", Integer.toString(message.toType)));
            params.add(new BasicNameValuePair("to_id", Long.toString(message.toId)));
            // type 2 is an image message
            if (message.type == 2) {
                // For type 2, extra is sent as image_uri; UploadImageTask puts the upload
                // response's uri into extra.
                params.add(new BasicNameValuePair("image_uri", message.extra));
            }
            final String url = "https://ib.snssdk.com/message/send/v1/";
            String result = NetworkUtils.executePost(0, 0, url, params);

            if (StringUtils.isEmpty(result)) {
                event.resultCode = 17;
                postResult(event);
                return;
            }

            final JSONObject resultJson = new JSONObject(result);
            final JSONObject dataObj;

            // A code inside data overrides resultCode and defaults to 18 if it is not an int; a
            // missing data object sets 18 with an empty message.
            dataObj = resultJson.optJSONObject("data");
            if (dataObj != null) {
                if (dataObj.has("code")) {
                    event.resultCode = dataObj.optInt("code", 18);
                    event.errorMessage = dataObj.optString("description");
                }
            } else {
                event.resultCode = 18;
                event.errorMessage = "";
            }

            // Success needs both a success envelope and a resultCode of 0 or less, so a positive
            // code inside data sends the message down the failure branch.
            if (JsonResponseThread.isSuccess(resultJson) && event.resultCode <= 0) {
                // optLong returns 0 when id is absent.
                long messageId = dataObj.optLong("id");

                event.message.messageId = messageId;
                event.message.sortTime = dataObj.optLong("create_time");
                final JSONObject contentObj = dataObj.optJSONObject("content");
                event.message.url = contentObj.optString("url");
                event.message.rawContent = contentObj.toString();

                if (event.message.type == 2) {
                    event.message.largeImage = ImageInfo.fromJson(contentObj.optJSONObject("large_image"), false);
                    event.message.thumbImage = ImageInfo.fromJson(contentObj.optJSONObject("thumb_image"), false);
                    event.message.isGif = contentObj.optBoolean("is_gif");
                }
                // Status 1 is stored on success; every failure path stores 5.
                event.message.status = 1;
                event.hasNewMessage = JsonResponseThread.optFlag(dataObj, "has_new_message", false);
                event.resultCode = 0;
                sendMessages.add(event.message);
                EssayDatabase.getInstance(context).insertPmMessages(sendMessages);
                postResult(event);
            } else {
                event.message.status = 5;
                // The top-level message field, not data's description, decides the spam case.
                String errorMessage = resultJson.optString("message");

                // Spam rejections are posted as what 7 and skip both the database write and
                // postResult.
                if ("spam".equals(errorMessage)) {// handle spam
                    Message msg = handler.obtainMessage(7);
                    msg.obj = event;
                    handler.sendMessage(msg);
                } else {
                    sendMessages.add(event.message);
                    EssayDatabase.getInstance(context).insertPmMessages(sendMessages);
                    postResult(event);
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error, marks the copy status 5 with result 18,
            // then saves and posts it like a server failure.
            event.message.status = 5;
            event.resultCode = 18;
            sendMessages.add(event.message);
            EssayDatabase.getInstance(context).insertPmMessages(sendMessages);
            postResult(event);
        }
    }

    private void postResult(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3332, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3332, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // Send results other than spam reach the receiver as what 1.
        Message msg = handler.obtainMessage(1);
        msg.obj = event;
        handler.sendMessage(msg);
    }
}
