package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.common.util.EventSenderManager;
import com.ss.android.download.load.BitmapLruCache;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.feed.data.LabelRes;
import com.ss.android.essay.base.message.MessageDataLoader;
import com.ss.android.essay.base.message.UnreadCountLoader;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.web.JavascriptCallback;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.essay.module.ad.AdAdapterLoader;
import com.ss.android.push.window.oppo.OppoPermissionHelper;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener
{
    protected final AlertManager mAlertMgr;

    private String activityDetailPageEventId;
    private int mMixType;
    private String mainPageCurrentTabEventId;
    private int mEssayShowCurrentVisibleFeedId;

    protected boolean mAppGuidShowed;
    private boolean mUgcPublishEssayNew;
    private boolean mUgcVoteEssayNew;
    private boolean mHasShowRefreshTip;
    private boolean mUgcVoteSlideGuide;
    private boolean mHasShowNetworkChangeWhilePlayVideo;
    private int mLoadImagePref;
    private int mFontSizePref;
    private boolean mAutoPlayGif;
    private boolean mAutoPlayVideo;
    private boolean mSavePosition;
    private boolean mRecordFirstTime;
    private boolean mMimeImage;
    private String mVideoPath;
    private long mImageLastTime;
    private long mOriginImageLastTime;
    private long mOriginEssayLastTime;
    private String mUgcDraftContent;
    private String mUgcPresetText;
    private String mUgcPlaceholder;
    private int mSlideShowTime;
    private long mMobileUploadMaxSize;
    private long mWifiUploadMaxSize;
    private int mLastChooseSex;
    private boolean mAudit4Guests;
    private boolean mRememberPosition;
    private boolean mEnableTTmonitor;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
    private int mLastTabPosition;
    private boolean mTabLiveNew;
    private long mNotificationCheckInterval;
    private int mEnableFarbricLibrary;
    private String mWXShareStyle;
    private long mDetailAdTimeout;
    private boolean mLocationPublic;
    private boolean mAllowPMPush;
    private int mPMReceiveType;
    private boolean mNearbySexFilterShowed;
    private boolean mShowDiscoveryRedPoint;
    private long mFeedTipRefreshInterval;
    private long mFeedBadgeRefreshInterval;
    private long mBackToRecommendInterval;
    private long mFeedTipDisplayDuration;
    private long mPmPullIntervalWithPush;
    private long mPmPullIntervalNoPush;
    private long mPmPullIntervalNoPushChat;
    private long mLastVideoPlayGroupId;
    private int mLastVideoPlayPosition;
    private boolean mLastVideoStopByAppBackground;
    private boolean mOperationEntryOpen;
    private String mMaskAvatarUrl;
    private String mMaskAvatarFileDirPath;
    private SparseArray<LabelRes> mLabelResMap;
    private long mLastRefreshSettingTime;
    private long mLastTryRefreshSettingTime;
    private long mLastRefreshUserSettingTime;
    private long mLastTryRefreshUserSettingTime;
    private long mRequestMyFavoriteListTime;
    private boolean mEnableDiscoveryWeex;
    protected int mAllowMessageCache;
    private boolean mNeedRemindLive;
    private boolean mLiveUseTTPlayer;
    private boolean mLiveTTPlayerEnableIp;
    private boolean mWalletShowWXWithdraw;
    private boolean mSyncToToutiao;
    private boolean mShouldShowAgreementNotify;
    private boolean mShouldShowAgreementDialog;
    private int mShowAgreementDialogThreshold;
    private boolean mHasShowedAgreementDialog;
    private String mEventSenderHost;
    private long mEventSenderHostRecordTime;
    private boolean mIsNormalQuit;
    private SparseArray<MessageDataLoader> mMessageListMgrMap;
    private WeixinEntry mWeinxinEntry;
    protected boolean mIsReloadTheme;
    protected String mAdVpnWhiteListStr;
    protected List<String> mAdVpnWhiteList;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    private HashMap<String, Long> mLastRefreshCache;
    private boolean mEnableMusicSearch;
    private int mVideoEditRateControl;
    private boolean mVideoEditSenseMe;
    private List<ChannelItem> mHotChannelItem;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed;
    private final Map<Integer, Long> mLastLeaveTimeStampMap;
    private int mRenderFirstFrameMsgNotSent;
    private boolean mSupportRenderFirstFrameMessageSent;
    private SparseArray<UnreadCountLoader> mCountHelperMap;
    private BitmapLruCache<String, Bitmap> mImageCache;

    public String getActivityDetailPageEventId() {
        return activityDetailPageEventId;
    }

    public void setActivityDetailPageEventId(String activityDetailPageEventId) {
        this.activityDetailPageEventId = activityDetailPageEventId;
    }

    public int getMixType() {
        return mMixType;
    }

    public void setMixType(int mixType) {
        this.mMixType = mixType;
    }

    public String getMainPageCurrentTabEventId() {
        return mainPageCurrentTabEventId;
    }

    public void setMainPageCurrentTabEventId(String mainPageCurrentTabEventId) {
        this.mainPageCurrentTabEventId = mainPageCurrentTabEventId;
    }

    public int getEssayShowCurrentVisibleFeedId() {
        return mEssayShowCurrentVisibleFeedId;
    }

    public void setEssayShowCurrentVisibleFeedId(int mEssayShowCurrentVisibleFeedId) {
        this.mEssayShowCurrentVisibleFeedId = mEssayShowCurrentVisibleFeedId;
    }

    public static interface BooleanCallback {
        void onResult(boolean result);
    }

    private ListenerContainer<BooleanCallback> mThemeChangedListeners =
            new ListenerContainer<BooleanCallback>();

    public void addThemeChangedListener(BooleanCallback callback) {
        // Every public method opens with the same PatchProxy check: when a patch is installed for
        // this method index, the call is handed to the patch and the body below never runs. Each
        // index (207 for this method) must stay unique and match its method, or a patch lands on
        // the wrong method.
        if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 207, new Class[]{BooleanCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 207, new Class[]{BooleanCallback.class}, Void.TYPE);
            return;
        }
        mThemeChangedListeners.add(callback);
    }

    public void removeThemeChangedListener(BooleanCallback callback) {
        if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 208, new Class[]{BooleanCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 208, new Class[]{BooleanCallback.class}, Void.TYPE);
            return;
        }
        mThemeChangedListeners.remove(callback);
    }

    public void changeTheme(Context context, boolean nightMode) {
        // A boolean argument is handed to the patch dispatcher boxed as a Byte, 1 for true and 0
        // for false, while the class list still declares Boolean.TYPE.
        if(PatchProxy.isSupport(new Object[]{context, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 209, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 209, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The night mode flag and the reload flag are both set before any listener runs, so a
        // listener that reads the theme state inside onResult already sees the new value.
        setNightMode(nightMode);
        setReloadTheme(true);
        // Listeners are called on the calling thread in the order the container yields them. A
        // listener that throws stops the rest from being told.
        for(BooleanCallback callback : mThemeChangedListeners) {
            callback.onResult(nightMode);
        }
    }

    /**
     * Returns the shared instance held by the base class. It fails fast with IllegalStateException
     * when the instance is missing or is a different EssayAppData subclass, instead of returning
     * null.
     */
    public static AppData inst() {
        // A static method, so null is passed as the receiver and the static flag is true.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], AppData.class)) {
            return (AppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], AppData.class);
        }
        if (!(mInstance instanceof AppData)) {
            throw new IllegalStateException("AppData not registerVideoPlayControlService or invalid");
        }
        return (AppData) mInstance;
    }

    /**
     * A category keeps a list cache when it is one of the fixed ids 50, 54, 62, 63 or 64, or any
     * id of 1000 or more. For example, 62 and 1000 return true, while 61 and 999 return false.
     * Negative ids always return false.
     */
    public static boolean hasListCache(int categoryId) {
        switch (categoryId) {
            case 50:
            case 54:
            case 62:
            case 63:
            case 64:
                return true;
            default:
                break;
        }

        if (categoryId >= 1000) {
            return true;
        }
        return false;
    }

    private boolean isSwipeAvailable = true;

    /**
     * Message caching needs mAllowMessageCache to be positive. That field is 1 after construction,
     * so caching is on by default.
     */
    public boolean getAllowMessageCache(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if(mAllowMessageCache>0){
            boolean isNewOppo = false;
            // The maker is matched by a case-insensitive substring test, so any maker name that
            // contains "oppo" takes the OPPO branch. An empty or null maker name skips it.
            if(!TextUtils.isEmpty(Build.MANUFACTURER)
                    && Build.MANUFACTURER.toLowerCase().contains("oppo")){
                isNewOppo = true;
            }

            // On OPPO devices the cache is only allowed when the OPPO check reports a positive state
            if(isNewOppo){
                // Only a strictly positive state enables the cache here. Zero and negative states
                // both disable it.
                if(OppoPermissionHelper.getPermissionState(mContext)>0){
                    return true;
                } else{
                    return false;
                }
            } else{
                return true;
            }
        }
        return false;
    }

    @Override
    public void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 212, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 212, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.tryInit(context);
        if (context instanceof Activity) {
            context.setTheme(R.style.DayNightTheme);
        }
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        if (PatchProxy.isSupport(new Object[]{serviceClass}, this, changeQuickRedirect, false, 213, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceClass}, this, changeQuickRedirect, false, 213, new Class[]{Class.class}, Object.class);
        }
        return ServiceLocator.getService(serviceClass);
    }

    /**
     * The constructor sets every default this class depends on. Collections are created empty here
     * so getters and notify loops never meet null. Note that mContext is read only after super has
     * run.
     */
    public AppData(AppContext context, String packageName, String versionCode)
    {
        super(context, packageName, versionCode);

        mAppGuidShowed = false;
        mUgcPublishEssayNew = true;
        mUgcVoteEssayNew = true;
        mHasShowRefreshTip = false;
        mUgcVoteSlideGuide = false;
        mHasShowNetworkChangeWhilePlayVideo = false;
        // Image loading and font size both start at level 2.
        mLoadImagePref = 2;
        mFontSizePref = 2;
        mAutoPlayGif = true;
        mAutoPlayVideo = false;
        mSavePosition = true;
        mRecordFirstTime = true;
        mMimeImage = true;
        mVideoPath = null;
        mImageLastTime = 0L;
        mOriginImageLastTime = 0L;
        mOriginEssayLastTime = 0L;
        mUgcDraftContent = "";
        mUgcPresetText = "";
        mUgcPlaceholder = "";
        mSlideShowTime = 0;
        mMobileUploadMaxSize = 0L;
        mWifiUploadMaxSize = 0L;
        // -1 means the user has not chosen a value yet.
        mLastChooseSex = -1;
        mAudit4Guests = false;
        mRememberPosition = false;
        mEnableTTmonitor = false;
        mEnableTTplayer = true;
        mEnableTTplayerIP = true;
        mEnableTTplayerForGif = false;
        mEnableTTplayerForGifIP = true;
        mLastTabPosition = 0;
        mTabLiveNew = false;
        mNotificationCheckInterval = 0L;
        mEnableFarbricLibrary = 0;
        mWXShareStyle = "normal";
        mDetailAdTimeout = 0L;
        mLocationPublic = true;
        mAllowPMPush = true;
        mPMReceiveType = 0;
        mNearbySexFilterShowed = true;
        mShowDiscoveryRedPoint = false;
        mFeedTipRefreshInterval = 0L;
        mFeedBadgeRefreshInterval = 0L;
        mBackToRecommendInterval = 0L;
        mFeedTipDisplayDuration = 0L;
        mPmPullIntervalWithPush = 0L;
        mPmPullIntervalNoPush = 0L;
        mPmPullIntervalNoPushChat = 0L;
        mLastVideoPlayGroupId = 0L;
        mLastVideoPlayPosition = 0;
        mLastVideoStopByAppBackground = false;
        mOperationEntryOpen = false;
        mMaskAvatarUrl = "";
        mMaskAvatarFileDirPath = "";
        mLabelResMap = new SparseArray<LabelRes>();
        mLastRefreshSettingTime = 0L;
        mLastTryRefreshSettingTime = 0L;
        mLastRefreshUserSettingTime = 0L;
        mLastTryRefreshUserSettingTime = 0L;
        mRequestMyFavoriteListTime = 0L;
        mEnableDiscoveryWeex = true;
        mAllowMessageCache = 1;
        mNeedRemindLive = true;
        mLiveUseTTPlayer = false;
        mLiveTTPlayerEnableIp = false;
        mWalletShowWXWithdraw = false;
        mSyncToToutiao = true;
        mShouldShowAgreementNotify = false;
        mShouldShowAgreementDialog = false;
        // -1 means no threshold has been set.
        mShowAgreementDialogThreshold = -1;
        mHasShowedAgreementDialog = false;
        mEventSenderHost = "";
        mEventSenderHostRecordTime = 0L;
        mIsNormalQuit = false;
        // Both loader maps start with capacity 4. SparseArray grows past that when needed.
        mMessageListMgrMap = new SparseArray<MessageDataLoader>(4);
        // These fields are declared further down the class. Java field initialisers on a
        // declaration would run before this body, so the values assigned here are the ones that
        // hold.
        mHasQueryPoint = false;
        mNeedRefreshMyPublishList = false;
        mWeinxinEntry = null;
        mIsReloadTheme = false;

        isSwipeAvailable = true;

        mAdVpnWhiteListStr = "";
        mAdVpnWhiteList = new ArrayList<String>();

        mFeedAdBottomType = 0;

        mBackToRefresh = false;

        mLastRefreshCache = new HashMap<String, Long>();

        mEnableMusicSearch = true;

        // The video edit rate control starts at 10000.
        mVideoEditRateControl = 10000;
        mVideoEditSenseMe = true;

        mShowPurchaseNetwork = true;

        // On the sChannelYidong channel the update mode starts at 2. On every other channel it
        // starts at -1.
        mUpdateSdk = (sChannelYidong ? 2 : -1);
        mListDataMap = new HashMap<String, FeedState>();
        mJavascriptCallbacks = new ListenerContainer<JavascriptCallback>();
        mHotChannelItem = new ArrayList<ChannelItem>();

        mFirstDislikeShow = true;

        mShareHotCommentGuideShowed = false;

        mLastLeaveTimeStampMap = new HashMap<Integer, Long>();

        mRenderFirstFrameMsgNotSent = 0x00;
        mSupportRenderFirstFrameMessageSent = true;

        mCountHelperMap = new SparseArray<UnreadCountLoader>(4);

        // The image cache is bounded at 10 entries.
        mImageCache = new BitmapLruCache<String, Bitmap>(10);

        // The alert manager is created last and is handed this object, so the object is fully set
        // up by the time the manager gets it.
        mAlertMgr = new AlertManager(mContext, this);
    }

    private boolean mShowPurchaseNetwork;

    public boolean mHasQueryPoint;

    private boolean mNeedRefreshMyPublishList;

    protected int mUpdateSdk;

    protected HashMap<String, FeedState> mListDataMap;
    protected ListenerContainer<JavascriptCallback> mJavascriptCallbacks;

    /**
     * Returns the live map, not a copy. Changes made by callers show up for every other holder.
     */
    public HashMap<String, FeedState> getListDataMap() {
        return mListDataMap;
    }

    public void addJavascriptCallbackListener(JavascriptCallback callback) {
        if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 214, new Class[]{JavascriptCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 214, new Class[]{JavascriptCallback.class}, Void.TYPE);
            return;
        }
        mJavascriptCallbacks.add(callback);
    }

    // 通知js回调函数
    public void notifySubscribeStateChanged(String subscribe_id, int state) {
        if(PatchProxy.isSupport(new Object[]{subscribe_id, new Integer(state)}, this, changeQuickRedirect, false, 215, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subscribe_id, new Integer(state)}, this, changeQuickRedirect, false, 215, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        for (JavascriptCallback callback : mJavascriptCallbacks) {
            if (callback != null) {
                callback.onSubscribeStateChanged(subscribe_id, state);
            }
        }
    }

    /**
     * This is called for account changes and shares the same null-skipping loop as the other
     * notify methods.
     */
    private void notifyUserStateChanged(boolean isLogin) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 216, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 216, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (JavascriptCallback callback : mJavascriptCallbacks) {
            if (callback != null) {
                callback.onUserStateChanged(isLogin);
            }
        }
    }

    public void notifyEssayStateChanged(String groupId, long itemId, int action) {
        if(PatchProxy.isSupport(new Object[]{groupId, new Long(itemId), new Integer(action)}, this, changeQuickRedirect, false, 217, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, new Long(itemId), new Integer(action)}, this, changeQuickRedirect, false, 217, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        for (JavascriptCallback callback : mJavascriptCallbacks) {
            if (callback != null) {
                callback.onEssayStateChanged(groupId, itemId, action);
            }
        }
    }

    @Override
    public void doInit(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 218, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 218, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.doInit(context);
        AdAdapterLoader.init();//广告服务初始化

        setAppTrack(context);
        SpipeData.getInstance().addAccountListener(this);
        // The two CategoryManager classes come from different packages, so both are created with
        // the application context.
        CategoryManager.getInstance(mContext);
        com.ss.android.essay.base.category.CategoryManager.getInstance(mContext);

        //打印或log事件初始化
        try{
            // Event sending is turned off unless a sender host is recorded and debug is on. Any
            // exception thrown while setting it up is swallowed, so it cannot make init fail.
            if(StringUtils.isEmpty(getEventSenderHost()) || !isDebugEnable()){
                EventSenderManager.getInstance().setEnabled(false);
            } else{
                startEventSender();
            }
        } catch(Exception e){
            //ignore
        }
    }


}
