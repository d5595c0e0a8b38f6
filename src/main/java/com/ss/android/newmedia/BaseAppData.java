/*
 * Keeps one process-wide object of app settings and runtime state. Fields are filled from the
 * "app_setting" preferences file in loadData, replaced from server JSON in tryUpdateAppSetting,
 * and written back in one batch by saveData. The object is registered once with setInstance and
 * fetched with inst(). tryInit must run before the values are used, so that loadData fills the
 * fields before doInit passes the notify and push choices to MessageAppManager. Results from
 * background tasks come back through mHandler on the main looper, where handleMsg finishes
 * settings fetches, white-list file downloads, user-setting uploads and message-id saves. Many
 * methods first ask PatchProxy whether a replacement exists for their numeric id, and if so hand
 * their arguments to accessDispatch instead of running their own body.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.UikitHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventCenter;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.sdk.app.AccountRefreshListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.app.SettingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import org.json.JSONException;
import android.content.SharedPreferences;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.bytedance.common.utility.display.BrightnessUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.tracker.PageTracker;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.CachePaths;
import com.ss.android.image.config.ImageCommentSettings;
import com.ss.android.newmedia.app.ImmLeakFix;
import com.ss.android.newmedia.app.WebViewTweaks;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.SpipeData;
import org.json.JSONArray;
import android.webkit.WebView;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.ss.android.newmedia.app.AppProperties;
import com.ss.android.newmedia.task.UserSettingsSender;
import com.ss.android.newmedia.dialog.TimestampTag;
import com.ss.android.newmedia.message.MessageNotifier;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.frameworks.baselib.network.NetworkParams;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.linkselector.LinkSelector;
import com.ss.android.newmedia.message.PushManager2;
import com.ss.android.newmedia.task.DownloadWhiteListFetchTask;
import com.ss.android.newmedia.task.SettingsFetchTask;
import com.ss.android.pushmanager.message.PushServiceStarter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.bytedance.ies.utility.IesStringUtils;
import java.util.LinkedHashMap;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.newmedia.app.ItemAction;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import com.ss.android.sdk.ItemIdInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.UserInfo;
import android.text.InputFilter;
import android.webkit.WebViewClient;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.ss.android.common.applog.AppLogInitializer;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.launchlog.LaunchLogManager;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.newmedia.setting.data.SettingData;
import com.ss.android.sdk.activity.BrowserDelegate;
import com.ss.android.sdk.app.LogSessionManager;
import com.ss.android.sdk.app.PendingItemAction;
import com.ss.android.sdk.app.UserNameInputFilter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Abstract: subclasses must supply attachDeeplink and onAppQuit. They can override the many hooks
 * here that return null, false, a fixed value or nothing, such as getDBHelper, tryUpdateSetting,
 * getTagListForTimestamp and the intent and fragment factories. The implemented interfaces route
 * activity, lifecycle, AppLog config and session, and account events into this object; the
 * constructor does the registration.
 */
public abstract class BaseAppData implements WeakHandler.IHandler,
        UikitHooks.AppHook, UikitHooks.ActivityHook, UikitHooks.LifecycleHook,
        AppLog.ConfigUpdateListener, AppLog.SessionListener, AccountRefreshListener
{
    /**
     * Installed with setHackHook and run by initHack. tryUpdateAppSetting calls initHack after
     * every server response in which the plugin flag is on, so hook() can run more than once per
     * process and should tolerate repeats.
     */
    public interface HackHook {
        void hook();
    }

    public interface LongValueCallback {
        void onValue(long value);
    }

    public interface SimpleCallback {
        void invoke();
    }

    private static final String TAG = "BaseAppData";
    static final boolean USE_NDCHANNEL_LIB = false;

    static final float CF_bright = 0.0F;
    static final float CF_contr = 0.5F;

    /**
     * Not final, unlike the EventType constants below, so it can still change after class
     * initialization.
     */
    private static int TYPE_COUNT = 0;
    /**
     * Each event type takes the next id from TYPE_COUNT, in declaration order.
     */
    public static final EventCenter.EventType TYPE_FEED_ARTICLE_UMENG = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_NIGHT_MODE_CHANGED = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_GET_REFRESH_BUTTON_SETTING = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_CITY_CHANGE_CLIENT = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_COMMENT_EXTRA_INFO_CHANGED = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_THEME_CHANGED = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_SUBSCRIBE_PGC_UPDATE = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_ACCOUNT_REFRESH = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_NOTIFY_APP_ENTER_BACKGROUND = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_NOTIFY_MINI_VIDEO_SETTING = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_SHARE_MINI_VIDEO = new EventCenter.EventType(TYPE_COUNT++);
    public static final EventCenter.EventType TYPE_PULL_TO_REFRESH_GUIDE_SETTING = new EventCenter.EventType(TYPE_COUNT++);
    /**
     * This one is an ItemStateEventFilter rather than a plain EventType, but it still
     * takes the next id in the shared sequence, 14.
     */
    public static final EventCenter.EventType TYPE_SPIPE_ITEM_STATE_CHANGED = new ItemStateEventFilter(TYPE_COUNT++);

    /**
     * Keys used both in the "app_setting" preferences file and in the server settings JSON.
     * loadData, saveData and several setters spell many of these keys out as string literals
     * instead of using the constants, so changing a constant's value does not move the stored key;
     * the literal must change too.
     */
    protected static final String KEY_CLOSE_ACTIVE_PUSH_ALERT = "close_active_push_alert";
    public static final String KEY_NOTIFY_ENABLED = "notify_enabled";
    public static final String KEY_NIGHT_MODE_TOGGLED = "night_mode_toggled";
    protected static final String KEY_HAS_SHOW_LOGIN_DLG_WHEN_FAVOR = "has_show_login_dlg_when_favor";
    protected static final String KEY_LAST_GET_ALL_FEEDBACK_TIME = "last_get_all_feedback_time";
    protected static final String KEY_HINT_VERSION_DELAY_DAYS = "hint_version_delay_days";
    protected static final String KEY_LAST_HINT_VERSION_TIME = "last_hint_time";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_TIME = "last_send_browser_info_Time";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_SUCCESS = "last_send_browser_info_success";
    protected static final String KEY_LAST_SEND_BROWSER_INFO_MD5 = "last_send_browser_info_md5";
    protected static final String KEY_PRE_DOWNLOAD_VERSION = "pre_download_version";
    protected static final String KEY_PRE_DOWNLOAD_START_TIME = "pre_download_start_time";
    protected static final String KEY_PRE_DOWNLOAD_DELAY_DAYS = "pre_download_delay_days";
    protected static final String KEY_PRE_DOWNLOAD_DELAY_SECOND = "pre_download_delay_second";
    protected static final String KEY_LAST_HINT_VERSION = "last_hint_version";
    protected static final String KEY_LAST_VERSION_CODE = "last_version_code";
    protected static final String KEY_HTTP_REFERER = "http_referer";
    protected static final String KEY_SHARE_TEMPLATES = "share_templates";
    protected static final String KEY_IMPRESSION_POLICY = "impression_policy";
    protected static final String KEY_VIDEO_PLAY_RETRY_POLICY = "video_play_retry_policy";
    protected static final String KEY_VIDEO_PLAY_RETRY_INTERVAL = "video_play_retry_interval";
    protected static final String KEY_FORCE_NO_HW_ACCELERATION = "force_no_hw_acceleration";
    protected static final String KEY_USE_WEIBO_SDK = "use_weibo_sdk";
    protected static final String KEY_ALLOW_HTML_VIDEO = "allow_html_video";
    protected static final String KEY_ALLOW_UMSOCIAL = "allow_umsocial";
    protected static final String KEY_DEFAULT_SETTING_LOADED = "default_setting_loaded";
    protected static final String KEY_ALLOW_SETTINGS_NOTIFY_ENABLE = "allow_settings_notify_enable";
    public static final String KEY_REGIST_DEVICE_MANAGER_SHOWED = "key_regist_device_manager_showed";
    protected static final String KEY_HAS_SET_GETUI_ALIAS = "has_set_getui_alias";
    protected static final String KEY_LAST_SHOW_GUIDE_APP = "last_show_guide_app";
    protected static final String KEY_LAST_SHOW_GUIDE_APP_TIME = "last_show_guide_app_time";
    protected static final String KEY_SEND_RECENT_APPS_INTERVAL = "send_recent_apps_interval";
    protected static final String KEY_SEND_INSTALL_APPS_INTERVAL = "send_install_apps_interval";
    protected static final String KEY_SEND_BROWSER_INFO_INTERVAL = "send_browser_info_interval";
    protected static final String KEY_REPORT_OPTIONS = "report_options";
    protected static final String KEY_COMMENT_REPORT_OPTIONS = "report_comment_options";
    protected static final String KEY_VIDEO_REPORT_OPTIONS = "report_video_options";
    protected static final String KEY_USER_REPORT_OPTIONS = "report_user_options";
    protected static final String KEY_AD_REPORT_OPTIONS = "report_ad_options";
    static final String KEY_LAST_SEND_USER_SETTINGS_TIME = "last_send_user_settings_time";
    static final String KEY_SEND_USER_SETTINGS_RESULT = "send_user_settings_result";
    protected static final String KEY_KEEP_NOITFY_COUNT = "keep_notify_count";
    protected static final String KEY_MAX_NOITFY_COUNT = "max_notify_count";
    protected static final String KEY_NOTIFY_FRESH_PERIOD = "notify_fresh_period";
    protected static final String KEY_NOTIFY_PlATFORM_EXPIRED_PERIOD = "notify_platform_expired_period";
    protected static final String KEY_FORCE_JS_PERMISSION = "force_js_permission";
    protected static final String KEY_NEIHAN_POST_PARAMS = "neihan_post_params";
    public static final String KEY_NOTIFY_MESSAGE_IDS = "notify_message_ids";
    protected static final String KEY_FIRST_LOCAL_ACTIVATE_TIME = "first_local_activate_time";
    protected static final String KEY_UNINSTALL_QUESTION_URL = "uninstall_question_url";
    protected static final String KEY_INTERCEPT_URLS = "intercept_urls";
    protected static final String KEY_DOWNLOAD_WHITE_LIST = "download_white_list";
    protected static final String KEY_ENABLE_VIDEO_PRELOAD = "essay_enable_video_preload";
    protected static final String KEY_ENABLE_AD_VIDEO_PRELOAD = "essay_enable_ad_video_preload";
    private static final String KEY_SELECT_CHECKBOX = "select_checkbox";
    private static final String KEY_ALLOW_NETWORK = "allow_network";
    private static final String KEY_CONFIRM_PUSH = "confirm_push";
    protected static final String KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER = "allow_inside_download_manager";
    protected static final String KEY_ENABLE_QQ_ENTRANCE = "neihan_enable_qq_entrance";
    protected static final String KEY_ALLOW_BROWSER_INFO = "allow_browser_info";
    protected static final String KEY_SHUT_PUSH_ON_STOP_SERVICE = "shut_push_on_stop_service";

    public static final String KEY_APP_SHORTCUNT_SHOWED = "app_shortcut_showed";
    
    /**
     * The key is spelled with three l's, and that exact spelling is used in the preferences file
     * and in the server JSON.
     */
    private static final String KEY_USE_MINI_VIDEO = "enable_smalll_video";
    private static final String KEY_ENABLE_CRONET = "essay_enable_cronet";
    private static final String KEY_ENABLE_WEIBO_ENTRANCE = "neihan_weibo_login_switch";
    private static final String KEY_ENABLE_FORCE_BIND_MOBILE = "neihan_verify_identity";
    private static final String KEY_AD_WEBVIEW_JS_URL = "js_actlog_url";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_URL = "download_white_list_file_url";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_MD5 = "download_white_list_file_md5";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_STR = "download_white_list_file_str";
    private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_TIME = "download_white_list_file_time";
    private static final String KEY_DOWNLOAD_INSTALL_DELAY_AD = "essay_ad_install_delay";
    private static final String KEY_MEDAL_POSITION = "neihan_reward_abtest";
    private static final String KEY_DIVERSION_CONF = "neihan_video_finish_download";
    protected static final String KEY_VIDEO_STATISTICS_FLAG = "video_statistics_flag";
    private static final String KEY_VIDEO_DIAGNOSIS_FLAG = "video_diagnosis_flag";
    private static final String KEY_USE_SYS_NOTIFICATION_STYLE = "use_sys_notification_style";
    protected static final String KEY_SOCIAL_ADD_FRIEND_TIME = "social_add_friend_time";
    /**
     * The leading space is part of the key: both the stored preference and the server field are
     * looked up as " report_send_html", so a server field without the space is not matched.
     */
    protected static final String KEY_REPORT_SEND_HTML = " report_send_html";
    private static final String KEY_PLUGIN_AVAILABLE = "essay_plugin_enable";
    
    static final String KEY_LAST_SIGN_TIME = "last_sign_time";

    protected static final String KEY_WEBVIEW_DESTROY_MODE = "webview_destroy_mode";

    protected static final String KEY_UPDATE_SDK = "update_sdk";
    
    protected static final String KEY_UNIFY_API_USERAGENT = "unify_api_useragent";
    protected static final String KEY_BRIGHTNESS = "brightness";
    
    protected static final String KEY_FIX_IMM_MEMORY_LEAK = "fix_imm_memory_leak";
    
    protected static final String KEY_WAP_LOAD_TIME_LIMIT_WIFI = "wap_load_time_limit_wifi";
    protected static final String KEY_WAP_LOAD_TIME_LIMIT_MOBILE = "wap_load_time_limit_mobile";
    
    protected static final String KEY_TWEAK_WEBVIEW_DEVICE_MOTION = "tweak_webview_devicemotion";
    protected static final String KEY_TWEAK_WEBVIEW_DRAWING_CACHE = "tweak_webview_drawing_cache";
    protected static final String KEY_TWEAK_WEBVIEW_BUG = "tweak_webview_bug";
    
    protected static final String KEY_SLIDE_HINT_SHOWED = "slide_hint_showed";
    protected static final String KEY_COMMENT_HINT_SHOWED = "comment_hint_showed";
    protected static final String KEY_SHOW_UFP_TAB = "show_recommand_tab";
    protected static final String KEY_CONTACT_INFO = "contact_info";

    protected static final String KEY_FEED_VIDEO_PLAY_MODEL = "neihan_feed_video_play_model";

    private static final String KEY_UPLOAD_LOG = "neihan_upload_log";

    private static final String KEY_USER_SETTING_MINI_VIDEO = "user_setting_mini_video";

    private static final String KEY_ENABLE_IMAGE_COMMENT = "neihan_enable_image_comment";
    private static final String KEY_ENABLE_COMMENT_INPUT_BOX = "neihan_feed_comment_input_box";

    protected static final String KEY_SHOW_VIDEO_SEEKBAR = "show_video_seekbar";
    
    protected static final String KEY_TAOBAO_SDK_DISABLE = "taobao_sdk_disable";
    protected static final String KEY_TAOBAO_SDK_TAGS = "taobao_sdk_tags";
    protected static final String KEY_TAOBAO_SDK_REFRESH_INTERVAL = "taobao_sdk_refresh_interval";

    /**
     * isTaoBaoSdkEnable is true only when the disable value is 0, so this default of 1 keeps the
     * SDK off until a setting says otherwise. loadData uses the same 1 and 21600 as fallbacks when
     * the keys are missing.
     */
    public static final int DEFAULT_TAOBAO_SDK_DISABLE = 1;
    public static final long DEFAULT_TAOBAO_SDK_REFRESH_INTERVAL = 21600L;
    
    /**
     * Message codes for mHandler. handleMsg switches on the literal numbers, and it also handles
     * 10005 to 10010, which have no constants in this class. handleMsg has no case for 105, which
     * onPluginInstallFinished posts.
     */
    protected static final int MSG_NDCHANNEL_CALLBACK = 101;
    protected static final int MSG_LOG_CONFIG_UPDATE = 102;
    protected static final int MSG_LOG_SESSION_START = 103;
    protected static final int MSG_PLUGIN_INSTALL_FINISHED = 105;
    public static final int MSG_GET_WHITE_LIST_FILE_OK = 106;
    public static final int MSG_GET_WHITE_LIST_FILE_ERROR = 107;
    
    public static final String SP_MISC_CONFIG = "misc_config";
    public static final String SP_APP_SETTING = "app_setting";
    public static final String SP_SMALL_DATA_SP = "small_data_sp";

    public static final int TYPE_SP_APP_SETTING = 0;
    public static final int TYPE_SP_SAMLL_DATA = 1;

    protected static final String ST_FONT_SIZE = "font_size";
    protected static final String ST_NIGHT_MODE = "night_mode";
    protected static final String ST_APN_NOTIFY = "apn_notify";
    protected static final String ST_SHOW_UFP_TAB = "show_ufp_tab";
    protected static final String ST_REPOST_DIGG = "repost_digg";
    protected static final String ST_ENABLE_MINI_VIDEO = "small_video_enabled";

    public static final String[] APP_SETTING_STRING_VALUE_KEYS = {
            "share_templates",
    };

    public static final String BUNDLE_DATA = "data";
    
    protected static final int NOTIFI_TYPE_FRIEND = 1;
    protected static final int NOTIFI_TYPE_MESSAGE = 2;

    public static final int DEFAULT_INT_VALUE = -1;
    
    /**
     * Length caps for text input. getDescriptionFilter, getUserNameFilter and getHSUserNameFilter
     * repeat these values as literals (100, 20 and 10), so a change here does not reach those
     * filters.
     */
    public static final int DESCRIPTION_MAX = 100;
    public static final int USER_NAME_MAX = 20;
    public static final int HS_USER_NAME_MAX = 10;
    public static final int MAX_IMAGE_SIZE = 20971520;
    
    private static final long SEND_USER_SETTINGS_PERIOD = 86400000L;
    public static final long SESSION_INTERVAL = 180000L;
    public static final long MIN_SEND_BROWSER_INFO_INTERVAL = 10000L;
    public static final long ERROR_SEND_BROWSER_INFO_INTERVAL = 20000L;

    /**
     * Passed to every PatchProxy.isSupport call together with the caller's numeric id. When that
     * call returns true, the method forwards to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the first setInstance call. A later setInstance is reported to EssayMonitor but
     * does not replace this value.
     */
    protected static BaseAppData mInstance;
    protected static PorterDuffColorFilter mNightDuffColorFilter;
    /**
     * Colour matrix that multiplies red, green and blue by 0.5 and keeps alpha unchanged. For
     * example, a white pixel (255,255,255,255) becomes (127.5,127.5,127.5,255), roughly mid grey,
     * which dims images.
     */
    protected static final ColorFilter mNightColorFilter = new ColorMatrixColorFilter(new float[]{
            0.5F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.5F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.5F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

    /**
     * Process id, thread id, time and caller of the first setInstance call. They are kept only to
     * describe that first call when a second call is reported.
     */
    private static long mOldPid;
    private static long mOldTid;
    private static long mOldTime;

    private static String mOldTrace = "";
    /**
     * Lazy caches for the static getters. -1 means not read yet. The first call to getConfirmPush,
     * getSelectCheckBox, getAllowSettingsNotifyEnable or getAllowNetwork fills the value from
     * preferences or config and keeps it for the life of the process.
     */
    private static int sConfirmPushInt = -1;
    private static int sSelectCheckBox = -1;
    private static int sAllowSeetingsNotifyEnable = -1;
    /**
     * Checked by tryUpdateAppSetting, which starts a MonitorInitTask thread on any response that
     * arrives while this is false and a server device id exists.
     */
    static final AtomicBoolean sInitMonitor = new AtomicBoolean(false);
    private static int sAllowNetwork = -1;
    /**
     * Defaults that apply until setCustomConfigValues runs. The lazy getters cache results
     * computed from these, so that call should come before their first use and before the
     * constructor. The constructor's mShutPushOnStopService initializer already reads
     * getShutPushType.
     */
    protected static boolean sChannelYidong = false;
    private static boolean sConfirmNetWork = false;
    private static boolean sConfirmPush = false;
    private static boolean sCloseShortCutCreate = false;
    private static boolean sShowWelcomeCheckBox = false;
    private static boolean sCloseWeiBoSso = false;
    private static boolean sCheckBoxSelected = true;
    private static boolean sShowSettingsNotifyEnable = true;
    private static ShutPushType sShutPushType = ShutPushType.BACK_CONTROL;
    
    private String mNeihanPostParams;
    private int mKeepNotifyCount = 0;
    private int mMaxNotifyCount = 0;
    private int mNotifyFreshPeriod = 0;
    protected String mInterceptUrlsStr = "";
    /**
     * Parsed form of mInterceptUrlsStr, which is the JSON array text that is persisted. loadData
     * and tryUpdateAppSetting replace both together, so the string always matches the list it
     * produced.
     */
    protected List<String> mInterceptUrls = new ArrayList<>();
    protected String mDownloadWhiteListStr = "";
    /**
     * Substrings that isInDownloadWhiteList looks for anywhere in a URL. It is rebuilt from
     * mDownloadWhiteListStr the same way the intercept list is rebuilt.
     */
    protected List<String> mDownloadWhiteList = new ArrayList<>();
    
    protected boolean mUploadLog;
    
    private boolean mEnableCronet;
    private boolean mEnableVideoPreload;
    private boolean mEnableAdVideoPreload;

    private boolean mEnableWeiboEntrance;
    private boolean mEnableForceBindMobile;
    private boolean mEnableImageComment;
    private boolean mEnableCommentInputBox;

    private boolean mEnableQQEntrance;
    
    public static final String IS_SHOW_QQ_ENTANCE_CHANNEL = "samsungapps";
    protected boolean mLoadingDownloadWhiteListFile = false;
    public static final long DOWNLOAD_WHITE_LIST_FILE_PERIOD = 24 * 60 * 60 * 1000;
// 1天更新一次
    protected long mLastGetAllFeedbackTime = 0L;

    /**
     * 屏幕亮度
     */
    protected int mBrightness = -1;
    /**
     * Recently seen push message ids, restored in loadData from the "notify_message_ids" string
     * and written back through serialize() in saveData. handleMsg adds ids that arrive with
     * message 10010.
     */
    protected IdCache mNotifyMsgIdCache = new IdCache(10);

    private boolean isShowMsgTips;
    public WeakReference<Activity> mActivityRef;
    private long mAdInstallDelay;
    private String mAdWebJsUrl;
    private Class mBrowserAcitivtyClass;
    protected boolean mCloseActivePushAlert;
    protected String mCommentReportStr;
    private String mDiversionStr;
    private String mDownloadWhiteListFileMd5;
    private String mDownloadWhiteListFileStr;
    private String mDownloadWhiteListFileUrl;
    private long mFirstLocalActivateTime;
    private HackHook mHackHook;
    private long mLastDownloadWhiteListFileTime;
    protected String mLastSendBrowserInfoMD5;
    protected boolean mLastSendBrowserInfoSuccess;
    protected long mLastSendBrowserInfoTime;
    public WeakReference<Activity> mMainActivityRef;
    private int mMedalPosition;
    protected long mSendBrowserInfoInterval;
    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;
    protected boolean mShowFeedbackAlert;
    private long mSocialAddFriendTime;
    protected String mVideoReportStr;
    private int privateMsgCount;

    protected int mUseWeiboSdk = 1;
    protected boolean mNotifyEnabled = true;
    protected long mStartingTime = 0L;
    protected boolean mHasNewFeedback = false;
    long mLastSignTime = 0L;
    /**
     * Server switches start at -1, the same value getSettingIntValue returns for a missing key.
     * Each reader treats -1 its own way: getForceJsPermission tests > 0, so -1 means off, while
     * trySetApiUserAgent tests mUnifyUserAgent != 0, so -1 means on.
     */
    protected int mForceJsPermission = -1;
    protected boolean mAllowHtmlVideo = true;
    protected int mForceNoHwAcceleration = 0;
    protected int mImpressionPolicy = -1;
    protected int mTweakWebviewBug = -1;
    protected int mTweakWebviewDeviceMotion = -1;
    protected int mTweakWebviewDrawingCache = -1;
    protected String mHttpReferer = null;
    protected int mUnifyUserAgent = -1;
    protected int mLoadThirdPartyLib = -1;
    protected String mShareTemplates = "";
    protected boolean mInited = false;
    protected long mNdChannelLastTryTime = 0L;
    protected long mNdChannelUploadTime = 0L;
    /**
     * Set when a field changes outside a save: night mode, the shortcut flag, or an activation
     * time that loadData reset. saveData(Context) clears it. Callers decide when to save, because
     * nothing in this class saves just because the flag is set.
     */
    protected boolean mNeedSaveData = false;
    /**
     * Names of user settings changed since the last upload. setNightMode adds night_mode and
     * setNotifyEnabled adds apn_notify. trySendUserSettings turns the names into mChangeJsonObj
     * through checkSettingChanges and then empties the set.
     */
    protected final Set<String> mChangeSet = new HashSet<>();
    protected JSONObject mChangeJsonObj = new JSONObject();
    protected boolean mSlideHintShowed = false;
    protected boolean mCommentHintShowed = false;
    /**
     * The values last written to preferences for the two hint flags. saveSlideShowed and
     * saveCommentHintShowed compare against these and commit only when the value actually changed.
     */
    protected boolean mPersistSlideHintShowed = false;
    protected boolean mPersistCommentHintShowed = false;
    protected String mContactInfo = "";
    protected boolean mShowUFPTab = false;
    protected boolean mHasShowLoginDlgWhenFavor = false;
    protected int mLastVersionCode = 0;
    protected boolean mReportSendHtml = true;
    protected long mLastShowSpalashTime = 0L;
    /**
     * State for tryGetSettings. mLastGetSettingTime is set by handleSettingData and spaces
     * successful fetches at least one hour apart. mLastTrySettingTime spaces attempts at least two
     * minutes apart. handleMsg clears mLoadingSetting and sets mSettingLoaded on 10008 or 10009.
     */
    protected boolean mDefaultSettingLoaded = false;
    protected long mLastGetSettingTime = 0L;
    protected long mLastTrySettingTime = 0L;
    protected boolean mLoadingSetting = false;
    protected boolean mSettingLoaded = false;
    private boolean mPluginAvailable = true;
    protected boolean mAppShortcutShowed = false;
    protected long mWapLoadTimeLimitWifi = -1L;
    protected long mWapLoadTimeLimitMobile = -1L;
    /**
     * WeakHandler is paired with the WeakHandler.IHandler this class implements to
     * receive the MSG_* codes above.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * The volatile fields are seen by all threads as soon as they are written. handleMsg reads
     * mActivityPauseTime and refreshes the location if the last pause was less than 20 seconds
     * ago.
     */
    public long mAppActiveTime = 0L;
    public long mAppSessionTime;
    public volatile long mActivityResumeTime;
    protected volatile long mActivityPauseTime;
    /**
     * Guards the read of mAllowInsideDownloadManager in getAllowInsideDownloadManager. The writes
     * in loadData and tryUpdateAppSetting do not take this lock.
     */
    private final Object mLock;
    private int mAllowUMSocial;

    public interface Callback {
        void onCallback();
    }

    public interface AppHintListener {
        void onRefresh();
    }

    private int mAllowBrowserInfo = 0;
    private int mAllowInsideDownloadManager = 1;
    private int mFixImmMemoryLeak = -1;
    private int mTaoBaoSdkDisable = 1;
    private String mTaoBaoSdkTags = "";
    private long mTaoBaoRefreshInterval = 21600L;
    private int mWebViewDestroyMode = 2;
    /**
     * Runs during construction, so it uses whatever sShowSettingsNotifyEnable and sShutPushType
     * hold at that moment: 1 when getShutPushType is CLOSE_SERVICE, otherwise 0. loadData later
     * replaces it with the stored value, using the same expression as the default.
     */
    private int mShutPushOnStopService = getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0;
    private String mUninstallQuestionUrl = ApiUrls.UNINSTALL_QUESTION_URL;
    private int mAllowOffAlive = 0;
    private boolean mHasSetGeTuiAlias = false;
    private int mUseSysNotificationStyle = 0;
    private String mDetailComment = null;
    private String mDetailRepost = null;
    /**
     * Host entries parsed from the downloaded white-list file and matched against a URL's host in
     * allowToDownloadFile. mDownloadWhiteList is a different list: it comes from the settings JSON
     * and is matched as plain substrings.
     */
    protected List<String> mDownloadWhiteFileList = new ArrayList<>();
    private int mUseMiniVideo = 1;
    private boolean mUserSettingMiniVideo = true;
    private Boolean mIsSystemEnableMiniVideo = null;
    protected WeakContainer<AppHintListener> mAppHintListeners = new WeakContainer<>();
    protected WeakContainer<SettingListener> mSettingListeners = new WeakContainer<>();
    private boolean mIsAllowPlay = false;
    private int mVideoStatisticsFlag = 0;
    private int mVideoPlayRetryInterval = 15;
    private int mVideoPlayRetryPolicy = 1;
    private int mShowVideoSeekbar = 1;
    private int mVideoDiagnosisSwitch = 1;
    private int mNotifyWeiboExpiredPeriod = 5;
    private final WeakContainer<TimeCallback> mCommentDeleterListeners = new WeakContainer<>();
    /**
     * True from the moment trySendUserSettings starts an upload until handleMsg receives 10005 or
     * 10006. While it is true, further upload requests return without doing anything.
     */
    private boolean mIsSendingSetting = false;
    /**
     * Read by onGetSettingOK, which starts an NpthInitTask thread on each settings result that
     * arrives while this is still false.
     */
    final AtomicBoolean mNpthInited = new AtomicBoolean(false);
    protected final AppContext mAppContext;
    /**
     * Read once in the constructor, and 1 when no AppContext was passed.
     * tryInitWithActivityContext and saveData ask mAppContext for the version again instead of
     * using this field.
     */
    protected final int mVersionCode;
    public final Context mContext;
    protected final String mDownloadDir;
    protected String mWxAppId;

    /**
     * Stays null if the SimpleDateFormat constructor throws, because the constructor swallows the
     * exception.
     */
    private SimpleDateFormat mFmt;

    public boolean getEnableWeiboEntrance() {
        return mEnableWeiboEntrance;
    }

    public boolean getEnableQQEntrance() {
        return mEnableQQEntrance;
    }

    public boolean getEnableCommentInputBox() {
        return mEnableCommentInputBox;
    }

    public int getMedalPosition() {
        return mMedalPosition;
    }

    public String getDiversionConf() {
        return mDiversionStr;
    }

    public int getPrivateMsgCount() {
        return privateMsgCount;
    }

    public void setPrivateMsgCount(int privateMsgCount){
        this.privateMsgCount = privateMsgCount;
    }

    public boolean isShowMsgTips() {
        return isShowMsgTips;
    }

    public void setShowMsgTips(boolean isShowMsgTips) {
        this.isShowMsgTips = isShowMsgTips;
    }

    /**
     * The base class returns null for these intent, fragment and item factories, and subclasses
     * provide the real ones. Callers must handle null.
     */
    public Intent getUserProfileIntent(Context context, final long j, final String str, final String str2, String str3) {
        return null;
    }

    public Intent getUserProfileIntent(Context context, long j) {
        return null;
    }

    /**
     * Registers this object as the AppHooks app, activity and lifecycle hook and as an AppLog
     * config and session listener. The registration happens before the subclass constructor body
     * runs. Constructing the object does not make it the shared instance; that still needs
     * setInstance.
     */
    public BaseAppData(AppContext appContext, String downloadDir, String wxAppId) {
        mAppSessionTime = 0L;
        mActivityResumeTime = 0L;
        mActivityPauseTime = 0L;
        mLock = new Object();
        mAllowUMSocial = 1;
        this.mAppContext = appContext;
        this.mVersionCode = mAppContext != null ? mAppContext.getVersionCode() : 1;
        mContext = appContext.getContext();
        mDownloadDir = downloadDir;
        mWxAppId = wxAppId;
        // the screens tell the app of resumes, pauses, results and background switches through these hooks
        AppHooks.setAppHook(this);
        AppHooks.setActivityHook(this);
        AppHooks.setLifecycleHook(this);
        // a device registered with the log server sends message 102 (settings, push setup)
        AppLog.addConfigUpdateListener(this);
        AppLog.addSessionListener(this);

        try {
            mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } catch (Exception e) {
        }
    }

    /**
     * Listeners receive the long passed to notifyCommentDeleteListeners, through
     * TimeCallback.onProgress.
     */
    public void addCommentDeleteListener(TimeCallback timeCallback) {
        if (PatchProxy.isSupport(new Object[]{timeCallback}, this, changeQuickRedirect, false, 5701, new Class[]{TimeCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeCallback}, this, changeQuickRedirect, false, 5701, new Class[]{TimeCallback.class}, Void.TYPE);
        } else {
            mCommentDeleterListeners.add(timeCallback);
        }
    }

    public void removeCommentDeleteListener(TimeCallback timeCallback) {
        if (PatchProxy.isSupport(new Object[]{timeCallback}, this, changeQuickRedirect, false, 5702, new Class[]{TimeCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeCallback}, this, changeQuickRedirect, false, 5702, new Class[]{TimeCallback.class}, Void.TYPE);
        } else {
            mCommentDeleterListeners.remove(timeCallback);
        }
    }

    /**
     * Calls every registered listener in turn with the same value, on the caller's thread.
     */
    public void notifyCommentDeleteListeners(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 5703, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 5703, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        for (TimeCallback commentDeleteListener : mCommentDeleterListeners) {
            commentDeleteListener.onProgress(j);
        }
    }

    public static void setInstance(BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{baseAppData}, null, changeQuickRedirect, true, 5704, new Class[]{BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAppData}, null, changeQuickRedirect, true, 5704, new Class[]{BaseAppData.class}, Void.TYPE);
            return;
        }
        if (baseAppData == null) {
            throw new IllegalArgumentException("BaseAppData can not be null");
        }
        // The first call records its caller; any later call is reported together with both callers
        if (mOldPid != 0 || mOldTid != 0) {
            long pid = android.os.Process.myPid();
            long tid = android.os.Process.myTid();
            JSONObject jsonObject = new JSONObject();
            try {
                // pid_same and tid_same are 1 when the repeat call comes from the same process or
                // thread as the first one. set_interval is the number of milliseconds since the
                // first call.
                jsonObject.put("pid_same", pid == mOldPid ? 1 : 0);
                jsonObject.put("tid_same", tid == mOldTid ? 1 : 0);
                jsonObject.put("set_interval", System.currentTimeMillis() - mOldTime);
                jsonObject.put("old_stack_trace", mOldTrace);
                // The Throwable is created inside this method, so trace element 0 is setInstance
                // and element 1 is its caller. The caller is formatted as class.method(file/line).
                StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
                if (stackTrace != null && stackTrace.length > 1) {
                    String className = stackTrace[1].getClassName();
                    String fileName = stackTrace[1].getFileName();
                    jsonObject.put("new_stack_trace", className + "." +
                            stackTrace[1].getMethodName() + "(" +
                            fileName + "/" +
                            stackTrace[1].getLineNumber() + ")");
                }
                EssayMonitor.monitorStatusRate("set_appdata_twice", 0, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mOldPid = android.os.Process.myPid();
            mOldTid = android.os.Process.myTid();
            mOldTime = System.currentTimeMillis();
            StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
            if (stackTrace != null && stackTrace.length > 1) {
                String className = stackTrace[1].getClassName();
                String fileName = stackTrace[1].getFileName();
                mOldTrace = className + "." +
                        stackTrace[1].getMethodName() + "(" +
                        fileName + "/" +
                        stackTrace[1].getLineNumber() + ")";
            }
        }
        // Only the first instance is kept. A later argument is reported above but not stored, so
        // inst() keeps returning the first object.
        if (mInstance == null) {
            mInstance = baseAppData;
            if (Logger.debug()) {
                if (Logger.debug()) {
                    Logger.d("Process", " AppData = " + mInstance.toString() +
                            " pid = " + android.os.Process.myPid());
                }
            }
        }

    }

    /**
     * Throws IllegalStateException until setInstance has stored an instance. getAllowNetwork calls
     * this and catches the exception.
     */
    public static BaseAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5705, new Class[0], BaseAppData.class)) {
            return (BaseAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5705, new Class[0], BaseAppData.class);
        } else if (mInstance != null) {
            return mInstance;
        } else {
            throw new IllegalStateException("BaseAppData not init");
        }
    }

    /**
     * Synchronized, so concurrent calls run one after another. Nothing happens until
     * getAllowNetwork is true. The first successful pass runs loadData, then doInit, then
     * tryInitWithActivityContext, and loadData must come first because doInit reads the notify and
     * shut-push fields it fills. mInited is set last, so an exception leaves it false and the next
     * call repeats the whole sequence. Later calls only repeat the activity step.
     */
    public synchronized void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5706, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5706, new Class[]{Context.class}, Void.TYPE);
        } else if (getAllowNetwork(context)) {
            if (this.mInited) {
                tryInitWithActivityContext(context);
                return;
            }
            loadData(context);
            doInit(context);
            tryInitWithActivityContext(context);
            this.mInited = true;
        }
    }

    public boolean inited() {
        return this.mInited;
    }

    /**
     * Runs only for an Activity context. When the app's version code differs from the one loaded
     * at start, it stores the new code under last_version_code. mLastVersionCode itself is not
     * updated, so getLastVersionCode keeps returning the value read in loadData for the rest of
     * the process.
     */
    public void tryInitWithActivityContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5707, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5707, new Class[]{Context.class}, Void.TYPE);
        } else if (context instanceof Activity) {
            int curVersion = this.mAppContext.getVersionCode();
            if (curVersion != this.mLastVersionCode) {
                SharedPreferences.Editor editor = getSharedPreferences(this.mContext).edit();
                editor.putInt("last_version_code", curVersion);
                EditorCommitter.apply(editor);
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
            }
        }
    }

    /**
     * Applies the brightness only when an Activity is given and mBrightness is not -1, its unset
     * value. Otherwise nothing is changed.
     */
    public void setActivityBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5708, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5708, new Class[]{Context.class}, Void.TYPE);
        } else if (this.mBrightness != -1 && (context instanceof Activity)) {
            BrightnessUtils.setBrightness((Activity) context, this.mBrightness);
        }
    }

    /**
     * Stamps mStartingTime and sets the download directory used by CachePaths. It then passes the
     * effective notify state and the shut-push flag (1 or 0) to MessageAppManager before its
     * initOnAppStart. Both values come from the getters, so they already take the server's
     * allow_settings_notify_enable switch into account.
     */
    public void doInit(Context context) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5709, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5709, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        getAppContext().onAppInit();
        PageTracker.getInstance(context).setFromActivity(context instanceof Activity);
        CachePaths.downloadDir = this.mDownloadDir;
        this.mStartingTime = System.currentTimeMillis();
        MessageAppManager instance = MessageAppManager.getInstance();
        Context context2 = this.mContext;
        String deviceId = AppLog.getServerDeviceId();
        instance.updateNotifySetting(context2, deviceId, getNotifyEnabled());
        MessageAppManager manager = MessageAppManager.getInstance();
        Context context3 = this.mContext;
        manager.updateShutPushSetting(context3, getShutPushOnStopService() ? 1 : i);
        MessageAppManager.getInstance().initOnAppStart(context, 2);
        loadAd();
    }

    /**
     * Calls onPluginInstallFinished, which only posts message 105 to mHandler.
     */
    private void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE);
        } else {
            onPluginInstallFinished();
        }
    }

    /**
     * Order matters: the preferences fill mUnifyUserAgent before trySetApiUserAgent reads it.
     * SpipeData restores its own settings from the same context in between.
     */
    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5711, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5711, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadData(context.getSharedPreferences("app_setting", 0));
        SpipeData.getInstance().loadSettings(context);
        trySetApiUserAgent();
    }

    /**
     * Fills the fields from the given preferences, using a fixed default for every missing key. It
     * also pushes some values straight into other components: WebViewTweaks, ImmLeakFix,
     * ThemeConfig, ImageCommentSettings and RedBadgeManager. The static sAllowSeetingsNotifyEnable
     * is overwritten here, even if a lazy getter already cached it.
     */
    public void loadData(SharedPreferences settings) {
        if (PatchProxy.isSupport(new Object[]{settings}, this, changeQuickRedirect, false, 5712, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settings}, this, changeQuickRedirect, false, 5712, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        // The QQ entrance defaults to on for every channel except "samsungapps", where it defaults
        // to off. A stored value wins either way.
        if (!getAppContext().getChannel().equals("samsungapps")) {
            this.mEnableQQEntrance = settings.getBoolean("neihan_enable_qq_entrance", true);
        } else {
            this.mEnableQQEntrance = settings.getBoolean("neihan_enable_qq_entrance", false);
        }
        this.mEnableWeiboEntrance = settings.getBoolean("neihan_weibo_login_switch", true);
        this.mEnableForceBindMobile = settings.getBoolean("neihan_verify_identity", false);
        this.mEnableCommentInputBox = settings.getBoolean("neihan_feed_comment_input_box", false);
        this.mMedalPosition = settings.getInt("neihan_reward_abtest", 1);
        this.mDiversionStr = settings.getString("neihan_video_finish_download", null);
        this.mEnableVideoPreload = settings.getBoolean("essay_enable_video_preload", false);
        this.mEnableAdVideoPreload = settings.getBoolean("essay_enable_ad_video_preload", true);
        this.mEnableCronet = settings.getBoolean("essay_enable_cronet", false);
        this.mDefaultSettingLoaded = settings.getBoolean("default_setting_loaded", false);
        this.mKeepNotifyCount = settings.getInt("keep_notify_count", 0);
        this.mMaxNotifyCount = settings.getInt("max_notify_count", 0);
        this.mNotifyFreshPeriod = settings.getInt("notify_fresh_period", 0);
        this.mInterceptUrlsStr = settings.getString("intercept_urls", "");
        if (this.mInterceptUrlsStr == null) {
            this.mInterceptUrlsStr = "";
        }
        // The list is cleared before parsing. If the stored text is not a JSON array, the
        // constructor throws, the exception is swallowed and the list stays empty while
        // mInterceptUrlsStr still holds the bad text.
        try {
            this.mInterceptUrls.clear();
            if (this.mInterceptUrlsStr.length() > 0) {
                parseStringList(new JSONArray(this.mInterceptUrlsStr), this.mInterceptUrls);
            }
        } catch (Exception e) {
        }
        this.mDownloadWhiteListStr = settings.getString("download_white_list", "");
        if (this.mDownloadWhiteListStr == null) {
            this.mDownloadWhiteListStr = "";
        }
        try {
            this.mDownloadWhiteList.clear();
            if (this.mDownloadWhiteListStr.length() > 0) {
                parseStringList(new JSONArray(this.mDownloadWhiteListStr), this.mDownloadWhiteList);
            }
        } catch (Exception e2) {
        }
        this.mForceJsPermission = settings.getInt("force_js_permission", -1);
        this.mAllowHtmlVideo = settings.getBoolean("allow_html_video", true);
        this.mForceNoHwAcceleration = settings.getInt("force_no_hw_acceleration", 0);
        this.mImpressionPolicy = settings.getInt("impression_policy", -1);
        this.mTweakWebviewBug = settings.getInt("tweak_webview_bug", -1);
        WebViewTweaks.setTweakWebviewBug(this.mTweakWebviewBug);
        this.mTweakWebviewDeviceMotion = settings.getInt("tweak_webview_devicemotion", -1);
        WebViewTweaks.setTweakDeviceMotion(this.mTweakWebviewDeviceMotion);
        this.mTweakWebviewDrawingCache = settings.getInt("tweak_webview_drawing_cache", -1);
        WebViewTweaks.setTweakDrawingCache(this.mTweakWebviewDrawingCache);
        this.mHttpReferer = settings.getString("http_referer", null);
        this.mUnifyUserAgent = settings.getInt("unify_api_useragent", -1);
        ImageCommentSettings.loadSettings(settings);
        this.mNotifyEnabled = settings.getBoolean("notify_enabled", true);
        this.mSlideHintShowed = settings.getBoolean("slide_hint_showed", false);
        this.mCommentHintShowed = settings.getBoolean("comment_hint_showed", false);
        this.mSocialAddFriendTime = settings.getLong("social_add_friend_time", 0);
        this.mPersistSlideHintShowed = this.mSlideHintShowed;
        this.mPersistCommentHintShowed = this.mCommentHintShowed;
        this.mLastVersionCode = settings.getInt("last_version_code", 0);
        ThemeConfig.setNightModeToggled(settings.getBoolean("night_mode_toggled", false));
        this.mAppShortcutShowed = settings.getBoolean("app_shortcut_showed", false);
        this.mContactInfo = settings.getString("contact_info", "");
        this.mLastGetAllFeedbackTime = settings.getLong("last_get_all_feedback_time", 0);
        this.mShowUFPTab = settings.getBoolean("show_recommand_tab", false);
        this.mShareTemplates = settings.getString("share_templates", getDefaultShareTemplates());
        this.mReportSendHtml = settings.getBoolean(" report_send_html", defaultReportSendHtml());
        this.mLastSignTime = settings.getLong("last_sign_time", 0);
        this.mCloseActivePushAlert = settings.getBoolean("close_active_push_alert", false);
        this.mVideoReportStr = settings.getString("report_video_options", null);
        this.mCommentReportStr = settings.getString("report_comment_options", null);
        this.mSendInstallAppsInterval = settings.getLong("send_install_apps_interval", 0);
        this.mSendRecentAppsInterval = settings.getLong("send_recent_apps_interval", 0);
        this.mSendBrowserInfoInterval = settings.getLong("send_browser_info_interval", 10000L);
        this.mLastSendBrowserInfoTime = settings.getLong("last_send_browser_info_Time", 0);
        this.mLastSendBrowserInfoSuccess = settings.getBoolean("last_send_browser_info_success", false);
        this.mLastSendBrowserInfoMD5 = settings.getString("last_send_browser_info_md5", "");
        this.mAllowBrowserInfo = settings.getInt("allow_browser_info", 0);
        this.mAllowUMSocial = settings.getInt("allow_umsocial", 1);
        this.mAllowInsideDownloadManager = settings.getInt("allow_inside_download_manager", 1);
        this.mFixImmMemoryLeak = settings.getInt("fix_imm_memory_leak", -1);
        // Any value except 0 turns the fix on, so the -1 default for a missing key enables it.
        ImmLeakFix.setEnabled(this.mFixImmMemoryLeak != 0);
        this.mNotifyMsgIdCache.loadIds(settings.getString("notify_message_ids", ""));
        this.mTaoBaoSdkDisable = settings.getInt("taobao_sdk_disable", 1);
        this.mTaoBaoSdkTags = settings.getString("taobao_sdk_tags", "");
        this.mTaoBaoRefreshInterval = settings.getLong("taobao_sdk_refresh_interval", 21600);
        this.mWapLoadTimeLimitWifi = settings.getLong("wap_load_time_limit_wifi", -1);
        this.mWapLoadTimeLimitMobile = settings.getLong("wap_load_time_limit_mobile", -1);
        // A missing value (-1) or a value later than now, for example after the clock was set
        // back, is reset to the current time. mNeedSaveData is then set so the next saveData
        // persists the corrected time.
        this.mFirstLocalActivateTime = settings.getLong("first_local_activate_time", -1);
        long curTime = System.currentTimeMillis();
        if (this.mFirstLocalActivateTime < 0 || this.mFirstLocalActivateTime > curTime) {
            this.mFirstLocalActivateTime = curTime;
            this.mNeedSaveData = true;
        }
        this.mWebViewDestroyMode = settings.getInt("webview_destroy_mode", 2);
        this.mUseWeiboSdk = settings.getInt("use_weibo_sdk", 1);
        this.mShutPushOnStopService = settings.getInt("shut_push_on_stop_service", getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0);
        this.mUninstallQuestionUrl = settings.getString("uninstall_question_url", ApiUrls.UNINSTALL_QUESTION_URL);
        this.mHasSetGeTuiAlias = settings.getBoolean("has_set_getui_alias", false);
        // The default depends on sShowSettingsNotifyEnable at load time: 1 when that flag is true,
        // 0 when false.
        sAllowSeetingsNotifyEnable = settings.getInt("allow_settings_notify_enable", sShowSettingsNotifyEnable ? 1 : 0);
        this.mVideoStatisticsFlag = settings.getInt("video_statistics_flag", 0);
        this.mVideoDiagnosisSwitch = settings.getInt("video_diagnosis_flag", 1);
        this.mVideoPlayRetryInterval = settings.getInt("video_play_retry_interval", 15);
        this.mVideoPlayRetryPolicy = settings.getInt("video_play_retry_policy", 1);
        this.mShowVideoSeekbar = settings.getInt("show_video_seekbar", 1);
        this.mNotifyWeiboExpiredPeriod = settings.getInt("notify_platform_expired_period", 5);
        this.mDownloadWhiteListFileUrl = settings.getString("download_white_list_file_url", "");
        this.mDownloadWhiteListFileMd5 = settings.getString("download_white_list_file_md5", "");
        this.mDownloadWhiteListFileStr = settings.getString("download_white_list_file_str", "");
        this.mLastDownloadWhiteListFileTime = settings.getLong("download_white_list_file_time", 0);
        // A missing key loads 0 here, although the field starts at 1 before loadData runs.
        this.mUseMiniVideo = settings.getInt("enable_smalll_video", 0);
        this.mUserSettingMiniVideo = settings.getBoolean("user_setting_mini_video", true);
        this.mUseSysNotificationStyle = settings.getInt("use_sys_notification_style", 0);
        this.mAdWebJsUrl = settings.getString("js_actlog_url", "");
        this.mAdInstallDelay = settings.getLong("essay_ad_install_delay", 0);
        this.mNeihanPostParams = settings.getString("neihan_post_params", "");
        this.mEnableImageComment = settings.getBoolean("neihan_enable_image_comment", false);
        this.mPluginAvailable = settings.getBoolean("essay_plugin_enable", true);
        this.mUploadLog = settings.getBoolean("neihan_upload_log", true);
        // Runs after mDownloadWhiteListFileStr is loaded, so the host list matches the stored file
        // text.
        extractDownloadFileWhiteList();
        RedBadgeManager.getInstance(this.mContext).loadData(settings);
    }

    /**
     * Parses the stored white-list file text as a JSON array of strings. The host list is replaced
     * only when the array parses and has at least one entry. Bad text, or an empty array such as
     * "[]", leaves the previous host list in place.
     */
    private void extractDownloadFileWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5713, new Class[0], Void.TYPE);
        } else if (!StringUtils.isEmpty(this.mDownloadWhiteListFileStr)) {
            try {
                JSONArray jsonArray = new JSONArray(this.mDownloadWhiteListFileStr);
                if (jsonArray != null && jsonArray.length() > 0) {
                    this.mDownloadWhiteFileList.clear();
                    parseStringList(jsonArray, this.mDownloadWhiteFileList);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every read and write in this class uses the same
     * "app_setting" file, whether it goes through this method or through a literal.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5714, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5714, new Class[]{Context.class}, SharedPreferences.class);
        }
        return context.getSharedPreferences("app_setting", 0);
    }

    /**
     * Clears mNeedSaveData, fills one editor with every field and applies it asynchronously
     * through EditorCommitter.apply. SpipeData then saves its own settings.
     */
    public void saveData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5715, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5715, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mNeedSaveData = false;
        SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
        saveData(editor);
        EditorCommitter.apply(editor);
        SpipeData.getInstance().saveSettings(context);
    }

    public interface ActionCallback {
        void onComplete();
    }


    /**
     * Writes the fields that loadData reads, using the same literal keys. The hint flags, sign
     * time, login-dialog flag, confirm_push, select_checkbox and allow_network are not written
     * here; their own setters commit them. A subclass override must still call this version or
     * those keys stop being saved.
     */
    public void saveData(SharedPreferences.Editor edit) {
        if (PatchProxy.isSupport(new Object[]{edit}, this, changeQuickRedirect, false, 5716,
                new Class[]{SharedPreferences.Editor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{edit}, this, changeQuickRedirect, false, 5716,
                    new Class[]{SharedPreferences.Editor.class}, void.class);
            return;
        }
        edit.putBoolean("neihan_weibo_login_switch", mEnableWeiboEntrance);
        edit.putBoolean("neihan_feed_comment_input_box", mEnableCommentInputBox);
        edit.putInt("neihan_reward_abtest", mMedalPosition);
        edit.putString("neihan_video_finish_download", mDiversionStr);

        edit.putBoolean("neihan_enable_qq_entrance", mEnableQQEntrance);
        edit.putBoolean("essay_enable_video_preload", mEnableVideoPreload);
        edit.putBoolean("essay_enable_ad_video_preload", mEnableAdVideoPreload);
        edit.putBoolean("essay_enable_cronet", mEnableCronet);
        edit.putBoolean("default_setting_loaded", mDefaultSettingLoaded);
        edit.putInt("keep_notify_count", mKeepNotifyCount);
        edit.putInt("max_notify_count", mMaxNotifyCount);
        edit.putInt("notify_fresh_period", mNotifyFreshPeriod);
        edit.putString("intercept_urls", mInterceptUrlsStr);
        edit.putString("download_white_list", mDownloadWhiteListStr);
        edit.putInt("force_js_permission", mForceJsPermission);
        edit.putBoolean("allow_html_video", mAllowHtmlVideo);
        edit.putInt("force_no_hw_acceleration", mForceNoHwAcceleration);
        edit.putInt("impression_policy", mImpressionPolicy);
        edit.putInt("tweak_webview_bug", mTweakWebviewBug);
        edit.putInt("tweak_webview_devicemotion", mTweakWebviewDeviceMotion);
        edit.putInt("tweak_webview_drawing_cache", mTweakWebviewDrawingCache);
        edit.putString("http_referer", mHttpReferer);
        edit.putInt("unify_api_useragent", mUnifyUserAgent);
        ImageCommentSettings.save(edit);
        edit.putBoolean("notify_enabled", mNotifyEnabled);

        // Stores the running app's version code, not mLastVersionCode, so after a save the next
        // loadData sees the current version.
        edit.putInt("last_version_code", mAppContext.getVersionCode());
        edit.putLong("social_add_friend_time", mSocialAddFriendTime);
        edit.putBoolean("night_mode_toggled", ThemeConfig.isNightModeToggled());

        edit.putBoolean("app_shortcut_showed", mAppShortcutShowed);
        edit.putBoolean(" report_send_html", mReportSendHtml);
        edit.putString("contact_info", mContactInfo);
        edit.putString("share_templates", mShareTemplates);
        edit.putBoolean("close_active_push_alert", mCloseActivePushAlert);

        edit.putLong("send_install_apps_interval", mSendInstallAppsInterval);
        edit.putLong("send_recent_apps_interval", mSendRecentAppsInterval);

        edit.putString("report_video_options", mVideoReportStr);

        edit.putString("report_comment_options", mCommentReportStr);

        edit.putLong("send_browser_info_interval", mSendBrowserInfoInterval);

        edit.putLong("last_send_browser_info_Time", mLastSendBrowserInfoTime);
        edit.putBoolean("last_send_browser_info_success", mLastSendBrowserInfoSuccess);
        edit.putString("last_send_browser_info_md5", mLastSendBrowserInfoMD5);

        edit.putInt("allow_browser_info", mAllowBrowserInfo);
        edit.putInt("allow_inside_download_manager", mAllowInsideDownloadManager);
        edit.putInt("fix_imm_memory_leak", mFixImmMemoryLeak);
        edit.putInt("allow_umsocial", mAllowUMSocial);
        edit.putString("notify_message_ids", mNotifyMsgIdCache.serialize());
        edit.putInt("taobao_sdk_disable", mTaoBaoSdkDisable);
        edit.putString("taobao_sdk_tags", mTaoBaoSdkTags);
        edit.putLong("taobao_sdk_refresh_interval", mTaoBaoRefreshInterval);

        edit.putLong("wap_load_time_limit_wifi", mWapLoadTimeLimitWifi);
        edit.putLong("wap_load_time_limit_mobile", mWapLoadTimeLimitMobile);

        edit.putLong("first_local_activate_time", mFirstLocalActivateTime);
        edit.putInt("webview_destroy_mode", mWebViewDestroyMode);
        edit.putInt("use_weibo_sdk", mUseWeiboSdk);
        edit.putInt("shut_push_on_stop_service", mShutPushOnStopService);
        edit.putString("uninstall_question_url", mUninstallQuestionUrl);
        edit.putBoolean("has_set_getui_alias", mHasSetGeTuiAlias);

        edit.putInt("allow_settings_notify_enable", sAllowSeetingsNotifyEnable);
        edit.putInt("video_statistics_flag", mVideoStatisticsFlag);
        edit.putInt("video_diagnosis_flag", mVideoDiagnosisSwitch);
        edit.putInt("video_play_retry_interval", mVideoPlayRetryInterval);

        edit.putInt("video_play_retry_policy", mVideoPlayRetryPolicy);

        edit.putInt("show_video_seekbar", mShowVideoSeekbar);
        edit.putString("download_white_list_file_url", mDownloadWhiteListFileUrl);

        // The file md5 is written only when file text is held. A new md5 from the server is not
        // persisted until its file has been downloaded.
        if (!StringUtils.isEmpty(mDownloadWhiteListFileStr)) {
            edit.putString("download_white_list_file_md5", mDownloadWhiteListFileMd5);
        }

        edit.putString("download_white_list_file_str", mDownloadWhiteListFileStr);
        edit.putLong("download_white_list_file_time", mLastDownloadWhiteListFileTime);

        edit.putInt("notify_platform_expired_period", mNotifyWeiboExpiredPeriod);

        edit.putInt("enable_smalll_video", mUseMiniVideo);
        edit.putBoolean("user_setting_mini_video", mUserSettingMiniVideo);
        edit.putInt("use_sys_notification_style", mUseSysNotificationStyle);
        edit.putString("js_actlog_url", mAdWebJsUrl);

        edit.putLong("essay_ad_install_delay", mAdInstallDelay);
        edit.putBoolean("essay_plugin_enable", mPluginAvailable);
        edit.putBoolean("neihan_upload_log", mUploadLog);
        edit.putString("neihan_post_params", mNeihanPostParams);
        edit.putBoolean("neihan_enable_image_comment", mEnableImageComment);

        edit.putBoolean("neihan_verify_identity", mEnableForceBindMobile);

        //红点管理：
        RedBadgeManager.getInstance(mContext).saveData(edit);
    }

    // 微博分享是否使用WeiboSdk
    public boolean isUseWeiboSdk() {
        // True only when the server value is exactly 1 and the build config has not closed the SSO
        // path through setCustomConfigValues.
        return mUseWeiboSdk == 1 && !sCloseWeiBoSso;
    }

    public boolean getHasAgreeProtocol() {
        return true;
    }

    /**
     * Lazy and cached. When the build does not ask for push confirmation (sConfirmPush false), the
     * answer is always true and preferences are not read. Otherwise the stored confirm_push is
     * used, with 0 when it is missing. Any exception answers true without caching.
     */
    public static synchronized boolean getConfirmPush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5717,
                new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5717,
                    new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result;
        try {
            if (sConfirmPushInt == -1) {
                if (sConfirmPush) {
                    sConfirmPushInt = context.getSharedPreferences("app_setting", 0).getInt("confirm_push", 0);
                } else {
                    sConfirmPushInt = 1;
                }
            }
            result = Boolean.valueOf(sConfirmPushInt > 0);
        } catch (Exception ex) {
            result = Boolean.TRUE;
        }

        return result;
    }

    /**
     * Writes preferences and calls MessageAppManager.setNetworkAllowed only when the value
     * changes. If the getter never ran, the cache is still -1, so the first call always writes.
     */
    public static synchronized void setConfirmPush(Context context, boolean confirmPush) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(confirmPush ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 5718, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(confirmPush ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 5718, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            int confirmPushInt = confirmPush ? 1 : 0;
            if (sConfirmPushInt != confirmPushInt) {
                sConfirmPushInt = confirmPushInt;
                SharedPreferences preferences = context.getSharedPreferences("app_setting", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("confirm_push", sConfirmPushInt);
                EditorCommitter.apply(editor);

                // 同步推送服务是否允许推送
                MessageAppManager.getInstance().setNetworkAllowed(context, (sConfirmPushInt > 0));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lazy and cached, like getConfirmPush. Without the welcome checkbox the answer is true. With
     * it, the stored value is used, defaulting to 1 or 0 from sCheckBoxSelected. An exception
     * answers true.
     */
    public static synchronized boolean getSelectCheckBox(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5719,
                new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5719,
                    new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result;
        try {
            if (sSelectCheckBox == -1) {
                if (sShowWelcomeCheckBox) {
                    sSelectCheckBox =
                            context.getSharedPreferences("app_setting", 0).getInt("select_checkbox", sCheckBoxSelected ? 1 : 0);
                } else {
                    sSelectCheckBox = 1;
                }
            }
            result = Boolean.valueOf(sSelectCheckBox > 0);
        } catch (Exception ex) {
            result = Boolean.TRUE;
        }

        return result;
    }

    /**
     * Persists only on a change of the cached value. A cache still at -1 counts as a change.
     */
    public static synchronized void setSelectCheckBox(Context context, boolean selectCheckBox) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(selectCheckBox ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 5720, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(selectCheckBox ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 5720, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        int selectCheckBoxInt = selectCheckBox ? 1 : 0;
        try {
            if (sSelectCheckBox != selectCheckBoxInt) {
                sSelectCheckBox = selectCheckBoxInt;
                SharedPreferences preferences = context.getSharedPreferences("app_setting", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("select_checkbox", sSelectCheckBox);
                EditorCommitter.apply(editor);
            }
        } catch (Exception ignored) {
        }
    }

    public long getLastShowSplashTime() {
        return mLastShowSpalashTime;
    }

    public void setLastShowSplashTime(long time) {
        mLastShowSpalashTime = time;
    }

    public boolean getInterceptUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5721, new Class[]{String.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5721,
                    new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        if (url == null) {
            return false;
        }

        if (AppUtil.isHttpUrl(url)) {
            return false;
        }

        for (String s : mInterceptUrls) {
            if (url.startsWith(s)) {
                return true;
            }
        }

        return false;
    }

    public boolean isInDownloadWhiteList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5722, new Class[]{String.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5722,
                    new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        if (StringUtils.isEmpty(url)) {
            return true;
        }
        if (mDownloadWhiteList.isEmpty()) {
            return false;
        }
        for (String s : mDownloadWhiteList) {
            if (url.indexOf(s) >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean getForceJsPermission() {
        return mForceJsPermission > 0;
    }

    public boolean getAllowHtmlVideo() {
        return mAllowHtmlVideo;
    }

    public boolean getForceNoHwAcceleration() {
        return false;
    }

    public boolean getAllowImpressionRecorder(int type, String url) {
        return true;
    }

    public String getRepostInputHint() {
        return null;
    }

    public int getLastVersionCode() {
        return mLastVersionCode;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    /**
     * Adds " JsSdk/2" to the user agent from AppUtil.getUserAgent, so "Agent/1" becomes "Agent/1
     * JsSdk/2". A null or empty agent is returned as "" without the suffix.
     */
    public String getCustomUserAgent(Context context, WebView web) {
        if (PatchProxy.isSupport(new Object[]{context, web}, this, changeQuickRedirect, false, 5723,
                new Class[]{Context.class, WebView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, web}, this, changeQuickRedirect, false,
                    5723, new Class[]{Context.class, WebView.class}, String.class);
        }

        String ua = AppUtil.getUserAgent(context, web);
        if (ua == null) {
            ua = "";
        }

        if (StringUtils.isEmpty(ua)) {
            return ua;
        }

        return ua + " JsSdk/2";
    }

    /**
     * A null WebView is ignored. An empty agent leaves the WebView's own user agent unchanged.
     */
    public void setCustomUserAgent(WebView web) {
        if (PatchProxy.isSupport(new Object[]{web}, this, changeQuickRedirect, false, 5724, new Class[]{WebView.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{web}, this, changeQuickRedirect, false, 5724,
                    new Class[]{WebView.class}, Void.TYPE);
            return;
        }

        if (web == null) {
            return;
        }

        String ua = getCustomUserAgent(web.getContext(), web);
        if (!StringUtils.isEmpty(ua)) {
            web.getSettings().setUserAgentString(ua);
        }
    }

    /**
     * Returns the server's referer, or a fixed default when the server sent none.
     * tryUpdateAppSetting stores null when the key is absent.
     */
    public String getHttpReferer() {
        return mHttpReferer == null ? "http://nativeapp.example" : mHttpReferer;
    }

    /**
     * Updates the field and applies the single preference key asynchronously, without waiting for
     * a full saveData.
     */
    public void saveContactInfo(String contactInfo) {
        if (PatchProxy.isSupport(new Object[]{contactInfo}, this, changeQuickRedirect, false, 5725,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contactInfo}, this, changeQuickRedirect, false, 5725,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }

        mContactInfo = contactInfo;
        SharedPreferences sp = getSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("contact_info", mContactInfo);
        EditorCommitter.apply(edit);
    }

    /**
     * Throws IllegalStateException when no AppContext was given, instead of returning null.
     */
    public com.ss.android.common.AppContext getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5726, new Class[0],
                com.ss.android.common.AppContext.class)) {
            return (com.ss.android.common.AppContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5726, new Class[0], com.ss.android.common.AppContext.class);
        }
        if (mAppContext == null) {
            Logger.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        }

        return mAppContext;
    }

	/**
	 * Builds "v" + version name + " Build " + build version + "_" + the release_build property.
	 * With name N, build B and tag T this gives "vN Build B_T". A null name is written as "1.0",
	 * and a missing tag leaves the string ending in "_".
	 */
	public String getReleaseBuildString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5727, new Class[0], String.class))
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5727, new Class[0], String.class);
		StringBuilder builder = new StringBuilder();
		builder.append("v");
		String s = mAppContext.getVersionName();
		builder.append(s == null ? "1.0" : s);
		builder.append(" Build ").append(mAppContext.getBuildVersion()).append("_");
		builder.append(AppProperties.getInstance(mContext).getString("release_build", ""));
		return builder.toString();
	}

	/**
	 * Joins each tagged entry as tag-timestamp, separated by "|". Entries with an empty tag are
	 * skipped, and negative timestamps become 0. For example, [("a",5), ("",3), ("b",-2)] gives
	 * "a-5|b-0". A null or empty list from getTagListForTimestamp gives "", which the base class
	 * always returns.
	 */
	public final String getTimestampOfTags()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5728, new Class[0], String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5728, new Class[0], String.class);
		}
		List<TimestampTag> tagList = getTagListForTimestamp();
		if ((tagList == null) || (tagList.isEmpty()))
			return "";
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (TimestampTag timestampTag : tagList) {
			if (!StringUtils.isEmpty(timestampTag.tag)) {
				long timestamp = timestampTag.timestamp;
				if (timestamp < 0L)
					timestamp = 0L;
				if (!first)
					builder.append("|");
				builder.append(timestampTag.tag).append("-").append(timestamp);
				first = false;
			}
		}
		return builder.toString();
	}

	public List<TimestampTag> getTagListForTimestamp()
	{
		return null;
	}

	/**
	 * Updates the flag and then calls every AppHintListener.onRefresh, even if the value did not
	 * change.
	 */
	public void setHasNewFeedback(boolean hasNewFeedback) {
		if (PatchProxy.isSupport(new Object[]{new Byte(hasNewFeedback ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5729, new Class[]{Boolean.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{new Byte(hasNewFeedback ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5729, new Class[]{Boolean.TYPE}, Void.TYPE);
		else {
			mHasNewFeedback = hasNewFeedback;
			notifyAppHintListeners();
		}
	}

	public void setShowFeedbackAlert(boolean show) {
		mShowFeedbackAlert = show;
	}

	public boolean isShowFeedbackAlert() {
		return mShowFeedbackAlert;
	}

	/**
	 * Only the in-memory value changes; the context is not used and nothing is written to
	 * preferences.
	 */
	public void setLastGetAllFeedbackTime(long time, Context context) {
		mLastGetAllFeedbackTime = time;
	}

	public long getLastGetAllFeedbackTime() {
		return mLastGetAllFeedbackTime;
	}

	public boolean getHasShowLoginDlgWhenFavor() {
		return mHasShowLoginDlgWhenFavor;
	}

	/**
	 * Commits synchronously through EditorCommitter.commit, unlike saveData, which applies in the
	 * background.
	 */
	public void saveHasShowLoginDlgWhenFavor(boolean hasShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(hasShow ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5730, new Class[]{Boolean.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{new Byte(hasShow ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5730, new Class[]{Boolean.TYPE}, Void.TYPE);
		else {
			mHasShowLoginDlgWhenFavor = hasShow;
			SharedPreferences.Editor localEditor = getSharedPreferences(mContext).edit();
			localEditor.putBoolean("has_show_login_dlg_when_favor", mHasShowLoginDlgWhenFavor);
			EditorCommitter.commit(localEditor);
		}
	}

	public boolean shouldShowSplashAdWhenResume()
	{
		return false;
	}

	public long getLastSignTime() {
		return mLastSignTime;
	}

	/**
	 * Commits the sign time right away instead of waiting for saveData, which does not write this
	 * key.
	 */
	public void saveLastSignTime(long signTime)
	{
		if (PatchProxy.isSupport(new Object[]{new Long(signTime)}, this, changeQuickRedirect, false, 5731, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(signTime)}, this, changeQuickRedirect, false, 5731, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		mLastSignTime = signTime;
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_sign_time", mLastSignTime);
		EditorCommitter.commit(editor);
	}

	/**
	 * Records whether the last upload of user settings succeeded. trySendUserSettings writes false
	 * before it starts an upload, and handleMsg's 10005 case writes true.
	 */
	public void saveSendUserSettingResult(boolean result)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("send_user_settings_result", result);
		EditorCommitter.commit(editor);
	}

	public void saveSendUserSettingsTime(long time)
	{
		if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5733, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5733, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_send_user_settings_time", time);
		EditorCommitter.commit(editor);
	}

	/**
	 * Read from preferences on every call; not cached in a field.
	 */
	public boolean getSendUserSettingResult()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Boolean.TYPE)).booleanValue();
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		return pref.getBoolean("send_user_settings_result", false);
	}

	public long getLastTimeForSendUserSettings()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Long.TYPE)) {
			return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Long.TYPE)).longValue();
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		return pref.getLong("last_send_user_settings_time", 0L);
	}

	public void trySendUserSettings() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5736, new Class[0], Void.TYPE))
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5736, new Class[0], Void.TYPE);
		else
			trySendUserSettings(false);
	}

	/**
	 * Skipped while an upload is running. It rebuilds mChangeJsonObj from mChangeSet, or from all
	 * three fields when allFields is true, and then empties the set whether or not an upload
	 * starts. If there is something to send, the stored result is set to false first. A
	 * UserSettingsSender is started only when the network is up, and mIsSendingSetting stays true
	 * until handleMsg sees 10005 or 10006.
	 */
	public void trySendUserSettings(boolean allFields)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5737, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5737, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (!mIsSendingSetting) {
			mChangeJsonObj = new JSONObject();
			checkSettingChanges(allFields);
			mChangeSet.clear();
			if (mChangeJsonObj.length() != 0) {
				saveSendUserSettingResult(false);
				String settings = mChangeJsonObj.toString();

				if (NetworkUtils.isNetworkAvailable(mContext)) {
					mIsSendingSetting = true;
					new UserSettingsSender(mContext, mHandler, settings, true).start();
				}
			}
		}
	}

	/**
	 * Adds to the JSON object being built for the current upload. JSONObject.put throws only on
	 * bad input, and that case is logged and skipped.
	 */
	public void addSettingItem(String key, int value)
	{
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 5738, new Class[]{String.class, Integer.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 5738, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
		else
			try {
				mChangeJsonObj.put(key, value);
			} catch (Exception ex) {
				Logger.w("BaseAppData", "addSettingItem exception: " + ex);
			}
	}

	public void checkSettingChanges()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Void.TYPE))
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Void.TYPE);
		else
			checkSettingChanges(false);
	}

	/**
	 * With allFields false, only keys named in mChangeSet are added. night_mode is always sent as
	 * 0, whatever the theme holds. apn_notify and small_video_enabled send 1 or 0 from
	 * mNotifyEnabled and mUserSettingMiniVideo.
	 */
	public void checkSettingChanges(boolean allFields)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5740, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5740, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if ((allFields) || ((mChangeSet != null) && (!mChangeSet.isEmpty()))) {
			if ((allFields) || (mChangeSet.contains("night_mode")))
				addSettingItem("night_mode", 0);
			if ((allFields) || (mChangeSet.contains("apn_notify")))
				addSettingItem("apn_notify", this.mNotifyEnabled ? 1 : 0);
			if ((allFields) || (mChangeSet.contains("small_video_enabled")))
				addSettingItem("small_video_enabled", this.mUserSettingMiniVideo ? 1 : 0);
		}
	}

	/**
	 * Lazy and cached. It reads allow_settings_notify_enable, defaulting to 1 or 0 from
	 * sShowSettingsNotifyEnable. loadData and tryUpdateAppSetting can also set the cache directly.
	 * An exception answers true.
	 */
	public static synchronized boolean getAllowSettingsNotifyEnable(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5741, new Class[]{Context.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5741, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		try {
			if (sAllowSeetingsNotifyEnable == -1) {
				SharedPreferences sp = context.getSharedPreferences("app_setting", 0);
				sAllowSeetingsNotifyEnable = sp.getInt("allow_settings_notify_enable", sShowSettingsNotifyEnable ? 1 : 0);
			}
			return sAllowSeetingsNotifyEnable > 0;
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Makes sShowSettingsNotifyEnable follow the current allow value, which also changes
	 * getShutPushType's answer for later callers.
	 */
	public static synchronized void handleAllowSettingsNotifyEnable(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5742, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5742, new Class[]{Context.class}, Void.TYPE);
			return;
		}

		if (getAllowSettingsNotifyEnable(context))
		{
			if (!sShowSettingsNotifyEnable)
				sShowSettingsNotifyEnable = true;
		}
		else if (sShowSettingsNotifyEnable)
			sShowSettingsNotifyEnable = false;
	}

	/**
	 * Marks apn_notify for the next upload. MessageAppManager.setPushEnabled is called only on a
	 * real change. The new value is committed synchronously before the notifier is updated. A null
	 * argument throws NullPointerException when unboxed.
	 */
	public void setNotifyEnabled(Boolean enabled)
	{
		if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, 5743, new Class[]{Boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, 5743, new Class[]{Boolean.class}, Void.TYPE);
			return;
		}
		this.mChangeSet.add("apn_notify");
		if (this.mNotifyEnabled != enabled.booleanValue()) {
			MessageAppManager mam = MessageAppManager.getInstance();
			mam.setPushEnabled(this.mContext, AppLog.getDeviceId(), enabled.booleanValue());
		}
		this.mNotifyEnabled = enabled.booleanValue();
		SharedPreferences sp = mContext.getSharedPreferences("app_setting", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("notify_enabled", this.mNotifyEnabled);
		EditorCommitter.commit(editor);
		trySendMessageToNotify(getShutPushOnStopService());
		if (!this.mNotifyEnabled) {
			MessageNotifier.disable(mContext);
		} else {
			MessageNotifier.enable(mContext);
		}
	}

	/**
	 * Runs only when notifications are effectively on and the caller passes true. It passes the
	 * current sAllowNetwork choice to the push manager and refreshes MessageNotifier.
	 */
	public void trySendMessageToNotify(boolean enable)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5744, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5744, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if ((getNotifyEnabled()) && (enable)) {
			MessageAppManager mam = MessageAppManager.getInstance();
			mam.setNetworkAllowed(mContext, sAllowNetwork > 0);
			MessageNotifier.update(mContext);
		}
	}

	/**
	 * When the server hides the notify setting (allow value 0), notifications count as off
	 * whatever the user chose.
	 */
	public boolean getNotifyEnabled()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5745, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5745, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return getAllowSettingsNotifyEnable(this.mContext) ? this.mNotifyEnabled : false;
	}

	/**
	 * When the server hides the notify setting, push always shuts on service stop. Otherwise the
	 * stored flag decides (> 0).
	 */
	public boolean getShutPushOnStopService() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return !getAllowSettingsNotifyEnable(this.mContext) ? true : this.mShutPushOnStopService > 0;
	}

	/**
	 * Returns true when push does not shut on stop. When it does shut on stop, the result is
	 * getNotifyEnabled().
	 */
	public boolean getShutPushNotifyEnabled()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5747, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5747, new Class[0], Boolean.TYPE)).booleanValue();
		}
		return !getShutPushOnStopService() ? true : getNotifyEnabled();
	}

	public int getVersionCode()
	{
		return this.mVersionCode;
	}

	public int getKeeyNotifyCount() {
		return this.mKeepNotifyCount;
	}

	public int getMaxNotifyCount() {
		return this.mMaxNotifyCount;
	}

	public int getNotifyFreshPeriod() {
		return this.mNotifyFreshPeriod;
	}

	public boolean getSlideHintShowed() {
		return mSlideHintShowed;
	}

	/**
	 * Changes the in-memory value only; saveSlideShowed is the variant that also persists it.
	 */
	public void setSlideShowed(boolean slideHintShowed) {
		mSlideHintShowed = slideHintShowed;
	}

	public void saveSlideShowed(Context context, boolean slideHintShowed)
	{
		if (PatchProxy.isSupport(new Object[]{context, new Byte(slideHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5748, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Byte(slideHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5748, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		mSlideHintShowed = slideHintShowed;

		if (mSlideHintShowed != mPersistSlideHintShowed) {
			mPersistSlideHintShowed = mSlideHintShowed;

			SharedPreferences pref = getSharedPreferences(context);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("slide_hint_showed", mPersistSlideHintShowed);
			EditorCommitter.commit(editor);
		}
	}

	public void saveCommentHintShowed(Context context, boolean commentHintShowed)
	{
		if (PatchProxy.isSupport(new Object[]{context, new Byte(commentHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5749, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Byte(commentHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5749, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		mCommentHintShowed = commentHintShowed;

		if (mCommentHintShowed != mPersistCommentHintShowed) {
			mPersistCommentHintShowed = mCommentHintShowed;

			SharedPreferences pref = getSharedPreferences(context);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("comment_hint_showed", mPersistCommentHintShowed);
			EditorCommitter.commit(editor);
		}
	}

	public long getWapLoadTimeLimitWifi() {
		return mWapLoadTimeLimitWifi;
	}

	public long getWapLoadTimeLimitMobile() {
		return mWapLoadTimeLimitMobile;
	}

    /**
     * Marks night_mode for the next upload and sets ThemeConfig immediately. The stored
     * night_mode_toggled flag is written only by the next saveData, which mNeedSaveData asks for.
     */
    public void setNightMode(boolean request) {
        if (PatchProxy.isSupport(new Object[]{new Byte(request ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(request ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mChangeSet.add("night_mode");
        ThemeConfig.setNightModeToggled(request);
        this.mNeedSaveData = true;
    }

    public boolean getAppShortcutShowd() {
        return this.mAppShortcutShowed;
    }

    public void setAppShortcutShowed(boolean showed) {
        this.mAppShortcutShowed = showed;
        this.mNeedSaveData = true;
    }

    public void addSettingListener(SettingListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 5751, new Class[]{SettingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 5751, new Class[]{SettingListener.class}, Void.TYPE);
            return;
        }
        this.mSettingListeners.add(l);
    }

    public void removeSettingListener(SettingListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 5752, new Class[]{SettingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 5752, new Class[]{SettingListener.class}, Void.TYPE);
            return;
        }
        this.mSettingListeners.remove(l);
    }

    /**
     * Calls onSettingLoaded on each non-null listener on the caller's thread.
     */
    public void notifySettingListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5753, new Class[0], Void.TYPE);
            return;
        }
        Iterator iterator = this.mSettingListeners.iterator();
        while (iterator.hasNext()) {
            SettingListener l = (SettingListener) iterator.next();
            if (l != null) {
                l.onSettingLoaded();
            }
        }
    }

    /**
     * Returns null when no activity was recorded or the weak reference has been cleared.
     */
    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Activity.class);
        }
        if (this.mActivityRef != null) {
            return (Activity) this.mActivityRef.get();
        }
        return null;
    }

    public Activity getMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5755, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5755, new Class[0], Activity.class);
        }
        if (this.mMainActivityRef != null) {
            return (Activity) this.mMainActivityRef.get();
        }
        return null;
    }

    /**
     * Held weakly, so the activity is not kept alive by this object; getMainActivity can later
     * return null.
     */
    public void setMainActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5756, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5756, new Class[]{Activity.class}, Void.TYPE);
        } else {
            this.mMainActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Starts a SettingsFetchTask only when all of the following hold: no load is flagged as
     * running, both the device id and the install id exist, the network is up, more than an hour
     * has passed since the last handled response, and more than two minutes have passed since the
     * last attempt. For example, with a success 30 minutes ago nothing is sent. The task asks for
     * default settings until a default response has been handled.
     */
    public void tryGetSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5757, new Class[0], Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        if (!this.mLoadingSetting && !TextUtils.isEmpty(AppLog.getDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId()) && now - this.mLastGetSettingTime > 3600000L && NetworkUtils.isNetworkAvailable(this.mContext) && now - this.mLastTrySettingTime > 120000) {
            this.mLastTrySettingTime = now;
            new SettingsFetchTask(this.mContext, this.mHandler, !this.mDefaultSettingLoaded).start();
        }
    }

    /**
     * Only one download runs at a time, and only when a file URL is known. handleMsg clears the
     * loading flag on 106 (success) or 107 (error).
     */
    public void getDownloadWhiteListFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5758, new Class[0], Void.TYPE);
        } else if (!this.mLoadingDownloadWhiteListFile && !StringUtils.isEmpty(this.mDownloadWhiteListFileUrl)) {
            this.mLoadingDownloadWhiteListFile = true;
            new DownloadWhiteListFetchTask(this.mContext, this.mHandler, this.mDownloadWhiteListFileUrl).start();
        }
    }

    /**
     * Allows the download when there is no host list, no URL, or a URL for which AppUtil.isHttpUrl
     * is false. For other URLs the host must match an entry through hostMatchesDomain. A URL
     * without a host, or one that fails to parse, is refused.
     */
    public boolean allowToDownloadFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5759, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5759, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.mDownloadWhiteFileList == null || this.mDownloadWhiteFileList.isEmpty() || StringUtils.isEmpty(url)) {
            return true;
        }
        if (!AppUtil.isHttpUrl(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();
            if (StringUtils.isEmpty(host)) {
                return false;
            }
            for (String whiteFileHost : this.mDownloadWhiteFileList) {
                if (hostMatchesDomain(host, whiteFileHost)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lower-cases both sides, trims the entry and drops one leading dot. The host must equal the
     * entry or end with "." plus the entry. For example, the entry ".example.com" accepts
     * "example.com" and "cdn.example.com" but not "badexample.com". Empty entries match nothing.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        if (StringUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.trim().toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.length() == 0) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    public void onAppBackgoundSwitch(boolean background) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    public long getActivityPauseTime() {
        return this.mActivityPauseTime;
    }

    public boolean useRealNightMode4Comment() {
        return false;
    }

    public static ColorFilter getNightColorFilter() {
        return mNightColorFilter;
    }

    public static PorterDuffColorFilter getNightDuffColorFilter() {
        return mNightDuffColorFilter;
    }

    /**
     * Does no work on the calling thread. It only posts 102, so the settings and push setup in
     * handleMsg run on the main looper.
     */
    @Override
    public void onConfigUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5760, new Class[0], Void.TYPE);
        } else {
            this.mHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onRemoteConfigUpdate(boolean remoteSucceed) {
    }

    public void sendMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5761, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5761, new Class[]{Message.class}, Void.TYPE);
        } else {
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the main looper. It finishes work that was started elsewhere and changes state only
     * here, so the flags it clears are not touched concurrently by this code.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5762, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5762, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            // Message 101 records an upload time only when arg1 is 0.
            case 101:
                if (msg.arg1 == 0) {
                    this.mNdChannelUploadTime = System.currentTimeMillis();
                }
                return;
            case 102:
                tryGetSettings();
                try {
                    MessageNotifier.notifyConfigUpdate(this.mContext.getApplicationContext(), true);
                } catch (Exception e) {
                }
                // Counts the app as in front while a current activity is still referenced. The
                // location refresh also runs if the last pause was under 20 seconds ago.
                boolean appOnFront = (this.mActivityRef != null ? this.mActivityRef.get() : null) != null;
                if (appOnFront || System.currentTimeMillis() - this.mActivityPauseTime < 20000) {
                    LocationRefresher.getInstance(this.mContext).refresh();
                }
                // The push setup runs only once both the client id and the install id exist.
                // Otherwise this message only refreshes settings, notifier config and possibly
                // location.
                if (!StringUtils.isEmpty(AppLog.getClientId()) && !StringUtils.isEmpty(AppLog.getInstallId())) {
                    MessageAppManager.getInstance().setShutPushOnStopService(this.mContext, getShutPushOnStopService() ? 1 : 0);
                    Map<String, Integer> effectiveFlags = new HashMap<>();
                    effectiveFlags.put("allow_push_service", Integer.valueOf(MessageNotifier.getPushFlag(2)));
                    effectiveFlags.put("http_monitor_port", Integer.valueOf(AppLog.getHttpMonitorPort()));
                    MessageAppManager.getInstance().updatePushSettings(this.mContext, AppLog.getAppParams(), effectiveFlags);
                    AsyncTaskUtils.executeAsyncTask(new AppLogReportTask(this), new Void[0]);
                    MessageNotifier.initPush(this.mContext);
                    MessageAppManager.getInstance().setUninstallQuestionUrl(this.mContext, this.mUninstallQuestionUrl);
                    PushServiceStarter.start(this.mContext);
                    RedBadgeManager.getInstance(this.mContext).update();
                    return;
                }
                return;
            case 103:
                onLogSessionStartInUI();
                return;
            // Stores the downloaded white-list text, re-parses the host list and commits the text
            // and fetch time synchronously. A non-String payload only clears the loading flag.
            case 106:
                this.mLoadingDownloadWhiteListFile = false;
                if (msg.obj instanceof String) {
                    this.mDownloadWhiteListFileStr = (String) msg.obj;
                    extractDownloadFileWhiteList();
                    this.mLastDownloadWhiteListFileTime = System.currentTimeMillis();
                    SharedPreferences.Editor sharedPrefs = getSharedPreferences(this.mContext).edit();
                    sharedPrefs.putString("download_white_list_file_str", this.mDownloadWhiteListFileStr);
                    sharedPrefs.putLong("download_white_list_file_time", this.mLastDownloadWhiteListFileTime);
                    sharedPrefs.commit();
                    return;
                }
                return;
            case 107:
                this.mLoadingDownloadWhiteListFile = false;
                return;
            // Message 10005 marks an upload as succeeded and stamps its time; 10006 only ends the
            // upload so a later call can retry.
            case 10005:
                saveSendUserSettingResult(true);
                saveSendUserSettingsTime(System.currentTimeMillis());
                this.mIsSendingSetting = false;
                return;
            case 10006:
                this.mIsSendingSetting = false;
                return;
            // Both results mark settings as loaded. Only 10008 with a SettingData payload runs
            // onGetSettingOK.
            case 10008:
                this.mLoadingSetting = false;
                this.mSettingLoaded = true;
                if (msg.obj instanceof SettingData) {
                    onGetSettingOK((SettingData) msg.obj);
                    return;
                }
                return;
            case 10009:
                this.mLoadingSetting = false;
                this.mSettingLoaded = true;
                return;
            // Only arg1 == 1 stores the id. It is then saved with a full saveData, which writes
            // every field and not just the id cache.
            case 10010:
                if (msg.obj instanceof IdCache.Id) {
                    int arg1 = msg.arg1;
                    IdCache.Id messageId = (IdCache.Id) msg.obj;
                    if (Logger.debug()) {
                        Logger.d("PushService", "save MessageId = " + messageId.toString());
                    }
                    if (arg1 == 1) {
                        addNotifyMessageId(messageId);
                        saveData(this.mContext);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stamps the fetch time first, so tryGetSettings waits another hour even if parsing changes
     * nothing. isFirst is true only for the first default response. The base tryUpdateSetting
     * always returns false, so here only tryUpdateAppSetting can ask for a save. The API user
     * agent is re-applied every time.
     */
    void handleSettingData(SettingData setting) {
        if (PatchProxy.isSupport(new Object[]{setting}, this, changeQuickRedirect, false, 5763, new Class[]{SettingData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{setting}, this, changeQuickRedirect, false, 5763, new Class[]{SettingData.class}, Void.TYPE);
            return;
        }
        boolean isFirst = false;
        this.mLastGetSettingTime = System.currentTimeMillis();
        boolean needUpdate = false;
        if (setting.isDefault && !this.mDefaultSettingLoaded) {
            needUpdate = true;
            isFirst = true;
            this.mDefaultSettingLoaded = true;
        }
        if (setting.settings != null) {
            needUpdate |= tryUpdateSetting(setting.settings, isFirst);
        }
        if (setting.appSettings != null) {
            needUpdate |= tryUpdateAppSetting(setting.appSettings);
        }
        if (needUpdate) {
            saveData(this.mContext);
        }
        trySetApiUserAgent();
    }

    public boolean getSettingBooleanValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5764, new Class[]{JSONObject.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5764, new Class[]{JSONObject.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return JsonResponseThread.optFlag(obj, key, false);
    }

    /**
     * Returns -1 when the key is missing or not an int; many checks in tryUpdateAppSetting treat
     * -1 as absent.
     */
    public int getSettingIntValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5765, new Class[]{JSONObject.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5765, new Class[]{JSONObject.class, String.class}, Integer.TYPE)).intValue();
        }
        return obj.optInt(key, -1);
    }

    public int getSettingIntValue(JSONObject obj, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{obj, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 5766, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 5766, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return obj.optInt(key, defaultValue);
    }

    public String getSettingStringValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5767, new Class[]{JSONObject.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5767, new Class[]{JSONObject.class, String.class}, String.class);
        }
        return obj.optString(key);
    }

    /**
     * Same rule as the int version: -1 for a missing key.
     */
    public long getSettingLongValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5768, new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5768, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        }
        return obj.optLong(key, -1);
    }

    /**
     * Adds each non-empty string of the array to the list, in order, without clearing the list
     * first. A null array adds nothing.
     */
    public void parseStringList(JSONArray jsonArray, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{jsonArray, list}, this, changeQuickRedirect, false, 5769, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray, list}, this, changeQuickRedirect, false, 5769, new Class[]{JSONArray.class, List.class}, Void.TYPE);
            return;
        }
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int m = 0; m < len; m++) {
                String str = jsonArray.optString(m);
                if (str != null && str.length() > 0) {
                    list.add(str);
                }
            }
        }
    }

    public boolean isEnableVideoPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5770, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5770, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger.d("BaseAppData", "isEnableVideoPreload :" + this.mEnableVideoPreload);
        return this.mEnableVideoPreload;
    }

    public boolean isEnableAdVideoPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5771, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5771, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger.d("BaseAppData", "isEnableAdVideoPreload :" + this.mEnableAdVideoPreload);
        return this.mEnableAdVideoPreload;
    }

    /**
     * Installs the network checker and the link listener, then initializes EssayMonitor with the
     * given context.
     */
    final void initMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5772, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5772, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        NetworkParams.setNetworkChecker(new NetworkAvailableChecker(this));
        LinkSelector.getInstance().setListener(new LinkEventListener(this));
        EssayMonitor.init(context);
    }

	/**
	 * Second names for keys declared above; KEY_MAX_NOTIFY_COUNT and KEY_MAX_NOITFY_COUNT hold the
	 * same string, as do KEY_DIVERSION_APP and KEY_DIVERSION_CONF.
	 */
	public static final long DEFAULT_SEND_BROWER_INFO_INTERVAL = 10000;
	private static final String KEY_MAX_NOTIFY_COUNT = "max_notify_count";
	private static final String KEY_NOTIFY_WEIBO_EXPIRED_PERIOD = "notify_platform_expired_period";
	private static final String KEY_DIVERSION_APP = "neihan_video_finish_download";
	private static final String KEY_TWEAK_WEBVIEW_DEVICEMOTION = "tweak_webview_devicemotion";
	private static final String KEY_LOAD_THIRDPARTY_LIB = "load_thirdparty_lib";
	private static final String KEY_PLUGIN_ENABLE = "essay_plugin_enable";
	private static final String KEY_ALLOW_OFF_ALIVE = "allow_off_alive";
	private static final String KEY_AD_WEB_JS_URL = "js_actlog_url";
	private static final String KEY_AD_INSTALL_DELAY = "essay_ad_install_delay";
	private static final String KEY_VIDEO_DIAGNOSES_SWITCH = "video_diagnosis_flag";
  // 视频播放深度诊断开关
	private static final String KEY_NEIHAN_ADD_PARAMS = "neihan_post_params";
	private static final String KEY_NEIHAN_ENABLE_IMAGE_COMMENT = "neihan_enable_image_comment";
 // 控制评论图片开关
	private static final String KEY_NEIHAN_UPLOAD_LOG = "neihan_upload_log";

	/**
	 * 网络更新配置
	 */
	public boolean tryUpdateAppSetting(JSONObject remoteResponse) {
		// Compares each field in the response with the current value and returns true when any
		// persisted value changed. handleSettingData then saves once. Some changes take effect at
		// once through WebViewTweaks, ImmLeakFix and the push managers. For most keys a missing
		// value still overwrites the field with optX's default (false, 0, "" or -1). Only fields
		// behind an explicit range check keep their old value.
		if (PatchProxy.isSupport(new Object[]{remoteResponse}, this, changeQuickRedirect, false, 5773,
				new Class[]{JSONObject.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{remoteResponse}, this, changeQuickRedirect, false,
					5773, new Class[]{JSONObject.class}, boolean.class);
		}

		// May start another MonitorInitTask thread on any response that arrives while sInitMonitor
		// is still false.
		if (!sInitMonitor.get() && !StringUtils.isEmpty(AppLog.getServerDeviceId())) {
			new Thread(new MonitorInitTask(this)).start();

		}

		boolean changed = false;
		final JSONObject jsonResponse = remoteResponse;

		try {
			// optBoolean returns false for a missing key, so a response without the key switches
			// the flag off. mEnableAdVideoPreload, for example, loads as true by default but a
			// response without the key sets it to false.
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_VIDEO_PRELOAD);
			if (tempFlag != mEnableVideoPreload) {
				Logger.d("BaseAppData", "KEY_ENABLE_VIDEO_PRELOAD :" + tempFlag);
				mEnableVideoPreload = tempFlag;
				changed = true;
			}
		} catch (Exception ex) {
		}
		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_AD_VIDEO_PRELOAD);
			if (tempFlag != mEnableAdVideoPreload) {
				Logger.d("BaseAppData", "KEY_ENABLE_AD_VIDEO_PRELOAD :" + tempFlag);
				mEnableAdVideoPreload = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_CRONET);
			if (tempFlag != mEnableCronet) {
				Logger.d("BaseAppData", "KEY_ENABLE_CRONET :" + tempFlag);
				mEnableCronet = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_QQ_ENTRANCE);
			if (tempFlag != mEnableQQEntrance) {
				mEnableQQEntrance = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_WEIBO_ENTRANCE);
			if (tempFlag != mEnableWeiboEntrance) {
				mEnableWeiboEntrance = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_FORCE_BIND_MOBILE);
			if (tempFlag != mEnableForceBindMobile) {
				mEnableForceBindMobile = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			boolean tempFlag = jsonResponse.optBoolean(KEY_ENABLE_COMMENT_INPUT_BOX);
			if (tempFlag != mEnableCommentInputBox) {
				mEnableCommentInputBox = tempFlag;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			// optInt returns 0 for a missing key, so the medal position falls to 0 rather than
			// keeping its load default of 1.
			int type = jsonResponse.optInt(KEY_MEDAL_POSITION);
			if (type != mMedalPosition) {
				mMedalPosition = type;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			// optString returns "" for a missing key, never null, so the null check always passes
			// and a missing key replaces a null string with "".
			String jsonStr = jsonResponse.optString(KEY_DIVERSION_APP);
			if (jsonStr != null && !jsonStr.equals(mDiversionStr)) {
				mDiversionStr = jsonStr;
				changed = true;
			}
		} catch (Exception e) {
		}

		int newAllowUMSocial = getSettingIntValue(jsonResponse, KEY_ALLOW_UMSOCIAL);
		if (newAllowUMSocial >= 0 && (newAllowUMSocial != mAllowUMSocial)) {
			mAllowUMSocial = newAllowUMSocial;
			changed = true;
		}

		// Values of 0 or below are ignored, so once this is 1 the server can only move it to
		// another positive number.
		int newAllowInsideDownloadManager = getSettingIntValue(jsonResponse, KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER);
		if (newAllowInsideDownloadManager > 0 && (newAllowInsideDownloadManager != mAllowInsideDownloadManager)) {
			mAllowInsideDownloadManager = newAllowInsideDownloadManager;
			changed = true;
		}

		// No range check: a missing key stores -1, and the fix stays on because only 0 turns it
		// off.
		int newFixImmMemoryLeak = getSettingIntValue(jsonResponse,
				KEY_FIX_IMM_MEMORY_LEAK);
		if (newFixImmMemoryLeak != mFixImmMemoryLeak) {
			mFixImmMemoryLeak = newFixImmMemoryLeak;
			ImmLeakFix.setEnabled(mFixImmMemoryLeak != 0);
			changed = true;
		}

		int newMaxNotifyCount = getSettingIntValue(jsonResponse,
				KEY_MAX_NOTIFY_COUNT);
		if (newMaxNotifyCount > 0 && newMaxNotifyCount != mMaxNotifyCount) {
			mMaxNotifyCount = newMaxNotifyCount;
			changed = true;
		}

		int newNotifyFreshPeriod = getSettingIntValue(jsonResponse,
				KEY_NOTIFY_FRESH_PERIOD);
		if (newNotifyFreshPeriod > 0 && newNotifyFreshPeriod != mNotifyFreshPeriod) {
			mNotifyFreshPeriod = newNotifyFreshPeriod;
			changed = true;
		}

		// Missing (-1) keeps the old value; 0 switches it off and any positive value switches it
		// on.
		int tmpInt = getSettingIntValue(jsonResponse, KEY_REPORT_SEND_HTML);
		boolean newReportSendHtml = (tmpInt > 0);
		if (tmpInt >= 0 && newReportSendHtml != mReportSendHtml) {
			mReportSendHtml = newReportSendHtml;
			changed = true;
		}

		tmpInt = getSettingIntValue(jsonResponse, KEY_CLOSE_ACTIVE_PUSH_ALERT);
		boolean newCloseActivePushAlert = (tmpInt > 0);
		if (tmpInt >= 0 && newCloseActivePushAlert != mCloseActivePushAlert) {
			mCloseActivePushAlert = newCloseActivePushAlert;
			changed = true;
		}

		long tmpLong = getSettingLongValue(jsonResponse,
				KEY_SEND_INSTALL_APPS_INTERVAL);
		if (tmpLong >= 0 && tmpLong != mSendInstallAppsInterval) {
			mSendInstallAppsInterval = tmpLong;
			changed = true;
		}

		tmpLong = getSettingLongValue(jsonResponse, KEY_SEND_RECENT_APPS_INTERVAL);
		if (tmpLong >= 0 && tmpLong != mSendRecentAppsInterval) {
			mSendRecentAppsInterval = tmpLong;
			changed = true;
		}

		int newUseWeiboSdk = getSettingIntValue(jsonResponse, KEY_USE_WEIBO_SDK);
		if (newUseWeiboSdk != mUseWeiboSdk && newUseWeiboSdk >= 0) {
			mUseWeiboSdk = newUseWeiboSdk;
			changed = true;
		}

		int weiboExpiredPeriod = getSettingIntValue(jsonResponse, KEY_NOTIFY_WEIBO_EXPIRED_PERIOD);
		if (weiboExpiredPeriod > -1 && weiboExpiredPeriod != mNotifyWeiboExpiredPeriod) {
			mNotifyWeiboExpiredPeriod = weiboExpiredPeriod;
			changed = true;
		}

		// Values under 10000, including -1 for a missing key, are raised to 10000. The raw value
		// is compared before it is clamped, so for example 5000 never equals the stored 10000 and
		// reports a change on every response.
		tmpLong = getSettingLongValue(jsonResponse, KEY_SEND_BROWSER_INFO_INTERVAL);
		if (tmpLong != mSendBrowserInfoInterval) {
			mSendBrowserInfoInterval = tmpLong > DEFAULT_SEND_BROWER_INFO_INTERVAL ? tmpLong
					: DEFAULT_SEND_BROWER_INFO_INTERVAL;
			changed = true;
		}

		// 解析拦截列表
		try {
			// A missing array gives "", which clears the list; parseStringList then adds nothing
			// for the null array.
			String newInterceptUrlsStr = "";
			JSONArray jArray = jsonResponse.optJSONArray(KEY_INTERCEPT_URLS);
			if (jArray != null) {
				newInterceptUrlsStr = jArray.toString();
			}
			if (!newInterceptUrlsStr.equals(mInterceptUrlsStr)) {
				changed = true;

				mInterceptUrls.clear();
				mInterceptUrlsStr = newInterceptUrlsStr;
				parseStringList(jArray, mInterceptUrls);
			}
		} catch (Exception ex) {
			// ignore
		}

		// 解析download_white_list
		try {
			String newDownloadWhiteListStr = "";
			JSONArray jArray = jsonResponse.optJSONArray("download_white_list");
			if (jArray != null) {
				newDownloadWhiteListStr = jArray.toString();
			}
			if (!newDownloadWhiteListStr.equals(mDownloadWhiteListStr)) {
				changed = true;

				mDownloadWhiteList.clear();
				mDownloadWhiteListStr = newDownloadWhiteListStr;
				parseStringList(jArray, mDownloadWhiteList);
			}
		} catch (Exception ex) {
			// ignore
		}

		int forceJsPermission = getSettingIntValue(jsonResponse,
				KEY_FORCE_JS_PERMISSION);
		if (forceJsPermission != mForceJsPermission) {
			mForceJsPermission = forceJsPermission;
			changed = true;
		}

		// Only an explicit 0 turns HTML video off; a missing key (-1) leaves it on.
		tmpInt = getSettingIntValue(jsonResponse,
				KEY_ALLOW_HTML_VIDEO);
		boolean allowHtmlVideo = (tmpInt != 0);
		if (allowHtmlVideo != mAllowHtmlVideo) {
			mAllowHtmlVideo = allowHtmlVideo;
			changed = true;
		}

		int forceNoHwAcceleration = jsonResponse.optInt(
				KEY_FORCE_NO_HW_ACCELERATION
		);
		if (forceNoHwAcceleration != mForceNoHwAcceleration) {
			mForceNoHwAcceleration = forceNoHwAcceleration;
			changed = true;
		}

		int impressionPolicy = getSettingIntValue(
				jsonResponse, KEY_IMPRESSION_POLICY);
		if (impressionPolicy != mImpressionPolicy) {
			mImpressionPolicy = impressionPolicy;
			changed = true;
		}

		int tweakWebviewBug = getSettingIntValue(
				jsonResponse, KEY_TWEAK_WEBVIEW_BUG);
		if (tweakWebviewBug != mTweakWebviewBug) {
			mTweakWebviewBug = tweakWebviewBug;
			WebViewTweaks.setTweakWebviewBug(tweakWebviewBug);
			changed = true;
		}

		int tweakWebviewDeviceMotion = getSettingIntValue(
				jsonResponse, KEY_TWEAK_WEBVIEW_DEVICEMOTION);
		if (tweakWebviewDeviceMotion != mTweakWebviewDeviceMotion) {
			mTweakWebviewDeviceMotion = tweakWebviewDeviceMotion;
			WebViewTweaks.setTweakDeviceMotion(tweakWebviewDeviceMotion);
			changed = true;
		}

		int tweakWebviewDrawingCache = getSettingIntValue(
				jsonResponse, KEY_TWEAK_WEBVIEW_DRAWING_CACHE);
		if (tweakWebviewDrawingCache != mTweakWebviewDrawingCache) {
			mTweakWebviewDrawingCache = tweakWebviewDrawingCache;
			WebViewTweaks.setTweakDrawingCache(tweakWebviewDrawingCache);
			changed = true;
		}

		// No range check on these video keys: a missing key stores -1, while loadData's defaults
		// are 0, 15, 1 and 1.
		int videoStatisticFlag = getSettingIntValue(
				jsonResponse, KEY_VIDEO_STATISTICS_FLAG);
		if (videoStatisticFlag != mVideoStatisticsFlag) {
			mVideoStatisticsFlag = videoStatisticFlag;
			changed = true;
		}

		// 初始化视频播放诊断的开关
		int videoDiagnosesSwitch = getSettingIntValue(jsonResponse, KEY_VIDEO_DIAGNOSES_SWITCH);
		if (videoDiagnosesSwitch > -1 && videoDiagnosesSwitch != mVideoDiagnosisSwitch) {
			mVideoDiagnosisSwitch = videoDiagnosesSwitch;
			changed = true;
		}

		// The same local variable is reused for retry interval, retry policy and seekbar; each
		// block reads its own key.
		videoStatisticFlag = getSettingIntValue(
				jsonResponse, KEY_VIDEO_PLAY_RETRY_INTERVAL);
		if (videoStatisticFlag != mVideoPlayRetryInterval) {
			mVideoPlayRetryInterval = videoStatisticFlag;
			changed = true;
		}

		videoStatisticFlag = getSettingIntValue(
				jsonResponse, KEY_VIDEO_PLAY_RETRY_POLICY);
		if (videoStatisticFlag != mVideoPlayRetryPolicy) {
			mVideoPlayRetryPolicy = videoStatisticFlag;
			changed = true;
		}

		videoStatisticFlag = getSettingIntValue(
				jsonResponse, KEY_SHOW_VIDEO_SEEKBAR);
		if (videoStatisticFlag != mShowVideoSeekbar) {
			mShowVideoSeekbar = videoStatisticFlag;
			changed = true;
		}

		String downloadWhiteListFileUrl = getSettingStringValue(jsonResponse,
				KEY_DOWNLOAD_WHITE_LIST_FILE_URL);
		if (!StringUtils.equal(downloadWhiteListFileUrl,
				mDownloadWhiteListFileUrl)) {
			mDownloadWhiteListFileUrl = downloadWhiteListFileUrl;
			changed = true;
		}

		String downloadWhiteListFileMd5 = getSettingStringValue(jsonResponse,
				KEY_DOWNLOAD_WHITE_LIST_FILE_MD5);

		// A new file md5 is taken only if more than 86400000 ms have passed since the last file
		// was stored. For example, with the last file 10 hours old, the md5 is not updated and the
		// next response compares again. On acceptance the download starts at once.
		long now = System.currentTimeMillis();
		// 白名单文件最多每天拉取一次
		if (!StringUtils.equal(downloadWhiteListFileMd5,
				mDownloadWhiteListFileMd5)
				&& now - mLastDownloadWhiteListFileTime > 86400000L) {
			mDownloadWhiteListFileMd5 = downloadWhiteListFileMd5;
			getDownloadWhiteListFile();
			changed = true;
		}

		String shareTemplates = getSettingStringValue(jsonResponse,
				KEY_SHARE_TEMPLATES);
		if (shareTemplates == null) {
			shareTemplates = "";
		}
		if (!shareTemplates.equals(mShareTemplates)) {
			mShareTemplates = shareTemplates;
			changed = true;
		}

		// With a null default, a missing key stores null, and getHttpReferer then returns its
		// fixed fallback.
		String refererStr = jsonResponse.optString(KEY_HTTP_REFERER, null);
		if (!IesStringUtils.equal(refererStr, mHttpReferer)) {
			mHttpReferer = refererStr;
			changed = true;
		}

		int useMiniVideo = getSettingIntValue(jsonResponse, KEY_USE_MINI_VIDEO);
		if (useMiniVideo > -1 && useMiniVideo != mUseMiniVideo) {
			mUseMiniVideo = useMiniVideo;
			changed = true;
		}

		// Kept in memory only: not compared, not marked as changed and not saved.
		mLoadThirdPartyLib = jsonResponse.optInt(KEY_LOAD_THIRDPARTY_LIB, -1);

		// 淘宝Sdk配置参数
		int tdSdkDisable = jsonResponse.optInt(KEY_TAOBAO_SDK_DISABLE);
		if (Logger.debug()) {
			Logger.d("TaoBao", "get mTaoBaoSdkDisable = " + tdSdkDisable);
		}
		if (tdSdkDisable != mTaoBaoSdkDisable) {
			mTaoBaoSdkDisable = tdSdkDisable;
			changed = true;
		}

		String tdsdkTags = jsonResponse.optString(KEY_TAOBAO_SDK_TAGS, "");
		if (Logger.debug()) {
			Logger.d("TaoBao", "get mTaoBaoSdkTags = " + tdsdkTags);
		}
		if (tdsdkTags != null && !tdsdkTags.equals(mTaoBaoSdkTags)) {
			mTaoBaoSdkTags = tdsdkTags;
			changed = true;
		}

		// A missing key stores 0 instead of the 21600 default.
		long refreshInterval = jsonResponse.optLong(KEY_TAOBAO_SDK_REFRESH_INTERVAL);
		if (Logger.debug()) {
			Logger.d("TaoBao", "get mTaoBaoRefreshInterval = " + refreshInterval);
		}
		if (refreshInterval != mTaoBaoRefreshInterval) {
			mTaoBaoRefreshInterval = refreshInterval;
			changed = true;
		}

		//wap 页面加载时长限制
		long waplimit = getSettingLongValue(jsonResponse, KEY_WAP_LOAD_TIME_LIMIT_WIFI);
		if (waplimit != mWapLoadTimeLimitWifi) {
			mWapLoadTimeLimitWifi = waplimit;
			changed = true;
		}

		waplimit = getSettingLongValue(jsonResponse, KEY_WAP_LOAD_TIME_LIMIT_MOBILE);
		if (waplimit != mWapLoadTimeLimitMobile) {
			mWapLoadTimeLimitMobile = waplimit;
			changed = true;
		}

		// Negative values are ignored. A change here does not set changed, so it is saved only
		// when some other field in the same response also triggers saveData.
		tmpInt = getSettingIntValue(jsonResponse, KEY_WEBVIEW_DESTROY_MODE);
		if (tmpInt != mWebViewDestroyMode && tmpInt >= 0) {
			mWebViewDestroyMode = tmpInt;
		}

		// A missing key defaults to the current show flag. On a change, the static cache and show
		// flag are updated and MessageAppManager is told the effective notify state.
		// trySendMessageToNotify gets true only when the old value was 0 or less. For example,
		// going from 0 to 1 re-enables network push and refreshes the notifier, while going from 1
		// to 0 does not.
		tmpInt = jsonResponse.optInt(KEY_ALLOW_SETTINGS_NOTIFY_ENABLE,
				sShowSettingsNotifyEnable ? 1 : 0);
		if (tmpInt != sAllowSeetingsNotifyEnable && tmpInt >= 0) {
			int old_AllowSeetingsNotifyEnable = sAllowSeetingsNotifyEnable;
			sAllowSeetingsNotifyEnable = tmpInt;
			handleAllowSettingsNotifyEnable(mContext);
			MessageAppManager.getInstance().updateNotifyEnabled(mContext, AppLog.getInstallId(), getNotifyEnabled());
			trySendMessageToNotify(old_AllowSeetingsNotifyEnable <= 0);
			MessageAppManager.getInstance().setShutPushOnStopService(mContext, getShutPushOnStopService() ? 1
					: 0);
			changed = true;
		}

		tmpInt = jsonResponse.optInt(KEY_SHUT_PUSH_ON_STOP_SERVICE, getShutPushType()
				== ShutPushType.CLOSE_SERVICE ? 1 : 0);
		if (tmpInt != mShutPushOnStopService && tmpInt >= 0) {
			mShutPushOnStopService = tmpInt;
			changed = true;
		}

		String string = jsonResponse.optString(KEY_UNINSTALL_QUESTION_URL,
				ApiUrls.UNINSTALL_QUESTION_URL);
		if (string != null && !string.equals(mUninstallQuestionUrl)) {
			mUninstallQuestionUrl = string;
			changed = true;
		}

		// This value is neither loaded nor saved, so each process starts at 0 and the first
		// positive value is passed to MessageNotifier again.
		int newAllowOffAlive = jsonResponse.optInt(KEY_ALLOW_OFF_ALIVE, 0);
		if (newAllowOffAlive != mAllowOffAlive && newAllowOffAlive >= 0) {
			mAllowOffAlive = newAllowOffAlive;
			Logger.d("BaseAppData", "allow_off_alive = " + mAllowOffAlive);
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("allow_off_alive", mAllowOffAlive > 0);
			MessageNotifier.getInstance().updateSettings(mContext, params);
			changed = true;
		}

		int notificationStyle = getSettingIntValue(jsonResponse, KEY_USE_SYS_NOTIFICATION_STYLE);
		if (notificationStyle > -1 && notificationStyle != mUseSysNotificationStyle) {
			mUseSysNotificationStyle = notificationStyle;
			changed = true;
		}
		String adWebJsUrl = getSettingStringValue(jsonResponse, KEY_AD_WEB_JS_URL);
		if (!StringUtils.equal(adWebJsUrl, mAdWebJsUrl)) {
			mAdWebJsUrl = adWebJsUrl;
			changed = true;
		}

		long adInstallDelay = getSettingLongValue(jsonResponse, KEY_AD_INSTALL_DELAY);
		if (adInstallDelay != mAdInstallDelay) {
			mAdInstallDelay = adInstallDelay;
			changed = true;
		}

		// optString returns "" for a missing key, never null, so the equals call is made on a
		// non-null string.
		String neihanParams = getSettingStringValue(jsonResponse, KEY_NEIHAN_ADD_PARAMS);
		if (!neihanParams.equals(mNeihanPostParams)) {
			mNeihanPostParams = neihanParams;
			changed = true;
		}

		boolean neihanEnableImageComment = getSettingBooleanValue(jsonResponse, KEY_NEIHAN_ENABLE_IMAGE_COMMENT);
		if (neihanEnableImageComment != mEnableImageComment) {
			mEnableImageComment = neihanEnableImageComment;
			changed = true;
		}

		// A missing key counts as available. initHack then runs after every response while the
		// plugin is available, not only when the flag changes.
		boolean pluginAvailable = jsonResponse.optBoolean(KEY_PLUGIN_ENABLE, true);
		if (pluginAvailable != mPluginAvailable) {
			mPluginAvailable = pluginAvailable;
			if (mPluginAvailable) {
			}
			changed = true;
		}

		if (mPluginAvailable) {
			initHack();
		}

		boolean neihanUpLogFlag = getSettingBooleanValue(jsonResponse, KEY_NEIHAN_UPLOAD_LOG);

		if (neihanUpLogFlag != mUploadLog){
			mUploadLog = neihanUpLogFlag;
			changed = true;
		}

		// RedBadgeManager reads its own keys from the same response and reports whether anything
		// changed, so its values are included in the single save.
		if (RedBadgeManager.getInstance(mContext).updateSettings(jsonResponse)){
			changed = true;
		}

		return changed;
	}

    public static interface LongCallback {
        void onResult(long value);
    }

    /**
     * The base version ignores the JSON and returns false. Subclasses parse their own keys here
     * and return true when something should be saved.
     */
    public boolean tryUpdateSetting(final JSONObject json, final boolean forced) {
        return false;
    }

    public void interceptAppNotifyUrl(final String url, final boolean forced) {
    }

    public Intent getAppNotifyIntent(final Context context, final int type, final int id, final JSONObject json, final boolean forced) {
        return null;
    }

    public ItemDbHelper getDBHelper(final ItemType type) {
        return null;
    }

    /**
     * For ops 18 and 19 the extra hook runs first. Then the item's type selects a database helper.
     * A null item throws NullPointerException when item.mItemType is read. The base getDBHelper
     * returns null, so nothing is stored unless a subclass supplies a helper.
     */
    public void saveItemAction(final int opt, final long item_id, final SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(opt), new Long(item_id), item}, this, changeQuickRedirect, false, 5774, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opt), new Long(item_id), item}, this, changeQuickRedirect, false, 5774, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        if (opt == 18 || opt == 19) {
            this.updateItemActionExtra(opt, item);
        }
        helper = this.getDBHelper(item.mItemType);
        if (helper != null) {
            helper.saveItemState(opt, item_id, item);
        }
    }

    /**
     * Passes null as the type to getDBHelper, so a subclass must return a helper for a null type
     * for these records to be stored.
     */
    public void saveItemActionV3(ItemAction ac) {
        if (PatchProxy.isSupport(new Object[]{ac}, this, changeQuickRedirect, false, 5775, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac}, this, changeQuickRedirect, false, 5775, new Class[]{ItemAction.class}, Void.TYPE);
            return;
        }
        ItemDbHelper helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemActionRecord(ac);
        }
    }


    public void saveItemActionV3(ItemAction ac, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{ac, item}, this, changeQuickRedirect, false, 5776, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac, item}, this, changeQuickRedirect, false, 5776, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemActionWithItem(ac, item);
        }
    }


    /**
     * Same path as saveItemAction, but the helper stores the digg state along with the cancel
     * flag.
     */
    public void confirmItemAction(final int opt, final long item_id, final SpipeItem item, final boolean cancel_2_undigg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(opt), new Long(item_id), item, new Byte(cancel_2_undigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5777, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opt), new Long(item_id), item, new Byte(cancel_2_undigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5777, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        if (opt == 18 || opt == 19) {
            this.updateItemActionExtra(opt, item);
        }
        helper = this.getDBHelper(item.mItemType);
        if (helper != null) {
            helper.saveItemDiggState(opt, item_id, item, cancel_2_undigg);
        }

    }

    public void updateItemActionExtra(final int opt, final SpipeItem item) {
    }

    public void confirmItemActionV3(ItemAction ac) {
        if (PatchProxy.isSupport(new Object[]{ac}, this, changeQuickRedirect, false, 5778, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac}, this, changeQuickRedirect, false, 5778, new Class[]{ItemAction.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemCloseAction(ac);
        }
    }


    /**
     * Returns null, not an empty list, when there is no helper. The V3 variant below behaves the
     * same.
     */
    public List<PendingItemAction> getPendingActionsV2(final long item_id, final int item_type) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5779, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List<PendingItemAction>) PatchProxy.accessDispatch(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5779, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        List actions = null;
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            actions = helper.getItemActionsV2(item_id, item_type);
        }
        return actions;
    }

    public List<ItemAction> getPendingActionsV3(final long item_id, final int item_type) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5780, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List<ItemAction>) PatchProxy.accessDispatch(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5780, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        ItemDbHelper helper = getDBHelper(null);
        return helper == null ? null : helper.getItemActionsV3(item_id, item_type);
    }

    /**
     * Returns null when there is no helper or the helper has no listener for that id.
     */
    public ItemListener getPendingNetRequest(final long item_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id)}, this, changeQuickRedirect, false, 5781, new Class[]{Long.TYPE}, ItemListener.class)) {
            return (ItemListener) PatchProxy.accessDispatch(new Object[]{new Long(item_id)}, this, changeQuickRedirect, false, 5781, new Class[]{Long.TYPE}, ItemListener.class);
        }
        ItemListener listener = null;
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            listener = helper.getItemListener(item_id);
        }
        return listener;
    }

    public void deleteNetRequest(final ItemListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5782, new Class[]{ItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5782, new Class[]{ItemListener.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.removeItemListener(listener);
        }
    }

    public void insertOrUpdateNetRequest(final ItemListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5783, new Class[]{ItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5783, new Class[]{ItemListener.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.addItemListener(listener);
        }
    }

    public void confirmPendingActionsV2(final List<PendingItemAction> actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 5784, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 5784, new Class[]{List.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.confirmActionsV2(actions);
        }
    }

    public void confirmPendingActionsV3(final List<ItemAction> actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 5785, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 5785, new Class[]{List.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.confirmActionsV3(actions);
        }
    }

    public void addAppHintListener(final AppHintListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5786, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5786, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        mAppHintListeners.add(listener);
    }


    public void removeAppHintListener(final AppHintListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5787, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5787, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        mAppHintListeners.remove(listener);
    }

    /**
     * Calls each non-null listener's onRefresh on the caller's thread.
     */
    public void notifyAppHintListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE);
            return;
        }
        for (final AppHintListener listener : mAppHintListeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Reports a result as handled only for request code 32973; activity, result code and data are
     * not read.
     */
    @Override
    public boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        return requestCode == 32973;
    }

    public int getWeiboExpiredPeriod() {
        return this.mNotifyWeiboExpiredPeriod;
    }

    public int getNotLoginSharePlatformDrawableId(final UserInfo user) {
        return -1;
    }

    public Intent getWapUserProfileIntent(final Context context, final String schema, final boolean showShare, final int Platform) {
        return null;
    }

    public Intent getProfileAddFriendIntent(final Context context) {
        return null;
    }

    public Intent getProfileFanFriendIntent(final Context context) {
        return null;
    }

    /**
     * Refused for channels in ApiUrls.NO_WEIBO_SSO_CHANNELS (compared case-insensitively) and when
     * the build closed SSO. Allowed otherwise.
     */
    public boolean canUseWeiBoSso() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Boolean.TYPE);
        }
        final String param = this.mAppContext.getChannel();
        final String[] no_video_sso_channels;
        no_video_sso_channels = ApiUrls.NO_WEIBO_SSO_CHANNELS;
        for (final String str : no_video_sso_channels) {
            if (str.equalsIgnoreCase(param)) {
                return false;
            }
        }
        return !BaseAppData.sCloseWeiBoSso;
    }

    public int getVideoStatisticsFlag() {
        return mVideoStatisticsFlag;
    }

    public boolean isVideoDiagnosisEnable() {
        return mVideoDiagnosisSwitch == 1;
    }

    public Fragment getLoginFragment() {
        return null;
    }

    public Fragment getBindFragment() {
        return null;
    }

    public Fragment getAccountFragment() {
        return null;
    }

    /**
     * Refused for channels listed in ApiUrls.NO_SHORTCUT_CHANNELS, when the build closed shortcut
     * creation, and on ROMs detected by the class probe or by the Build.DISPLAY and Build.USER
     * checks. Class.forName either returns a class or throws, so a successful load always refuses.
     * A missing class is caught and the next check runs.
     */
    public boolean canCreateAppShortCut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Boolean.TYPE);
        }
        final String channel;
        channel = this.mAppContext.getChannel();
        final String[] channels;
        channels = ApiUrls.NO_SHORTCUT_CHANNELS;
        for (final String param : channels) {
            if (param.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (sCloseShortCutCreate) {
            return false;
        }
        try {
            final Class<?> clazz = Class.forName("miui.os.Build");
            if (clazz != null) {
                return false;
            }
        } catch (Exception e) {
        }
        try {
            // 通过Build.DISPLAY值判断
            final String rom = Build.DISPLAY;
            if (rom.indexOf("Flyme") >= 0) {
                return false;
            }
            // 通过Build.USER值判断
            if (Build.USER.equals("flyme")) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public boolean useLeftIconStyle() {
        return false;
    }

    public SpipeItem fakeSpipeItem4Comment(final ItemIdInfo info, final ItemType type) {
        return null;
    }

    public boolean useIconForBackBtn() {
        return true;
    }

    public boolean useBgForBackBtn() {
        return true;
    }

    public boolean commentAvatarClick() {
        return true;
    }

    public boolean showCommentDiggAnim() {
        return true;
    }

    public Class<? extends AdsAppActivity2> getAdsAppActivity() {
        return null;
    }

    /**
     * Looks up three views in the activity and sets fixed drawable and colour resources on them
     * and on footerView. mIsNightMode is not read, so the look in each theme depends on the
     * resources themselves. A missing view id throws NullPointerException.
     */
    public void onToolBarCommentDayNightThemeChanged(final View footerView, final Resources mRes, final boolean mIsNightMode, final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{footerView, mRes, new Byte(mIsNightMode ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 5791, new Class[]{View.class, Resources.class, Boolean.TYPE, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footerView, mRes, new Byte(mIsNightMode ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 5791, new Class[]{View.class, Resources.class, Boolean.TYPE, Activity.class}, Void.TYPE);
            return;
        }
        final View line = activity.findViewById(R.id.bottom_vertical_line);
        final ImageView pencil = (ImageView) activity.findViewById(R.id.ss_write_icon);
        final TextView textview = (TextView) activity.findViewById(R.id.post_comment);
        final int bottomBarcomment_write_bg = R.drawable.comment_write_bg;
        final int lineRes = R.drawable.comment_vertical_line;
        final int pencilRes = R.drawable.comment_write_icon;
        final int input_textColorRes = R.color.write_comment_hint_text;
        final int inputRes = R.drawable.comment_write_input_bg;

        // 底部bar背景
        UIUtils.setViewBackgroundWithPadding(footerView, bottomBarcomment_write_bg);
        // 底部bar分割线
        UIUtils.setViewBackgroundWithPadding(line, lineRes);
        // 底部笔的图标
        pencil.setImageResource(pencilRes);
        // 底部写评论输入框字体颜色
        textview.setTextColor(mRes.getColor(input_textColorRes));
        // 底部写评论输入框背景
        UIUtils.setViewBackgroundWithPadding(textview, inputRes);
    }

    public String getDefaultShareTemplates() {
        return "";
    }

    public boolean defaultReportSendHtml() {
        return true;
    }

    public long getSendRecentAppsInterval() {
        return mSendRecentAppsInterval;
    }

    public long getSendInstallAppsInterval() {
        return mSendInstallAppsInterval;
    }

    /**
     * Does nothing until both the install id and the device id exist. It then reports the
     * notifier's session key and ROM string. Any Throwable is caught and printed, so an account
     * refresh never fails here.
     */
    @Override
    public void onAccountRefresh(boolean logined, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 5792, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 5792, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (StringUtils.isEmpty(AppLog.getInstallId()) || StringUtils.isEmpty(AppLog.getDeviceId())) {
                return;
            }
            Map<String, String> oap = new LinkedHashMap<>();
            oap.put("session_key", MessageNotifier.getInstance().getSessionKey());
            oap.put("rom", MessageNotifier.getInstance().getRom());

            MessageNotifier.getInstance().reportSession(mContext, oap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The app id is not used; only the server's close_active_push_alert switch decides.
     */
    public boolean canShowNotifyWithWindow(final String appid) {
        return !mCloseActivePushAlert;
    }

    public boolean filterAppNotify(final String appid) {
        return false;
    }

    public boolean needCommentReport() {
        return false;
    }

    public void handleDownloadComplete(final long downloadId) {

    }

    /**
     * True for any value of 1 or more; the server cannot set 0 through tryUpdateAppSetting.
     */
    public boolean getAllowInsideDownloadManager() {
        synchronized (mLock) {
            return mAllowInsideDownloadManager >= 1;
        }
    }

    /**
     * Builds an id bound to mNotifyMsgIdCache, without adding it to the cache; addNotifyMessageId
     * or message 10010 does that.
     */
    public IdCache.Id createNotifyMessageId(final long messageid, final long timestamp) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(messageid), new Long(timestamp)}, this, changeQuickRedirect, false, 5793, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class)) {
            return (IdCache.Id) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(messageid), new Long(timestamp)}, this, changeQuickRedirect, false, 5793, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class);
        } else {
            IdCache.Id id = this.mNotifyMsgIdCache.new Id();
            id.id = messageid;
            id.timestamp = timestamp;
            return id;
        }
    }

    public boolean isNotifyMessageIdExist(IdCache.Id id) {
        return com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5794, new Class[]{IdCache.Id.class}, Boolean.TYPE) ? ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5794, new Class[]{IdCache.Id.class}, Boolean.TYPE)).booleanValue() : this.mNotifyMsgIdCache.contains(id);
    }

    public IdCache.Id getNotifyMessageId(IdCache.Id id) {
        return com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5795, new Class[]{IdCache.Id.class}, IdCache.Id.class) ? (IdCache.Id) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5795, new Class[]{IdCache.Id.class}, IdCache.Id.class) : this.mNotifyMsgIdCache.get(id);
    }

    public void addNotifyMessageId(IdCache.Id id) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5796, new Class[]{IdCache.Id.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5796, new Class[]{IdCache.Id.class}, Void.TYPE);
        } else {
            this.mNotifyMsgIdCache.add(id);
        }

    }

   /**
    * Lazy and cached. Without a network confirmation step the answer is 1. With one, the stored
    * allow_network is used, defaulting to 0. On the first read, the value is passed to
    * MessageAppManager and AppLog is initialized if needed. If inst() throws because no instance
    * is set, the answer is true, and because sAllowNetwork is already set the AppLog block is not
    * retried.
    */
   public static synchronized boolean getAllowNetwork(Context context) {
      boolean allowNetwork;
      if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 5808, new Class[]{Context.class}, Boolean.TYPE)) {
         allowNetwork = (Boolean)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 5808, new Class[]{Context.class}, Boolean.TYPE);
      } else {
         try {
            // The stored choice is read once; without a network confirmation step network is always allowed.
            if(sAllowNetwork == -1) {
               if(sConfirmNetWork) {
                  sAllowNetwork = context.getSharedPreferences("app_setting", 0).getInt("allow_network", 0);
                  MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
               } else {
                  sAllowNetwork = 1;
                  MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
               }

               if(!AppLogInitializer.getInstance(context).isInitialized()) {
                  AppLogInitializer.getInstance(context).init();
                  AppLogInitializer.getInstance(context).setAppContext(inst().getAppContext());
               }
            }

            allowNetwork = Boolean.valueOf(sAllowNetwork > 0);
         } catch (Exception e) {
            allowNetwork = Boolean.TRUE;
         }
      }

      return allowNetwork;
   }

   /**
    * Caps descriptions at 100 characters; a new array is built on each call.
    */
   public static InputFilter[] getDescriptionFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5805, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(100)}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5805, new Class[0], InputFilter[].class);
   }

   public static InputFilter[] getHSUserNameFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5804, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(10)}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5804, new Class[0], InputFilter[].class);
   }

   /**
    * When the server hides the notify setting, push always closes with the service; otherwise the
    * type from setCustomConfigValues applies.
    */
   public static ShutPushType getShutPushType() {
      return sShowSettingsNotifyEnable?sShutPushType:ShutPushType.CLOSE_SERVICE;
   }

   /**
    * Caps user names at 20 characters and also applies UserNameInputFilter.
    */
   public static InputFilter[] getUserNameFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5803, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(20), new UserNameInputFilter()}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5803, new Class[0], InputFilter[].class);
   }

   /**
    * Writes and informs MessageAppManager only on a change of the cached value. A cache still at
    * -1 always counts as a change.
    */
   public static synchronized void setAllowNetwork(Context context, boolean allow) {
      if(PatchProxy.isSupport(new Object[]{context, new Byte(allow ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 5809, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, new Byte(allow ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 5809, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
      } else {
         try {
            int value;
            if(allow) {
               value = 1;
            } else {
               value = 0;
            }

            if(sAllowNetwork != value) {
               sAllowNetwork = value;
               SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
               editor.putInt("allow_network", sAllowNetwork);
               EditorCommitter.apply(editor);
               MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Sets the build-level switches read by the static getters. Values already cached by
    * getConfirmPush, getSelectCheckBox, getAllowNetwork or getAllowSettingsNotifyEnable are not
    * recomputed, so this call should come first.
    */
   public static void setCustomConfigValues(boolean channelYidong, boolean confirmNetWork, ShutPushType shutPushType, boolean confirmPush, boolean closeShortCutCreate, boolean showWelcomeCheckBox, boolean closeWeiBoSso, boolean checkBoxSelected, boolean showSettingsNotifyEnable) {
      sChannelYidong = channelYidong;
      sConfirmNetWork = confirmNetWork;
      sShutPushType = shutPushType;
      sConfirmPush = confirmPush;
      sCloseShortCutCreate = closeShortCutCreate;
      sShowWelcomeCheckBox = showWelcomeCheckBox;
      sCloseWeiBoSso = closeWeiBoSso;
      sCheckBoxSelected = checkBoxSelected;
      sShowSettingsNotifyEnable = showSettingsNotifyEnable;
   }

   /**
    * Creates a new JsBridgeHandler for every call, bound to this object, the given context and the
    * download listener.
    */
   public JsBridgeHandler getTTAndroidObject(Context context, DownloadStatusListener downloadListener) {
      return !PatchProxy.isSupport(new Object[]{context, downloadListener}, this, changeQuickRedirect, false, 5797, new Class[]{Context.class, DownloadStatusListener.class}, JsBridgeHandler.class)?new JsBridgeHandler(this, context, downloadListener):(JsBridgeHandler)PatchProxy.accessDispatch(new Object[]{context, downloadListener}, this, changeQuickRedirect, false, 5797, new Class[]{Context.class, DownloadStatusListener.class}, JsBridgeHandler.class);
   }

   public String getTaoBaoSdkTags() {
      String tags;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], String.class)) {
         tags = (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], String.class);
      } else {
         if(Logger.debug()) {
            Logger.d("TaoBao", " getTaoBaoSdkTags = " + this.mTaoBaoSdkTags);
         }

         tags = this.mTaoBaoSdkTags;
      }

      return tags;
   }

   public long getTaoBaoSdkRefreshInterval() {
      long interval;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], Long.TYPE)) {
         interval = (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], Long.TYPE);
      } else {
         if(Logger.debug()) {
            Logger.d("TaoBao", " getTaoBaoSdkRefreshInterval = " + this.mTaoBaoRefreshInterval);
         }

         interval = this.mTaoBaoRefreshInterval;
      }

      return interval;
   }

   /**
    * Passes getDBHelper(null) to LogSessionManager; in the base class that helper is null.
    */
   @Override
   public void onLogSessionBatchEvent(long sessionId, String value, JSONObject json) {
      if(PatchProxy.isSupport(new Object[]{new Long(sessionId), value, json}, this, changeQuickRedirect, false, 5800, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Long(sessionId), value, json}, this, changeQuickRedirect, false, 5800, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
      } else {
         LogSessionManager.getInstance().onBatchEvent(sessionId, value, json, this.getDBHelper(null));
      }
   }

   /**
    * Posts 103 so onLogSessionStartInUI runs on the main looper, then tells LogSessionManager
    * right away on the calling thread.
    */
   @Override
   public void onLogSessionStart(long sessionId) {
      if(PatchProxy.isSupport(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 5801, new Class[]{Long.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 5801, new Class[]{Long.TYPE}, Void.TYPE);
      } else {
         this.mHandler.sendEmptyMessage(103);
         LogSessionManager.getInstance().onSessionStart(sessionId);
      }
   }

   @Override
   public void onLogSessionTerminate(long sessionId, String value, JSONObject json) {
   }

   public void onLogSessionStartInUI() {
   }

   public String getAdWebJsUrl() {
      return this.mAdWebJsUrl;
   }

   public long getAdInstallDelay() {
      return this.mAdInstallDelay;
   }

   public abstract void attachDeeplink(String url, long itemId, String from, String extra, int type);

   public abstract void onAppQuit();

   public Class getBrowserAcitivtyClass() {
      return this.mBrowserAcitivtyClass;
   }

   public void setBrowserAcitivtyClass(Class mBrowserAcitivtyClass) {
      this.mBrowserAcitivtyClass = mBrowserAcitivtyClass;
   }

   /**
    * Returns a new BrowserDelegate on every call.
    */
   public BrowserDelegate getBrowserFragment() {
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], BrowserDelegate.class)?new BrowserDelegate():(BrowserDelegate)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], BrowserDelegate.class);
   }

   public boolean getEnableImageComment() {
      return this.mEnableImageComment;
   }

   public String getNeihanPostParams() {
      return this.mNeihanPostParams;
   }

   /**
    * Returns null when there is no context.
    */
   public String getPackageName() {
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], String.class)?(this.mContext == null?null:this.mContext.getPackageName()):(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], String.class);
   }

   /**
    * Returns null when no app id was given to the constructor. Otherwise a new API object is
    * created on every call, with the third argument set to true.
    */
   public IWXAPI getWXAPI(Context context) {
      IWXAPI api;
      if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5807, new Class[]{Context.class}, IWXAPI.class)) {
         api = (IWXAPI)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5807, new Class[]{Context.class}, IWXAPI.class);
      } else {
         api = null;
         if(!StringUtils.isEmpty(this.mWxAppId)) {
            api = WXAPIFactory.createWXAPI(context, this.mWxAppId, true);
         }
      }

      return api;
   }

   public WebViewClient getWebViewClientDelegate() {
      return null;
   }

   public int getWebViewDestroyMode() {
      // Unknown modes fall back to mode 2.
      return this.mWebViewDestroyMode == 1 || this.mWebViewDestroyMode == 0 || this.mWebViewDestroyMode == 2?this.mWebViewDestroyMode:2;
   }

   public String getWxAppId() {
      return this.mWxAppId;
   }

   public boolean showDeleteBtnInCommentItem() {
      return false;
   }

   public boolean useQuickActionWithIcon() {
      return false;
   }

   public void setDetailComment(String mDetailComment) {
      this.mDetailComment = mDetailComment;
   }

   public String getDetailComment() {
      return this.mDetailComment;
   }

   public void setDetailRepost(String mDetailRepost) {
      this.mDetailRepost = mDetailRepost;
   }

   public String getDetailRepost() {
      return this.mDetailRepost;
   }

   public boolean isUseWeiboStyleComment() {
      return true;
   }

   public void startGalleryForResult(Activity activity, Fragment fragment, int requestCode) {
      if(PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 5810, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 5810, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
      } else {
         AppUtil.openGallery(activity, fragment, requestCode);
      }
   }

   /**
    * Sets the default API user agent unless the server switch is exactly 0, so the -1 default also
    * sets it.
    */
   public void trySetApiUserAgent() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5811, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5811, new Class[0], Void.TYPE);
      } else if(this.mUnifyUserAgent != 0) {
         NetworkUtils.setDefaultUserAgent(this.getApiUserAgent());
      }
   }

   /**
    * Returns the JVM "http.agent" system property, which can be null if the property is unset.
    */
   public String getApiUserAgent() {
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5812, new Class[0], String.class)?System.getProperty("http.agent"):(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5812, new Class[0], String.class);
   }

   /**
    * Only posts 105 to mHandler; the base handleMsg ignores it.
    */
   public void onPluginInstallFinished() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE);
      } else {
         this.mHandler.obtainMessage(105).sendToTarget();
      }
   }

   public String getUtmMediumValue() {
      return "toutiao_android";
   }

   public String wrapUrl(String url) {
      return url;
   }

   public boolean useSysNotificationStyle() {
      return this.mUseSysNotificationStyle > 0;
   }

   public void setHackHook(HackHook mHackHook) {
      this.mHackHook = mHackHook;
   }

   /**
    * Runs the installed hook on the caller's thread; without a hook nothing happens.
    */
   public void initHack() {
      if(!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE)) {
         if(this.mHackHook != null) {
            this.mHackHook.hook();
         }

      } else {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE);
      }
   }

   public boolean isEnableTTmonitor() {
      return false;
   }

   public boolean isForceBindMobileEnabled() {
      return this.mEnableForceBindMobile;
   }

   public boolean isNightModeToggled() {
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5814, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5814, new Class[0], Boolean.TYPE)).booleanValue():ThemeConfig.isNightModeToggled();
   }

   public boolean isPluginAvailable() {
      return this.mPluginAvailable;
   }

   /**
    * Reads the stored preference, not the field, so it can differ from isPluginAvailable() after a
    * server change until saveData runs.
    */
   public boolean isPluginAvailable(Context context) {
      return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5815, new Class[]{Context.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5815, new Class[]{Context.class}, Boolean.TYPE)).booleanValue():this.getSharedPreferences(context).getBoolean("essay_plugin_enable", true);
   }

   public boolean isSettingLoaded() {
      return this.mSettingLoaded;
   }

   public boolean isSplashInstantAdDisable() {
      return false;
   }

   public boolean isTaoBaoSdkEnable() {
      boolean enabled;
      if(this.mTaoBaoSdkDisable == 0) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   public boolean isUploadLog() {
      return this.mUploadLog;
   }

   /**
    * Applies the response through handleSettingData, then passes the uninstall URL, the shut-push
    * flag (1 or 0) and the effective notify state to MessageAppManager. It may start an
    * NpthInitTask thread while mNpthInited is false. Finally it gives the response's launch-log
    * config and a new LaunchLogListener to LaunchLogManager.
    */
   private void onGetSettingOK(SettingData settingData) {
      int shutPushOnStop = 0;
      if(PatchProxy.isSupport(new Object[]{settingData}, this, changeQuickRedirect, false, 5817, new Class[]{SettingData.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{settingData}, this, changeQuickRedirect, false, 5817, new Class[]{SettingData.class}, Void.TYPE);
      } else {
         this.handleSettingData(settingData);
         MessageAppManager.getInstance().setUninstallQuestionUrl(this.mContext, this.mUninstallQuestionUrl);
         MessageAppManager.getInstance().setShutPushOnStopService(this.mContext, this.getShutPushOnStopService() ? 1 : shutPushOnStop);
         MessageAppManager.getInstance().setNotifyEnabled(this.mContext, AppLog.getVersionCode(), this.getNotifyEnabled());
         if(!this.mNpthInited.get()) {
            new Thread(new NpthInitTask(this)).start();
         }

         LaunchLogManager.getInstance(this.mContext).updateConfig(settingData.launchLogConfig);
         LaunchLogManager.getInstance(this.mContext).setCallback(new LaunchLogListener(this));
      }
   }

   /**
    * The base version has no services and returns null for every class.
    */
   public <T extends Object> T getService(Class<T> serviceClass) {
      return null;
   }
}
