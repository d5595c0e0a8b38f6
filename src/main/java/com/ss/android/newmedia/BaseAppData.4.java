package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionCallbacks.CollectionListener;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.bytedance.ies.uikit.base.UikitCallbacks.UikitListenerA;
import com.bytedance.ies.uikit.base.UikitCallbacks.UikitListenerB;
import com.bytedance.ies.uikit.base.UikitCallbacks.UikitListenerC;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.List;

public abstract class BaseAppData
        implements CollectionListener, UikitListenerA, UikitListenerB, UikitListenerC, AppLog.ConfigListener,
        AppLog.SessionListener, AccountRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context mContext;
    protected final com.ss.android.common.AppContext mAppContext;
    protected boolean mNotifyEnabled;
    /**
     * This field is written to "keep_notify_count" in saveData.
     */
    private int mKeepNotifyCount; // 在通知栏上保留的通知数目
    private int mMaxNotifyCount; // 服务端每次推送的最大允许拉取数目
    private int mNotifyFreshPeriod; // 拉取推送的周期
    protected String mInterceptUrlsStr;
    protected List<String> mInterceptUrls;
    protected List<String> mDownloadWhiteList;
    protected int mForceJsPermission;
    protected boolean mAllowHtmlVideo;
    protected int mForceNoHwAcceleration;
    protected int mImpressionPolicy;
    protected int mTweakWebviewBug;
    protected int mTweakWebviewDeviceMotion;
    protected int mTweakWebviewDrawingCache;
    protected String mHttpReferer;
    protected int mUnifyUserAgent;
    protected int mLastVersionCode;
    protected String mContactInfo;
    protected long mLastShowSpalashTime;
    protected boolean mDefaultSettingLoaded;
    protected boolean mAppShortcutShowed;
    protected boolean mReportSendHtml;
    private long mSocialAddFriendTime;

    protected String mShareTemplates;
    protected boolean mCloseActivePushAlert; // 是否关闭避免抢占屏幕

    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;
    protected long mSendBrowserInfoInterval;

    //视频上报参数
    protected String mVideoReportStr;

    //评论上报参数
    protected String mCommentReportStr;

    //是否使用WeiboSdk
    protected int mUseWeiboSdk;

    //是否上传日志
    protected boolean mUploadLog;

    // 浏览器信息上报控制字段.
    protected long mLastSendBrowserInfoTime;
    protected boolean mLastSendBrowserInfoSuccess;
    protected String mLastSendBrowserInfoMD5;

    protected long mWapLoadTimeLimitWifi;
    protected long mWapLoadTimeLimitMobile;

    private long mFirstLocalActivateTime;

    protected IdCache mNotifyMsgIdCache;

    private boolean mEnableVideoPreload;
    private boolean mEnableAdVideoPreload;

    private boolean mPluginAvailable; // 插件是否已经可用
    private long mAdInstallDelay;
    private String mAdWebJsUrl;

    private int mAllowBrowserInfo;
    private int mAllowInsideDownloadManager;
    private int mFixImmMemoryLeak;
    private int mAllowUMSocial;
    private int mMedalPosition;
    private int mTaoBaoSdkDisable;
    private String mTaoBaoSdkTags;
    private long mTaoBaoRefreshInterval;
    private int mWebViewDestroyMode;

    private long mLastDownloadWhiteListFileTime; //下载文件白名单的最后更新时间
    private String mDownloadWhiteListFileMd5;
    private String mDownloadWhiteListFileStr;
    private String mDownloadWhiteListFileUrl;

    private int mShutPushOnStopService;
    private String mUninstallQuestionUrl;

    private boolean mEnableWeiboEntrance;
    private boolean mEnableQQEntrance;
    private String mDiversionStr;

    private int mNotifyWeiboExpiredPeriod;

    private boolean mEnableCommentInputBox;

    private boolean mEnableCronet; //是否使用cronet

    private int mUseSysNotificationStyle;

    private boolean mHasSetGeTuiAlias;

    /**
     * This is stored under "enable_smalll_video", spelled with three l's. Renaming the key would
     * lose saved values.
     */
    private int mUseMiniVideo; //当前开关状态
    private boolean mUserSettingMiniVideo; //用户配置
    private int mVideoStatisticsFlag;
    private int mVideoPlayRetryInterval;
    private int mVideoPlayRetryPolicy;
    private int mShowVideoSeekbar;
    private int mVideoDiagnosisSwitch;

    private boolean mEnableImageComment; //true表示支持图文评论

    private boolean mEnableForceBindMobile; //强制验证手机号

    /**
     * This cache is loaded on demand by getConfirmPush and written by setConfirmPush, both
     * synchronized on the class.
     */
    private static int sConfirmPushInt; // -1： 未初始化过   0： 不允许推送   1： 允许推送

    private static boolean sConfirmPush;

    /**
     * This is loaded on demand by getSelectCheckBox and written by setSelectCheckBox, both
     * synchronized on the class.
     */
    private static int sSelectCheckBox; // -1： 未初始化过   0： 不同意协议   1： 同意协议

    private static boolean sCheckBoxSelected;

    private static boolean sShowWelcomeCheckBox;

    private static boolean sCloseWeiBoSso;

    private static int sAllowSeetingsNotifyEnable;


    /**
     * Writes every setting field into the caller's editor. Committing is left to the caller, so
     * nothing is persisted until the caller applies the editor.
     */
    public void saveData(SharedPreferences.Editor edit) {
        // When a runtime patch claims this method, the patched body runs instead and the code
        // below is skipped. Every method with this guard follows the same rule, keyed by its own
        // numeric id.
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
        edit.putInt("force_js_permission", mForceJsPermission);
        edit.putBoolean("allow_html_video", mAllowHtmlVideo);
        edit.putInt("force_no_hw_acceleration", mForceNoHwAcceleration);
        edit.putInt("impression_policy", mImpressionPolicy);
        edit.putInt("tweak_webview_bug", mTweakWebviewBug);
        edit.putInt("tweak_webview_devicemotion", mTweakWebviewDeviceMotion);
        edit.putInt("tweak_webview_drawing_cache", mTweakWebviewDrawingCache);
        edit.putString("http_referer", mHttpReferer);
        edit.putInt("unify_api_useragent", mUnifyUserAgent);
        com.ss.android.image.settings.ImageCommentSettings.save(edit);
        edit.putBoolean("notify_enabled", mNotifyEnabled);

        // The current version code is stored, not mLastVersionCode. After the next load,
        // getLastVersionCode reports the version that last saved, which lets callers detect an
        // upgrade.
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
        // Message ids are stored as the cache's serialized string, so the cache must be non-null
        // before saving or this line throws.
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

        // The MD5 is written only when there is list content. An empty list therefore leaves the
        // previously stored hash in place, while the empty string itself is still written below.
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
        // The server flag must equal exactly 1, and the static SSO close switch overrides it. Any
        // other value disables the SDK.
        return mUseWeiboSdk == 1 && !sCloseWeiBoSso;
    }

    private String mNeihanPostParams;

    public boolean getHasAgreeProtocol() {
        // This always reports agreement, whatever the checkbox state.
        return true;
    }

    public static interface AppHintListener {
        void onRefresh();
    }

    public static interface ActionCallback {
        void onComplete();
    }

    public static interface TimeCallback {
        void onProgress(long time);
    }

    public static synchronized boolean getConfirmPush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5717,
                new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5717,
                    new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result;
        try {
            // -1 means not loaded yet. After the first call the value is cached and preferences
            // are not read again, so later edits to "confirm_push" made outside setConfirmPush are
            // not seen until the process restarts.
            if (sConfirmPushInt == -1) {
                if (sConfirmPush) {
                    // The stored "confirm_push" value is read only when sConfirmPush is set.
                    // Otherwise push counts as allowed without touching preferences. A missing key
                    // reads as 0, so an unset preference means push is not allowed.
                    sConfirmPushInt = context.getSharedPreferences("app_setting", 0).getInt("confirm_push", 0);
                } else {
                    sConfirmPushInt = 1;
                }
            }
            result = Boolean.valueOf(sConfirmPushInt > 0);
        } catch (Exception ex) {
            // Any failure while reading, for example a null context, reports push as allowed
            // rather than throwing to the caller.
            result = Boolean.TRUE;
        }

        return result;
    }

    public static synchronized void setConfirmPush(Context context, boolean confirmPush) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(confirmPush ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 5718, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(confirmPush ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 5718, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            int confirmPushInt = confirmPush ? 1 : 0;
            // Preferences and the push service are only touched when the value actually changes. A
            // repeated call with the same value does nothing. A call made before the first load
            // always writes, because -1 never equals 0 or 1.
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
                    // When the welcome checkbox is shown, an absent "select_checkbox" key falls
                    // back to sCheckBoxSelected as the default. When it is not shown, the user
                    // counts as having agreed.
                    sSelectCheckBox =
                            context.getSharedPreferences("app_setting", 0).getInt("select_checkbox", sCheckBoxSelected ? 1 : 0);
                } else {
                    sSelectCheckBox = 1;
                }
            }
            result = Boolean.valueOf(sSelectCheckBox > 0);
        } catch (Exception ex) {
            // Any failure while reading counts as agreed, mirroring getConfirmPush.
            result = Boolean.TRUE;
        }

        return result;
    }

    public static synchronized void setSelectCheckBox(Context context, boolean selectCheckBox) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(selectCheckBox ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 5720, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(selectCheckBox ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 5720, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        int selectCheckBoxInt = selectCheckBox ? 1 : 0;
        try {
            // This writes only on a change, like setConfirmPush. There is no push-service sync
            // here.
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

        // Plain http(s) links are never intercepted, even if a prefix in mInterceptUrls would
        // match them. Only other schemes are checked.
        if (AppUtil.isHttpUrl(url)) {
            return false;
        }

        // Matching is by prefix. An empty string in the list would match every non-http url.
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

        // An empty or null url counts as whitelisted. A non-empty url with an empty whitelist is
        // always rejected.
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
        // Any positive value enables the permission, not just 1.
        return mForceJsPermission > 0;
    }

    public boolean getAllowHtmlVideo() {
        return mAllowHtmlVideo;
    }

    public boolean getForceNoHwAcceleration() {
        // This always returns false, regardless of mForceNoHwAcceleration.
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

        // An empty agent is returned as is, so the suffix is added only to a real agent. For
        // example, "Mozilla/5.0 ..." becomes "Mozilla/5.0 ... JsSdk/2".
        if (StringUtils.isEmpty(ua)) {
            return ua;
        }

        return ua + " JsSdk/2";
    }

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
        // An empty agent leaves the WebView's current user agent untouched instead of clearing it.
        if (!StringUtils.isEmpty(ua)) {
            web.getSettings().setUserAgentString(ua);
        }
    }

    public String getHttpReferer() {
        // A null referer falls back to a fixed default. An empty string is returned as is.
        return mHttpReferer == null ? "http://nativeapp.example" : mHttpReferer;
    }

    public void saveContactInfo(String contactInfo) {
        if (PatchProxy.isSupport(new Object[]{contactInfo}, this, changeQuickRedirect, false, 5725,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contactInfo}, this, changeQuickRedirect, false, 5725,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The field is updated before the write, so readers see the new value even if the
        // asynchronous apply has not finished.
        mContactInfo = contactInfo;
        SharedPreferences sp = getSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("contact_info", mContactInfo);
        EditorCommitter.apply(edit);
    }

    public com.ss.android.common.AppContext getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5726, new Class[0],
                com.ss.android.common.AppContext.class)) {
            return (com.ss.android.common.AppContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5726, new Class[0], com.ss.android.common.AppContext.class);
        }
        // This fails fast instead of returning null, so callers never receive a null context from
        // this getter.
        if (mAppContext == null) {
            Logger.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        }

        return mAppContext;
    }

}
