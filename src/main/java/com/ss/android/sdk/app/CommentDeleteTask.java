/*
 * Deletes comments and replies by collecting one POST request per deletion at construction, then
 * sending them in order on the thread's run. Each constructor fills the parallel lists urls and
 * forms, directly or through add, so index i of forms is the form posted to urls.get(i). run posts
 * every request even after one fails and folds all answers into one success flag, which is what
 * the handler is told.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the user's own comments and replies (the screens have taken them away already). A
 * handler, when given, gets 1005 when the server deleted all of them and 1006 when not.
 */
public class CommentDeleteTask extends JsonResponseThread {
    /**
     * May be null, as with the constructor that takes only comment ids; run then reports nothing.
     */
    private final Handler handler;
    /**
     * Kept in step with forms: every request adds one entry to each list.
     */
    private final List<String> urls = new ArrayList<String>();
    private final List<List<BasicNameValuePair>> forms = new ArrayList<List<BasicNameValuePair>>();

    /** Deletes a comment (isComment) or a reply (not isComment) by its id. */
    public CommentDeleteTask(Context context, Handler handler, long commentId, boolean isComment) {
        super("CommentDeleteTask");
        this.handler = handler;
        if (isComment) {
            // Either branch gives a one-pair form, such as comment_id=42, since key2 is null.
            add(SpipeData.URL_DELETE_COMMENT, "comment_id", commentId, null, 0);
        } else {
            add(SpipeData.URL_DELETE_REPLY, "reply_id", commentId, null, 0);
        }
    }

    /** Deletes the reply replyId of the comment commentId. */
    public CommentDeleteTask(Context context, Handler handler, long commentId, long replyId) {
        super("CommentDeleteTask");
        this.handler = handler;
        // Gives the two-pair form id=commentId and reply_id=replyId.
        add(SpipeData.URL_DELETE_REPLY, "id", commentId, "reply_id", replyId);
    }

    /** Deletes these comments. */
    public CommentDeleteTask(Context context, List<Long> commentIds) {
        this(context, null, commentIds, null);
    }

    /** Deletes these comments and these replies of comments. */
    public CommentDeleteTask(Context context, Handler handler, List<Long> commentIds,
                             List<CommentItem.CommentReply> replies) {
        super("CommentDeleteTask");
        this.handler = handler;
        // All comment ids go in one request: ids 3, 7 and 9 are sent as comment_ids "3,7,9". A
        // null or empty list adds no request.
        if (commentIds != null && !commentIds.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (Long id : commentIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
            form.add(new BasicNameValuePair("comment_ids", ids.toString()));
            urls.add(SpipeData.URL_DELETE_COMMENTS);
            forms.add(form);
        }
        if (replies != null) {
            for (CommentItem.CommentReply reply : replies) {
                // Each reply needs its own request, unlike the comments above.
                add(SpipeData.URL_DELETE_REPLY, "id", reply.comment.mId, "reply_id", reply.replyId);
            }
        }
    }

    private void add(String url, String key, long id, String key2, long id2) {
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair(key, String.valueOf(id)));
        // With key2 null, id2 is ignored.
        if (key2 != null) {
            form.add(new BasicNameValuePair(key2, String.valueOf(id2)));
        }
        urls.add(url);
        forms.add(form);
    }

    @Override
    public void run() {
        // Starts true, so a task with no requests reports 1005 without posting anything.
        boolean deleted = true;
        for (int i = 0; i < urls.size(); i++) {
            try {
                String response = NetworkUtils.executePost(8192, urls.get(i), forms.get(i));
                // A null or empty answer counts as a failure, as does any answer that isSuccess
                // rejects. The &= keeps a failure sticky while the remaining requests are still
                // sent.
                deleted &= response != null && response.length() > 0 && isSuccess(new JSONObject(response));
            } catch (Throwable t) {
                // A network or JSON parse error fails the whole result but does not stop the loop.
                deleted = false;
            }
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(deleted ? 1005 : 1006);
            handler.sendMessage(msg);
        }
    }
}
