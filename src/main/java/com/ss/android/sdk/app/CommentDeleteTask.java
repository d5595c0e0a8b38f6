package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the user's own comment, a reply of a comment, or several comments at once (the screens
 * have taken them away already). A handler, when given, gets 1005 when the server deleted it and
 * 1006 when not.
 */
public class CommentDeleteTask extends JsonResponseThread {
    private final Handler handler;
    private final String url;
    private final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /** Deletes a comment (isComment) or a reply (not isComment) by its id. */
    public CommentDeleteTask(Context context, Handler handler, long commentId, boolean isComment) {
        super("CommentDeleteTask");
        this.handler = handler;
        if (isComment) {
            url = SpipeData.URL_DELETE_COMMENT;
            params.add(new BasicNameValuePair("comment_id", String.valueOf(commentId)));
        } else {
            url = SpipeData.URL_DELETE_REPLY;
            params.add(new BasicNameValuePair("reply_id", String.valueOf(commentId)));
        }
    }

    /** Deletes the reply replyId of the comment commentId. */
    public CommentDeleteTask(Context context, Handler handler, long commentId, long replyId) {
        this(context, handler, replyId, false);
        params.add(new BasicNameValuePair("id", String.valueOf(commentId)));
    }

    /** Deletes these comments. */
    public CommentDeleteTask(Context context, List<Long> commentIds) {
        super("CommentDeleteTask");
        this.handler = null;
        this.url = SpipeData.URL_DELETE_COMMENTS;
        StringBuilder ids = new StringBuilder();
        for (Long id : commentIds) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        params.add(new BasicNameValuePair("comment_ids", ids.toString()));
    }

    @Override
    public void run() {
        boolean deleted = false;
        try {
            String response = NetworkUtils.executePost(8192, url, params);
            deleted = response != null && response.length() > 0 && isSuccess(new JSONObject(response));
        } catch (Throwable t) {
            deleted = false;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(deleted ? 1005 : 1006);
            handler.sendMessage(msg);
        }
    }
}
