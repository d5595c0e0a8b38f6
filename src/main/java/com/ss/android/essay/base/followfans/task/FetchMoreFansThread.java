/*
 * Loads one page of users from the URL_GET_BLOCKING endpoint on a ThreadPlus worker and posts them
 * to a handler. The caller's FansListState supplies offset and count. It receives hasMore,
 * totalCount and the appended FollowFanItem entries, and is posted as the message obj with 1061 on
 * success or 1062 otherwise.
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

public class FetchMoreFansThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    private Handler handler;
    /**
     * Shared page state: run reads offset and count from it and writes the results back into it.
     */
    private FansListState callback;

    public FetchMoreFansThread(WeakHandler weakHandler, FansListState followFansResult) {
        this.handler = weakHandler;
        this.callback = followFansResult;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2323, new Class[0], Void.TYPE);
            return;
        }
        // Stays 1062 for an empty body, a non-success message or an exception; only a fully parsed
        // page switches it to 1061.
        int what = 1062;
        try {
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(SpipeData.URL_GET_BLOCKING);
            sslocalUrlBuilder.addParam("offset", this.callback.offset);
            sslocalUrlBuilder.addParam("count", this.callback.count);
            String response = NetworkUtils.executeGet(20480, sslocalUrlBuilder.toString());
            if (!StringUtils.isEmpty(response)) {
                JSONObject jSONObject = new JSONObject(response);
                if ("success".equals(jSONObject.optString("message"))) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    this.callback.hasMore = jSONObject2.optBoolean("has_more", false);
                    parseUsers(jSONObject2, this.callback);
                    what = 1061;
                }
            }
        } catch (Exception e) {
            // On an exception, entries already appended are dropped and hasMore is cleared, so the
            // receiver stops paging.
            this.callback.users.clear();
            this.callback.hasMore = false;
        }
        Message obtain = Message.obtain();
        obtain.what = what;
        obtain.obj = this.callback;
        this.handler.sendMessage(obtain);
    }

    /**
     * There is no recommend_users fallback and no relation flags are read. An empty users array
     * adds nothing, and nothing is added when total_cnt is 0.
     */
    private void parseUsers(JSONObject jSONObject, FansListState fansListState) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2324, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2324, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE);
            return;
        }
        int optInt = jSONObject.optInt("total_cnt", 0);
        if (optInt > 0) {
            fansListState.totalCount = optInt;
            JSONArray jSONArray = jSONObject.getJSONArray("users");
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    if (jSONObject3 != null) {
                        FollowFanItem followFanItem = new FollowFanItem();
                        followFanItem.avatarUrl = jSONObject3.optString("avatar_url");
                        followFanItem.description = jSONObject3.optString("last_update");
                        followFanItem.id = jSONObject3.optLong("user_id");
                        followFanItem.name = jSONObject3.optString("screen_name");
                        // Every entry gets the fixed status 1, set without reading any
                        // is_following or is_followed flag.
                        followFanItem.status = 1;
                        followFanItem.isProUser = jSONObject3.optBoolean("is_pro_user", false);
                        fansListState.users.add(followFanItem);
                    }
                }
            }
        }
    }
}
