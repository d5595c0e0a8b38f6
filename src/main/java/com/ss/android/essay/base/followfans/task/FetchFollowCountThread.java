/*
 * Fetches a user's relation counts and posts them to a handler in one message. requestCounts is
 * static and does the network request synchronously on the calling thread, so it has to run off
 * the main thread.
 */
package com.ss.android.essay.base.followfans.task;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

public class FetchFollowCountThread extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The int i is not used in the request; it comes back unchanged as the y of the posted Point.
     */
    public static void requestCounts(long userId, Handler handler, int i) {
        int followers = 0;
        int followings = 0;
        int newFollowers = 0;
        // 1054 is the failure code and stays unless the body parses with message "success". In
        // every failure case all three counts are 0, because the only steps that can throw come
        // before any count is assigned.
        int what = 1054;
        if (PatchProxy.isSupport(new Object[]{new Long(userId), handler, new Integer(i)}, null, patchRedirect, true, 2322, new Class[]{Long.TYPE, Handler.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), handler, new Integer(i)}, null, patchRedirect, true, 2322, new Class[]{Long.TYPE, Handler.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(SpipeData.URL_RELATION_COUNT);
            if (userId > 0) {
                sslocalUrlBuilder.addParam("homepage_user_id", userId);
            }
            String response = NetworkUtils.executeGet(20480, sslocalUrlBuilder.toString());
            if (StringUtils.isEmpty(response)) {
                followings = 0;
                newFollowers = 0;
            } else {
                JSONObject jSONObject = new JSONObject(response);
                if ("success".equals(jSONObject.optString("message"))) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    newFollowers = jSONObject2.optInt("new_followers", 0);
                    followings = jSONObject2.optInt("followings", 0);
                    followers = jSONObject2.optInt("followers", 0);
                    what = 1053;
                } else {
                    followings = 0;
                    newFollowers = 0;
                }
            }
        } catch (Throwable th) {
        }
        // Payload layout: obj is Point(new_followers, i), arg1 is followings, and arg2 is
        // followers. For example, 3 new followers, 120 followers and 45 followings with i = 2 give
        // Point(3, 2), arg1 45 and arg2 120.
        Message obtainMessage = handler.obtainMessage(what);
        obtainMessage.obj = new Point(newFollowers, i);
        obtainMessage.arg1 = followings;
        obtainMessage.arg2 = followers;
        handler.sendMessage(obtainMessage);
    }
}
