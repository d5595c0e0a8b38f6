package com.ss.android.newmedia;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.UikitHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.callback.center.CallbackType;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.sdk.app.AccountRefreshListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * Abstract base holding app-wide settings and state. It implements the uikit, AppLog and account
 * listener interfaces, so one instance receives app, activity, lifecycle, log-config, session and
 * account-refresh callbacks.
 */
public abstract class BaseAppData implements WeakHandler.CollectionListener,
        UikitHooks.AppHook, UikitHooks.ActivityHook, UikitHooks.LifecycleHook,
        AppLog.ConfigUpdateListener, AppLog.SessionListener, AccountRefreshListener
{
    /**
     * Single-method hook stored in mHackHook.
     */
    public interface HackHook {
        void hook();
    }

    /**
     * Callback that delivers one long value.
     */
    public interface LongValueCallback {
        void onValue(long value);
    }

    /**
     * Callback with no arguments and no result.
     */
    public interface SimpleCallback {
        void invoke();
    }

    private static final String TAG = "BaseAppData";
    static final boolean USE_NDCHANNEL_LIB = false;

    static final float CF_bright = 0.0F;
    static final float CF_contr = 0.5F;

    /**
     * Not final, unlike the CallbackType constants below, so it can still change after class
     * initialization.
     */
    private static int TYPE_COUNT;
    /**
     * These static final fields have no initializer here, so Java requires each to be assigned
     * exactly once in a static initializer before first use.
     */
    public static final CallbackType TYPE_FEED_ARTICLE_UMENG;
    public static final CallbackType TYPE_NIGHT_MODE_CHANGED;
    public static final CallbackType TYPE_GET_REFRESH_BUTTON_SETTING;
    public static final CallbackType TYPE_CITY_CHANGE_CLIENT;
    public static final CallbackType TYPE_COMMENT_EXTRA_INFO_CHANGED;
    public static final CallbackType TYPE_THEME_CHANGED;
    public static final CallbackType TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE;
    public static final CallbackType TYPE_SUBSCRIBE_PGC_UPDATE;
    public static final CallbackType TYPE_ACCOUNT_REFRESH;
    public static final CallbackType TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE;
    public static final CallbackType TYPE_NOTIFY_APP_ENTER_BACKGROUND;
    public static final CallbackType TYPE_NOTIFY_MINI_VIDEO_SETTING;
    public static final CallbackType TYPE_SHARE_MINI_VIDEO;
    public static final CallbackType TYPE_PULL_TO_REFRESH_GUIDE_SETTING;
    public static final CallbackType TYPE_SPIPE_ITEM_STATE_CHANGED;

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
     * Default used when the taobao_sdk_disable setting is absent.
     */
    public static final int DEFAULT_TAOBAO_SDK_DISABLE = 1;
    public static final long DEFAULT_TAOBAO_SDK_REFRESH_INTERVAL = 21600L;
    
    /**
     * Message codes for the app's handler. Each code must stay unique so messages can be told
     * apart when they are dispatched.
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

    /**
     * Selector values, 0 for app_setting and 1 for small_data_sp, matching the SharedPreferences
     * names above.
     */
    public static final int TYPE_SP_APP_SETTING = 0;
    public static final int TYPE_SP_SAMLL_DATA = 1;

    protected static final String ST_FONT_SIZE = "font_size";
    protected static final String ST_NIGHT_MODE = "night_mode";
    protected static final String ST_APN_NOTIFY = "apn_notify";
    protected static final String ST_SHOW_UFP_TAB = "show_ufp_tab";
    protected static final String ST_REPOST_DIGG = "repost_digg";
    protected static final String ST_ENABLE_MINI_VIDEO = "small_video_enabled";

    /**
     * Static final without an initializer, so it is assigned once in a static initializer. Only
     * the reference is final; the array's elements can still be overwritten.
     */
    public static final String[] APP_SETTING_STRING_VALUE_KEYS;

    public static final String BUNDLE_DATA = "data";
    
    protected static final int NOTIFI_TYPE_FRIEND = 1;
    protected static final int NOTIFI_TYPE_MESSAGE = 2;

    /**
     * Sentinel for "no value set". Real values that may legitimately be -1 cannot be told apart
     * from unset ones.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    
    public static final int DESCRIPTION_MAX = 100;
    public static final int USER_NAME_MAX = 20;
    public static final int HS_USER_NAME_MAX = 10;
    /**
     * 20971520 = 20 * 1024 * 1024, i.e. 20 MiB.
     */
    public static final int MAX_IMAGE_SIZE = 20971520;
    
    /**
     * 86400000 = 24 * 60 * 60 * 1000, one day in milliseconds.
     */
    private static final long SEND_USER_SETTINGS_PERIOD = 86400000L;
    /**
     * 180000 ms = 3 minutes.
     */
    public static final long SESSION_INTERVAL = 180000L;
    /**
     * 10000 ms = 10 seconds. The error interval below is twice this, 20 seconds.
     */
    public static final long MIN_SEND_BROWSER_INFO_INTERVAL = 10000L;
    public static final long ERROR_SEND_BROWSER_INFO_INTERVAL = 20000L;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared instance, kept in a static field for the life of the process.
     */
    protected static BaseAppData mInstance;
    protected static PorterDuffColorFilter mNightDuffColorFilter;
    /**
     * Assigned once in a static initializer, as required for a static final field without an
     * initializer.
     */
    protected static final ColorFilter mNightColorFilter;

    private static long mOldPid;
    private static long mOldTid;
    private static long mOldTime;
    private static String mOldTrace;

    private static int sConfirmPushInt;
    private static int sSelectCheckBox;
    private static int sAllowSeetingsNotifyEnable;
    /**
     * Static final AtomicBoolean. The flag can be flipped with compare-and-set, so only one thread
     * wins the transition even without a lock.
     */
    static final AtomicBoolean sInitMonitor;
    private static int sAllowNetwork;
    protected static boolean sChannelYidong;
    private static boolean sConfirmNetWork;
    private static boolean sConfirmPush;
    private static boolean sCloseShortCutCreate;
    private static boolean sShowWelcomeCheckBox;
    private static boolean sCloseWeiBoSso;
    private static boolean sCheckBoxSelected;
    private static boolean sShowSettingsNotifyEnable;
    private static ShutPushType sShutPushType;
    
    private String mNeihanPostParams;
    
    private int mKeepNotifyCount;
    private int mMaxNotifyCount;
    private int mNotifyFreshPeriod;
    
    protected String mInterceptUrlsStr;
    protected List<String> mInterceptUrls;
    
    protected String mDownloadWhiteListStr;
    protected List<String> mDownloadWhiteList;
    
    protected boolean mUploadLog;
    
    private boolean mEnableCronet;
    private boolean mEnableVideoPreload;
    private boolean mEnableAdVideoPreload;

    private boolean mEnableWeiboEntrance;
    private boolean mEnableForceBindMobile;
    private boolean mEnableImageComment;
    private boolean mEnableCommentInputBox;

    private boolean mEnableQQEntrance;
    
    /**
     * Channel name compared against the app's channel string, so it must match that string
     * exactly, including case.
     */
    public static final String IS_SHOW_QQ_ENTANCE_CHANNEL = "samsungapps";
    
    protected boolean mLoadingDownloadWhiteListFile;
    /**
     * Evaluated in int arithmetic as 86400000 and then widened to long. This fits because it is
     * well below Integer.MAX_VALUE, but larger products written the same way would overflow before
     * the widening.
     */
    public static final long DOWNLOAD_WHITE_LIST_FILE_PERIOD = 24 * 60 * 60 * 1000;// 1天更新一次
    protected long mLastGetAllFeedbackTime;
    protected int mBrightness;
    protected IdCache mNotifyMsgIdCache;

    private boolean isShowMsgTips;
    /**
     * Held weakly so this long-lived object does not keep a finished Activity from being
     * garbage-collected. Callers must expect get() to return null.
     */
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
    /**
     * Weak for the same reason as mActivityRef. A null from get() means the main activity is gone.
     */
    public WeakReference<Activity> mMainActivityRef;
    private int mMedalPosition;
    protected long mSendBrowserInfoInterval;
    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;
    protected boolean mShowFeedbackAlert;
    private long mSocialAddFriendTime;
    protected String mVideoReportStr;
    private int privateMsgCount;
    protected int mUseWeiboSdk;
    protected boolean mNotifyEnabled;
    protected long mStartingTime;
    protected boolean mHasNewFeedback;
    long mLastSignTime;
    protected int mForceJsPermission;
    protected boolean mAllowHtmlVideo;
    protected int mForceNoHwAcceleration;
    protected int mImpressionPolicy;
    protected int mTweakWebviewBug;
    protected int mTweakWebviewDeviceMotion;
    protected int mTweakWebviewDrawingCache;
    protected String mHttpReferer;
    protected int mUnifyUserAgent;
    protected int mLoadThirdPartyLib;
    protected String mShareTemplates;
    protected boolean mInited;
    protected long mNdChannelLastTryTime;
    protected long mNdChannelUploadTime;
    protected boolean mNeedSaveData;
    /**
     * The reference is final and set once in construction, but the set's contents can still
     * change.
     */
    protected final Set<String> mChangeSet;
    protected JSONObject mChangeJsonObj;
    protected boolean mSlideHintShowed;
    protected boolean mCommentHintShowed;
    protected boolean mPersistSlideHintShowed;
    protected boolean mPersistCommentHintShowed;
    protected String mContactInfo;
    protected boolean mShowUFPTab;
    protected boolean mHasShowLoginDlgWhenFavor;
    protected int mLastVersionCode;
    protected boolean mReportSendHtml;
    protected long mLastShowSpalashTime;
    protected boolean mDefaultSettingLoaded;
    protected long mLastGetSettingTime;
    protected long mLastTrySettingTime;
    protected boolean mLoadingSetting;
    protected boolean mSettingLoaded;
    private boolean mPluginAvailable;
    protected boolean mAppShortcutShowed;
    protected long mWapLoadTimeLimitWifi;
    protected long mWapLoadTimeLimitMobile;
    /**
     * WeakHandler is paired with the WeakHandler.CollectionListener this class implements to
     * receive the MSG_* codes above.
     */
    protected WeakHandler mHandler;
    public long mAppActiveTime;
    public long mAppSessionTime;
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking. It is
     * still not atomic for read-modify-write updates.
     */
    public volatile long mActivityResumeTime;
    /**
     * Volatile for the same cross-thread visibility as mActivityResumeTime.
     */
    protected volatile long mActivityPauseTime;
    /**
     * Final, so every thread that synchronizes on it uses the same monitor object.
     */
    private final Object mLock;
    private int mAllowUMSocial;
}
