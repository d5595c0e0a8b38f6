package com.ss.android.newmedia;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AppHooks;
import com.bytedance.ies.utility.IesStringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.app.ImmLeakFix;
import com.ss.android.newmedia.app.WebViewTweaks;
import com.ss.android.newmedia.message.PushManager2;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAppData implements WeakHandler.Callback, AppHooks.UikitListenerA,
		AppHooks.UikitListenerB, AppHooks.UikitListenerC, AppLog.SessionHook, AppLog.ConfigUpdateListener,
		AccountRefreshListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static final long DEFAULT_SEND_BROWER_INFO_INTERVAL = 10000;
	private static final String KEY_INTERCEPT_URLS = "intercept_urls";

	private static final String KEY_ALLOW_UMSOCIAL = "allow_umsocial";
	private static final String KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER = "allow_inside_download_manager";
	private static final String KEY_FIX_IMM_MEMORY_LEAK = "fix_imm_memory_leak";
	private static final String KEY_MAX_NOTIFY_COUNT = "max_notify_count";
	private static final String KEY_NOTIFY_FRESH_PERIOD = "notify_fresh_period";

	private static final String KEY_REPORT_SEND_HTML = " report_send_html";
	private static final String KEY_CLOSE_ACTIVE_PUSH_ALERT = "close_active_push_alert";
	private static final String KEY_SEND_INSTALL_APPS_INTERVAL = "send_install_apps_interval";
	private static final String KEY_SEND_RECENT_APPS_INTERVAL = "send_recent_apps_interval";
	private static final String KEY_USE_WEIBO_SDK = "use_weibo_sdk";
	private static final String KEY_NOTIFY_WEIBO_EXPIRED_PERIOD = "notify_platform_expired_period";  // 微博失效提示
	private static final String KEY_SEND_BROWSER_INFO_INTERVAL = "send_browser_info_interval";
	private static final String KEY_DIVERSION_APP = "neihan_video_finish_download";
	private static final String KEY_FORCE_JS_PERMISSION = "force_js_permission";
	private static final String KEY_ALLOW_HTML_VIDEO = "allow_html_video";
	private static final String KEY_FORCE_NO_HW_ACCELERATION = "force_no_hw_acceleration";
	private static final String KEY_IMPRESSION_POLICY = "impression_policy";
	private static final String KEY_TWEAK_WEBVIEW_BUG = "tweak_webview_bug";
	private static final String KEY_TWEAK_WEBVIEW_DEVICEMOTION = "tweak_webview_devicemotion";
	private static final String KEY_TWEAK_WEBVIEW_DRAWING_CACHE= "tweak_webview_drawing_cache";
	private static final String KEY_LOAD_THIRDPARTY_LIB = "load_thirdparty_lib";

	public static final String KEY_VIDEO_STATISTICS_FLAG = "video_statistics_flag";
	private static final String KEY_VIDEO_PLAY_RETRY_INTERVAL = "video_play_retry_interval";
	private static final String KEY_VIDEO_PLAY_RETRY_POLICY = "video_play_retry_policy";
	private static final String KEY_SHOW_VIDEO_SEEKBAR = "show_video_seekbar";

	private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_URL = "download_white_list_file_url";
	private static final String KEY_DOWNLOAD_WHITE_LIST_FILE_MD5 = "download_white_list_file_md5";

	private static final String KEY_SHARE_TEMPLATES = "share_templates";

	private static final String KEY_HTTP_REFERER = "http_referer";

	private static final String KEY_USE_MINI_VIDEO = "enable_smalll_video";

	public static final String KEY_ALLOW_SETTINGS_NOTIFY_ENABLE = "allow_settings_notify_enable";

	public static final String KEY_ENABLE_VIDEO_PRELOAD = "essay_enable_video_preload";
	private static final String KEY_ENABLE_CRONET = "essay_enable_cronet";
	private static final String KEY_ENABLE_AD_VIDEO_PRELOAD = "essay_enable_ad_video_preload";

	private static final String KEY_ENABLE_QQ_ENTRANCE = "neihan_enable_qq_entrance";
	private static final String KEY_ENABLE_WEIBO_ENTRANCE = "neihan_weibo_login_switch";
	private static final String KEY_ENABLE_FORCE_BIND_MOBILE = "neihan_verify_identity";
	private static final String KEY_ENABLE_COMMENT_INPUT_BOX = "neihan_feed_comment_input_box";
	private static final String KEY_MEDAL_POSITION = "neihan_reward_abtest";

	private static final String KEY_TAOBAO_SDK_DISABLE = "taobao_sdk_disable";
	private static final String KEY_TAOBAO_SDK_TAGS = "taobao_sdk_tags";
	private static final String KEY_TAOBAO_SDK_REFRESH_INTERVAL = "taobao_sdk_refresh_interval";

	private static final String KEY_WEBVIEW_DESTROY_MODE = "webview_destroy_mode";
	private static final String KEY_SHUT_PUSH_ON_STOP_SERVICE = "shut_push_on_stop_service";
	private static final String KEY_PLUGIN_ENABLE = "essay_plugin_enable";
	/** 卸载问卷调查的地址 */
	private static final String KEY_UNINSTALL_QUESTION_URL = "uninstall_question_url";
	private static final String KEY_ALLOW_OFF_ALIVE = "allow_off_alive";
	/** use system style notification */
	private static final String KEY_USE_SYS_NOTIFICATION_STYLE = "use_sys_notification_style";
	private static final String KEY_AD_WEB_JS_URL = "js_actlog_url";

	private static final String KEY_WAP_LOAD_TIME_LIMIT_WIFI = "wap_load_time_limit_wifi";
	private static final String KEY_WAP_LOAD_TIME_LIMIT_MOBILE = "wap_load_time_limit_mobile";
	private static final String KEY_AD_INSTALL_DELAY = "essay_ad_install_delay";
	private static final String KEY_VIDEO_DIAGNOSES_SWITCH = "video_diagnosis_flag";  // 视频播放深度诊断开关
	private static final String KEY_NEIHAN_ADD_PARAMS = "neihan_post_params";
	private static final String KEY_NEIHAN_ENABLE_IMAGE_COMMENT = "neihan_enable_image_comment"; // 控制评论图片开关
	private static final String KEY_NEIHAN_UPLOAD_LOG = "neihan_upload_log";  // 控制日志上传是否开启

	public final Context mContext;

	// 系统设置开启或关闭新消息通知
	private static boolean sShowSettingsNotifyEnable;
	private static int sAllowSeetingsNotifyEnable;
	static final AtomicBoolean sInitMonitor;

	private long mAdInstallDelay;
	private String mAdWebJsUrl;
	protected boolean mCloseActivePushAlert;
	private String mDiversionStr;
	private String mDownloadWhiteListFileMd5;
	private String mDownloadWhiteListFileUrl;
	private boolean mEnableAdVideoPreload;
	private boolean mEnableCommentInputBox;
	private boolean mEnableCronet;
	private boolean mEnableForceBindMobile;
	private boolean mEnableImageComment;
	private boolean mEnableQQEntrance;
	private boolean mEnableVideoPreload;
	private boolean mEnableWeiboEntrance;
	private long mLastDownloadWhiteListFileTime;
	private int mMedalPosition;
	private String mNeihanPostParams;
	protected long mSendBrowserInfoInterval;
	protected long mSendInstallAppsInterval;
	protected long mSendRecentAppsInterval;
	private int mMaxNotifyCount;
	private int mNotifyFreshPeriod;
	protected boolean mReportSendHtml;
	protected long mWapLoadTimeLimitWifi;
	protected long mWapLoadTimeLimitMobile;
	private int mAllowUMSocial;
	private int mAllowInsideDownloadManager;
	private int mFixImmMemoryLeak;
	private int mTaoBaoSdkDisable;
	private String mTaoBaoSdkTags;
	private long mTaoBaoRefreshInterval;
	private int mWebViewDestroyMode;
	private int mShutPushOnStopService;
	private String mUninstallQuestionUrl;
	private int mAllowOffAlive;
	private int mUseMiniVideo;
	private int mVideoStatisticsFlag;
	private int mVideoPlayRetryInterval;
	private int mVideoPlayRetryPolicy;
	private int mShowVideoSeekbar;
	private int mVideoDiagnosisSwitch;
	private int mNotifyWeiboExpiredPeriod;

	protected List<String> mInterceptUrls;
	protected String mInterceptUrlsStr;
	protected List<String> mDownloadWhiteList;
	protected String mDownloadWhiteListStr;
	protected int mForceJsPermission;
	protected boolean mAllowHtmlVideo;
	protected int mForceNoHwAcceleration;
	protected int mImpressionPolicy;
	protected int mTweakWebviewBug;
	protected int mTweakWebviewDeviceMotion;
	protected int mTweakWebviewDrawingCache;
	protected String mHttpReferer;
	protected int mLoadThirdPartyLib;
	private boolean mPluginAvailable;

	protected boolean mUploadLog;

	protected int mUseWeiboSdk;

	private int mUseSysNotificationStyle;

	protected String mShareTemplates;

	/**
	 * 网络更新配置
	 */
	public boolean tryUpdateAppSetting(JSONObject remoteResponse) {
		// When a patch is installed for this method, the patched version handles the call and
		// returns its result, so none of the parsing below runs.
		if (PatchProxy.isSupport(new Object[]{remoteResponse}, this, changeQuickRedirect, false, 5773,
				new Class[]{JSONObject.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{remoteResponse}, this, changeQuickRedirect, false,
					5773, new Class[]{JSONObject.class}, boolean.class);
		}

		// Monitor setup is started at most once per process, and only after the server has
		// assigned a device id. The flag is read here but not set, so MonitorInitTask decides when
		// it flips.
		if (!sInitMonitor.get() && !StringUtils.isEmpty(AppLog.getServerDeviceId())) {
			new Thread(new MonitorInitTask(this)).start();

		}

		// Every setting below follows the same rule: compare with the cached field, store the new
		// value and set this flag only when it differs. The caller can use the result to decide
		// whether anything needs persisting.
		boolean changed = false;
		final JSONObject jsonResponse = remoteResponse;

		try {
			// optBoolean returns false for a missing or non-boolean key, so omitting the key
			// switches the feature off rather than keeping the cached value.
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
			// optInt yields 0 when the key is absent, so a response without this key resets the
			// position to 0.
			int type = jsonResponse.optInt(KEY_MEDAL_POSITION);
			if (type != mMedalPosition) {
				mMedalPosition = type;
				changed = true;
			}
		} catch (Exception e) {
		}

		try {
			String jsonStr = jsonResponse.optString(KEY_DIVERSION_APP);
			// optString returns an empty string for a missing key, so an absent key replaces the
			// cached text with an empty one.
			if (jsonStr != null && !jsonStr.equals(mDiversionStr)) {
				mDiversionStr = jsonStr;
				changed = true;
			}
		} catch (Exception e) {
		}

		int newAllowUMSocial = getSettingIntValue(jsonResponse, KEY_ALLOW_UMSOCIAL);
		// Negative values are ignored, so the cached value survives a negative reading; 0 is still
		// accepted.
		if (newAllowUMSocial >= 0 && (newAllowUMSocial != mAllowUMSocial)) {
			mAllowUMSocial = newAllowUMSocial;
			changed = true;
		}

		int newAllowInsideDownloadManager = getSettingIntValue(jsonResponse, KEY_ALLOW_INSIDE_DOWNLOAD_MANAGER);
		// Only positive values are taken, so this setting can never be turned back to 0 by a
		// response.
		if (newAllowInsideDownloadManager > 0 && (newAllowInsideDownloadManager != mAllowInsideDownloadManager)) {
			mAllowInsideDownloadManager = newAllowInsideDownloadManager;
			changed = true;
		}

		int newFixImmMemoryLeak = getSettingIntValue(jsonResponse,
				KEY_FIX_IMM_MEMORY_LEAK);
		// No range check here: any new value, including 0 or negative, is stored and immediately
		// pushed to ImmLeakFix. The fix is enabled for any non-zero value.
		if (newFixImmMemoryLeak != mFixImmMemoryLeak) {
			mFixImmMemoryLeak = newFixImmMemoryLeak;
			ImmLeakFix.setFixEnabled(mFixImmMemoryLeak != 0);
			changed = true;
		}

		int newMaxNotifyCount = getSettingIntValue(jsonResponse,
				KEY_MAX_NOTIFY_COUNT);
		// Both the count and the refresh period accept only positive values; 0 or negative leaves
		// the previous limit in place.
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

		int tmpInt = getSettingIntValue(jsonResponse, KEY_REPORT_SEND_HTML);
		// A positive value means true and 0 means false; a negative value is skipped by the check
		// below and leaves the flag unchanged.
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
		// Intervals of 0 are accepted, while negative ones are ignored.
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
		// Any value of 0 or more is accepted, the same as the >= 0 checks elsewhere.
		if (weiboExpiredPeriod > -1 && weiboExpiredPeriod != mNotifyWeiboExpiredPeriod) {
			mNotifyWeiboExpiredPeriod = weiboExpiredPeriod;
			changed = true;
		}

		tmpLong = getSettingLongValue(jsonResponse, KEY_SEND_BROWSER_INFO_INTERVAL);
		// The comparison uses the raw value, but the stored value is clamped to at least
		// DEFAULT_SEND_BROWER_INFO_INTERVAL. For example, a response of 5000 stores 10000, and a
		// response of 30000 stores 30000. Because a clamped value never equals the raw one, a
		// response below the minimum reports a change on every call.
		if (tmpLong != mSendBrowserInfoInterval) {
			mSendBrowserInfoInterval = tmpLong > DEFAULT_SEND_BROWER_INFO_INTERVAL ? tmpLong
					: DEFAULT_SEND_BROWER_INFO_INTERVAL;
			changed = true;
		}

		// 解析拦截列表
		try {
			// A missing array is represented by an empty string, so removing the key from the
			// response clears the cached list once and then stops reporting changes.
			String newInterceptUrlsStr = "";
			JSONArray jArray = jsonResponse.optJSONArray(KEY_INTERCEPT_URLS);
			if (jArray != null) {
				newInterceptUrlsStr = jArray.toString();
			}
			// The serialized array is the change key, so the list is rebuilt only when its JSON
			// text differs. Any reordering or formatting difference counts as a change.
			if (!newInterceptUrlsStr.equals(mInterceptUrlsStr)) {
				changed = true;

				// The list is cleared before the string is cached and the array parsed. If parsing
				// throws, the list stays partly filled while the cached string already matches, so
				// the same response will not trigger a reparse.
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
			// This key is the array form of the white list; the separately downloaded file is
			// handled further below.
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

		tmpInt = getSettingIntValue(jsonResponse,
				KEY_ALLOW_HTML_VIDEO);
		boolean allowHtmlVideo = (tmpInt != 0);
		if (allowHtmlVideo != mAllowHtmlVideo) {
			mAllowHtmlVideo = allowHtmlVideo;
			changed = true;
		}

		// This setting is read directly, with 0 when absent, unlike its neighbours that go through
		// getSettingIntValue.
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
			// The WebView tweak setters are called only on change, so they receive the value once
			// per distinct setting and not on every update.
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

		int videoStatisticFlag = getSettingIntValue(
				jsonResponse, KEY_VIDEO_STATISTICS_FLAG);
		if (videoStatisticFlag != mVideoStatisticsFlag) {
			mVideoStatisticsFlag = videoStatisticFlag;
			changed = true;
		}

		// 初始化视频播放诊断的开关
		int videoDiagnosesSwitch = getSettingIntValue(jsonResponse, KEY_VIDEO_DIAGNOSES_SWITCH);
		// Negative values are ignored; 0 and above are taken.
		if (videoDiagnosesSwitch > -1 && videoDiagnosesSwitch != mVideoDiagnosisSwitch) {
			mVideoDiagnosisSwitch = videoDiagnosesSwitch;
			changed = true;
		}

		// The local variable is reused here for the retry interval, retry policy and seekbar
		// values; each is compared against its own field.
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

		// The file is fetched only when its MD5 has changed and more than 86400000 ms (24 hours)
		// have passed since mLastDownloadWhiteListFileTime. The new MD5 is stored before the
		// download starts.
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
		// A null template string is normalized to empty so the equals call below cannot fail on
		// null.
		if (shareTemplates == null) {
			shareTemplates = "";
		}
		if (!shareTemplates.equals(mShareTemplates)) {
			mShareTemplates = shareTemplates;
			changed = true;
		}

		// A null default keeps an absent referer distinct from an empty one; IesStringUtils.equal
		// compares the two values with nulls allowed.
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

		// This field is overwritten on every call with -1 when absent and never sets the change
		// flag.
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
		// Absent tags come back as an empty string, so a missing key clears the cached tags.
		if (tdsdkTags != null && !tdsdkTags.equals(mTaoBaoSdkTags)) {
			mTaoBaoSdkTags = tdsdkTags;
			changed = true;
		}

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

		tmpInt = getSettingIntValue(jsonResponse, KEY_WEBVIEW_DESTROY_MODE);
		// The destroy mode is stored for values of 0 or more, but it does not set the change flag.
		if (tmpInt != mWebViewDestroyMode && tmpInt >= 0) {
			mWebViewDestroyMode = tmpInt;
		}

		// When the key is missing, the default comes from the current static
		// sShowSettingsNotifyEnable, which is 1 or 0.
		tmpInt = jsonResponse.optInt(KEY_ALLOW_SETTINGS_NOTIFY_ENABLE,
				sShowSettingsNotifyEnable ? 1 : 0);
		if (tmpInt != sAllowSeetingsNotifyEnable && tmpInt >= 0) {
			// The old value is kept so the notifier can be told whether notification was off (0 or
			// below) before this update.
			int old_AllowSeetingsNotifyEnable = sAllowSeetingsNotifyEnable;
			sAllowSeetingsNotifyEnable = tmpInt;
			// Order matters here: the new static value is set first, then the local handling runs,
			// then the push manager learns the resulting enabled state and shut-push mode.
			handleAllowSettingsNotifyEnable(mContext);
			MessageAppManager.getInstance().updateNotifyEnabled(mContext, AppLog.getInstallId(), getNotifyEnabled());
			trySendMessageToNotify(old_AllowSeetingsNotifyEnable <= 0);
			MessageAppManager.getInstance().setShutPushOnStopService(mContext, getShutPushOnStopService() ? 1
					: 0);
			changed = true;
		}

		// When absent, the default mirrors the current shut-push type: 1 for CLOSE_SERVICE,
		// otherwise 0.
		tmpInt = jsonResponse.optInt(KEY_SHUT_PUSH_ON_STOP_SERVICE, getShutPushType()
				== ShutPushType.CLOSE_SERVICE ? 1 : 0);
		if (tmpInt != mShutPushOnStopService && tmpInt >= 0) {
			mShutPushOnStopService = tmpInt;
			changed = true;
		}

		// A missing key falls back to ApiUrls.UNINSTALL_QUESTION_URL rather than to an empty
		// string.
		String string = jsonResponse.optString(KEY_UNINSTALL_QUESTION_URL,
				ApiUrls.UNINSTALL_QUESTION_URL);
		if (string != null && !string.equals(mUninstallQuestionUrl)) {
			mUninstallQuestionUrl = string;
			changed = true;
		}

		// When absent this defaults to 0. A change is forwarded to the push notifier as a boolean
		// that is true only for positive values.
		int newAllowOffAlive = jsonResponse.optInt(KEY_ALLOW_OFF_ALIVE, 0);
		if (newAllowOffAlive != mAllowOffAlive && newAllowOffAlive >= 0) {
			mAllowOffAlive = newAllowOffAlive;
			Logger.d("BaseAppData", "allow_off_alive = " + mAllowOffAlive);
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("allow_off_alive", mAllowOffAlive > 0);
			PushManager2.MessageNotifier.getInstance().updateSettings(mContext, params);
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

		// The plugin is treated as enabled unless the response sets this key to false.
		boolean pluginAvailable = jsonResponse.optBoolean(KEY_PLUGIN_ENABLE, true);
		if (pluginAvailable != mPluginAvailable) {
			mPluginAvailable = pluginAvailable;
			if (mPluginAvailable) {
			}
			changed = true;
		}

		// initHack runs on every update while plugins are available, not only when the flag
		// changes.
		if (mPluginAvailable) {
			initHack();
		}

		boolean neihanUpLogFlag = getSettingBooleanValue(jsonResponse, KEY_NEIHAN_UPLOAD_LOG);

		if (neihanUpLogFlag != mUploadLog){
			mUploadLog = neihanUpLogFlag;
			changed = true;
		}

		// The red badge manager parses its own keys from the same response and reports whether
		// anything changed.
		if (RedBadgeManager.getInstance(mContext).updateSettings(jsonResponse)){
			changed = true;
		}

		return changed;
	}

	/**
	 * Receives elapsed time values as progress.
	 */
	public interface TimeCallback {
		void onProgress(long time);
	}

	/**
	 * Signals that an action has finished.
	 */
	public interface ActionCallback {
		void onComplete();
	}

	/**
	 * Notifies listeners that app hint data should be refreshed.
	 */
	public interface AppHintListener {
		void onRefresh();
	}

}
