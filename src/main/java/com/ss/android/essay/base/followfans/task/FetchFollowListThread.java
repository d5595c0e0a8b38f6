/*
 * Loads one page of a user's relation list from the URL_GET_FOLLOWED endpoint on a ThreadPlus
 * worker and posts it to a handler. offset and count come from the caller's FansListState.
 * parseUsers appends FollowFanItem entries and sets totalCount and isRecommend on that same
 * object. Success and failure both post message 1057 with the state, so the receiver can tell them
 * apart only from the state's contents.
 */
package com.ss.android.essay.base.followfans.task;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchFollowListThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    private Handler handler;
    private FansListState page;
    /**
     * A value of 0 or below leaves homepage_user_id out of the request.
     */
    private long userId;

    public FetchFollowListThread(long userId, WeakHandler weakHandler, FansListState fansListState) {
        this.userId = userId;
        this.handler = weakHandler;
        this.page = fansListState;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2326, new Class[0], Void.TYPE);
            return;
        }
        try {
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(SpipeData.URL_GET_FOLLOWED);
            if (this.userId > 0) {
                sslocalUrlBuilder.addParam("homepage_user_id", this.userId);
            }
            sslocalUrlBuilder.addParam("offset", this.page.offset);
            sslocalUrlBuilder.addParam("count", this.page.count);
            String response = NetworkUtils.executeGet(20480, sslocalUrlBuilder.toString());
            if (!StringUtils.isEmpty(response)) {
                JSONObject jSONObject = new JSONObject(response);
                if ("success".equals(jSONObject.optString("message"))) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    // Set before parseUsers, so hasMore holds even when total_cnt is 0 and no
                    // users are added.
                    this.page.hasMore = jSONObject2.optBoolean("has_more", false);
                    parseUsers(jSONObject2, this.page);
                }
            }
        } catch (Exception e) {
            // Entries appended before an exception are discarded and hasMore is cleared. The
            // receiver sees an empty page that does not ask for more.
            this.page.users.clear();
            this.page.hasMore = false;
        }
        Message obtain = Message.obtain();
        obtain.what = 1057;
        obtain.obj = this.page;
        this.handler.sendMessage(obtain);
    }

    /**
     * Adds nothing when total_cnt is 0. An empty users array switches to recommend_users and sets
     * isRecommend. A missing key throws from getJSONArray, and run handles the exception.
     */
    private void parseUsers(JSONObject jSONObject, FansListState fansListState) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2327, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2327, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE);
            return;
        }
        int optInt = jSONObject.optInt("total_cnt", 0);
        if (optInt > 0) {
            fansListState.totalCount = optInt;
            JSONArray jSONArray = jSONObject.getJSONArray("users");
            // fall back to recommended users when the list is empty
            if (jSONArray == null || jSONArray.length() <= 0) {
                jSONArray = jSONObject.getJSONArray("recommend_users");
                fansListState.isRecommend = true;
            }
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    if (jSONObject3 != null) {
                        FollowFanItem followFanItem = new FollowFanItem();
                        boolean optBoolean = jSONObject3.optBoolean("is_following", false);
                        boolean optBoolean2 = jSONObject3.optBoolean("is_followed", false);
                        followFanItem.avatarUrl = jSONObject3.optString("avatar_url");
                        followFanItem.description = jSONObject3.optString("last_update");
                        followFanItem.id = jSONObject3.optLong("user_id");
                        followFanItem.name = jSONObject3.optString("screen_name");
                        // isNew takes optBoolean's default of false when the key is absent; this
                        // parser does not read is_anchor.
                        followFanItem.isNew = jSONObject3.optBoolean("is_new_fan");
                        followFanItem.isProUser = jSONObject3.optBoolean("is_pro_user", false);
                        followFanItem.followed = optBoolean2;
                        // Following and followed gives 3, following only gives 1, and not
                        // following gives 2. For example, is_following false with is_followed true
                        // gives status 2, while followed is still true.
                        if (optBoolean) {
                            if (optBoolean2) {
                                followFanItem.status = 3;
                            } else {
                                followFanItem.status = 1;
                            }
                        } else {
                            followFanItem.status = 2;
                        }
                        fansListState.users.add(followFanItem);
                    }
                }
            }
        }
    }
}
