package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler.CollectionListener;
import com.bytedance.common.utility.display.BrightnessUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.tracker.PageTracker;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.CachePaths;
import com.ss.android.image.config.ImageCommentSettings;
import com.ss.android.newmedia.app.ImmLeakFix;
import com.ss.android.newmedia.app.WebViewTweaks;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import java.util.List;

import org.json.JSONArray;

public abstract class BaseAppData implements CollectionListener, AppHooks.InitHook,
        AppHooks.ActivityHook,
        AppHooks.BackgroundHook,
        AppLog.ConfigUpdateListener, AppLog.SessionListener, AccountRefreshListener {

    protected final String mDownloadDir;
    protected final AppContext mAppContext;
    protected static BaseAppData mInstance;
    private static boolean sShowSettingsNotifyEnable;
    private static int sAllowSeetingsNotifyEnable;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context mContext;
    protected long mStartingTime;
    private long mAdInstallDelay;
    private boolean mEnableForceBindMobile;
    private boolean mEnableCommentInputBox;
    private int mMedalPosition;
    private boolean mEnableVideoPreload;
    private boolean mEnableAdVideoPreload;
    private boolean mEnableCronet;
    protected String mVideoReportStr;
    protected String mCommentReportStr;
    protected boolean mCloseActivePushAlert;
    private String mDiversionStr;
    private String mAdWebJsUrl;
    private long mSocialAddFriendTime;
    private String mNeihanPostParams;
    protected boolean mUploadLog;
    private long mFirstLocalActivateTime;
    private boolean mEnableQQEntrance;
    private boolean mEnableWeiboEntrance;
    private boolean mEnableImageComment;
    private int mAllowUMSocial;
    private int mAllowBrowserInfo;
    private int mAllowInsideDownloadManager;
    private int mFixImmMemoryLeak;
    private String mDownloadWhiteListFileUrl;
    private long mTaoBaoRefreshInterval;
    private int mTaoBaoSdkDisable;
    private String mTaoBaoSdkTags;
    protected long mWapLoadTimeLimitWifi;
    protected long mWapLoadTimeLimitMobile;
    private boolean mPluginAvailable;
    private int mWebViewDestroyMode;
    protected int mUseWeiboSdk;
    private String mUninstallQuestionUrl;
    protected boolean mNotifyEnabled;
    private boolean mHasSetGeTuiAlias;
    private int mUseSysNotificationStyle;
    long mLastSignTime;
    private int mUseMiniVideo;
    private int mVideoStatisticsFlag;
    private int mVideoDiagnosisSwitch;
    private int mVideoPlayRetryPolicy;
    private int mVideoPlayRetryInterval;
    private int mShowVideoSeekbar;
    private boolean mUserSettingMiniVideo;
    private int mNotifyWeiboExpiredPeriod;
    protected boolean mInited;
    protected boolean mPersistCommentHintShowed;
    protected boolean mPersistSlideHintShowed;
    protected int mLastVersionCode;
    protected boolean mShowUFPTab;
    protected int mImpressionPolicy;
    protected boolean mSlideHintShowed;
    protected boolean mCommentHintShowed;
    protected String mContactInfo;
    protected boolean mAppShortcutShowed;
    protected long mLastGetAllFeedbackTime;
    protected boolean mReportSendHtml;
    protected boolean mDefaultSettingLoaded;
    protected String mHttpReferer;
    protected String mShareTemplates;
    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;
    protected String mLastSendBrowserInfoMD5;
    protected long mSendBrowserInfoInterval;
    protected long mLastSendBrowserInfoTime;
    protected boolean mLastSendBrowserInfoSuccess;
    protected int mUnifyUserAgent;
    protected RecommendFollowingFragment mNotifyMsgIdCache;
    protected int mForceNoHwAcceleration;
    protected boolean mAllowHtmlVideo;
    private int mShutPushOnStopService;
    protected int mTweakWebviewDeviceMotion;
    protected int mTweakWebviewBug;
    protected int mTweakWebviewDrawingCache;
    protected int mForceJsPermission;
    protected String mInterceptUrlsStr;
    protected String mDownloadWhiteListStr;
    private String mDownloadWhiteListFileStr;
    private String mDownloadWhiteListFileMd5;
    protected List<String> mInterceptUrls;
    protected List<String> mDownloadWhiteList;
    protected List<String> mDownloadWhiteFileList;
    private long mLastDownloadWhiteListFileTime;
    private int mNotifyFreshPeriod;
    private int mKeepNotifyCount;
    private int mMaxNotifyCount;
    protected boolean mNeedSaveData;
    protected int mBrightness;

    /**
     * Returns the shared instance and throws IllegalStateException if mInstance has not been
     * assigned yet, so calling this before setup fails immediately instead of returning null.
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
     * Synchronized so that two threads cannot both see mInited as false and run loadData and
     * doInit twice.
     */
    public synchronized void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5706, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5706, new Class[]{Context.class}, Void.TYPE);
        } else if (getAllowNetwork(context)) {
            // Once initialised, later calls skip loadData and doInit and only repeat the
            // Activity-specific step, so settings are read from disk and the push and ad setup run
            // at most once per instance.
            if (this.mInited) {
                tryInitWithActivityContext(context);
                return;
            }
            // Settings must be loaded before doInit, because doInit reads getNotifyEnabled and
            // getShutPushOnStopService, which depend on the loaded values.
            loadData(context);
            doInit(context);
            tryInitWithActivityContext(context);
            // The flag is set only after every step has run; if loadData or doInit throws, mInited
            // stays false and the next call starts the full sequence again.
            this.mInited = true;
        }
    }

    public boolean inited() {
        return this.mInited;
    }

    public void tryInitWithActivityContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5707, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5707, new Class[]{Context.class}, Void.TYPE);
        } else if (context instanceof Activity) {
            int curVersion = this.mAppContext.getVersionCode();
            // The preference is written only when the running version differs from the one loaded,
            // avoiding a write on every start. mLastVersionCode itself is not updated here, so it
            // still holds the previous version until the next loadData.
            if (curVersion != this.mLastVersionCode) {
                SharedPreferences.Editor editor = getSharedPreferences(this.mContext).edit();
                editor.putInt("last_version_code", curVersion);
                EditorCommitter.apply(editor);
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
            }
        }
    }

    public void setActivityBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5708, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5708, new Class[]{Context.class}, Void.TYPE);
        } else if (this.mBrightness != -1 && (context instanceof Activity)) {
            BrightnessUtils.setBrightness((Activity) context, this.mBrightness);
        }
    }

    public void doInit(Context context) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5709, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5709, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        getAppContext().onAppInit();
        PageTracker.getInstance(context).setFromActivity(context instanceof Activity);
        // The download directory is published to CachePaths before anything in this method could
        // start loading images or downloads.
        CachePaths.downloadDir = this.mDownloadDir;
        this.mStartingTime = System.currentTimeMillis();
        MessageAppManager instance = MessageAppManager.getInstance();
        Context context2 = this.mContext;
        String deviceId = AppLog.getServerDeviceId();
        instance.updateNotifySetting(context2, deviceId, getNotifyEnabled());
        MessageAppManager manager = MessageAppManager.getInstance();
        Context context3 = this.mContext;
        // The shut-push setting is passed as an int flag, 1 when enabled and 0 otherwise.
        manager.updateShutPushSetting(context3, getShutPushOnStopService() ? 1 : i);
        MessageAppManager.getInstance().initOnAppStart(context, 2);
        loadAd();
    }

    private void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5710, new Class[0], Void.TYPE);
        } else {
            onPluginInstallFinished();
        }
    }

    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5711, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5711, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadData(context.getSharedPreferences("app_setting", 0));
        SpipeData.getInstance().loadSettings(context);
        trySetApiUserAgent();
    }

    public void loadData(SharedPreferences settings) {
        if (PatchProxy.isSupport(new Object[]{settings}, this, changeQuickRedirect, false, 5712, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settings}, this, changeQuickRedirect, false, 5712, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        // The QQ entrance defaults to on for every channel except "samsungapps", where it defaults
        // to off. A value already stored under the key overrides either default.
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
        // Guards against a null stored value, so the length check below never sees null.
        if (this.mInterceptUrlsStr == null) {
            this.mInterceptUrlsStr = "";
        }
        try {
            // Clearing before parsing means malformed JSON leaves an empty list instead of entries
            // from an earlier load. Parse errors are swallowed, so a bad string never stops the
            // rest of the settings from loading.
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
            // Same rule as the intercept list: cleared first, and a parse failure leaves it empty.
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
        // Each WebView tweak value is pushed to WebViewTweaks right after it is read, so the
        // WebView code sees the current setting without querying this class. -1 is the default
        // when the key is absent.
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
        // The persisted copies start equal to the in-memory hint flags, so the two can later
        // differ only when a flag changes during the session.
        this.mPersistSlideHintShowed = this.mSlideHintShowed;
        this.mPersistCommentHintShowed = this.mCommentHintShowed;
        this.mLastVersionCode = settings.getInt("last_version_code", 0);
        ThemeConfig.setNightModeToggled(settings.getBoolean("night_mode_toggled", false));
        this.mAppShortcutShowed = settings.getBoolean("app_shortcut_showed", false);
        this.mContactInfo = settings.getString("contact_info", "");
        this.mLastGetAllFeedbackTime = settings.getLong("last_get_all_feedback_time", 0);
        this.mShowUFPTab = settings.getBoolean("show_recommand_tab", false);
        this.mShareTemplates = settings.getString("share_templates", getDefaultShareTemplates());
        // The key starts with a space, so it only matches a value written under exactly that
        // spelling; renaming it would orphan existing stored values.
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
        // The leak fix is enabled for every value except 0, including the default -1.
        ImmLeakFix.setEnabled(this.mFixImmMemoryLeak != 0);
        this.mNotifyMsgIdCache.loadIds(settings.getString("notify_message_ids", ""));
        this.mTaoBaoSdkDisable = settings.getInt("taobao_sdk_disable", 1);
        this.mTaoBaoSdkTags = settings.getString("taobao_sdk_tags", "");
        this.mTaoBaoRefreshInterval = settings.getLong("taobao_sdk_refresh_interval", 21600);
        this.mWapLoadTimeLimitWifi = settings.getLong("wap_load_time_limit_wifi", -1);
        this.mWapLoadTimeLimitMobile = settings.getLong("wap_load_time_limit_mobile", -1);
        this.mFirstLocalActivateTime = settings.getLong("first_local_activate_time", -1);
        long curTime = System.currentTimeMillis();
        // A stored first-activation time that is negative (never set, default -1) or later than
        // now is reset to now, and mNeedSaveData is raised so the corrected value gets written
        // back on the next save.
        if (this.mFirstLocalActivateTime < 0 || this.mFirstLocalActivateTime > curTime) {
            this.mFirstLocalActivateTime = curTime;
            this.mNeedSaveData = true;
        }
        this.mWebViewDestroyMode = settings.getInt("webview_destroy_mode", 2);
        this.mUseWeiboSdk = settings.getInt("use_weibo_sdk", 1);
        // The default depends on the subclass's push type: 1 when it is CLOSE_SERVICE, otherwise
        // 0.
        this.mShutPushOnStopService = settings.getInt("shut_push_on_stop_service", getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0);
        this.mUninstallQuestionUrl = settings.getString("uninstall_question_url", NewMediaConstants.UNINSTALL_QUESTION_URL);
        this.mHasSetGeTuiAlias = settings.getBoolean("has_set_getui_alias", false);
        // This static field is shared by all instances and falls back to the static show flag when
        // the key is absent.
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
        this.mUseMiniVideo = settings.getInt("enable_smalll_video", 0);
        this.mUserSettingMiniVideo = settings.getBoolean("user_setting_mini_video", true);
        this.mUseSysNotificationStyle = settings.getInt("use_sys_notification_style", 0);
        this.mAdWebJsUrl = settings.getString("js_actlog_url", "");
        this.mAdInstallDelay = settings.getLong("essay_ad_install_delay", 0);
        this.mNeihanPostParams = settings.getString("neihan_post_params", "");
        this.mEnableImageComment = settings.getBoolean("neihan_enable_image_comment", false);
        this.mPluginAvailable = settings.getBoolean("essay_plugin_enable", true);
        this.mUploadLog = settings.getBoolean("neihan_upload_log", true);
        // Runs after mDownloadWhiteListFileStr has been read above; calling it earlier would parse
        // a stale or empty string.
        extractDownloadFileWhiteList();
        RedBadgeManager.getInstance(this.mContext).loadData(settings);
    }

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
     * Uses the same "app_setting" file and mode 0 (MODE_PRIVATE) as loadData and saveData, so
     * reads and writes all go to one store.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5714, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5714, new Class[]{Context.class}, SharedPreferences.class);
        }
        return context.getSharedPreferences("app_setting", 0);
    }

    public void saveData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5715, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5715, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The flag is cleared before writing. The write is applied asynchronously, so a later
        // change raises the flag again rather than being lost.
        this.mNeedSaveData = false;
        SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
        saveData(editor);
        EditorCommitter.apply(editor);
        // The account settings are saved separately through SpipeData, mirroring loadData, which
        // loads them after the app settings.
        SpipeData.getInstance().saveSettings(context);
    }

    public interface ActionCallback {
        void onComplete();
    }

    public interface TimeCallback {
        void onProgress(long time);
    }

    public interface AppHintListener {
        void onRefresh();
    }

}
