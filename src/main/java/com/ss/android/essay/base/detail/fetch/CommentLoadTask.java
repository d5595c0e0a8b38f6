/*
 * Loads a post's comments on a background thread and reports the outcome to the caller's Handler.
 * run can fetch a single comment detail first and then fetches the comment list. Both steps write
 * their results, the request URL and any error code into the one CommentQuery passed in, which is
 * also the object of every message sent. A failed or empty detail ends the run before the list
 * request. Otherwise the list result sets the query's completed flag and picks message 1003 or
 * 1004, and thrown errors become error codes through AppUtil.getErrorCode instead of escaping the
 * thread.
 */
package com.ss.android.essay.base.detail.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.CommentListData;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.CommentQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentLoadTask extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final Handler handler;
    final CommentQuery detail;

    public CommentLoadTask(Context context, Handler handler, CommentQuery detail) {
        this.handler = handler;
        // Only the application context is kept, so the running thread holds no reference to the
        // possibly shorter-lived context passed in.
        this.context = context.getApplicationContext();
        this.detail = detail;
    }

    @Override
    public void run() {
        // When PatchProxy reports a patch for this method, the call is forwarded to it and the
        // body below is skipped; every method in the file opens with the same guard under its own
        // index.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE);
            return;
        }
        // The detail step runs only when the query asks for it; a result of 0 falls through, so
        // the list is still loaded after a successful detail fetch.
        if (this.detail.loadCommentDetail) {
            int result = fetchCommentDetail(this.context, this.detail);
            if (result == 2) {
                Message failMessage = this.handler.obtainMessage(1004, this.detail);
                this.handler.sendMessage(failMessage);
                return;
            }
            if (result == 1) {
                Message emptyMessage = this.handler.obtainMessage(1071, this.detail);
                this.handler.sendMessage(emptyMessage);
                return;
            }
        }
        // completed is set before sending, so the receiver reads the final state from the same
        // query object; 1003 means success and 1004 failure.
        boolean success = fetchCommentList(this.context, this.detail);
        this.detail.completed = success;
        Message message = this.handler.obtainMessage(success ? 1003 : 1004, this.detail);
        this.handler.sendMessage(message);
    }

    // Returns 0 on success, 1 when the server sends an empty data object, 2 on failure.
    public int fetchCommentDetail(Context context, CommentQuery query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, this, changeQuickRedirect, false, 794, new Class[]{Context.class, CommentQuery.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, query}, this, changeQuickRedirect, false, 794, new Class[]{Context.class, CommentQuery.class}, Integer.TYPE)).intValue();
        }
        // 18 is the fallback code for an empty or unsuccessful response; 12 replaces it when the
        // network check reports no connection, and a caught exception replaces it with the code
        // AppUtil maps it to.
        int errorCode = 18;
        try {
            // single pass; every break leads to the failure result
            while (true) {
                // An exception from the network check itself is swallowed, and the request still
                // goes ahead.
                try {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        errorCode = 12;
                        break;
                    }
                } catch (Exception ignored) {
                }
                String url = new StringBuilder(SpipeData.URL_COMMENT_DETAIL).append("?comment_id=").append(query.itemId).toString();
                query.url = url;
                String response = NetworkUtils.executeGet(204800, url);
                if ((response == null) || (response.length() == 0)) {
                    break;
                }
                JSONObject json = new JSONObject(response);
                if (!"success".equals(json.getString("message"))) {
                    break;
                }
                JSONObject data = json.optJSONObject("data");
                CommentItem comment = new CommentItem();
                if (data == null) {
                    break;
                }
                // An object with no fields serializes to exactly "{}", so this separates an
                // existing but empty data object (result 1) from a missing one, which fails with
                // 2.
                if ("{}".equals(data.toString())) {
                    return 1;
                }
                comment.extractFieldsFromCommentDetail(data);
                // The single detail comment is wrapped in a one-element list and stored as
                // topComments.
                CommentListData commentList = new CommentListData();
                commentList.comments.add(comment);
                query.topComments = commentList;
                return 0;
            }
        } catch (Throwable throwable) {
            errorCode = AppUtil.getErrorCode(context, throwable);
        }
        query.errorCode = errorCode;
        return 2;
    }

    public boolean fetchCommentList(Context context, CommentQuery query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, this, changeQuickRedirect, false, 795, new Class[]{Context.class, CommentQuery.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, query}, this, changeQuickRedirect, false, 795, new Class[]{Context.class, CommentQuery.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        int errorCode = 18;
        try {
            // single pass; every break leads to the failure result
            while (true) {
                try {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        errorCode = 12;
                        break;
                    }
                } catch (Exception ignored) {
                }
                // Stick reply ids are sent only on the first page, at offset 0; for ids {5, 9, 12}
                // the URL gains "&stick_reply_id=5,9,12", and later pages omit the parameter.
                int offset = query.offset;
                String url = new StringBuilder(SpipeData.URL_REPLY_LIST).append("?id=").append(query.itemId).toString();
                if ((offset == 0) && (query.stickReplyIds != null) && (query.stickReplyIds.length > 0)) {
                    int idCount = query.stickReplyIds.length;
                    String stickIds = String.valueOf(query.stickReplyIds[0]);
                    for (int i = 1; i < idCount; i++) {
                        stickIds = stickIds + "," + query.stickReplyIds[i];
                    }
                    url = url + "&stick_reply_id=" + stickIds;
                }
                // count and offset come after the optional stick ids, and the final URL is saved
                // on the query before the request.
                String countUrl = url + "&count=" + query.count;
                String requestUrl = countUrl + "&offset=" + query.offset;
                query.url = requestUrl;
                String response = NetworkUtils.executeGet(204800, requestUrl);
                if ((response == null) || (response.length() == 0)) {
                    break;
                }
                JSONObject json = new JSONObject(response);
                if (!"success".equals(json.getString("message"))) {
                    break;
                }
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    break;
                }
                // A missing array yields an empty list because parseCommentArray returns early on
                // null, so after a success replyComments, comments and hotComments are all set;
                // the stick comments are the ones stored in replyComments.
                JSONArray stickArray = data.optJSONArray("stick_comments");
                CommentListData stickComments = new CommentListData();
                parseCommentArray(stickArray, stickComments.comments);
                query.replyComments = stickComments;
                JSONArray commentArray = data.optJSONArray("data");
                CommentListData comments = new CommentListData();
                parseCommentArray(commentArray, comments.comments);
                query.comments = comments;
                // has_more and total_count fall back to false and 0 when absent.
                comments.hasMore = data.optBoolean("has_more");
                JSONArray hotArray = data.optJSONArray("hot_comments");
                CommentListData hotComments = new CommentListData();
                parseCommentArray(hotArray, hotComments.comments);
                query.hotComments = hotComments;
                query.totalCount = data.optInt("total_count");
                return true;
            }
        } catch (Throwable throwable) {
            errorCode = AppUtil.getErrorCode(context, throwable);
        }
        query.errorCode = errorCode;
        // result is never set to true on this path, so every exit through a break or a caught
        // exception returns false with errorCode stored on the query.
        return result;
    }

    private static void parseCommentArray(JSONArray array, List<CommentItem> list)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{array, list}, null, changeQuickRedirect, true, 796, new Class[]{JSONArray.class,List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array, list}, null, changeQuickRedirect, true, 796, new Class[]{JSONArray.class,List.class}, Void.TYPE);
            return;
        }
        // A null array leaves the list untouched.
        if (array == null) {
            return;
        }
        int length = array.length();
        for (int index = 0; ; index++) {
            if (index >= length) {
                return;
            }
            // getJSONObject throws JSONException for an element that is not an object; it
            // propagates to the caller's catch, so one bad element fails the whole list fetch.
            JSONObject commentJson = array.getJSONObject(index);
            CommentItem comment = new CommentItem();
            comment.extractFieldsFromReplyList(commentJson);
            list.add(comment);
        }
    }
}
