/*
 * Fetches the latest counters for one essay on a background thread and reports them to a
 * WeakHandler. run checks the id and calls fetchEssayStats, which performs an HTTP GET. The digg,
 * bury, comment and favorite counts, the follow flag and the author's UserStats are written
 * straight into the EssayStats passed to the constructor. That same object is then posted to the
 * handler as message 1013 on success or 1014 on failure, so the caller's object is written from
 * this thread until the message arrives.
 */
package com.ss.android.essay.basemodel.essay.stats;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusUpdateThread extends JsonResponseThread {
    private final String tag = "EssayStatusUpdateThread";
    private WeakHandler handler;
    public static ChangeQuickRedirect changeQuickRedirect;
    private EssayStats essayStats;

    /**
     * An in-out record: the caller sets essayId, and fetchEssayStats fills in the rest.
     */
    public static class EssayStats {
        public long essayId;
        public int buryCount;
        public int diggCount;
        public int commentCount;
        public int favoriteCount;
        public boolean isFollowingAuthor;
        public UserStats userStats;
    }

    public static class UserStats{
        public int ugcCount;
        public int followers;
        public int followings;
        public boolean isLiving;
    }

    public StatusUpdateThread(WeakHandler handler, EssayStats essayStats) {
        super();

        this.handler = handler;
        this.essayStats = essayStats;
    }


    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5338, new Class[0], Void.TYPE);
            return;
        } else if (this.essayStats.essayId <= 0) {
            Logger.d("EssayStatusUpdateThread", "essay id is invalid");
            return;
        } else {
            boolean success = fetchEssayStats();

            Message message = this.handler.obtainMessage(success ? 1013 : 1014);
            message.obj = this.essayStats;
            message.sendToTarget();
        }
    }

    private boolean fetchEssayStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5339, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5339, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean success = false;
            try {
                // The id is sent as the single group_ids query value, so one request covers one
                // essay.
                String response = NetworkUtils.executeGet(512000, "https://stats.example/neihan/stream/group_stats_data/v1/?group_ids=" + this.essayStats.essayId);

                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObj = new JSONObject(response);
                    if (!isSuccess(jsonObj)) {
                        Logger.w("EssayStatusUpdateThread", "get_essay_stats error:" + response);
                    } else {
                        JSONArray dataArray = jsonObj.getJSONArray("data");
                        // An empty data array leaves success false even though the response passed
                        // isSuccess.
                        if (dataArray.length() != 0) {
                            JSONObject dataObj = dataArray.getJSONObject(0);
                            this.essayStats.buryCount = dataObj.optInt("bury_count");
                            this.essayStats.diggCount = dataObj.optInt("digg_count");
                            this.essayStats.commentCount = dataObj.optInt("comment_count");
                            this.essayStats.favoriteCount = dataObj.optInt("favorite_count");
                            // Unlike the optInt reads above, getBoolean throws when the key is
                            // missing or not boolean. The catch below then makes the method return
                            // false, but the four counts already written stay in essayStats.
                            this.essayStats.isFollowingAuthor = dataObj.getBoolean("is_following_author");
                            JSONObject userStats = dataObj.optJSONObject("user_stats");
                            // Without a user_stats object, any earlier UserStats is kept as it
                            // was. Otherwise one is created on first use and its fields are
                            // overwritten.
                            if (userStats != null) {
                                if (this.essayStats.userStats == null) {
                                    this.essayStats.userStats = new UserStats();
                                }
                                this.essayStats.userStats.ugcCount = userStats.optInt("ugc_count");
                                this.essayStats.userStats.followers = userStats.optInt("followers");
                                this.essayStats.userStats.followings = userStats.optInt("followings");
                                this.essayStats.userStats.isLiving = userStats.optBoolean("is_living");
                            }
                            success = true;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return success;
        }
    }
}
