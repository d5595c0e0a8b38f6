/*
 * Posts a comment action (the action string, comment id and group id) to URL_COMMENT_ACTION on its
 * own thread. It reads the reply only for a "spam" message, which it forwards to the handler as
 * 1068 carrying the comment. Success and every other failure send nothing, so this class never
 * rolls back a count shown on screen.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a digg or bury of a comment (the comment's counts were raised on screen already). The
 * handler hears only of a refusal as spam (1068), which asks for the anti-spam check.
 */
public class DiggTask extends JsonResponseThread {
    private final Handler handler;
    private final String action;
    private final CommentItem comment;
    private final long groupId;

    public DiggTask(Context context, Handler handler, String action, CommentItem comment, SpipeItem item) {
        // The group id comes from the item when one is given and otherwise from the comment, so
        // comment must then be non-null.
        this(context, handler, action, comment, item != null ? item.mGroupId : comment.mGroupId);
    }

    public DiggTask(Context context, Handler handler, String action, CommentItem comment, long groupId) {
        super("DiggTask");
        this.handler = handler;
        this.action = action;
        this.comment = comment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("comment_id", String.valueOf(comment.mId)));
            params.add(new BasicNameValuePair("action", action));
            params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
            String response = NetworkUtils.executePost(8192, SpipeData.URL_COMMENT_ACTION, params);
            // Only a non-empty body is parsed. A body that is not JSON throws into the catch and
            // is dropped like any other failure.
            if (response != null && response.length() > 0
                    && "spam".equals(new JSONObject(response).optString("message")) && handler != null) {
                handler.sendMessage(handler.obtainMessage(1068, comment));
            }
        } catch (Throwable t) {
            // the count shown stays as it is
        }
    }
}
