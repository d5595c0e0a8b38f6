/*
 * Loads one page of a user's relation list from the server on a ThreadPlus worker and delivers it
 * to a handler. The caller's FansListState supplies offset and count as query parameters.
 * parseUsers appends FollowFanItem entries to that same object, sets totalCount and may set
 * isRecommend. The state is posted as the message obj, with 1055 on success or 1056 otherwise.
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

public class FetchFansListThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;
    private Handler handler;
    /**
     * Request page and result holder in one object. users is only appended to here, so the caller
     * decides whether to reset it between pages.
     */
    private FansListState page;
    private long userId;

    public FetchFansListThread(long userId, WeakHandler weakHandler, FansListState fansListState) {
        this.userId = userId;
        this.handler = weakHandler;
        this.page = fansListState;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2328, new Class[0], Void.TYPE);
            return;
        }
        int what = 1056;
        try {
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(SpipeData.URL_GET_FOLLOWING);
            // A userId of 0 or below leaves homepage_user_id out of the request.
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
                    // hasMore is set before parsing, so it still holds when parseUsers adds
                    // nothing because total_cnt is 0.
                    this.page.hasMore = jSONObject2.optBoolean("has_more", false);
                    parseUsers(jSONObject2, this.page);
                    what = 1055;
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing data, users or recommend_users key, drops entries
            // already appended and clears hasMore. The receiver then gets an empty page that does
            // not ask for more.
            this.page.users.clear();
            this.page.hasMore = false;
        }
        Message obtain = Message.obtain();
        obtain.what = what;
        obtain.obj = this.page;
        this.handler.sendMessage(obtain);
    }

    /**
     * Fills the state from the data object and adds nothing when total_cnt is missing or 0. If
     * users is present but empty, recommend_users is read instead and isRecommend is set. A
     * missing key throws from getJSONArray, and run handles the exception.
     */
    private void parseUsers(JSONObject jSONObject, FansListState fansListState) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2329, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, fansListState}, this, patchRedirect, false, 2329, new Class[]{JSONObject.class, FansListState.class}, Void.TYPE);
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
                        boolean optBoolean = jSONObject3.optBoolean("is_followed", false);
                        boolean optBoolean2 = jSONObject3.optBoolean("is_following", false);
                        followFanItem.avatarUrl = jSONObject3.optString("avatar_url");
                        followFanItem.description = jSONObject3.optString("last_update");
                        followFanItem.id = jSONObject3.optLong("user_id");
                        followFanItem.name = jSONObject3.optString("screen_name");
                        followFanItem.followed = optBoolean;
                        followFanItem.isProUser = jSONObject3.optBoolean("is_pro_user", false);
                        followFanItem.mIsAnchor = jSONObject3.optBoolean("is_anchor", false);
                        // status comes from the two flags. Following and followed gives 3,
                        // following only gives 1, and not following gives 2 whatever is_followed
                        // says. For example, is_following true with is_followed false gives 1.
                        if (optBoolean2) {
                            if (optBoolean) {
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
