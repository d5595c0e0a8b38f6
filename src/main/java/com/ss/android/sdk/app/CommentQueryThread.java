/*
 * Fetches one page of an item's comments on a background thread and fills the CommentQuery it was
 * given. run builds a GET URL from the query's group, item, offset and count, then reads the JSON
 * "data" object into three CommentListData sections through parse and addComments. It then posts
 * that same query object to the handler, so the caller reads the data or the error code from the
 * object it passed in.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.CommentQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads one page of an item's comments (top, hot and the page of recent ones) into the query and
 * hands the query back: 1003 when loaded, 1004 with its error code when not.
 */
public class CommentQueryThread extends JsonResponseThread {
    private final Context context;
    private final Handler handler;
    private final CommentQuery query;

    public CommentQueryThread(Context context, Handler handler, CommentQuery query) {
        super("CommentQueryThread");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void run() {
        boolean loaded = false;
        // Kept when the request goes through but no usable data comes back. It is replaced by 12
        // without a network, or by AppUtil's code when something throws.
        int errorCode = 18;
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                errorCode = 12;
            } else {
                // A group id set on the query wins, and zero or less falls back to the item's own;
                // e.g. groupId 0 with an item group of 77 asks for group_id=77.
                long groupId = query.groupId > 0 ? query.groupId : query.item.mGroupId;
                StringBuilder url = new StringBuilder(SpipeData.URL_COMMENTS);
                url.append("?group_id=").append(groupId);
                url.append("&item_id=").append(query.item.mItemId);
                url.append("&offset=").append(query.offset);
                url.append("&count=").append(query.count);
                // Stored on the query before the request, so it is there even when loading fails.
                query.url = url.toString();
                String response = NetworkUtils.executeGet(204800, query.url);
                // A null or empty body is not parsed and leaves data null, which counts as a
                // failure.
                JSONObject json = response == null || response.length() == 0 ? null : new JSONObject(response);
                // Only a response that isSuccess accepts and that carries a "data" object counts
                // as loaded; otherwise errorCode stays 18.
                JSONObject data = json != null && isSuccess(json) ? json.optJSONObject("data") : null;
                if (data != null) {
                    query.topComments = parse(data.optJSONArray("top_comments"));
                    query.hotComments = parse(data.optJSONArray("hot_comments"));
                    query.comments = parse(data.optJSONArray("data"));
                    // Only the recent list takes hasMore from the response, with false as the
                    // default when it is missing. The top and hot sections keep the true they
                    // start with.
                    query.comments.hasMore = parseHasMore(data, false);
                    // A missing total_number falls back to the item's own comment count.
                    query.totalCount = data.optInt("total_number", query.item.mCommentCount);
                    loaded = true;
                }
            }
        } catch (Throwable t) {
            errorCode = AppUtil.getErrorCode(context, t);
        }
        // completed is set on both paths, but errorCode is written only on failure, so a success
        // leaves any earlier error code on the query.
        query.completed = loaded;
        if (!loaded) {
            query.errorCode = errorCode;
        }
        if (handler != null) {
            // The query itself is the message object for both 1003 and 1004.
            Message msg = handler.obtainMessage(loaded ? 1003 : 1004, query);
            handler.sendMessage(msg);
        }
    }

    private static CommentListData parse(JSONArray array) {
        CommentListData list = new CommentListData();
        addComments(array, list.comments);
        return list;
    }

    /**
     * Package-visible so other code can append to an existing list. A null array adds nothing, and
     * entries that are not JSON objects are skipped, so the list can be shorter than the array.
     */
    static void addComments(JSONArray array, List<CommentItem> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                CommentItem comment = new CommentItem();
                comment.extractFields(object);
                into.add(comment);
            }
        }
    }
}
