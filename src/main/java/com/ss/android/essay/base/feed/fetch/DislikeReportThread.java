/*
 * Sends a user's dislike of a feed item to the server on a background thread. The constructor
 * copies the chosen reasons into its own list, and run picks one of two requests. Ad items, whose
 * essay is an EssayAd, go as a gzip-compressed JSON batch action. All other items go as a form
 * POST built from the ids and the reasons. Any exception from either request is dropped, and
 * nothing is reported back to the caller.
 */
package com.ss.android.essay.base.feed.fetch;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.feed.data.Category;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报不喜欢某个item的线程
 */
public class DislikeReportThread extends ThreadPlus {

	private final int contentType;
	private final long groupId;
	private final List<Category> dislikes = new ArrayList<Category>();
	private final int targetType;
	private FeedItem item;

    public DislikeReportThread(int contentType, int targetType, long groupId, FeedItem item,
            List<Category> dislikes) {
		super();
		this.contentType = contentType;
		this.groupId = groupId;
		this.targetType = targetType;
		this.item = item;
		// The caller's list must be non-null because addAll is called on it; copying means later
		// changes to that list do not change what is sent.
		this.dislikes.addAll(dislikes);
	}

	@Override
    public void run() {
        // A null item falls through to the plain form report.
        if (item != null && item.essay instanceof EssayAd) {
            reportAdDislike();
        } else {
            reportDislike();
        }
	}

    private void reportDislike() {
        List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        postParams.add(new BasicNameValuePair("content_type", String.valueOf(contentType)));
        // A zero groupId is treated as absent, so the group_id field is left out rather than sent
        // as 0.
        if (groupId != 0)
            postParams.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        postParams.add(new BasicNameValuePair("target_type", String.valueOf(targetType)));
        // With no reasons the reason field is omitted entirely; otherwise it holds the JSON text
        // of an array with one object per reason, and any reason whose object could not be built
        // is skipped.
        if (!dislikes.isEmpty()) {
            JSONArray filterWords = new JSONArray();
            for (int i = 0; i < dislikes.size(); i++) {
                JSONObject obj = buildFilterJson(dislikes.get(i));
                if (obj != null) {
                    filterWords.put(obj);
                }
            }
            postParams.add(new BasicNameValuePair("reason", filterWords.toString()));
        }
        try {
            NetworkUtils.executePost(1024, "https://ib.feedapi.example/neihan/stream/dislike/", postParams);
        } catch (Exception e) {
        }
    }

    private void reportAdDislike() {
        try {
            EssayAd ad = (EssayAd) item.essay;
            JSONObject object = new JSONObject();
            JSONArray actions = new JSONArray();
            JSONObject actionItem = new JSONObject();
            JSONArray filterWordsArray = new JSONArray();
            // Unlike the plain report, only each reason's key is sent, as a bare array rather than
            // an object per reason.
            for (int i = 0; i < dislikes.size(); i++) {
                filterWordsArray.put(dislikes.get(i).key);
            }
        
            JSONObject adExtraJson = new JSONObject();
            adExtraJson.put("log_extra", ad.mLogExtra);
            
            actionItem.put("action", "dislike");
            actionItem.put("", ad.mAdId);
            actionItem.put("filter_words", filterWordsArray);
            actionItem.put("ad_extra", adExtraJson);
            actionItem.put("type", 3);
            actionItem.put("timestamp", System.currentTimeMillis());
            actionItem.put("", ad.mAdId);
            actionItem.put("", 11);
            
            actions.put(actionItem);
            object.put("actions", actions);
            // The body is encoded as UTF-8 bytes and then posted gzip-compressed with a JSON
            // content type.
            byte[] data = object.toString().getBytes("UTF-8");
            NetworkUtils.executePost(10240, SpipeData.URL_USER_BATCH_ACTION, data,
                    NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
        } catch (Exception e) {
        }
    }

	/**
	 * Builds one reason entry with its id and type both written as strings; returns null if
	 * JSONObject rejects a value, which makes the caller skip that reason.
	 */
	private JSONObject buildFilterJson(Category dislike) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("", String.valueOf(dislike.id));
			object.put("type", String.valueOf(dislike.type));
		} catch (JSONException e) {
			object = null;
		}
		return object;
	}
}
