/*
 * Runs on a ThreadPlus worker. It fetches one user's profile with a GET request, parses the JSON
 * reply into a ProfileData and posts exactly one message to the handler. The message's what is
 * 1029 or 1030, arg1 holds an error code and obj holds the ProfileData, which is sent on failure
 * too. When the parsed user id equals SpipeData's current user id, the profile also becomes the
 * ProfileDataHolder instance, and several SpipeData settings are updated and then saved.
 */
package com.ss.android.essay.base.profile.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.profile.data.ProfileData;
import com.ss.android.essay.base.profile.data.ProfileDataHolder;
import com.ss.android.essay.basemodel.essay.location.LocationInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.Medal;

import org.json.JSONObject;

public class UserProfileTask extends ThreadPlus {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds the application context rather than the caller's context; it is null when the
     * constructor receives null.
     */
    private Context appContext;
    /**
     * A value of zero or less is never sent as a parameter and never copied into the result.
     */
    private long userId;
    private Handler handler;

    public UserProfileTask(Context con, long userId, WeakHandler handler) {
        appContext = (con != null ? con.getApplicationContext() : null);
        this.userId = userId;
        this.handler = handler;
    }

    public void run() {
        // When a patch takes over run, no request is made and no message is sent.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3449, new Class[0], Void.TYPE);
            return;
        }
        // Starts at 18, which the success path also sets. An error reply whose data name is not
        // session_expired keeps this value.
        int err = 18;
        ProfileData profileData = new ProfileData();
        // 1029 when the profile was loaded, 1030 otherwise
        int what;
        try {
            SslocalUrlBuilder builder = new SslocalUrlBuilder(SpipeData.URL_NEIHAN_PROFILE);
            if (userId > 0) {
                builder.addParam("user_id", userId);
            }
            // A fresh LocationInfo appends its own parameters to the same builder before the URL
            // is built.
            new LocationInfo().fillParams(builder);
            String result = NetworkUtils.executeGet(20 * 1024, builder.toString());
            // An empty or null body ends the attempt with what 1030 and err 17, and no JSON is
            // parsed.
            if (StringUtils.isEmpty(result)) {
                what = 1030;
                err = 17;
            } else {
                JSONObject resJson = new JSONObject(result);
                String message = resJson.optString("message");
                // Only a message of exactly success reads data, and getJSONObject throws if data
                // is absent. That exception lands in the catch block below.
                if ("success".equals(message)) {
                    JSONObject data = resJson.getJSONObject("data");
                    profileData.score = data.optInt("point", 0);
                    profileData.postCount = data.optInt("followers", 0);
                    profileData.commentCount = data.optInt("followings", 0);
                    profileData.newFollowersCount = data.optInt("new_followers", 0);
                    profileData.userId = data.optLong("user_id", -1);
                    profileData.lastLoadTime = profileData.userId;
                    profileData.name = data.optString("name", "");
                    profileData.essayCount = data.optInt("gender");
                    profileData.birthday = data.optString("screen_name", "");
                    profileData.city = data.optString("avatar_url", "");
                    profileData.region = data.optString("large_avatar_url", "");
                    profileData.province = data.optString("description", "");
                    profileData.totalCount = data.optInt("ugc_count", 0);
                    profileData.rank = data.optInt("comment_count", 0);
                    profileData.repinCount = data.optInt("repin_count", 0);
                    profileData.isLoading = data.optBoolean("is_following", false);
                    profileData.isFollowed = data.optBoolean("is_followed", false);
                    profileData.subscribeCount = data.optInt("subscribe_count", 0);
                    profileData.errorCode = data.optInt("notification_count", 0);
                    profileData.verified = JsonResponseThread.optFlag(data, "user_verified", false);
                    profileData.description = data.optString("city");
                    profileData.isHidden = data.optBoolean("is_pro_user", false);
                    profileData.backgroundUrl = data.optString("pro_user_desc", "");
                    profileData.isAnchor = data.optBoolean("is_anchor", false);
                    profileData.isFriend = data.optBoolean("can_send_message", false);
                    profileData.diamondCount = data.optInt("diamond_count", 0);
                    profileData.fanTicketCount = data.optInt("fan_ticket_count", 0);
                    profileData.nickname = data.optString("hotsoon_name", "");
                    profileData.signature = data.optString("hotsoon_name_mark", "");
                    profileData.enableLive = data.optBoolean("enable_live", false);
                    profileData.hotsoonId = data.optLong("hotsoon_id", 0L);
                    profileData.hotsoonIdMark = data.optString("hotsoon_id_mark", "");
                    profileData.isLiving = data.optBoolean("is_living", false);
                    profileData.identityMobile = data.optString("neihan_identity_mobile");
                    profileData.totalDiggCount = data.optInt("total_digg_count", 0);
                    profileData.setTitle(data.optString("share_url"));
                    Medal.extractMedals(data.optString("medals"), profileData.medals);
                    profileData.setSubtitle(data.optString("duanzi_id"));

                    // Only the signed-in user's own profile updates shared state, so loading
                    // anyone else's profile leaves ProfileDataHolder and SpipeData unchanged.
                    if (profileData.userId == SpipeData.getInstance().getUserId()) {
                        ProfileDataHolder.setInstance(profileData);
                        // ProUser
                        SpipeData.getInstance().setProUser(profileData.isHidden);
                        // IsLivePermitted
                        SpipeData.getInstance().setEnableLive(profileData.enableLive);
                        // HotSoonId
                        SpipeData.getInstance().setTicketTime(profileData.hotsoonId);
                        // HotSoonIdMark
                        SpipeData.getInstance().setMobileVerifyExtra(profileData.hotsoonIdMark);
                        SpipeData.getInstance().setMobileVerify(profileData.identityMobile);
                        // Medals
                        SpipeData.getInstance().setMedals(profileData.medals);
                        // saveSettings comes after all the setters, so one save stores every value
                        // set above.
                        SpipeData.getInstance().saveSettings(appContext);
                    }

                    err = 18;
                    what = 1029;
                } else if ("error".equals(message)) {
                    JSONObject data = resJson.optJSONObject("data");
                    // For example, data whose name is session_expired gives err 105, and any other
                    // name leaves err at 18. Either way what becomes 1030.
                    err = "session_expired".equals(data.optString("name")) ? 105 : err;
                    what = 1030;
                } else {
                    err = 17;
                    what = 1030;
                }
            }
        } catch (Throwable t) {
            err = AppUtil.getErrorCode(appContext, t);
            what = 1030;
        }
        // Runs after every outcome, so a positive requested id replaces whatever id was parsed or
        // left at its default.
        if (userId > 0) {
            profileData.userId = userId;
        }
        // The handler gets one message per run, carrying the code and the profile, whether filled
        // or not.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = err;
        msg.obj = profileData;
        handler.sendMessage(msg);
    }
}
