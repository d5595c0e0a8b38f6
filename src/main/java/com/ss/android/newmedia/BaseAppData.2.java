package com.ss.android.newmedia;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.callback.registry.InstalledAppRegistry;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SettingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppData implements WeakHandler.CollectionListener, AppHooks.AppStartHook,
        AppHooks.AppBackgroundHook, AppHooks.ActivityLifecycleHook, AppLog.SessionHook, AppLog.ConfigUpdateListener,
        AccountRefreshListener {
    /**
     * Declared before the registry types so that each TYPE_COUNT++ below hands out the next id in
     * declaration order, from 0 up to 14. Reordering or inserting a line changes the ids of every
     * type after it.
     */
    private static int TYPE_COUNT = 0;
    public static final InstalledAppRegistry TYPE_FEED_ARTICLE_UMENG = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_NIGHT_MODE_CHANGED = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_GET_REFRESH_BUTTON_SETTING = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_CITY_CHANGE_CLIENT = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_COMMENT_EXTRA_INFO_CHANGED = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_THEME_CHANGED = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_SUBSCRIBE_PGC_UPDATE = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_ACCOUNT_REFRESH = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_NOTIFY_APP_ENTER_BACKGROUND = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_NOTIFY_MINI_VIDEO_SETTING = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_SHARE_MINI_VIDEO = new InstalledAppRegistry(TYPE_COUNT++);
    public static final InstalledAppRegistry TYPE_PULL_TO_REFRESH_GUIDE_SETTING = new InstalledAppRegistry(TYPE_COUNT++);
    /**
     * This one is a SpipeItemStateType rather than a plain InstalledAppRegistry, but it still
     * takes the next id in the shared sequence, 14.
     */
    public static final InstalledAppRegistry TYPE_SPIPE_ITEM_STATE_CHANGED = new SpipeItemStateType(TYPE_COUNT++);

    public static final String[] APP_SETTING_STRING_VALUE_KEYS = {
            "share_templates",
    };

    /**
     * Halves the RGB channels, used to dim content in night mode
     */
    protected static final ColorFilter mNightColorFilter = new ColorMatrixColorFilter(new float[]{
            0.5F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.5F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.5F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});

    private static String mOldTrace = "";
    private static int sConfirmPushInt = -1;
    private static int sSelectCheckBox = -1;
    private static int sAllowSeetingsNotifyEnable = -1;
    static final AtomicBoolean sInitMonitor = new AtomicBoolean(false);
    private static int sAllowNetwork = -1;
    protected static boolean sChannelYidong = false;
    private static boolean sConfirmNetWork = false;
    private static boolean sConfirmPush = false;
    private static boolean sCloseShortCutCreate = false;
    private static boolean sShowWelcomeCheckBox = false;
    private static boolean sCloseWeiBoSso = false;
    private static boolean sCheckBoxSelected = true;
    private static boolean sShowSettingsNotifyEnable = true;
    private static ShutPushType sShutPushType = ShutPushType.BACK_CONTROL;

    protected int mUseWeiboSdk = 1;
    protected boolean mNotifyEnabled = true;
    protected long mStartingTime = 0L;
    protected boolean mHasNewFeedback = false;
    long mLastSignTime = 0L;
    protected String mInterceptUrlsStr = "";
    protected List<String> mInterceptUrls = new ArrayList<>();
    protected String mDownloadWhiteListStr = "";
    protected List<String> mDownloadWhiteList = new ArrayList<>();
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
    protected boolean mNeedSaveData = false;
    private int mKeepNotifyCount = 0;
    private int mMaxNotifyCount = 0;
    private int mNotifyFreshPeriod = 0;
    protected final Set<String> mChangeSet = new HashSet<>();
    protected JSONObject mChangeJsonObj = new JSONObject();
    protected boolean mSlideHintShowed = false;
    protected boolean mCommentHintShowed = false;
    protected boolean mPersistSlideHintShowed = false;
    protected boolean mPersistCommentHintShowed = false;
    protected String mContactInfo = "";
    protected boolean mShowUFPTab = false;
    protected boolean mHasShowLoginDlgWhenFavor = false;
    protected int mLastVersionCode = 0;
    protected boolean mReportSendHtml = true;
    protected long mLastShowSpalashTime = 0L;
    protected boolean mDefaultSettingLoaded = false;
    protected long mLastGetSettingTime = 0L;
    protected long mLastTrySettingTime = 0L;
    protected boolean mLoadingSetting = false;
    protected boolean mSettingLoaded = false;
    protected long mLastGetAllFeedbackTime = 0L;
    protected boolean mLoadingDownloadWhiteListFile = false;
    private boolean mPluginAvailable = true;
    protected boolean mAppShortcutShowed = false;
    protected long mWapLoadTimeLimitWifi = -1L;
    protected long mWapLoadTimeLimitMobile = -1L;

    /**
     * 屏幕亮度
     */
    protected int mBrightness = -1;
    protected IdCache mNotifyMsgIdCache = new IdCache(10);// 保存需要通知的消息
    /**
     * Bound to the main looper, so messages handled through this listener run on the main thread,
     * whichever thread posts them.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    public long mAppActiveTime = 0L;

    public interface Callback {
        void onCallback();
    }

    public interface TimeCallback {
        void onProgress(long value);
    }

    public interface AppHintListener {
        void onAppHint();
    }

    private int mAllowBrowserInfo = 0;
    private int mAllowInsideDownloadManager = 1;
    private int mFixImmMemoryLeak = -1;
    private int mTaoBaoSdkDisable = 1;
    private String mTaoBaoSdkTags = "";
    private long mTaoBaoRefreshInterval = 21600L;
    private int mWebViewDestroyMode = 2;
    /**
     * Evaluated once during construction, so a later change to the shut-push type does not update
     * this flag by itself.
     */
    private int mShutPushOnStopService = getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0;
    private String mUninstallQuestionUrl = Constants.UNINSTALL_QUESTION_URL;
    private int mAllowOffAlive = 0;
    private boolean mHasSetGeTuiAlias = false;
    private int mUseSysNotificationStyle = 0;
    private String mDetailComment = null;
    private String mDetailRepost = null;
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
    private boolean mIsSendingSetting = false;
    final AtomicBoolean mNpthInited = new AtomicBoolean(false);
    protected final AppContext mAppContext;
    protected final int mVersionCode;
    public final Context mContext;
    protected final String mDownloadDir;
    protected String mWxAppId;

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
     * The base class returns null, so callers must handle a missing intent unless a subclass
     * overrides this.
     */
    public Intent getUserProfileIntent(Context context, final long j, final String str, final String str2, String str3) {
        return null;
    }

    public Intent getUserProfileIntent(Context context, long j) {
        return null;
    }

    public BaseAppData(AppContext appContext, String downloadDir, String wxAppId) {
        mAppSessionTime = 0L;
        mActivityResumeTime = 0L;
        mActivityPauseTime = 0L;
        mLock = new Object();
        mAllowUMSocial = 1;
        this.mAppContext = appContext;
        // A null appContext yields version code 1 here.
        this.mVersionCode = mAppContext != null ? mAppContext.getVersionCode() : 1;
        mContext = appContext.getContext();
        mDownloadDir = downloadDir;
        mWxAppId = wxAppId;

        // If the formatter cannot be built, the exception is swallowed and mFmt stays null, so any
        // later use of mFmt has to tolerate null.
        try {
            mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } catch (Exception e) {
        }
    }

    public void addCommentDeleteListener(TimeCallback timeCallback) {
        // When the patch proxy claims this method, the call is dispatched there and the listener
        // is not added here.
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
     * Passes the same value to every registered listener, in the order the container iterates
     * them.
     */
    public void notifyCommentDeleteListeners(long j) {
        // The primitive is boxed because the proxy takes its arguments as an Object array. When
        // the proxy handles the call, no local listener is notified.
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 5703, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 5703, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        for (TimeCallback commentDeleteListener : mCommentDeleterListeners) {
            commentDeleteListener.onProgress(j);
        }
    }

    /**
     * Only the first non-null instance is ever stored. Later calls are reported for diagnosis but
     * never replace it.
     */
    public static void setInstance(BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{baseAppData}, null, changeQuickRedirect, true, 5704, new Class[]{BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAppData}, null, changeQuickRedirect, true, 5704, new Class[]{BaseAppData.class}, Void.TYPE);
            return;
        }
        // Rejected before any bookkeeping, so a null argument neither records a caller nor
        // triggers a report.
        if (baseAppData == null) {
            throw new IllegalArgumentException("BaseAppData can not be null");
        }
        // The first call records its caller; any later call is reported together with both callers
        if (mOldPid != 0 || mOldTid != 0) {
            long pid = android.os.Process.myPid();
            long tid = android.os.Process.myTid();
            JSONObject jsonObject = new JSONObject();
            try {
                // A 1 for the pid and tid flags means the repeat call came from the same process
                // or thread as the first one, and 0 means it did not.
                jsonObject.put("pid_same", pid == mOldPid ? 1 : 0);
                jsonObject.put("tid_same", tid == mOldTid ? 1 : 0);
                // Milliseconds since the first call. For example, a repeat 1500 ms after the first
                // call reports 1500.
                jsonObject.put("set_interval", System.currentTimeMillis() - mOldTime);
                jsonObject.put("old_stack_trace", mOldTrace);
                // Element 0 is setInstance itself, so element 1 is its direct caller. The length
                // check guards that index.
                StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
                if (stackTrace != null && stackTrace.length > 1) {
                    String className = stackTrace[1].getClassName();
                    String fileName = stackTrace[1].getFileName();
                    // Formatted the same way as the first caller's trace, as
                    // Class.method(File/line), so the two traces can be compared directly.
                    jsonObject.put("new_stack_trace", className + "." +
                            stackTrace[1].getMethodName() + "(" +
                            fileName + "/" +
                            stackTrace[1].getLineNumber() + ")");
                }
                // The report is sent only when building the JSON succeeds. A JSONException is
                // printed, and the rest of the method continues either way.
                EssayMonitor.monitorStatusRate("set_appdata_twice", 0, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The first caller's pid, tid, time and trace are kept so that a repeated call can be
            // compared against them.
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
        // This check is separate from the caller bookkeeping above. A repeat call is reported and
        // then falls through here without changing mInstance.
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
}
