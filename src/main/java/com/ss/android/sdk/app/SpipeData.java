/*
 * Holds the single in-memory account session for the app and the table of server endpoint URLs. A
 * static instance is created by init and then read through getInstance. Login, session checks,
 * binding and logout run on worker threads (AccountThread, LoginHandler, LogoutThread). Those
 * threads post numbered messages to a handler on the main looper, and handleMsg applies the result
 * to the user fields and platform flags. After each change, the state is written to
 * SharedPreferences by saveSettings and reloaded once by loadSettings. Three sequence counters
 * (sessionSeq, pendingSeq, expireSeq) decide when onActivityResume starts another session check,
 * and every outcome reaches listeners through notifyAccountRefresh or notifyPlatformRefresh.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.util.thread.ApiThread;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.event.EventCenter;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.activity.AuthActivity;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.data.Medal;
import com.ss.android.sdk.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpipeData implements IHandler{
    private static SpipeData instance;

    /**
     * Builds an absolute endpoint by putting a fixed host prefix in front of the given path; the
     * relation, dongtai, block and essay endpoints below are built this way.
     */
    private static String j(String url) {
        return "https://ib.service.example" + url;
    }

    /**
     * Resolves a path through ApiUrls.api, so these endpoints follow whatever host that helper
     * chooses.
     */
    private static String k(String url) {
        return ApiUrls.api(url);
    }

    /**
     * Every URL constant is computed once, when the class is initialized, by either j or k;
     * changing which helper wraps a path changes the host it is sent to.
     */
    public static final String URL_GET_FOLLOWING =
            j("/neihan/user_relation/get_following/v1/");
    public static final String URL_RECOMMEND_LIST =
            j("/neihan/user_relation/recommend_list/v1/");
    public static final String URL_GET_FOLLOWED =
            j("/neihan/user_relation/get_followed/v1/");
    public static final String URL_GET_BLOCKING =
            j("/neihan/user_relation/get_blocking/v1/");
    public static final String URL_DIGG_USERS =
            j("/neihan/action/digg_users/");

    public static final String URL_LOGIN =
            k("/2/auth/login/v2/");
    public static final String URL_LOGOUT =
            k("/2/auth/logout/");
    public static final String URL_SSO_CALLBACK =
            k("/2/auth/sso_callback/v2/");
    public static final String URL_USER_INFO =
            k("/2/user/info/");
    public static final String URL_USER_LOGOUT =
            k("/2/user/logout/");
    public static final String URL_USER_UPDATE =
            k("/2/user/update/v2/");
    public static final String URL_MODIFY_GENDER =
            j("/2/essay/zone/modify_gender/");
    public static final String URL_USER_PROFILE =
            k("/2/user/profile/v2/");
    public static final String URL_UPLOAD_PHOTO =
            k("/2/user/upload_photo/");
    public static final String URL_UPLOAD_ROOM_COVER =
            k("/neihan/file/upload/room_cover/");

    public static final String URL_BLOCK_LIST =
            j("/user/block/list/");
    public static final String URL_FOLLOWED =
            j("/user/followed/");
    public static final String URL_FOLLOWING =
            j("/user/following/");
    public static final String URL_LAST_DONGTAI =
            j("/neihan/dongtai/last_new_dongtai/v1/");
    public static final String URL_DONGTAI_LIST =
            j("/neihan/dongtai/dongtai_list/v1/");
    public static final String URL_HUOSHAN_STREAM =
            j("/neihan/dongtai/dongtai_list/v1/");

    public static final String URL_SUGGEST_USERS =
            k("/2/relation/suggest_users/");
    public static final String URL_PLATFORM_FRIENDS =
            k("/2/relation/platform_friends/");
    public static final String URL_RELATION_COUNTS =
            k("/2/relation/counts/v2/");
    public static final String URL_BLOCK_CREATE =
            j("/user/block/create/");
    public static final String URL_BLOCK_CANCEL =
            j("/user/block/cancel/");
    public static final String URL_FOLLOW =
            k("/2/relation/follow/");
    public static final String URL_UNFOLLOW =
            k("/2/relation/unfollow/");
    public static final String URL_INVITE =
            k("/2/relation/invite/");
    public static final String URL_GET_FAVORITES =
            k("/2/data/get_favorites/");
    public static final String URL_GET_COMMENTS =
            k("/2/data/v4/get_comments/");
    public static final String URL_COMMENTS =
            k("/neihan/comments/");
    public static final String URL_ALL_COMMENTS =
            j("/2/article/v3/all_comments/");
    public static final String URL_GET_NEW_COMMENTS =
            k("/2/data/v1/get_new_comments/");
    public static final String URL_POST_MESSAGE =
            k("/2/data/v2/post_message/");
    public static final String URL_TAB_COMMENTS =
            k("/article/v1/tab_comments/");
    public static final String URL_SHARE_MESSAGE =
            k("/2/data/share_message/");
    public static final String URL_ITEM_ACTION =
            k("/2/data/item_action/");
    public static final String URL_BATCH_ACTION =
            k("/user_data/batch_action/");
    public static final String URL_BATCH_ITEM_ACTION =
            k("/2/data/batch_item_action/");
    public static final String URL_COMMENT_ACTION =
            k("/2/data/comment_action/");
    public static final String URL_GET_UPDATES =
            k("/2/data/get_updates/");
    public static final String URL_APP_SHARE =
            k("/2/data/v2/app_share/");
    public static final String URL_DELETE_COMMENTS =
            k("/neihan/user/delete_comments/");
    public static final String URL_DELETE_COMMENT =
            k("/2/data/delete_comment/");
    public static final String URL_DELETE_REPLY =
            k("/2/comment/v2/delete_reply/");
    public static final String URL_COMMENT_DETAIL =
            k("/2/comment/v2/detail/");
    public static final String URL_REPLY_LIST =
            k("/2/comment/v2/reply_list/");
    public static final String URL_CREATE_REPLY =
            k("/2/comment/v2/create_reply/");
    public static final String URL_DIGG_REPLY =
            k("/2/comment/v2/digg_reply/");
    public static final String URL_GET_QUESTIONNAIRE =
            k("/neihan/questionnaire/get/");
    public static final String URL_SUBMIT_QUESTIONNAIRE =
            k("/neihan/questionnaire/submit/");
    public static final String URL_NOTIFICATION_COUNT =
            k("/2/essay/zone/notification_count/v2/");
    public static final String URL_NOTIFICATIONS =
            k("/2/essay/zone/notifications/v3/");
    public static final String URL_DELETE_NOTIFICATION =
            k("/neihan/user/notification/delete/");

    public static final String URL_ADD_FOLLOWING =
            k("/neihan/user_relation/add_following/v1/");
    public static final String URL_CANCEL_FOLLOWING =
            k("/neihan/user_relation/cancel_following/v1/");
    public static final String URL_RELATION_COUNT =
            k("/neihan/user_relation/count/v1/");
    public static final String URL_NEIHAN_PROFILE =
            k("/neihan/user/profile/v2/");
    public static final String URL_ADD_BLOCKING =
            k("/neihan/user_relation/add_blocking/v1/");
    public static final String URL_CANCEL_BLOCKING =
            k("/neihan/user_relation/cancel_blocking/v1/");
    public static final String URL_GET_RELATION =
            k("/neihan/user_relation/get_relation/");
    public static final String URL_ACTION_USER =
            k("/neihan/action/user/");
    public static final String URL_USER_BATCH_ACTION =
            k("/user_data/batch_action/");
    public static final String URL_DELETE_UGC =
            j("/2/essay/ugc/delete/");
    public static final String URL_ESSAY_PROFILE =
            j("/2/essay/profile/");
    public static final String URL_ZONE_USER_PROFILE =
            j("/2/essay/zone/user/profile/");

    public static final String URL_FETCH_DANMAKU =
            k("/neihan/danmaku/fetch/");
    public static final String URL_CREATE_DANMAKU =
            k("/neihan/danmaku/create/");
    public static final String URL_DANMAKU_DIGG =
            k("/neihan/danmaku/digg_action/");

    public static final String URL_HOT_CATEGORY =
            k("/neihan/category/hot_category/");
    public static final String URL_SUGGEST_CATEGORY =
            k("/neihan/category/suggest/");

    /**
     * Holds the same array object as defaultPlatforms; both are assigned once in the constructor.
     */
    private final UserInfo[] defaultPlatformArray;
    private final UserInfo[] allPlatforms;

    /**
     * Parallel tables indexed by platform position; keep their entries in matching order when
     * editing.
     */
    public static final String[] PLATFORM_NAMES = new String[] {
            "qzone_sns", "weixin"};
    public static final int[] PLATFORM_ICONS = new int[] {
            R.drawable.account_icon_weibo, R.drawable.account_icon_qzone,
            R.drawable.account_icon_weixin};
    public static final int[] PLATFORM_LABELS = new int[] {
            R.string.ss_pname_weibo, R.string.ss_pname_qzone, R.string.ss_pname_weixin};
    public static final int[] PLATFORM_IDS = new int[] {4, 3, 5};

    /**
     * Platforms kept in persisted settings and in the 0x80-flagged ids: qzone and weixin, without
     * MOBILE. The UserInfo objects are shared static constants, so flag changes made here are
     * visible to every holder of them.
     */
    private final UserInfo[] defaultPlatforms;
    /**
     * All platforms whose login flags are refreshed from a login result, including MOBILE;
     * allPlatforms points to this same array.
     */
    private final UserInfo[] platforms;
    /**
     * True once a login result carried a positive user id or the saved settings said so;
     * loadSettings and handleLoginResult keep it consistent with userId.
     */
    private boolean loggedIn = false;
    private boolean hasNewNotice;

    private String userName = "";
    private String screenName = "";
    private String userDescription = "";
    private int userGender;
    private int userScore = 0;
    private boolean userVerified;
    private boolean proUser;
    private boolean enableLive;
    private long unusedLong = 0;
    private long userId = 0;
    private String sessionKey = "";
    private String avatarUrl;
    private String baseUrl;

    /**
     * Incremented on every new session, on logout and on first load, so it identifies the current
     * session generation.
     */
    private int sessionSeq = 0;
    /**
     * Set to sessionSeq when a session request starts and to -1 when its result arrives; equal to
     * sessionSeq means a check for this generation is already in flight.
     */
    private int pendingSeq = 0;
    /**
     * Set to sessionSeq after a successful login or an expired session; onActivityResume then
     * waits 20 minutes instead of 25 seconds before checking again.
     */
    private int expireSeq = 0;

    /**
     * Time of the last session request; onActivityResume measures its intervals from it.
     */
    private long lastRequestTime = 0;

    /**
     * Listener containers are iterated in the notify methods, which skip null entries before
     * calling them.
     */
    private WeakContainer<AccountRefreshListener> accountListeners;
    private WeakContainer<PlatformListener> platformListeners;
    private WeakContainer<NameListener> nameListeners;

    /**
     * The array index is the numeric action code, so "digg" is 1 and "enter_detail" is 21; the
     * null slots at 0, 14 and 16 have no name and cannot be looked up by name.
     */
    private static final String[] ACTION_NAMES = new String[] {
        null, "digg", "bury", "download",
        "repin", "unrepin", "play", "share", "comment", "dislike",
        "undislike", "share_weixin", "share_wx_moments", "share_system",
        null, "share_qq", null, "share_qzone", "like", "unlike",
        "enter_bar", "enter_detail" };
    /**
     * Reverse of ACTION_NAMES, filled once in the static block below and only read afterwards.
     */
    private static final ConcurrentHashMap<String, Integer> ACTION_CODES;
    static {
        ACTION_CODES = new ConcurrentHashMap<String, Integer>();
        int N = ACTION_NAMES.length;
        // Starts at 1 and skips empty slots, so code 0 never appears in the map and can serve as
        // the "unknown" result of getActionCode.
        for (int i = 1; i < N; i++) {
            if (!StringUtils.isEmpty(ACTION_NAMES[i])) {
                ACTION_CODES.put(ACTION_NAMES[i], Integer.valueOf(i));
            }
        }
    }

    /**
     * Appends the URL-encoded platform as the first query parameter and then the shared app
     * parameters, e.g. "weixin" gives URL_LOGIN + "?platform=weixin" followed by the common
     * params.
     */
    public static String getLoginUrl(String platform) {
        StringBuilder sb = new StringBuilder(URL_LOGIN);
        sb.append("?platform=").append(Uri.encode(platform));
        AppUtil.appendCommonParams(sb);
        return sb.toString();
    }

    /**
     * Produces only the platform query parameter; unlike getLoginUrl, no common params are
     * appended.
     */
    public static String getLogoutUrl(String extraInfo) {
        StringBuilder sb = new StringBuilder(URL_LOGOUT);
        sb.append("?platform=").append(Uri.encode(extraInfo));
        return sb.toString();
    }

    /**
     * Returns null for 0, for negative or too-large codes, and for the unnamed slots 14 and 16.
     */
    public static String getActionName(int actionType) {
        if (actionType > 0 && actionType < ACTION_NAMES.length) {
            return ACTION_NAMES[actionType];
        }
        return null;
    }

    /**
     * Name-to-code lookup that answers 0 for null or unknown names; for example "share_qzone"
     * gives 17, and getActionName(17) returns "share_qzone" again.
     */
    public static int getActionCode(String actionName) {
        if (actionName == null) {
            return 0;
        }
        Integer i = ACTION_CODES.get(actionName);
        if (i == null) {
            return 0;
        } else {
            int code = i.intValue();
            // The range check keeps the result within the indices that getActionName accepts.
            return (code > 0 && code < ACTION_NAMES.length) ? code : 0;
        }
    }

    /**
     * Updated on session start, logout and login result; package-visible so other classes in this
     * package can read it.
     */
    long lastActionTime = 0;
    /**
     * Guards loadSettings so the stored settings are applied only once per instance.
     */
    private boolean initialized;

    private String mobileVerifyExtra = "";
    private String mobileVerify = "";

    final Context appContext;
    final BaseAppData appCallback;
    /**
     * Created on the main looper, so handleMsg and all listener notifications run on the UI thread
     * even when results come from worker threads.
     */
    protected final WeakHandler handler;

    /**
     * Private so that the only way to create an instance is through init.
     */
    private SpipeData(Context context, BaseAppData callback) {
        accountListeners = new WeakContainer<AccountRefreshListener>();
        platformListeners = new WeakContainer<PlatformListener>();
        nameListeners = new WeakContainer<NameListener>();
        handler = new WeakHandler(Looper.getMainLooper(), this);

        // The default platform objects also appear in this array, so login flags set through one
        // array show in the other.
        platforms = new UserInfo[] {UserInfo.PLATFORM_QZONE, UserInfo.PLATFORM_WEIXIN, UserInfo.MOBILE};
        allPlatforms = platforms;

        defaultPlatformArray = new UserInfo[] {UserInfo.PLATFORM_QZONE,
                UserInfo.PLATFORM_WEIXIN};
        defaultPlatforms = defaultPlatformArray;

        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
        appCallback = callback;
        initialized = false;
    }

    /**
     * Only the first call creates the instance; later calls keep the original context and callback
     * and just log the process id.
     */
    public static void init(Context context, BaseAppData callback) {
        if (instance == null) {
            instance = new SpipeData(context, callback);
        }
        if (Logger.debug()) {
            Logger.d("Process", " SpipeData = " + instance.toString() + " pid = "
                    + android.os.Process.myPid());
        }
    }

    /**
     * Throws until init has been called, so callers need init at app start before any use.
     */
    public static SpipeData getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SpipeData not inited");
        }
        return instance;
    }

    // 回切到前台时，如果上一次数据请求时间超过refresh_interval(25秒)检查session
    // session过期后按20分钟间隔检查
    public void onActivityResume(Activity activity) {
        // Skips the check while a request for the current generation is pending (pendingSeq equals
        // sessionSeq).
        if (sessionSeq != pendingSeq) {
            long now = System.currentTimeMillis();
            long refresh_interval = 25000L;
            // With the 25-second rule, a fresh generation is checked soon after the last request;
            // for example right after loadSettings lastRequestTime is 0, so the first resume
            // triggers a check at once. Once expireSeq has caught up, the 20-minute rule applies.
            if ((sessionSeq != expireSeq && (now - lastRequestTime) > refresh_interval)
                    || (sessionSeq == expireSeq && (now - lastRequestTime) > 20 * 60 * 1000)) {
                // Skips the authorization screens themselves and offline devices, so a check never
                // starts while a login is in progress or cannot reach the server.
                if (!(activity instanceof AuthorizeActivity)
                        && !(activity instanceof AuthActivity)
                        && NetworkUtils.isNetworkAvailable(activity)) {
                    // Marks the request as pending before it starts, so a second resume before the
                    // result arrives does not start another one.
                    pendingSeq = sessionSeq;
                    this.checkSession(activity, pendingSeq);
                }
            }
        }
    }

    /**
     * Listeners added here are called by notifyAccountRefresh after every login result, logout and
     * failure.
     */
    public void addAccountListener(AccountRefreshListener refreshListener) {
        accountListeners.add(refreshListener);
    }

    public void removeAccountListener(AccountRefreshListener refreshListener) {
        accountListeners.remove(refreshListener);
    }

    public void addPlatformListener(PlatformListener platformListener) {
        this.platformListeners.add(platformListener);
    }

    public void removePlatformListener(PlatformListener platformListener) {
        this.platformListeners.remove(platformListener);
    }

    public UserInfo[] getDefaultPlatforms() {
        return defaultPlatforms;
    }

    public UserInfo[] getAllPlatforms() {
        return allPlatforms;
    }

    /**
     * Always returns an empty array, whatever the flag.
     */
    public UserInfo[] getPlatforms(boolean includePublished) {
        return new UserInfo[0];
    }

    /**
     * Decodes ids made by getPlatformId: 0x81 has the flag set, the low four bits give index 1,
     * and the result is defaultPlatforms[1]. Ids without the 0x80 bit, such as 0, or with an index
     * past the array, give null.
     */
    public UserInfo getPlatformById(int id) {
        if ((id & 0x80) != 0) {
            id &= 0xf;
            if (id >= 0 && id < defaultPlatforms.length) {
                return defaultPlatforms[id];
            }
        }
        return null;
    }

    /**
     * Always answers false, so getAddFriendIntent below returns null for every platform id.
     */
    public boolean isPlatformSupported(String platform) {
        return false;
    }

    /**
     * Needs a positive id that resolves to a platform, is supported and is logged in; only then
     * does it delegate to the app callback for the intent.
     */
    public Intent getAddFriendIntent(Context context, int platformId) {
        if (platformId > 0) {
            UserInfo info = getPlatformById(platformId);
            if (info != null && this.isPlatformSupported(info.name) && isPlatformLoggedIn(info.name)) {
                return appCallback.getProfileAddFriendIntent(context);
            }
        }
        return null;
    }

    /**
     * 根据platform获取id
     */
    int getPlatformId(boolean logged, String platform) {
        // Returns 0 when the caller says the platform is not newly logged in or the name is empty,
        // which startSession then passes as "no platform".
        if (!logged || StringUtils.isEmpty(platform)) {
            return 0;
        }
        int index = -1;
        // Linear search over the default platforms; "weixin" is at index 1 and becomes 0x81,
        // "qzone_sns" at index 0 becomes 0x80, and an unknown name gives 0.
        for (int i = 0; i < defaultPlatforms.length; ++i) {
            if (defaultPlatforms[i].name.equals(platform)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // the id carries the 0x80 flag and the platform index in the low bits
            return (index & 0xf) | 0x80;
        }
        return 0;
    }

    /**
     * @return true-是connect switch返回，false-不是
     */
    public boolean isConnectSwitch(int resultCode, Intent data) {
        // A result code of 0 or missing extras mean there is no callback to inspect.
        if (resultCode == 0 || data == null) {
            return false;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null || !bundle.containsKey("callback")) {
            return false;
        }
        String callback = bundle.getString("callback");
        try {
            // Parsing errors are swallowed, so a malformed callback counts as not a connect
            // switch.
            Uri callbackUri = Uri.parse(callback);
            String scheme = callbackUri.getScheme();
            if (scheme != null && scheme.startsWith("snssdk")) {
                String error = callbackUri.getQueryParameter("error_name");
                return "connect_switch".equals(error);
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * 当授权成功回调后调用此方法处理登录信息
     * 
     * @return true-完成回调处理，false-未处理
     */
    public boolean handleAuthCallback(Context context, int resultCode, Intent data) {
        // Same guard as isConnectSwitch: a result code of 0, no intent or no "callback" extra
        // returns false without changing state.
        if (resultCode == 0 || data == null) {
            return false;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null || !bundle.containsKey("callback")) {
            return false;
        }

        String callback = bundle.getString("callback");
        String platform = bundle.getString("platform");
        Logger.d("snssdk", "callback received");

        boolean handle = false;
        try {
            Uri authUri = Uri.parse(callback);
            String scheme = authUri.getScheme();
            // Only callback URIs whose scheme starts with "snssdk" are accepted; others leave
            // handle false.
            if (scheme != null && scheme.startsWith("snssdk")) {
                String session = authUri.getQueryParameter("session_key");
                // A missing or empty session_key means the authorization failed; any
                // error_description from the server is shown as a toast and false is returned.
                if (session == null || session.length() == 0) {
                    String error = authUri.getQueryParameter("error_description");
                    if (error != null) {
                        UIUtils.displayToast(context, R.drawable.close_popup_textpage, error);
                    }
                    return handle;
                }
                handle = true;
                String new_platform = authUri.getQueryParameter("new_platform");
                // Only "new_platform=1" makes getPlatformId return a flagged id, so an ordinary
                // login passes 0 to startSession.
                boolean is_new_platform = "1".equals(new_platform);
                int platformId = getPlatformId(is_new_platform, platform);
                startSession(context, platformId);
            }
        } catch (Exception err) {
            // Any exception while parsing or starting the session reports the callback as
            // unhandled.
            handle = false;
            Logger.d("snssdk", "exception when parsing callback url");
        }

        return handle;
    }

    /**
     * Binds a third-party account to the current session on a worker thread, tagged with the
     * current sessionSeq and the flagged id of the platform.
     */
    public void bindPlatform(Context context, String platform,
            String session_key, String screen_name, String avatar_url) {
        int platform_id = getPlatformId(true, platform);
        AccountThread thread = new AccountThread(context, handler, sessionSeq, platform,
                session_key, screen_name, avatar_url, platform_id);
        thread.start();
    }

    /**
     * Same as the overload above, without screen name and avatar URL.
     */
    public void bindPlatform(Context context, String platform, String session_key) {
        int platform_id = getPlatformId(true, platform);
        AccountThread thread = new AccountThread(context, handler,
                sessionSeq, platform, session_key, platform_id);
        thread.start();
    }

    /**
     * 设置session并开始更新数据
     */
    int startSession(Context context, int platform_id) {
        // Bumps the generation and marks it pending before the request starts, so onActivityResume
        // will not start a duplicate check and results from older generations can be told apart.
        lastActionTime = System.currentTimeMillis();

        ++sessionSeq;
        pendingSeq = sessionSeq;

        requestSession(context, pendingSeq, platform_id);

        // Returns the generation number used for this request.
        return pendingSeq;
    }

    /**
     * Re-requests the session with the current pendingSeq and no platform id; after a result
     * pendingSeq is -1, so the request then carries -1.
     */
    public void notifySession(Context context) {
        requestSession(context, pendingSeq, 0);
    }

    public void verifyMobile(Context context, String code) {
        // An empty code is reported to platform listeners as error 107 and an anonymous session as
        // 105, without any network call.
        if (StringUtils.isEmpty(code)) {
            notifyPlatformRefresh(false, 107, null);
            return;
        }
        if (!loggedIn) {
            notifyPlatformRefresh(false, 105, null);
            return;
        }
        // The local variable hides the handler field; this.handler is the message handler that
        // receives the result.
        LoginHandler handler = new LoginHandler(context, this.handler, code, 0, 1);
        handler.start();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The request runs on a high-priority worker thread, which calls back into doLogout.
        lastActionTime = System.currentTimeMillis();
        LogoutThread thread = new LogoutThread(this, "LogoutThread", ApiThread.Priority.HIGH);
        thread.start();
    }

    /**
     * Runs on the logout worker thread and posts 1017 on success or 1018 with an error code, so
     * the UI work happens in handleMsg on the main looper.
     */
    void doLogout() {
        // Error 18 is kept when the response is empty or its message is not "success";
        // showLogoutFailure maps it to the generic failure text.
        int error = 18;
        try {
            StringBuilder sb = new StringBuilder(URL_USER_LOGOUT);
            String result = NetworkUtils.executeGet(1024, sb.toString());
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                // A body that is not JSON or lacks "message" throws, and the catch turns the
                // exception into an error code through AppUtil.
                jsonObject = new JSONObject(result);
                String msg = jsonObject.getString("message");
                if ("success".equals(msg)) {
                    handler.sendEmptyMessage(1017);
                    return;
                }
            }
        } catch (Throwable t) {
            error = AppUtil.getErrorCode(appContext, t);
        }
        Message msg = this.handler.obtainMessage(1018);
        msg.arg1 = error;
        this.handler.sendMessage(msg);
    }

    /**
     * 退出登录请求成功
     */
    public void onLoggedOut() {
        // Runs on the main looper after message 1017 and posts 1000, so account listeners get a
        // success refresh.
        clearSession(true);
    }

    /**
     * Resets the user fields only when logged in, so calling it twice is harmless; the notify flag
     * alone decides whether message 1000 is posted.
     */
    void clearSession(boolean notify) {
        if (loggedIn) {
            loggedIn = false;
            userId = 0;
            AppLog.setUserId(userId);
            AppLog.setSessionKey(sessionKey);
            userName = "";
            userGender = 0;
            screenName = "";
            userDescription = "";
            userScore = 0;
            userVerified = false;
            // A new generation with expireSeq equal to it puts onActivityResume on the 20-minute
            // interval and leaves pendingSeq equal to sessionSeq.
            ++sessionSeq;
            pendingSeq = sessionSeq;

            expireSeq = sessionSeq;
            // mark the default platforms as no longer logged in
            for (UserInfo platform : defaultPlatforms) {
                platform.loggedIn = false;
            }
            // Local broadcast so other components in the app can drop session-bound state; the
            // settings are saved afterwards so a restart stays logged out.
            LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(
                    new Intent("session_expire"));
            saveSettings(appContext);
        }

        if (notify) {
            this.handler.sendEmptyMessage(1000);
        }
    }

    /**
     * Passes platform id 0, so the thread only verifies the session and binds nothing.
     */
    private void checkSession(Context context, int seq) {
        requestSession(context, seq, 0);
    }

    private void requestSession(Context context, int seq, int bindPlatformLabel) {
        // Recording the time before the thread starts keeps the interval checks in
        // onActivityResume measured from the request, not from its result.
        this.lastRequestTime = System.currentTimeMillis();
        AccountThread thread = new AccountThread(context, handler, seq, bindPlatformLabel);
        thread.start();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1000: {
                // 1000 carries no error from clearSession, so arg1 is 0 and listeners get success;
                // a positive arg1 is reported as a failure resource.
                if (msg.arg1 > 0) {
                    notifyAccountRefresh(false, msg.arg1);
                } else {
                    notifyAccountRefresh(true, 0);
                }
                break;
            }
            // 登录完成
            case 1001: {
                // Marks the generation as checked and clears pendingSeq, so the next check after
                // resume uses the 20-minute interval.
                this.expireSeq = this.sessionSeq;
                this.pendingSeq = -1;
                handleLoginResult(msg);
                break;
            }
            // 获取session失败
            case 1002: {
                // Clears pendingSeq but leaves expireSeq, so a failed check is retried after 25
                // seconds unless handleLoginFailure sees an expired session.
                this.pendingSeq = -1;
                handleLoginFailure(msg);
                break;
            }
            case 1007:
                if (msg.obj instanceof String) {
                    // A name sent with 1007 replaces both the user name and the screen name before
                    // platform listeners hear of success.
                    screenName = userName = (String) msg.obj;
                }
                notifyPlatformRefresh(true, 0, null);
                break;
            case 1008:
                String name = null;
                if (msg.obj instanceof String) {
                    name = (String) msg.obj;
                }
                notifyPlatformRefresh(false, msg.arg1, name);
                break;
            // 1017 and 1018 are the success and failure messages posted by doLogout.
            case 1017:
                onLoggedOut();
                break;
            case 1018:
                showLogoutFailure(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Maps network error codes 12, 14 and 15 to specific logout texts; every other code, including
     * 18, gets the generic failure text.
     */
    void showLogoutFailure(int res) {
        int error = R.string.ss_logout_fail_unknown;
        switch (res) {
            case 12:
                error = R.string.ss_logout_fail_no_connection;
                break;
            case 14:
                error = R.string.ss_logout_fail_network_timeout;
                break;
            case 15:
                error = R.string.ss_logout_fail_network_error;
                break;
        }
        notifyAccountRefresh(false, error);
    }

    /**
     * Merges an AccountResult into the session fields, marks each field that differs as changed,
     * and saves the settings only when something changed; listeners are notified in every case.
     */
    public void handleLoginResult(Message msg) {
        lastActionTime = System.currentTimeMillis();
        boolean result = false;
        boolean changed = false;
        int resId = R.string.ss_states_fail_unknown;
        if (msg.obj instanceof AccountThread.AccountResult) {
            AccountThread.AccountResult ar = (AccountThread.AccountResult) msg.obj;
            // A non-positive user id means the server sees no logged-in user, so a logged-in
            // session is cleared; result stays false and resId the unknown-failure text.
            if (ar.userId <= 0) {
                if (this.loggedIn) {
                    this.loggedIn = false;
                    userId = 0;
                    sessionKey = "";
                    userName = "";
                    userGender = 0;
                    screenName = "";
                    avatarUrl = "";
                    userDescription = "";
                    userScore = 0;
                    userVerified = false;
                    enableLive = false;
                    changed = true;
                }
            } else {
                result = true;
                // On success the resource id to report comes from arg1 of the message.
                resId = msg.arg1;

                // Kept so the platform selection below is reset only on the transition from logged
                // out to logged in, not on every session refresh.
                boolean wasLogin = this.loggedIn;
                if (!this.loggedIn) {
                    this.loggedIn = true;
                    changed = true;
                    try {
                        // Flushes the web cookie store on first login; errors are ignored because
                        // the login itself has already succeeded.
                        CookieSyncManager.getInstance().sync();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
                if (userId != ar.userId) {
                    changed = true;
                    userId = ar.userId;
                    AppLog.setUserId(userId);
                }
                if (!StringUtils.equal(userName, ar.userName)) {
                    changed = true;
                    userName = ar.userName;
                }
                if (!StringUtils.equal(screenName, ar.screenName)) {
                    changed = true;
                    screenName = ar.screenName;
                }
                if (userGender != ar.gender) {
                    changed = true;
                    userGender = ar.gender;
                }
                if (!StringUtils.equal(userDescription, ar.description)) {
                    changed = true;
                    userDescription = ar.description;
                }
                if (!StringUtils.equal(avatarUrl, ar.avatarUrl)) {
                    changed = true;
                    avatarUrl = ar.avatarUrl;
                }
                if (userVerified != ar.userVerified) {
                    changed = true;
                    userVerified = ar.userVerified;
                }
                if (!StringUtils.equal(sessionKey, ar.sessionKey)) {
                    changed = true;
                    sessionKey = ar.sessionKey;
                    AppLog.setSessionKey(sessionKey);
                }
                if (!StringUtils.equal(this.pgcAvatarUrl, ar.pgcAvatarUrl)) {
                    changed = true;
                    this.pgcAvatarUrl = ar.pgcAvatarUrl;
                }
                if (!StringUtils.equal(this.pgcName, ar.pgcName)) {
                    changed = true;
                    this.pgcName = ar.pgcName;
                }
                if (this.pgcMediaId != ar.pgcMediaId) {
                    changed = true;
                    this.pgcMediaId = ar.pgcMediaId;
                }
                if (this.userScore != ar.userScore) {
                    changed = true;
                    this.userScore = ar.userScore;
                }
                if (this.proUser != ar.proUser) {
                    changed = true;
                    this.proUser = ar.proUser;
                }
                if (this.ticketTime != ar.ticketTime) {
                    changed = true;
                    this.ticketTime = ar.ticketTime;
                }
                // Unlike the other string fields, this comparison calls equals on the current
                // value directly instead of StringUtils.equal.
                if (!this.mobileVerifyExtra.equals(ar.mobileVerifyExtra)) {
                    changed = true;
                    this.mobileVerifyExtra = ar.mobileVerifyExtra;
                }

                this.hasNewNotice = ar.hasNewNotice;

                // Every platform starts as not logged in; only those present in ar.platforms are
                // marked again below, so a platform missing from the result becomes unbound.
                for (UserInfo platform : platforms) {
                    platform.loggedIn = false;
                    // On first login the old selection flags are cleared so they are rebuilt from
                    // the platforms bound to this account.
                    if (!wasLogin) {
                        if (platform.selected || platform.publishSelected) {
                            changed = true;
                        }
                        platform.selected = false;
                        platform.publishSelected = false;
                    }
                    UserInfo userInfo = ar.platforms.get(platform.name);
                    if (userInfo != null) {
                        platform.loggedIn = true;
                        platform.nickname = userInfo.nickname;
                        platform.platformScreenName = userInfo.nickname;
                        platform.avatar = userInfo.avatar;
                        platform.platformUid = userInfo.platformUid;
                        platform.expire = userInfo.expire;
                        platform.expireIn = userInfo.expireIn;
                        // On first login each bound platform except qzone_sns is selected for
                        // sharing and publishing; later refreshes keep the user's own choice.
                        if (!wasLogin) {
                            if (!platform.selected || !platform.publishSelected) {
                                changed = true;
                            }
                            // qzone is not selected by default
                            if (!"qzone_sns".equals(platform.name)) {
                                platform.selected = true;
                                platform.publishSelected = true;
                            }
                        }
                        // -1 is the value checkExpiredPlatforms treats as "no tip shown yet", so a
                        // freshly bound platform may show the expiry dialog on the next check.
                        platform.expireTipTime = -1;
                    }
                }

                // Set again after the loop, so loggedIn is true for every positive user id.
                this.loggedIn = true;
            }
        }
        if (changed) {
            this.saveSettings(this.appContext);
        }
        notifyAccountRefresh(result, resId);
    }

    /**
     * The app callback and EventCenter are notified before the registered listeners, in that
     * order, on every refresh.
     */
    void notifyAccountRefresh(boolean result, int resId) {
        this.appCallback.onAccountRefresh(result, resId);

        EventCenter.notifyCallback(BaseAppData.TYPE_ACCOUNT_REFRESH, BaseAppData.TYPE_ACCOUNT_REFRESH);

        for (AccountRefreshListener l : this.accountListeners) {
            if (l != null) {
                l.onAccountRefresh(result, resId);
            }
        }
    }

    /**
     * Platform listeners get the success flag, a code and an optional platform name; no app
     * callback or event is sent here.
     */
    void notifyPlatformRefresh(boolean result, int resId, String platform) {
        for (PlatformListener l : this.platformListeners) {
            if (l != null) {
                l.onPlatformRefresh(result, resId, platform);
            }
        }
    }


    // 登录失败处理
    protected void handleLoginFailure(Message msg) {
        // Maps the error code in arg1 to a string resource; codes not listed keep the generic
        // failure text.
        int error = msg.arg1;
        // The returned Bundle is not used.
        msg.getData();
        int rid = R.string.ss_states_fail_unknown;
        switch (error) {
            case 12:
                rid = R.string.ss_states_fail_no_connection;
                break;
            case 14:
                rid = R.string.ss_states_fail_network_timeout;
                break;
            case 15:
                rid = R.string.ss_states_fail_network_error;
                break;
            case 18:
                rid = R.string.ss_states_fail_unknown;
                break;
            case 105:
                // Error 105 means the session has expired: expireSeq catches up and the local
                // session is cleared without message 1000, because the failure is reported just
                // below.
                this.expireSeq = this.sessionSeq;
                rid = R.string.ss_states_fail_session_expire;
                clearSession(false);
                break;
            case 111:
                rid = R.string.ss_states_fail_bind_account;
                break;
        }
        notifyAccountRefresh(false, rid);
    }

    /**
     * Matches by name across all platforms, including MOBILE, and always answers false while
     * logged out or for an empty name.
     */
    public boolean isPlatformLoggedIn(String platform) {
        if (this.loggedIn && !StringUtils.isEmpty(platform)) {
            for (UserInfo userInfo : platforms) {
                if (userInfo.loggedIn && userInfo.name.equals(platform)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only checks the default platforms, so a mobile-only binding does not count here.
     */
    public boolean hasLoggedInPlatform() {
        if (this.loggedIn) {
            for (UserInfo platform : defaultPlatforms) {
                if (platform.loggedIn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers by name alone, whether or not the user is logged in.
     */
    public boolean hasPlatform(String platform) {
        for (UserInfo userInfo : defaultPlatforms) {
            if (userInfo.name.equals(platform)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogin() {
        return this.loggedIn;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Name listeners receive the new avatar URL, not a name.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        notifyNameChanged(this.avatarUrl);
    }

    public boolean isProUser() {
        return proUser;
    }

    public void setProUser(boolean proUser) {
        this.proUser = proUser;
    }

    public boolean isEnableLive() {
        return enableLive;
    }

    public void setEnableLive(boolean enableLive) {
        this.enableLive = enableLive;
    }

    /**
     * Filled from login results and written by saveSettings.
     */
    private long pgcMediaId = 0;
    private String pgcAvatarUrl = "";
    private String pgcName = "";
    private long ticketTime = 0;

    private void notifyNameChanged(String avatarUrl) {
        for (NameListener l : this.nameListeners) {
            if (l != null) {
                l.onNameChanged(avatarUrl);
            }
        }
    }

    public String getUserName() {
        return userName;
    }

    public int getUserGender() {
        return userGender;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setUserGender(int userGender) {
        // Values outside 0 to 2 are ignored, leaving the previous gender.
        if (userGender >= 0 && userGender <= 2) {
            this.userGender = userGender;
        }
    }


    public long getUserId() {
        return userId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setTicketTime(long ticketTime) {
        this.ticketTime = ticketTime;
    }

    public void setMobileVerifyExtra(String extra) {
        this.mobileVerifyExtra = extra;
    }

    /**
     * 取得设置 sharedPreferences
     */
    public synchronized void loadSettings(Context context) {
        if (this.initialized) {
            return;
        }
        initialized = true;
        SharedPreferences sPref = context.getSharedPreferences(
                "com.ss.spipe_setting", 0);
        this.loggedIn = sPref.getBoolean("is_login", false);
        this.userId = sPref.getLong("user_id", 0);
        this.sessionKey = sPref.getString("session_key", "");
        this.userName = sPref.getString("user_name", "");
        this.userGender = sPref.getInt("user_gender", 0);
        this.screenName = sPref.getString("screen_name", "");
        this.userVerified = sPref.getBoolean("user_verified", false);
        this.avatarUrl = sPref.getString("avatar_url", "");
        this.proUser = sPref.getBoolean("pro_user", false);
        this.enableLive = sPref.getBoolean("enable_live", false);
        this.userDescription = sPref.getString("user_description", "");
        this.userScore = sPref.getInt("user_score", 0);
        lastShowWeiboExpiredTime = sPref.getLong("last_show_weibo_expired_time", 0);
        mobileVerify = sPref.getString("mobile_verify", "");


        // Repairs inconsistent saved state: a login flag without a positive user id is treated as
        // logged out, and a user id without the flag is dropped.
        if (this.loggedIn && this.userId <= 0) {
            this.loggedIn = false;
            this.userId = 0;
        } else if (!this.loggedIn && this.userId > 0) {
            this.userId = 0;
        }

        // Moves sessionSeq from 0 to 1 so it differs from pendingSeq and expireSeq; the first
        // onActivityResume then checks the session.
        sessionSeq++;

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Selections are stored as comma-separated names such as "qzone_sns,weixin";
            // expire_platforms is a JSON object of platform name to tip time.
            String pf = sPref.getString("platforms", null);
            String puf = sPref.getString("publish_selected_platforms", null);
            JSONObject jsonObject;
            String exp_platforms = sPref.getString("expire_platforms", null);
            if (StringUtils.isEmpty(exp_platforms)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(exp_platforms);
            }
            // Expiry tip times are only read inside this branch, so they are ignored when no
            // selected platforms were stored.
            if (!StringUtils.isEmpty(pf)) {
                String[] names = pf.split(",");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        map.put(name, name);
                    }
                    for (UserInfo userInfo : defaultPlatforms) {
                        if (map.containsKey(userInfo.name)) {
                            userInfo.selected = true;
                        }
                        // optLong falls back to -1 for a value that is not a number, which
                        // checkExpiredPlatforms treats as "tip never shown".
                        if (!jsonObject.isNull(userInfo.name)) {
                            userInfo.expireTipTime = jsonObject.optLong(userInfo.name, -1);
                        }
                    }
                }
            }
            map.clear();
            if (!StringUtils.isEmpty(puf)) {
                String[] names = puf.split(",");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        map.put(name, name);
                    }
                    for (UserInfo userInfo : defaultPlatforms) {
                        if (map.containsKey(userInfo.name)) {
                            userInfo.publishSelected = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("snssdk", "load selection exception: " + e);
        }

        try {
            String sel_pf = sPref.getString("showed_platforms", null);
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(sel_pf)) {
                String[] names = sel_pf.split(",");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        // Only the keys are used, so null values are enough.
                        map.put(name, null);
                    }
                    for (UserInfo userInfo : defaultPlatforms) {
                        if (map.containsKey(userInfo.name)) {
                            userInfo.showed = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("snssdk", "load showed platform exception: " + e);
        }

        // Login flags per platform are never persisted; they stay false until the next login
        // result marks the bound ones.
        for (int i = 0; i < this.platforms.length; i++) {
            this.platforms[i].loggedIn = false;
        }

        String session = sPref.getString("session", null);
        Logger.d("snssdk", "loadSession");
        // A legacy "session" value is moved into a cookie, then the key is removed so this runs at
        // most once; saveSettings removes it as well.
        if (!StringUtils.isEmpty(session)) {
            CookieManager mCookieManager = CookieManager.getInstance();
            String url = "http://i.service.example/";
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The long factor at the end makes the 30-day millisecond product a long; 30 * 24 *
            // 3600 alone is 2,592,000 and fits in an int.
            Date date = new Date(System.currentTimeMillis() + 30 * 24 * 3600
                    * 1000L);
            String expires = sdf.format(date);
            // Max-Age is one second below 30 days, 2,591,999 seconds, matching the expires date
            // written next to it.
            int maxAge = 30 * 24 * 3600 - 1;
            StringBuilder sb = new StringBuilder();
            sb.append("sessionid");
            sb.append("=");
            sb.append(session);
            sb.append("; Domain=");
            sb.append(".service.example");
            sb.append("; expires=");
            sb.append(expires);
            sb.append("; Max-Age=");
            sb.append(maxAge);
            sb.append("; Path=/");
            String c = sb.toString();
            mCookieManager.setCookie(url, c);


            SharedPreferences.Editor editor = sPref.edit();
            editor.remove("session");
            EditorCommitter.apply(editor);
        }

        // Passes the restored identity to AppLog only when a user id survived the consistency
        // check.
        if (userId > 0) {
            AppLog.setUserId(userId);
            AppLog.setSessionKey(sessionKey);
        }
    }

    /**
     * Writes the whole session to the same preferences file that loadSettings reads; synchronized
     * together with loadSettings.
     */
    public synchronized void saveSettings(Context context) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (UserInfo platform : defaultPlatforms) {
            // Only platforms both logged in and selected are written, so loadSettings restores
            // selection just for platforms bound when saving; with both qzone and weixin
            // qualifying the value is "qzone_sns,weixin".
            if (platform.loggedIn && platform.selected) {
                if (!first) {
                    sb.append(",");
                }
                sb.append(platform.name);
                first = false;
            }
        }
        String ps = sb.toString();

        sb = new StringBuilder();
        first = true;
        for (UserInfo platform : defaultPlatforms) {
            if (platform.loggedIn && platform.publishSelected) {
                if (!first) {
                    sb.append(",");
                }
                sb.append(platform.name);
                first = false;
            }
        }
        String us = sb.toString();

        sb = new StringBuilder();
        first = true;
        for (UserInfo platform : defaultPlatforms) {
            // The showed flag is written regardless of login state.
            if (platform.showed) {
                if (!first) {
                    sb.append(",");
                }
                sb.append(platform.name);
                first = false;
            }
        }
        String sps = sb.toString();

        JSONObject jsonObject = new JSONObject();
        for (UserInfo platform : defaultPlatforms) {
            // Only positive tip times are stored; -1 and 0 are left out, so after a reload those
            // platforms count as "never shown".
            if (platform.expireTipTime > 0) {
                try {
                    jsonObject.put(platform.name, platform.expireTipTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        SharedPreferences sPref = context.getSharedPreferences("com.ss.spipe_setting", 0);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("platforms", ps);
        editor.putString("publish_selected_platforms", us);
        editor.putString("expire_platforms", jsonObject.toString());
        editor.putString("showed_platforms", sps);
        // Dropping the legacy key here keeps loadSettings from turning it into a cookie again.
        editor.remove("session");
        editor.putBoolean("is_login", this.loggedIn);
        editor.putLong("user_id", this.userId);
        editor.putString("session_key", this.sessionKey);
        editor.putString("user_name", this.userName);
        editor.putInt("user_gender", this.userGender);
        editor.putString("screen_name", this.screenName);
        editor.putBoolean("user_verified", this.userVerified);
        editor.putString("avatar_url", this.avatarUrl);
        editor.putBoolean("pro_user", this.proUser);
        editor.putBoolean("enable_live", this.enableLive);
        editor.putString("user_description", this.userDescription);
        editor.putInt("user_score", this.userScore);
        editor.putLong("pgc_mediaid", this.pgcMediaId);
        editor.putString("pgc_avatar_url", this.pgcAvatarUrl);
        editor.putString("pgc_name", this.pgcName);
        editor.putLong("last_show_weibo_expired_time", lastShowWeiboExpiredTime);
        editor.putString("mobile_verify", mobileVerify);

        // Applied through EditorCommitter, so callers do not wait on the disk write.
        EditorCommitter.apply(editor);
    }

    /**
     * Marks the platform as showed and persists that before sending the share request on a
     * low-priority worker thread; the platform name is appended without URL encoding.
     */
    public void shareAppUponAuth(Context context, UserInfo selectedPlatform) {
        selectedPlatform.showed = true;
        this.saveSettings(context);
        StringBuilder sb = new StringBuilder(URL_APP_SHARE);
        sb.append("?platform=").append(selectedPlatform.name);
        String url = sb.toString();
        ShareAppThread shareThread = new ShareAppThread(this, "ShareAppUponAuth", ApiThread.Priority.LOW, url);
        shareThread.start();
    }

    // for expire_platform check
    private long lastShowWeiboExpiredTime = 0;

    /**
     * Remembers which platform the last expiry dialog was about.
     */
    UserInfo expiredPlatform = null;

    /**
     * Takes a comma-separated list of platform names and shows at most one expiry dialog, for the
     * first default platform in array order that qualifies.
     */
    public void checkExpiredPlatforms(String curPlatform, Context context) {
        if (StringUtils.isEmpty(curPlatform) || context == null) {
            return;
        }
        String[] platforms = curPlatform.split(",");
        if (platforms == null) {
            return;
        }

        boolean shouldShow = false;
        for (UserInfo userInfo : defaultPlatforms) {
            shouldShow = false;
            for (String pf : platforms) {
                if (userInfo.name.equals(pf)) {
                    // A platform qualifies when its tip was never shown (-1) or was shown more
                    // than 15 days ago, which is 1,296,000,000 ms; for example a tip shown 16 days
                    // ago shows again.
                    if (userInfo.expireTipTime == -1 || (System.currentTimeMillis() - userInfo.expireTipTime > 15 *
                            24 * 60 * 60 * 1000L)) {
                        shouldShow = true;
                        expiredPlatform = userInfo;
                    }
                    if (shouldShow) {
                        break;
                    }
                }
            }
            // Returning right after show means the remaining platforms wait for a later call.
            if (shouldShow && appContext != null) {
                String pname = appContext.getString(userInfo.nameResId);
                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
                builder.setPositiveButton(R.string.expire_platform_dlg_ok, new ExpirePlatformOkListener(this, context));
                builder.setNegativeButton(R.string.expire_platform_dlg_cancel, new ExpirePlatformCancelListener(this));
                builder.setMessage(String.format(context.getString(R.string.expire_platform_dlg_content), pname));
                // Failures to show the dialog are ignored, for example when the given context can
                // no longer display windows.
                try {
                    builder.show();
                } catch (Exception e) {
                    // ignore
                }
                return;
            }
        }
    }

    private List<Medal> medals;

    /**
     * Mobile-verify accessors are synchronized; the value is persisted by saveSettings and
     * restored by loadSettings.
     */
    public synchronized void setMobileVerify(String verify) {
        this.mobileVerify = verify;
    }

    public synchronized String getMobileVerify() {
        return this.mobileVerify;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public synchronized void setMedals(List<Medal> medals) {
        this.medals = medals;
    }

    public synchronized List<Medal> getMedals() {
        return this.medals;
    }
}
