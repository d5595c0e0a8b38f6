/*
 * Fetches, on a worker thread, the user list served at the digg-users URL for one essay and turns
 * each JSON user into a FollowFanItem. The caller fills a FollowFanResult with essayId before
 * starting the thread. run then sets that object's followFans and hands the same object back as
 * the message payload through the WeakHandler. Each run of the fetch body sends one message: what
 * 10014 with the result on success, or 10015 with no payload on any failure.
 */
package com.ss.android.essay.base.detail.fetch;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取点赞用户列表的线程
 */
public class FollowFanThread extends ThreadPlus {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Receives the single result message; the caller's code decides which thread handles it.
     */
    private WeakHandler handler;
    /**
     * Shared with the caller: essayId is read before the request, and followFans is written only
     * on success.
     */
    private FollowFanResult result;

    public FollowFanThread(WeakHandler handler, FollowFanResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // When PatchProxy reports a patch for this method, the patch runs instead and no fetch or
        // message happens.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 807, new Class[0], Void.TYPE);
            return;
        }
        Message msg = Message.obtain();
        // 10015 is the failure code and stays set unless parsing reaches the end. An empty
        // response, a message other than "success", missing data or users, or any exception all
        // send 10015.
        msg.what = 10015;
        SslocalUrlBuilder builder = new SslocalUrlBuilder(SpipeData.URL_DIGG_USERS);
        builder.addParam("id", result.essayId);

        try {
            String response = NetworkUtils.executeGet(20480, builder.toString());

            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                String message = json.optString("message");
                if ("success".equals(message)) {
                    // getJSONObject and getJSONArray throw JSONException when the key is absent,
                    // and the catch below turns that into the failure message.
                    JSONObject object = json.getJSONObject("data");
                    JSONArray diggUsers = object.getJSONArray("users");
                    if (diggUsers != null) {
                        int diggUserSize = diggUsers.length();
                        ArrayList<FollowFanItem> followFans = new ArrayList<FollowFanItem>(diggUserSize);
                        for (int i = 0; i < diggUserSize; ++i) {
                            JSONObject userJson = diggUsers.getJSONObject(i);
                            if (userJson != null) {
                                FollowFanItem followFan = new FollowFanItem();
                                boolean is_follower = userJson.optBoolean("is_follower", false);
                                boolean is_following = userJson.optBoolean("is_following", false);
                                followFan.avatarUrl = userJson.optString("avatar_url");
                                followFan.description = userJson.optString("description");
                                followFan.id = userJson.optLong("user_id");
                                followFan.name = userJson.optString("screen_name");
                                followFan.followed = is_follower;
                                followFan.isProUser = userJson.optBoolean("is_pro_user", false);
                                // Status from the two flags: following and follower gives 3,
                                // following only gives 1, and not following gives 2 whatever
                                // is_follower says. followed mirrors is_follower alone.
                                if (is_following) {
                                    if (is_follower) {
                                        followFan.status = 3;
                                    } else {
                                        followFan.status = 1;
                                    }
                                } else {
                                    followFan.status = 2;
                                }
                                followFans.add(followFan);
                            }
                        }
                        // Assigned only after every user parses, so a bad entry midway leaves
                        // followFans untouched and the code stays 10015.
                        result.followFans = followFans;
                        msg.what = 10014;
                        msg.obj = result;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("QueryDiggThread", "error =" + e);
        }

        // Runs after success or after a caught exception, so the handler always hears back once
        // the body starts.
        handler.sendMessage(msg);
    }

    public static class FollowFanResult {
        public long essayId;
        public ArrayList<FollowFanItem> followFans;
    }
}
