/*
 * Runs on its own thread: it builds the recommendation url with the page's offset and count,
 * fetches it, turns each user into a FollowFanItem appended to the page, and finally sends that
 * same page object to the handler. The page is written on this thread before it is posted, so the
 * receiver should read it only once the message arrives.
 */
package com.ss.android.essay.base.followfans.task;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of users recommended to follow and posts 1059 on success, 1060 otherwise, with
 * the page attached either way.
 */
public class FetchFansTask extends ThreadPlus {
    private final Handler handler;
    private final FansListState page;

    public FetchFansTask(WeakHandler handler, FansListState page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        // Starts as failure; only a fully parsed success reply switches it to 1059.
        int what = 1060;
        try {
            SslocalUrlBuilder builder = new SslocalUrlBuilder(SpipeData.URL_RECOMMEND_LIST);
            builder.addParam("offset", page.offset);
            builder.addParam("count", page.count);
            String response = NetworkUtils.executeGet(20480, builder.toString());
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // Any other message posts 1060 with the page as it was, leaving users and hasMore
                // untouched.
                if ("success".equals(json.optString("message"))) {
                    JSONObject data = json.getJSONObject("data");
                    page.hasMore = data.optBoolean("has_more", false);
                    page.totalCount = data.optInt("total_cnt", 0);
                    // A missing users array throws into the catch, so the page goes back empty
                    // under 1060.
                    JSONArray users = data.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        FollowFanItem item = new FollowFanItem();
                        boolean following = user.optBoolean("is_following", false);
                        item.followed = user.optBoolean("is_followed", false);
                        item.id = user.optLong("user_id");
                        item.name = user.optString("screen_name");
                        item.avatarUrl = user.optString("avatar_url");
                        item.description = user.optString("last_update");
                        item.isProUser = user.optBoolean("is_pro_user", false);
                        item.mRecommendReason = user.optString("recommend_reason");
                        item.mFollowers = user.optLong("followers");
                        item.mVotes = user.optLong("ugc_count");
                        // The status comes from the two flags: following and followed gives 3,
                        // following only gives 1, and not following gives 2 whatever followed
                        // says.
                        item.status = following ? (item.followed ? 3 : 1) : 2;
                        page.users.add(item);
                    }
                    what = 1059;
                }
            }
        } catch (Exception e) {
            // When parsing fails partway through the array, the users read before the failure are
            // dropped, so a failed page never carries half a list.
            page.users.clear();
            page.hasMore = false;
        }
        // Sent in every case, so the receiver hears back exactly once for each run.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = page;
        handler.sendMessage(msg);
    }
}
