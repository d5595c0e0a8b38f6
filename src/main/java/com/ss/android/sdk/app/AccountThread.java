package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for the logged-in account (a session check, URL_USER_INFO) or binds a
 * third-party platform to it (URL_SSO_CALLBACK), and hands the answer to SpipeData's handler:
 * 1001 with an AccountResult (arg1: the label the caller passed), or 1002 with an error code in
 * arg1 (105: the session expired).
 */
public class AccountThread extends Thread {
    private final Context mContext;
    private final Handler mHandler;
    private final int mSeq;
    private final int mLabel;
    private final String mPlatform;
    private final String mSessionKey;
    private final String mScreenName;
    private final String mAvatarUrl;

    public AccountThread(Context context, Handler handler, int seq, int label) {
        this(context, handler, seq, null, null, null, null, label);
    }

    public AccountThread(Context context, Handler handler, int seq, String platform, String sessionKey, int label) {
        this(context, handler, seq, platform, sessionKey, null, null, label);
    }

    public AccountThread(Context context, Handler handler, int seq, String platform, String sessionKey,
                         String screenName, String avatarUrl, int label) {
        super("AccountThread");
        mContext = context.getApplicationContext();
        mHandler = handler;
        mSeq = seq;
        mPlatform = platform;
        mSessionKey = sessionKey;
        mScreenName = screenName;
        mAvatarUrl = avatarUrl;
        mLabel = label;
    }

    @Override
    public void run() {
        int error = 18;
        try {
            String response;
            if (StringUtils.isEmpty(mPlatform)) {
                response = NetworkUtils.executeGet(-1, SpipeData.URL_USER_INFO);
            } else {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("platform", mPlatform));
                params.add(new BasicNameValuePair("access_token", mSessionKey));
                if (mScreenName != null) {
                    params.add(new BasicNameValuePair("screen_name", mScreenName));
                }
                if (mAvatarUrl != null) {
                    params.add(new BasicNameValuePair("avatar_url", mAvatarUrl));
                }
                response = NetworkUtils.executePost(-1, SpipeData.URL_SSO_CALLBACK, params);
            }
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                if ("success".equals(json.optString("message")) && data != null) {
                    Message msg = mHandler.obtainMessage(1001, AccountResult.parse(data));
                    msg.arg1 = mLabel;
                    msg.arg2 = mSeq;
                    mHandler.sendMessage(msg);
                    return;
                }
                if (data != null && "session_expired".equals(data.optString("name"))) {
                    error = 105;
                }
            }
        } catch (Throwable t) {
            error = AppUtil.getErrorCode(mContext, t);
        }
        Message msg = mHandler.obtainMessage(1002);
        msg.arg1 = error;
        msg.arg2 = mSeq;
        mHandler.sendMessage(msg);
    }

    /**
     * The account as the server describes it. A user id of 0 means no one is logged in.
     */
    public static class AccountResult {
        public long userId;
        public String userName;
        public String screenName;
        public int gender;
        public String description;
        public String avatarUrl;
        public boolean userVerified;
        public String sessionKey;
        public String pgcAvatarUrl;
        public String pgcName;
        public long pgcMediaId;
        public int userScore;
        public boolean proUser;
        public long ticketTime;
        public String mobileVerifyExtra;
        public boolean hasNewNotice;
        /** The linked platforms, by name. */
        public final Map<String, UserInfo> platforms = new HashMap<String, UserInfo>();

        public static AccountResult parse(JSONObject data) {
            AccountResult ar = new AccountResult();
            ar.userId = data.optLong("user_id");
            ar.userName = data.optString("name");
            ar.screenName = data.optString("screen_name");
            ar.gender = data.optInt("gender");
            ar.description = data.optString("description");
            ar.avatarUrl = data.optString("avatar_url");
            ar.userVerified = data.optBoolean("user_verified");
            ar.sessionKey = data.optString("session_key");
            ar.pgcAvatarUrl = data.optString("pgc_avatar_url");
            ar.pgcName = data.optString("pgc_name");
            ar.pgcMediaId = data.optLong("media_id");
            ar.userScore = data.optInt("score");
            ar.proUser = data.optBoolean("is_pro_user");
            ar.ticketTime = data.optLong("ticket_time");
            ar.mobileVerifyExtra = data.optString("mobile_verify_extra");
            ar.hasNewNotice = data.optBoolean("has_new_notice");
            JSONArray connects = data.optJSONArray("connects");
            if (connects != null) {
                for (int i = 0; i < connects.length(); i++) {
                    JSONObject connect = connects.optJSONObject(i);
                    if (connect == null) {
                        continue;
                    }
                    String name = connect.optString("platform");
                    UserInfo known = UserInfo.findPlatform(name);
                    if (known == null) {
                        continue;
                    }
                    UserInfo info = new UserInfo(name, known.nameResId);
                    info.nickname = connect.optString("platform_screen_name");
                    info.avatar = connect.optString("profile_image_url");
                    info.platformUid = connect.optString("platform_uid");
                    info.expire = connect.optLong("expired_time");
                    info.expireIn = connect.optLong("expires_in");
                    ar.platforms.put(name, info);
                }
            }
            return ar;
        }
    }
}
