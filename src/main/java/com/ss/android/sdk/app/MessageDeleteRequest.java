/*
 * A one-shot thread that posts a delete of notifications of one type and reports the result as a
 * single handler message. The setters only store plain fields, so they must be called before
 * execute starts the thread. When both setDeleteType and setClearType are called, the last call
 * decides the type and the mode.
 */
package com.ss.android.sdk.app;

import android.os.Handler;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes one notification of a kind (setDeleteType and setMessageId), or all notifications of a
 * kind (setClearType), at URL_DELETE_NOTIFICATION. The handler gets 1005 when the server did it,
 * 1006 when not.
 */
public class MessageDeleteRequest extends JsonResponseThread {
    private final Handler handler;
    private int type;
    /**
     * Set only by whichever of the two setters ran last; with neither called, type is 0 and the
     * request runs in single-delete mode.
     */
    private boolean clearAll;
    private String messageId;

    public MessageDeleteRequest(Handler handler) {
        super("MessageDeleteRequest");
        this.handler = handler;
    }

    public void setDeleteType(int type) {
        this.type = type;
        this.clearAll = false;
    }

    public void setClearType(int type) {
        this.type = type;
        this.clearAll = true;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Only starts the thread; like any Thread, a second call throws IllegalThreadStateException.
     */
    public void execute() {
        start();
    }

    @Override
    public void run() {
        boolean done = false;
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("type", String.valueOf(type)));
            if (clearAll) {
                params.add(new BasicNameValuePair("all", "1"));
            } else if (!StringUtils.isEmpty(messageId)) {
                params.add(new BasicNameValuePair("notify_ids", messageId));
            }
            String response = NetworkUtils.executePost(8192, SpipeData.URL_DELETE_NOTIFICATION, params);
            // Success needs a non-empty answer that isSuccess accepts; unparseable JSON throws and
            // counts as a failure.
            done = !StringUtils.isEmpty(response) && isSuccess(new JSONObject(response));
        } catch (Throwable t) {
            done = false;
        }
        // With a null handler the request is still sent, but its outcome is dropped.
        if (handler != null) {
            handler.sendEmptyMessage(done ? 1005 : 1006);
        }
    }
}
