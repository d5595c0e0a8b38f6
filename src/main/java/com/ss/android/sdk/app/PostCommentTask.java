/*
 * Runs on its own thread and builds form parameters from the constructor's values and
 * setImageUris. It posts them to URL_POST_MESSAGE and turns the answer into one handler message.
 * Optional parameters are sent only when set: strings that are not empty, ids and a source that
 * are positive, and forward when it is true. A "spam" answer is checked before success, and only a
 * success with "data" yields a CommentItem.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a comment on an item (or a reply to one of its comments), with the uris of images that
 * were uploaded before. The handler gets 1009 with the posted CommentItem, 1070 when the server
 * takes the text for spam, or 1010 with the server's reason as "error_message".
 */
public class PostCommentTask extends JsonResponseThread {
    private final Handler handler;
    private final String text;
    private final long groupId;
    private final long itemId;
    private final String tag;
    private final String itemKey;
    private final long adId;
    private final String action;
    private final boolean forward;
    private final int source;
    private final long replyCommentId;
    /**
     * This is the only field that can change after construction, so it has to be set before the
     * thread starts to be sure it is sent.
     */
    private String imageUris;

    public PostCommentTask(Context context, Handler handler, String text, long groupId, long itemId, String tag,
                           String itemKey, long adId, String action, boolean forward, int source, long replyCommentId) {
        super("PostCommentTask");
        this.handler = handler;
        this.text = text;
        this.groupId = groupId;
        this.itemId = itemId;
        this.tag = tag;
        this.itemKey = itemKey;
        this.adId = adId;
        this.action = action;
        this.forward = forward;
        this.source = source;
        this.replyCommentId = replyCommentId;
    }

    /** The uploaded images' uris, joined by commas. */
    public void setImageUris(String imageUris) {
        this.imageUris = imageUris;
    }

    @Override
    public void run() {
        // These defaults mean that an empty answer or any exception ends as 1010, with no comment
        // and no error_message.
        int what = 1010;
        Object obj = null;
        String errorMessage = null;
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("text", text));
            params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
            params.add(new BasicNameValuePair("item_id", String.valueOf(itemId)));
            // Left-out values send nothing: for example, replyCommentId 0 posts no
            // reply_comment_id, while 123 posts reply_comment_id=123.
            if (!StringUtils.isEmpty(tag)) {
                params.add(new BasicNameValuePair("tag", tag));
            }
            if (!StringUtils.isEmpty(action)) {
                params.add(new BasicNameValuePair("action", action));
            }
            if (adId > 0) {
                params.add(new BasicNameValuePair("ad_id", String.valueOf(adId)));
            }
            if (forward) {
                params.add(new BasicNameValuePair("is_forward", "1"));
            }
            if (source > 0) {
                params.add(new BasicNameValuePair("source", String.valueOf(source)));
            }
            if (replyCommentId > 0) {
                params.add(new BasicNameValuePair("reply_comment_id", String.valueOf(replyCommentId)));
            }
            if (!StringUtils.isEmpty(imageUris)) {
                params.add(new BasicNameValuePair("image_uris", imageUris));
            }
            String response = NetworkUtils.executePost(20480, SpipeData.URL_POST_MESSAGE, params);
            if (response != null && response.length() > 0) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Spam is tested first, so a "spam" message gives 1070 even when the rest of the
                // answer looks successful.
                if ("spam".equals(json.optString("message"))) {
                    what = 1070;
                } else if (isSuccess(json) && data != null) {
                    JSONObject commentJson = data.optJSONObject("comment");
                    CommentItem comment = new CommentItem();
                    // The comment is read from data.comment when present, otherwise from data
                    // itself.
                    comment.extractFields(commentJson != null ? commentJson : data);
                    // The item key is set so that whoever receives the comment can tie it to its
                    // item.
                    comment.key = itemKey;
                    what = 1009;
                    obj = comment;
                } else if (data != null) {
                    errorMessage = data.optString("description", null);
                }
            }
        } catch (Throwable t) {
            // Any exception, including unparseable JSON, ends as 1010 with no comment attached.
            what = 1010;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            // The bundle is attached only when the server gave a description.
            if (errorMessage != null) {
                Bundle bundle = new Bundle();
                bundle.putString("error_message", errorMessage);
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }
    }
}
