/*
 * fetch and post make the server calls and throw on any failure, leaving retries and messages to
 * the caller; readCache and writeCache keep the local copy and swallow their own errors. Items
 * pass through parseItems on the way in and toJson on the way out, so the copy and the server
 * answer are parsed the same way.
 */
package com.ss.android.essay.module.feedback;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ServerUrls;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback thread's server calls and its local copy (a JSON file per app key in the app's
 * files dir, {"items": [...], "extra": [...]}), which the thread shows before the network answers.
 */
public class FeedbackApi {
    static final String LIST_URL = ServerUrls.buildIbUrl("/feedback/2/list/");
    static final String POST_URL = ServerUrls.buildIbUrl("/feedback/2/post_message/");
    static final String IMAGE_UPLOAD_URL = ServerUrls.buildIbUrl("/feedback/image/upload/");
    /**
     * Sent as count on every fetch.
     */
    static final int PAGE_COUNT = 50;

    /** Thrown for an answer whose "message" is not "success"; its code is 17 (api error). */
    static class ApiException extends Exception {
        ApiException(String message) {
            super(message);
        }
    }

    /**
     * GETs the thread: all of it, or with minId > 0 only the items after that id. withExtra asks
     * for the notices shown above the thread too. Fills query.items (and extraItems when sent).
     */
    static void fetch(FeedbackQuery query, long minId, boolean withExtra) throws Exception {
        StringBuilder url = new StringBuilder(LIST_URL);
        // A null app key is sent as an empty value. With key abc, minId 0 and withExtra true, the
        // url ends ?appkey=abc&count=50&with_extra=1.
        url.append("?appkey=").append(query.appKey == null ? "" : query.appKey);
        url.append("&count=").append(PAGE_COUNT);
        // An id of 0 or below leaves min_id out, so the fetch starts from the beginning of the
        // thread.
        if (minId > 0) {
            url.append("&min_id=").append(minId);
        }
        url.append("&with_extra=").append(withExtra ? 1 : 0);
        String response = NetworkUtils.executeGet(512 * 1024, url.toString());
        // A body that is not JSON throws JSONException here; errors from the GET itself propagate
        // too.
        JSONObject json = new JSONObject(response);
        if (!JsonResponseThread.isSuccess(json)) {
            throw new ApiException(json.optString("message"));
        }
        // items is always replaced, with an empty list when data is missing.
        query.items = parseItems(json.optJSONArray("data"));
        // extraItems is replaced only when the answer has an extra key; otherwise whatever the
        // query held before stays.
        if (json.has("extra")) {
            query.extraItems = parseItems(json.optJSONArray("extra"));
        }
    }

    /** Uploads the image (when given), then posts the feedback. */
    static void post(FeedbackSubmitModel model) throws Exception {
        String imageUri = null;
        // A path that is empty or not a regular file skips the upload, and the feedback is posted
        // without an image.
        if (!StringUtils.isEmpty(model.imagePath) && new File(model.imagePath).isFile()) {
            String response = NetworkUtils.uploadFile(10 * 1024 * 1024, IMAGE_UPLOAD_URL, "image", model.imagePath, null, 0, null);
            JSONObject json = new JSONObject(response);
            if (!JsonResponseThread.isSuccess(json)) {
                throw new ApiException(json.optString("message"));
            }
            // getJSONObject throws when data is missing, which ends post before the message is
            // sent; the upload comes first because the post carries the returned web_uri.
            imageUri = json.getJSONObject("data").optString("web_uri");
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appkey", model.appKey == null ? "" : model.appKey));
        params.add(new BasicNameValuePair("content", model.content));
        // contact and image_uri are added only when non-empty; appkey and content are always
        // added.
        if (!StringUtils.isEmpty(model.contact)) {
            params.add(new BasicNameValuePair("contact", model.contact));
        }
        if (!StringUtils.isEmpty(imageUri)) {
            params.add(new BasicNameValuePair("image_uri", imageUri));
        }
        String response = NetworkUtils.executePost(8192, POST_URL, params);
        JSONObject json = new JSONObject(response);
        if (!JsonResponseThread.isSuccess(json)) {
            throw new ApiException(json.optString("message"));
        }
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped, so the result
     * may be shorter than the array.
     */
    static List<FeedbackItem> parseItems(JSONArray array) {
        List<FeedbackItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    items.add(FeedbackItem.fromJson(obj));
                }
            }
        }
        return items;
    }

    private static File cacheFile(Context context, String appKey) {
        // One file per app key in the files dir: key abc gives feedback_abc.json, and a null key
        // gives feedback_.json.
        return new File(context.getFilesDir(), "feedback_" + (appKey == null ? "" : appKey) + ".json");
    }

    /** Reads the local copy into query.items and query.extraItems (empty when there is none). */
    static void readCache(Context context, FeedbackQuery query) {
        // Both lists are reset first, so every early return or failure leaves empty lists rather
        // than null or stale ones.
        query.items = new ArrayList<>();
        query.extraItems = new ArrayList<>();
        File file = cacheFile(context, query.appKey);
        if (!file.isFile()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // A read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends; off then counts the bytes actually read, and only those are
            // decoded.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            in.close();
            JSONObject json = new JSONObject(new String(data, 0, off, "UTF-8"));
            query.items = parseItems(json.optJSONArray("items"));
            // A copy without an extra array gives empty extraItems, since parseItems turns null
            // into an empty list.
            query.extraItems = parseItems(json.optJSONArray("extra"));
        } catch (Exception e) {
            // a damaged copy counts as none
        }
    }

    /**
     * Overwrites the whole file with both lists; null lists are saved as empty arrays.
     */
    static void writeCache(Context context, String appKey, List<FeedbackItem> items, List<FeedbackItem> extraItems) {
        try {
            JSONObject json = new JSONObject();
            json.put("items", toJson(items));
            json.put("extra", toJson(extraItems));
            FileOutputStream out = new FileOutputStream(cacheFile(context, appKey));
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // the copy is only a head start for the next visit
        }
    }

    private static JSONArray toJson(List<FeedbackItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (FeedbackItem item : items) {
                // Written with FeedbackItem.toJson and read back through FeedbackItem.fromJson in
                // parseItems.
                array.put(item.toJson());
            }
        }
        return array;
    }
}
