package com.ss.android.essay.base.app;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.load.BitmapLruCache;
import com.ss.android.essay.base.feed.data.LabelRes;
import com.ss.android.essay.base.message.MessageDataLoader;
import com.ss.android.essay.base.message.UnreadCountLoader;
import com.ss.android.essay.base.report.ReportOption;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.web.JavascriptCallback;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Central app-wide state. It is notified when the version refreshes (VersionRefreshListener) and
 * when the account refreshes (AccountRefreshListener).
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {
    public static final String TAG = "AppData";

    /**
     * Interface for something listening enter back
     */
    public interface EnterBackListener {
        /**
         * Has no arguments. The implementer reacts to the event itself.
         */
        void onEnterBack();
    }

    /**
     * Interface for something listening simple change.
     */
    public interface BooleanCallback {
        /**
         * Delivers a single true/false outcome to the caller.
         */
        public abstract void onResult(boolean value);
    }

    /**
     * When a redirect is registered here, each guarded method hands its call to the redirect
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The stored flag is looked up by this exact string. Changing the suffix reads a separate
     * stored value, which starts out unset.
     */
    public static final String KEY_APP_GUID_SHOWED = "app_guid_showed_V6.0.0";
    public static final String MASK_AVATAR_FILE_NAME = "mask.png";
    private static final String KEY_AD_VPN_WHITE_LIST = "neihan_ad_vpn_white_list";

    private static final String LAST_REFRESH_TIME_ID_SPLITER = ",";
    /**
     * 604800 seconds is seven days: 7 × 24 × 3600.
     */
    private static final long MAX_REFRESH_INTERVAL_SECONDS = 604800;
    public static final String MOBILE_MAX_UPLOAD_SIZE = "mobile_max_upload_size";
    public static final String WIFI_MAX_UPLOAD_SIZE = "wifi_max_upload_size";

    protected static final String ST_VIDEO_AUTO_PLAY = "video_auto_play";

    protected static final String ST_SAVE_POSTION = "save_position";
    protected static final String ST_GIF_AUTO_PLAY = "gif_auto_play";
    protected static final String ST_LOAD_IMAGE = "load_image";
    protected static final String SP_KEY_EXTRA_GAME_URL = "game_url";
    protected static final String SP_KEY_EXTRA_GAME_TITLE = "game_title";
    protected static final String SP_KEY_EXTRA_GAME_NEED_LOGIN = "game_need_login";
    protected static final String SP_KEY_OPERATION_ENTRY = "operation_entry";
    /** key to store feed tip display duration */
    protected static final String KEY_FEED_TIP_DISPLAY_DURATION = "feed_tip_display_duration";
    /** key to store feed tip refresh interval */
    protected static final String KEY_FEED_TIP_REFRESH_INTERVAL = "feed_tip_refresh_interval";

    /** key to store feed badge refresh interval */
    protected static final String KEY_FEED_BADGE_REFRESH_INTERVAL = "feed_badge_refresh_interval";

    /** key to store back to recommend interval */
    protected static final String KEY_BACK_TO_RECOMMEND_INTERVAL = "back_to_recommend_interval";

    protected static final String KEY_HAS_SHOW_REFRESH_TIP = "has_show_refresh_tip";

    protected static final String KEY_HAS_SHOWED_AGREEMENT_DIALOG = "has_showed_agreement_dialog";

    protected static final String KEY_EXTRA_URL = "url";
    protected static final String KEY_EXTRA_TITLE = "title";
    protected static final String KEY_EXTRA_LABEL = "extra_labels";
    protected static final String KEY_EXTRA_NEED_LOGIN = "need_login";
    private static final String KEY_REPORT_ITEM_JSON = "report_item_json";
    protected static final String KEY_SYNC_TO_TOUTIAO = "sync_to_toutiao";
    protected static final String KEY_SHOULD_SHOW_SYNC_DIALOG = "should_show_agreement_dialog";
    protected static final String KEY_SHOULD_SHOW_AGREEMENT_NOTIFY = "should_show_agreement_notify";
    protected static final String KEY_SHOW_SYNC_THRESHOLD = "show_agreement_threshold";

    /**
     * A 4×5 color matrix. The rows map R, G and B to themselves at scale 1.0 and add -30 to each.
     * Alpha passes through unchanged. For example, a channel value of 200 becomes 170. A value of
     * 20 becomes -10, which is clamped to 0. The net effect is a uniform darkening of feed images.
     */
    protected static final ColorFilter mFeedNightColorFilter = new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F,
            0.0F, -30.0F, 0.0F, 1.0F, 0.0F, 0.0F, -30.0F, 0.0F, 0.0F, 1.0F, 0.0F, -30.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
    /**
     * Holds the same offset (-30) that the night filter matrix applies to each color channel.
     */
    private static final float CF_bright = -30;
    /**
     * Holds the same per-channel scale (1.0) that the night filter matrix uses, so contrast is
     * left unchanged.
     */
    private static final float CF_contr = 1.0F;

    private BitmapLruCache<String, Bitmap> mImageCache;
    private List<ChannelItem> mHotChannelItem;
    private UnreadCountLoader mActivityCountHelper;

    // app data
    private static final String KEY_LAST_CHOOSE_SEX = "last_choose_sex";
    private static final String KEY_LAST_REMIND = "last_remind";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_OPEN_TIEMS = "open_times";
    private static final String KEY_TAB_POSITION = "tab_position";
    private static final String KEY_TAB_LIVE_NEW = "tab_live_new";
    private static final String KEY_HAS_PUBLISH = "has_publish";
    private static final String KEY_HAS_SHOW_SOURCE = "has_show_source";
    private static final String KEY_HAS_NEW_DONGTAI = "has_new_dongtai";
    private static final String KEY_HAS_NEW_CHANNEL = "has_new_channel";
    private static final String KEY_HAS_SHOW_VIDEO_PLAY_NOTICE = "has_show_video_play_notice";
    private static final String KEY_SLIDE_SHOW_TIME = "slide_show_time";
    private static final String KEY_RECORD_VIDEO_FIRST_TIME = "record_video_first_time";
    private static final String KEY_VIDEO_PLAYBAC_LOG_THRESHOLD = "video_playback_log_threshold";

    private static final String KEY_BD_LOCATION_PRIORITY = "use_baidu_location";
    private static final String KEY_LOCATION_PUBLIC = "location_public";

    private static final String KEY_NOTIFICATION_CHECK_INTERVAL = "notification_check_interval";
    private static final String KEY_SAVE_LIST_POSITION = "save_list_position2";
    private static final String KEY_REMEMBER_POSITION = "remember_position";
    private static final String KEY_FONT_SIZE_PREF = "font_size_pref";
    private static final String KEY_RENDER_FIRST_FRAME_MSG_NOT_SENT = "render_first_frame_msg_not_send";
    private static final String KEY_LOAD_IMAGE_PREF = "load_image_pref";
    private static final String KEY_AUTO_PLAY_GIF = "auto_play_gif";
    private static final String KEY_AUTO_PLAY_VIDEO = "auto_play_video";
    private static final String KEY_ENABLE_TTMONITOR = "enable_ttmonitor";
    private static final String KEY_ENABLE_TTPLAYER = "enable_ttplayer";
    private static final String KEY_ENABLE_TTPLAYER_IP = "enable_ttplayer_ip";
    private static final String KEY_ENABLE_TTPLAYER_FOR_GIF = "enable_ttplayer_for_gif";
    private static final String KEY_ENABLE_TTPLAYER_FOR_GIF_IP = "enable_ttplayer_for_gif_ip";
    private static final String KEY_AUDIT_AREA = "audit_area";
    private static final String KEY_AUDITING_FOR_GUESTS = "auditing_for_guests";
    private static final String KEY_AUTO_POSITION = "essay_auto_position";
    private static final String KEY_MIME_TYPE_IMG = "image_to_be_uploaded";
    private static final String KEY_IMAGE_LAST_TIME = "gallery_last_time";
    private static final String KEY_ORIGIN_IMAGE_LAST_TIME = "origin_image_last_time";
    private static final String KEY_ORIGIN_ESSAY_LAST_TIME = "origin_essay_last_time";
    private static final String KEY_UGC_DRAFT_CONTENT = "ugc_draft_content";
    private static final String KEY_UGC_PRESETTEXT = "ugc_presettext";
    private static final String KEY_UGC_PLACEHOLDER = "ugc_placeholder";
    private static final String KEY_UGC_PUBLISH_ESSAY_NEW = "ugc_publish_essay_new";
    private static final String KEY_UGC_VOTE_ESSAY_NEW = "ugc_vote_essay_new";
    private static final String KEY_UGC_VOTE_SLIDE_GUIDE = "ugc_vote_slide_guide";
    private static final String KEY_UGC_VIDEO_PATH = "ideo_path_to_be_uploaded";
    private static final String KEY_LAST_LEAVE_TIMESTAMP = "last_leave_timestamp_";
    private static final String KEY_LAST_LEAVE_TIMESTAMP_PAGES = "last_leave_timestamp_pages";
    private static final String KEY_LAST_REFRESH_TIME_IDS = "last_refresh_time_ids";
    private static final String KEY_LAST_REFRESH_TIME_PREFIX = "last_refresh_time_";
    private static final String KEY_ESSAY_KING_WATERMARK = "essay_king_watermark";
    private static final String KEY_ESSAY_KING_WATERMARK_URL = "url";
    private static final String KEY_EVENT_SENDER_HOST = "event_sender_host";
    private static final String KEY_EVENT_SENDER_HOST_RECORD_TIME = "event_sender_host_record_time";
    private static final String KEY_NEABY_SEX_FILTER_TIP = "nearby_sex_filter_tip";
    private static final String KEY_SHOW_DISCOVERY_RED_POINT = "show_discovery_red_point";
    private static final String KEY_MASK_AVATAR_FILE_DIR_PATH = "mask_avatar_file_dir_path";
    private static final String KEY_FIRST_DISLIKE_SHOW = "first_dislike_show";
    private static final String KEY_ANCHOR_HINT_SHOW = "anchor_hint_show";
    private static final String KEY_ESSAY_SHOW_CATEGORY_ETAG = "essay_show_category_etag";
    private static final String KEY_CATEGORY_ENABLE = "neihan_category_enable";
    private static final String KEY_CATEGORY_ETAG = "category_etag";
    private static final String KEY_BACK_TO_REFRESH = "neihan_back_to_refresh";
    private static final String KEY_FEED_PRE_LOADMORE_NUM = "essay_feed_pre_loadmore_num";
    private static final String KEY_PM_PUSH = "pm_push";
    private static final String KEY_PM_RECEIVE_TYPE = "pm_receive_type";
    private static final String KEY_REQUEST_MY_FAVORITE_TIME = "request_my_favorite_time";
    private static final String KEY_PM_PULL_INTERVAL_NO_PUSH = "message_check_interval";
    private static final String KEY_PM_PULL_INTERVAL_NO_PUSH_CHAT = "message_check_in_chat_interval";
    private static final String KEY_PM_PULL_INTERVAL_WITH_PUSH = "message_check_enable_push_interval";
    private static final String KEY_ENABLE_FABRIC = "enable_android_fabric_library";
    private static final String KEY_ALLOW_MESSAGE_CACHE = "essay_allow_message_cache";
    private static final String KEY_DETAIL_AD_TIMEOUT = "detail_ad_timeout";
    private static final String KEY_DETAIL_ENTER_MONITOR = "essay_detail_enter_monitor";
    private static final String KEY_NEED_REMIND_LIVE = "essay_need_remind_live";
    private static final String KEY_ENABLE_MUSIC_SEARCH = "essay_enable_music_search";

    private static final String KEY_FLOAT_VIDEO_DEVICE = "neihan_float_video_device";
    private static final String KEY_FEED_AD_BOTTOM_TYPE = "neihan_feed_button_type";
    private static final String KEY_VIDEO_EDIT_SENSEME = "neihan_video_edit_senseme";
    private static final String KEY_VIDEO_CDN_FIRST = "neihan_video_cdn_first";
    private static final String KEY_VIDEO_RATE_CONTROL = "neihan_video_rate_control";
    private static final String KEY_VIDEO_EDIT_HARDWARE = "neihan_video_edit_hardware";
    private static final String KEY_LIVE_USE_TTPLAYER = "neihan_live_use_ttplayer";
    private static final String KEY_LIVE_TTPLAYER_ENABLE_IP = "neihan_live_ttplayer_enable_ip";
    private static final String KEY_WALLET_SHOW_WX_WITHDRAW = "neihan_wallet_show_wx_withdraw";
    private static final String KEY_SPLASH_AD_INSTANT_DISABLE = "neihan_splash_ad_instant_switch";
    private static final String KEY_SHOW_MY_GAME_ENTRY = "neihan_show_my_game_entry";
    private static final String KEY_SHOW_BOTTOM_SHARE = "neihan_show_bottom_share";
    private static final String KEY_NEIHAN_MAIN_TAB_TIP_DELAY = "neihan_main_tab_tip_delay";
    private static final String KEY_SHARE_COMMENT_GUIDE_SHOWED = "share_hot_comment_guide_show";
    private static final String KEY_SHOW_PURCHASE_NETWORK = "neihan_is_show_purchase_network";
    private static final String KEY_AD_INSTALL_DIALOG_SHOW = "essay_ad_install_dialog_show";

    private static final String KEY_AD_VPN_ENABLE = "essay_ad_vpn_enable";

    private static final String KEY_NEIHAN_MAIN_TAB_RED_BADGE = "neihan_main_tab_red_badge";

    private static final String KEY_WEIXIN_SHARE_STYLE = "weixin_share_style";

    /**
     * Values for mUpdateSdk. -1 marks an invalid state, 0 none, and 1 and 2 the two update paths.
     */
    public static final int UPDATE_SDK_INVALID = -1;
    public static final int UPDATE_SDK_NONE = 0;
    public static final int UPDATE_SDK_SS = 1;
    public static final int UPDATE_SDK_MM = 2;

    private EnterBackListener mEnterBackListener;
    private StringBuilder mSavedListId;
    private boolean mHasEnterH5Ad;
    private int mOpenTiems;
    private long mFirstOpenTime;
    private long mLastRemindTime;

    private boolean mHasPublish;
    private boolean mHasShowSource;
    private boolean mHasNewDongtai;
    private boolean mHasNewChannel;
    private boolean mHasShowRefreshTip;
    private boolean mHasShowNetworkChangeWhilePlayVideo;

    private String mCategoryETag;
    private int mCategoryEnable;

    protected boolean mAppGuidShowed;
    private String mainPageCurrentTabEventId;
    private String activityDetailPageEventId;
    private int mMixType;

    private SparseArray<UnreadCountLoader> mCountHelperMap;
    private SparseArray<MessageDataLoader> mMessageListMgrMap;

    private int mLastTabPosition;
    private boolean mTabLiveNew;

    private int mFontSizePref;
    private boolean mAutoPlayVideo;
    private boolean mAutoPlayGif;
    private boolean mRememberPosition;
    private boolean mMimeImage;
    private boolean mSavePosition;
    private long mImageLastTime;
    private long mOriginImageLastTime;
    private long mOriginEssayLastTime;

    private String mUgcDraftContent;
    private String mUgcPresetText;
    private String mUgcPlaceholder;
    private boolean mAudit4Guests;

    private int mEnableFarbricLibrary;
    private String mWXShareStyle;

    public boolean mHasQueryPoint;
    private boolean mNearbySexFilterShowed;
    private boolean mShowDiscoveryRedPoint;
    private boolean mIsNormalQuit;

    private boolean mAnchorHintShow;
    private WeixinEntry mWeinxinEntry;

    protected List<ReportOption> mAdReportItems;
    protected List<ReportOption> mVideoReportItems;
    protected List<ReportOption> mCommentReportItems;
    protected List<ReportOption> mItemReportItems;
    protected List<ReportOption> mUserReportItems;
    protected String mAdReportStr;
    protected String mItemReportStr;
    protected String mUserReportStr;
    private boolean mNeedRefreshMyPublishList;

    protected String mAdVpnWhiteListStr;
    protected List<String> mAdVpnWhiteList;

    private String mMaskAvatarFileDirPath;
    private String mMaskAvatarUrl;

    // essay show pv track
    // track id for essay show
    private int mEssayShowCurrentVisibleFeedId;
    private String mEssayShowCategoryETag;

    private boolean isSwipeAvailable;

    private long mMobileUploadMaxSize;
    private long mWifiUploadMaxSize;

    private int mNeihanMainTabTipDelay;
    private boolean mNeihanMainTabRedBadge;

    private boolean mAdInstallDialogShow;
    private boolean mAdVpnEnable;
    private boolean mAuditArea;
    private boolean mAutoPosition;
    private boolean mDetailEnterMonitor;
    private boolean mDontShowMyGameEntry;
    private boolean mExtraNeedLogin;
    private String mExtraTitle;
    private String mExtraUrl;
    private int mFeedPreLoadmoreNum;
    private String mFloatVideoDevice;
    private boolean mGameNeedLogin;
    private String mGameTitle;
    private String mGameUrl;
    private String mLabelResStr;
    private SparseArray<LabelRes> mLabelResMap;
    private int mMaxGlImageHeight;
    private boolean mShowBottomShare;
    private boolean mSplashInstantAdDisable;
    private boolean mVideoCdnFirst;
    private boolean mVideoEditHardware;
    private int mVideoPlaybackLogThreshold;
    private boolean mUgcPublishEssayNew;
    private boolean mUgcVoteEssayNew;
    private boolean mUgcVoteSlideGuide;
    private int mLoadImagePref;
    private boolean mRecordFirstTime;
    private String mVideoPath;
    private int mSlideShowTime;
    private int mLastChooseSex;
    private boolean mEnableTTmonitor;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
    private long mNotificationCheckInterval;
    private long mDetailAdTimeout;
    private boolean mLocationPublic;
    private boolean mAllowPMPush;
    private int mPMReceiveType;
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
    protected boolean mIsReloadTheme;
    /**
     * Holds the callbacks that are told, through a boolean, about theme changes.
     */
    private com.bytedance.common.utility.collection.d<BooleanCallback> mThemeChangedListeners;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    /**
     * Maps a string key to a stored refresh timestamp.
     */
    private HashMap<String, Long> mLastRefreshCache;
    private boolean mEnableMusicSearch;
    private int mVideoEditRateControl;
    private boolean mVideoEditSenseMe;
    private boolean mShowPurchaseNetwork;
    protected int mUpdateSdk;
    /**
     * Holds feed state per list, keyed by a string.
     */
    protected HashMap<String, FeedState> mListDataMap;
    protected com.bytedance.common.utility.collection.d<JavascriptCallback> mJavascriptCallbacks;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed;
    /**
     * Final, so the map instance is never replaced after construction. Only its entries change.
     */
    private final Map<Integer, Long> mLastLeaveTimeStampMap;
    private int mRenderFirstFrameMsgNotSent;
    private boolean mSupportRenderFirstFrameMessageSent;
    /**
     * Final and shared with subclasses, which is why it is protected.
     */
    protected final AlertManager mAlertMgr;

    /**
     * Both arguments are cast to Essay before the call is delegated. A SpipeItem that is not an
     * Essay throws ClassCastException here. A null passes the cast unchanged.
     */
    public void updateItemFields(SpipeItem item, SpipeItem item1) {
        updateItemFields((Essay) item, (Essay) item1);
    }

    /**
     * Called when the version has been refreshed. It asks for a follow-up run after the given
     * delay.
     */
    @Override
    public void onVersionRefreshed(int delaySeconds) {
        // Index 206 and the single int parameter type identify this method to the redirect. The
        // check and the dispatch must pass the same index, argument array and signature. Otherwise
        // the redirect may answer for a different method.
        if (PatchProxy.isSupport(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 206,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 206,
                    new Class[]{int.class}, void.class);
        } else {
            // Listeners are told about the new hint first, before the delayed task is scheduled.
            notifyAppHintListeners();
            // The delay is converted from seconds to milliseconds, so 5 seconds becomes 5000 ms.
            // The multiplication happens in int arithmetic. Values above 2147483 seconds wrap
            // before the result is passed on. A zero or negative delay posts the task to run as
            // soon as the handler gets to it.
            mHandler.postDelayed(new VersionRefreshTask(this), delaySeconds * 1000);
        }
    }
}
