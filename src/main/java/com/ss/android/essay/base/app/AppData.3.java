package com.ss.android.essay.base.app;

import android.content.SharedPreferences;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AppData extends com.ss.android.newmedia.BaseAppData
        implements com.ss.android.essay.mi_update.UpdateSettings, com.ss.android.sdk.app.AppSettingsProvider {

    /**
     * last_remind time
     */
    private static final String KEY_LAST_REMIND = "last_remind";

    /**
     * The misspelled constant name is kept as it is; only the stored string value matters for
     * reading saved data.
     */
    private static final String KEY_HAS_SHOW_REFRSH_TIP = "has_show_refresh_tip";

    private static final String KEY_LOAD_IMAGE_PREF = "load_image_pref";

    private static final String KEY_FONT_SIZE_PREF = "font_size_pref";
    public static final String KEY_AUTO_PLAY_GIF = "auto_play_gif";
    public static final String KEY_AUTO_PLAY_VIDEO = "auto_play_video";
    private static final String KEY_SAVE_LIST_POSITION = "save_list_position2";

    protected static final String KEY_UGC_PUBLISH_ESSAY_NEW = "ugc_publish_essay_new";
    protected static final String KEY_UGC_VOTE_ESSAY_NEW = "ugc_vote_essay_new";
    protected static final String KEY_UGC_PRESETTEXT = "ugc_presettext";
    protected static final String KEY_UGC_DRAFT_CONTENT = "ugc_draft_content";
    protected static final String KEY_UGC_PLACEHOLDER = "ugc_placeholder";

    private static final String KEY_IMAGE_LAST_TIME = "gallery_last_time";

    private static final String KEY_ORIGINAL_IMAGE_LAST_TIME = "origin_image_last_time";

    private static final String KEY_ORIGINAL_ESSAY_LAST_TIME = "origin_essay_last_time";
    private static final String KEY_REQUEST_MY_FAVORITE_TIME = "request_my_favorite_time";

    private static final String KEY_MOBILE_MAX_UPLOAD_SIZE = "mobile_max_upload_size";
    private static final String KEY_WIFI_MAX_UPLOAD_SIZE = "wifi_max_upload_size";

    protected static final String KEY_SLIDE_SHOW_TIME = "slide_show_time";
    private static final String KEY_FEED_BADGE_REFRESH_INTERVAL = "feed_badge_refresh_interval";
    private static final String KEY_BACK_TO_RECOMMEND_INTERVAL = "back_to_recommend_interval";
    private static final String KEY_FEED_TIP_DISPLAY_DURATION = "feed_tip_display_duration";
    private static final String KEY_FEED_TIP_REFRESH_INTERVAL = "feed_tip_refresh_interval";

    /**
     * 小纸条（标签）资源
     */
    private static final String KEY_EXTRA_LABELS = "extra_labels";

    /**
     * The key is built from pieces to give "app_guid_showed_V6.0.0"; changing the version part
     * resets the guide flag for every user, because the old key is no longer read.
     */
    private static final String KEY_APP_GUID_SHOWED = "app_guid_showed_V" + '6' + ".0.0";
    private static final String KEY_EXTRA_TITLE = "title";
    private static final String KEY_EXTRA_URL = "url";
    private static final String KEY_EXTRA_NEED_LOGIN = "need_login";

    private static final String KEY_GAME_TITLE = "game_title";
    private static final String KEY_GAME_URL = "game_url";
    private static final String KEY_GAME_NEED_LOGIN = "game_need_login";
    private static final String KEY_OPERATION_ENTRY = "operation_entry";
    private static final String KEY_VOTE_ENTRY_GUIDE = "ugc_vote_slide_guide";

    /**
     * This key has the same value, "url", as the extra entry key above, so both fields are read
     * from one preference and always load the same string.
     */
    private static final String KEY_MASK_AVATAR_URL = "url";
    private static final String KEY_MASK_AVATAR_FILE_DIR_PATH = "mask_avatar_file_dir_path";

    private static final String KEY_LAST_CHOOSE_SEX = "last_choose_sex";

    private static final String KEY_AUDITING_FOR_GUESTS = "auditing_for_guests";

    private static final String KEY_ENABLE_TTPLAYER = "enable_ttplayer";
    private static final String KEY_ENABLE_TTPLAYER_IP = "enable_ttplayer_ip";

    private static final String KEY_ENABLE_TTPLAYER_FOR_GIF = "enable_ttplayer_for_gif";
    private static final String KEY_ENABLE_TTPLAYER_FOR_GIF_IP = "enable_ttplayer_for_gif_ip";

    private static final String KEY_NEARBY_SEX_FILTER_TIP_SHOWED = "nearby_sex_filter_tip";

    private static final String KEY_SHOW_DISCOVERY_RED_POINT = "show_discovery_red_point";

    private static final String KEY_LOCATION_PUBLIC = "location_public";
    private static final String KEY_ALLOW_PM_PUSH = "pm_push";
    private static final String KEY_PM_RECEIVE_TYPE = "pm_receive_type";
    private static final String KEY_PM_PULL_INTERVAL_NO_PUSH = "message_check_interval";
    private static final String KEY_PM_PULL_INTERVAL_NO_PUSH_FOR_CHAT_PAGE = "message_check_in_chat_interval";
    private static final String KEY_PM_PULL_INTERVAL_WITH_PUSH = "message_check_enable_push_interval";
    private static final String KEY_VIDEO_PLAYBACK_LOG_THRESHOLD = "video_playback_log_threshold";
    private static final String KEY_NOTIFICATION_CHECK_INTERVAL = "notification_check_interval";
    private static final String KEY_UPDATE_SDK = "update_sdk";
    private static final String KEY_ENABLE_FABRIC_LIB = "enable_android_fabric_library";
    private static final String KEY_DETAIL_AD_TIMEOUT = "detail_ad_timeout";

    private static final String KEY_LAST_LEAVE_TIMESTAMP_PAGER = "last_leave_timestamp_pages";
    private static final String KEY_LAST_LEAVE_TIMESTAMP_HEAD = "last_leave_timestamp_";
    private static final String KEY_TAB_POSITION = "tab_position";
    private static final String KEY_TAB_LIVE_NEW = "tab_live_new";
    private static final String KEY_CATEGORY_ETAG = "category_etag";
    private static final String KEY_MODULE_ETAG_SHOWN = "essay_show_category_etag";
    private static final String KEY_ANCHOR_HINT_SHOWN = "anchor_hint_show";

    private static final String KEY_REMEMBER_POSITION = "remember_position";
    private static final String KEY_ENABLE_TTMONITOR = "enable_ttmonitor";
    private static final String KEY_AUDIT_AREA = "audit_area";

    private static final String KEY_FIRST_DISLIKE_SHOW = "first_dislike_show";
    private static final String KEY_SHARE_HOT_COMMENT_GUIDE_SHOWED = "share_hot_comment_guide_show";
    private static final String KEY_RENDER_FIRST_FRAME_MESSAGE_NOT_SENT = "render_first_frame_msg_not_send";
    private static final String KEY_ENABLE_HAS_NEW_CHANNEL = "has_new_channel";

    private static final String KEY_WEIXIN_SHARE_STYLE = "weixin_share_style";
    private static final String KEY_HAS_NEW_DONGTAI = "has_new_dongtai";
    private static final String KEY_AUTO_POSITION = "essay_auto_position";

    private static final String KEY_ENABLE_AD_INSTALL_DIALOG_SHOW = "essay_ad_install_dialog_show";

    private static final String KEY_FEED_BOTTOM_BUTTON_TYPE = "neihan_feed_button_type";

    private static final String KEY_BACK_TO_REFRESH = "neihan_back_to_refresh";

    private static final String KEY_ENABLE_AD_VPN = "essay_ad_vpn_enable";
    private static final String KEY_AD_VPN_WHITE_LIST = "neihan_ad_vpn_white_list";
    private static final String KEY_VIDEO_CDN_FIRST = "neihan_video_cdn_first";
    private static final String KEY_FLOAT_VIDEO_DEVICE = "neihan_float_video_device";
    private static final String KEY_VIDEO_EDIT_HARDWARE = "neihan_video_edit_hardware";
    private static final String KEY_VIDEO_EDIT_SENSEME = "neihan_video_edit_senseme";
    private static final String KEY_IS_SHOW_PURCHASE_NETWORK = "neihan_is_show_purchase_network";
    private static final String KEY_VIDEO_RATE_CONTROL = "neihan_video_rate_control";
    private static final String KEY_FEED_PRELOADMORE_NUM = "essay_feed_pre_loadmore_num";
    private static final String KEY_NEIHAN_MAIN_TAB_TIP_DELAY = "neihan_main_tab_tip_delay";
    private static final String KEY_NEIHAN_MAIN_TAB_RED_BADGE = "neihan_main_tab_red_badge";
    private static final String KEY_DETAIL_MODULE_ENTER_MONITOR = "essay_detail_enter_monitor";

    private static final String KEY_SPLASH_MANUAL_AD_DISABLE = "neihan_splash_ad_instant_switch";

    private static final String KEY_EVENT_SENDER_HOST = "event_sender_host";
    private static final String KEY_EVENT_SENDER_HOST_RECORD_TIME = "event_sender_host_record_time";


    private static final String KEY_CATEGORY_ENABLE = "neihan_category_enable";
    private static final String KEY_ENABLE_MUSIC_SEARCH = "essay_enable_music_search";
    private static final String KEY_ALLOW_MESSAGE_CACHE_ON_NO_NETWORK = "essay_allow_message_cache";
    private static final String KEY_NEED_REMIND_LIVE = "essay_need_remind_live";
    private static final String KEY_LIVE_USE_TTPLAYER = "neihan_live_use_ttplayer";
    private static final String KEY_LIVE_TTPLAYER_ENABLE_IP = "neihan_live_ttplayer_enable_ip";
    private static final String KEY_WALLET_SHOW_WX_WITHDRAW = "neihan_wallet_show_wx_withdraw";
    private static final String REPORT_OPTION = "report_options";
    private static final String REPORT_USER_OPTION = "report_user_options";
    private static final String REPORT_AD_OPTION = "report_ad_options";

    private static final String KEY_VIDEO_FIRST_TIME = "record_video_first_time";

    private static final String KEY_SHOW_MY_GAME_ENTRY = "neihan_show_my_game_entry";
    private static final String KEY_SHOW_BOTTOM_SHARE = "neihan_show_bottom_share";

    /**
     * The stored key string is "ideo_path_to_be_uploaded" exactly as written; changing it would
     * lose any path saved under the current key.
     */
    private static final String KEY_VIDEO_PATH = "ideo_path_to_be_uploaded";
    /**
     * Although the key name mentions an image path, it is read as a boolean into the image flag.
     */
    private static final String KEY_IMAGE_PATH = "image_to_be_uploaded";

    private static final String KEY_SYNC_TO_TOUTIAO = "sync_to_toutiao";

    public static final String KEY_SHOULD_SHOW_AGREEMENT_NOTIFICTION = "should_show_agreement_notify";
    public static final String KEY_SHOULD_SHOW_AGREEMENT_DIALOG = "should_show_agreement_dialog";
    public static final String KEY_SHOULD_SHOW_AGREEMENT_THRESHOLD = "show_agreement_threshold";
    public static final String KEY_HAS_SHOWED_AGREEMENT_DIALOG = "has_showed_agreement_dialog";

    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mAdInstallDialogShow;
    protected String mAdReportStr;
    private boolean mAdVpnEnable;
    private boolean mAnchorHintShow;
    private boolean mAuditArea;
    private boolean mAutoPosition;
    private String mCategoryETag;
    private int mCategoryEnable;
    private boolean mDetailEnterMonitor;
    private boolean mDontShowMyGameEntry;
    private String mEssayShowCategoryETag;
    private boolean mExtraNeedLogin;
    private String mExtraTitle;
    private String mExtraUrl;
    private int mFeedPreLoadmoreNum;
    private long mFirstOpenTime;
    private String mFloatVideoDevice;
    private boolean mGameNeedLogin;
    private String mGameTitle;
    private String mGameUrl;
    private boolean mHasNewChannel;
    private boolean mHasNewDongtai;
    private boolean mHasPublish;
    private boolean mHasShowSource;
    protected String mItemReportStr;
    private String mLabelResStr;
    private long mLastRemindTime;
    private boolean mNeihanMainTabRedBadge;
    private int mNeihanMainTabTipDelay;
    private int mOpenTiems;
    private boolean mShowBottomShare;
    private boolean mSplashInstantAdDisable;
    protected String mUserReportStr;
    private boolean mVideoCdnFirst;
    private boolean mVideoEditHardware;
    private int mVideoPlaybackLogThreshold;
    protected boolean mAppGuidShowed;
    private boolean mUgcPublishEssayNew;
    private boolean mUgcVoteEssayNew;
    private boolean mHasShowRefreshTip;
    private boolean mUgcVoteSlideGuide;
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
    private boolean mOperationEntryOpen;
    private String mMaskAvatarUrl;
    private String mMaskAvatarFileDirPath;
    private long mRequestMyFavoriteListTime;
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
    protected String mAdVpnWhiteListStr;
    protected List<String> mAdVpnWhiteList;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    private HashMap<String, Long> mLastRefreshCache;
    private boolean mEnableMusicSearch;
    private int mVideoEditRateControl;
    private boolean mVideoEditSenseMe;
    private boolean mShowPurchaseNetwork;
    protected int mUpdateSdk;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed;
    private final Map<Integer, Long> mLastLeaveTimeStampMap;
    private int mRenderFirstFrameMsgNotSent;
    private boolean mSupportRenderFirstFrameMessageSent;

    public static interface BooleanCallback {
        void onResult(boolean result);
    }

    @Override
    public void loadData(SharedPreferences prefs) {
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(new Object[]{prefs}, this, changeQuickRedirect, false, 219,
                new Class[]{SharedPreferences.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, changeQuickRedirect, false, 219,
                    new Class[]{SharedPreferences.class}, void.class);
            // Whenever a patch handles this call, the whole body below is skipped, so no
            // preference is read and no field is refreshed by this method.
            return;
        }
        // The base class loads its own preferences first; the fields below are read after it, and
        // the update-sdk default depends on the channel flag.
        super.loadData(prefs);
        // Defaults to 2 on the channel marked by the flag and -1 everywhere else, so a missing
        // preference gives different behavior per channel.
        mUpdateSdk = prefs.getInt(KEY_UPDATE_SDK, sChannelYidong? 2 : -1);
        mFloatVideoDevice = prefs.getString(KEY_FLOAT_VIDEO_DEVICE, "");
        mVideoEditHardware = prefs.getBoolean(KEY_VIDEO_EDIT_HARDWARE, false);
        mVideoEditSenseMe = prefs.getBoolean(KEY_VIDEO_EDIT_SENSEME, true);
        mShowPurchaseNetwork = prefs.getBoolean(KEY_IS_SHOW_PURCHASE_NETWORK, true);
        mVideoEditRateControl = prefs.getInt(KEY_VIDEO_RATE_CONTROL, 10000);
        mVideoCdnFirst = prefs.getBoolean(KEY_VIDEO_CDN_FIRST, false);
        mEnableMusicSearch = prefs.getBoolean(KEY_ENABLE_MUSIC_SEARCH, true);
        mLoadImagePref = prefs.getInt(KEY_LOAD_IMAGE_PREF, 2);
        mFontSizePref = prefs.getInt(KEY_FONT_SIZE_PREF, 2);
        mSavePosition = prefs.getBoolean(KEY_SAVE_LIST_POSITION, true);
        mRecordFirstTime = prefs.getBoolean(KEY_VIDEO_FIRST_TIME, true);
        mMimeImage = prefs.getBoolean(KEY_IMAGE_PATH, true);
        mVideoPath = prefs.getString(KEY_VIDEO_PATH, null);
        mAutoPlayGif = prefs.getBoolean(KEY_AUTO_PLAY_GIF, true);
        mAutoPlayVideo = prefs.getBoolean(KEY_AUTO_PLAY_VIDEO, false);
        mUgcPublishEssayNew = prefs.getBoolean(KEY_UGC_PUBLISH_ESSAY_NEW, true);
        mUgcVoteEssayNew = prefs.getBoolean(KEY_UGC_VOTE_ESSAY_NEW, true);
        mUgcDraftContent = prefs.getString(KEY_UGC_DRAFT_CONTENT, "");
        mUgcPresetText = prefs.getString(KEY_UGC_PRESETTEXT, "");
        mUgcPlaceholder = prefs.getString(KEY_UGC_PLACEHOLDER, "");

        mImageLastTime = prefs.getLong(KEY_IMAGE_LAST_TIME, 0);
        mOriginImageLastTime = prefs.getLong(KEY_ORIGINAL_IMAGE_LAST_TIME, 0);
        mOriginEssayLastTime = prefs
                .getLong(KEY_ORIGINAL_ESSAY_LAST_TIME, 0);
        mSlideShowTime = prefs.getInt(KEY_SLIDE_SHOW_TIME, 0);

        mFeedTipRefreshInterval = prefs.getLong(KEY_FEED_TIP_REFRESH_INTERVAL, 300);
        mFeedBadgeRefreshInterval = prefs.getLong(KEY_FEED_BADGE_REFRESH_INTERVAL, 60);
        // 60 * 60 * 8 = 28800, which is eight hours if the value is in seconds as the other
        // intervals here suggest.
        mBackToRecommendInterval = prefs.getLong(KEY_BACK_TO_RECOMMEND_INTERVAL, 60 * 60 * 8);
        mFeedTipDisplayDuration = prefs.getLong(KEY_FEED_TIP_DISPLAY_DURATION, 15);
        mLabelResStr = prefs.getString(KEY_EXTRA_LABELS, "");
        // The label string is parsed right after it is read, so the parsed label resources always
        // match the string held in the field; an empty string is the default when nothing is
        // stored.
        parseLabelIconRes(mLabelResStr);
        mHasShowRefreshTip = prefs.getBoolean(KEY_HAS_SHOW_REFRSH_TIP, false);
        mAppGuidShowed = prefs.getBoolean(KEY_APP_GUID_SHOWED, false);
        // Upload size limits are in bytes: 500 * 1024 = 512000 bytes on mobile and 4 * 1024 * 1024
        // = 4194304 bytes on wifi by default.
        mMobileUploadMaxSize = prefs.getLong(KEY_MOBILE_MAX_UPLOAD_SIZE, 500L * 1024L);
        mWifiUploadMaxSize = prefs.getLong(KEY_WIFI_MAX_UPLOAD_SIZE, 4L * 1024L * 1024L);
        mExtraTitle = prefs.getString(KEY_EXTRA_TITLE, "");
        mExtraUrl = prefs.getString(KEY_EXTRA_URL, "");
        mExtraNeedLogin = prefs.getBoolean(KEY_EXTRA_NEED_LOGIN, false);
        mGameTitle = prefs.getString(KEY_GAME_TITLE, "");
        mGameUrl = prefs.getString(KEY_GAME_URL, "");
        mGameNeedLogin = prefs.getBoolean(KEY_GAME_NEED_LOGIN, false);
        mOperationEntryOpen = prefs.getBoolean(KEY_OPERATION_ENTRY, false);
        mUgcVoteSlideGuide = prefs.getBoolean(KEY_VOTE_ENTRY_GUIDE, false);

        mMaskAvatarUrl = prefs.getString(KEY_MASK_AVATAR_URL, "");
        mMaskAvatarFileDirPath = prefs.getString(KEY_MASK_AVATAR_FILE_DIR_PATH, "");
        // -2 is the default when no choice has been stored, so it can be told apart from any
        // choice the user actually made.
        mLastChooseSex = prefs.getInt(KEY_LAST_CHOOSE_SEX, -2);

        mAudit4Guests = prefs.getBoolean(KEY_AUDITING_FOR_GUESTS, false);

        mLocationPublic = prefs.getBoolean(KEY_LOCATION_PUBLIC, true);
        mAllowPMPush = prefs.getBoolean(KEY_ALLOW_PM_PUSH, true);
        mPMReceiveType = prefs.getInt(KEY_PM_RECEIVE_TYPE, 0);
        mNearbySexFilterShowed = prefs.getBoolean(KEY_NEARBY_SEX_FILTER_TIP_SHOWED, false);
        mShowDiscoveryRedPoint = prefs.getBoolean(KEY_SHOW_DISCOVERY_RED_POINT, true);

        mPmPullIntervalNoPush = prefs.getLong(KEY_PM_PULL_INTERVAL_NO_PUSH, 30);
        mPmPullIntervalNoPushChat = prefs.getLong(KEY_PM_PULL_INTERVAL_NO_PUSH_FOR_CHAT_PAGE, 10);
        mPmPullIntervalWithPush = prefs.getLong(KEY_PM_PULL_INTERVAL_WITH_PUSH, 30);
        mVideoPlaybackLogThreshold = prefs.getInt(KEY_VIDEO_PLAYBACK_LOG_THRESHOLD, 80);
        // 10 * 60 = 600, ten minutes counted in seconds.
        mNotificationCheckInterval = prefs.getLong(KEY_NOTIFICATION_CHECK_INTERVAL, 10 * 60);
        mEnableFarbricLibrary = prefs.getInt(KEY_ENABLE_FABRIC_LIB, 1);
        mDetailAdTimeout = prefs.getLong(KEY_DETAIL_AD_TIMEOUT, 1200);
        mEventSenderHost = prefs.getString(KEY_EVENT_SENDER_HOST, "");
        mEventSenderHostRecordTime = prefs.getLong(KEY_EVENT_SENDER_HOST_RECORD_TIME, 0l);
        mLastTabPosition = prefs.getInt(KEY_TAB_POSITION, 0);
        mTabLiveNew = prefs.getBoolean(KEY_TAB_LIVE_NEW, true);
        mCategoryETag = prefs.getString(KEY_CATEGORY_ETAG, "");
        mEssayShowCategoryETag = prefs.getString(KEY_MODULE_ETAG_SHOWN, "");
        mAnchorHintShow = prefs.getBoolean(KEY_ANCHOR_HINT_SHOWN, true);
        mRememberPosition = prefs.getBoolean(KEY_REMEMBER_POSITION, false);

        mEnableTTmonitor = prefs.getBoolean(KEY_ENABLE_TTMONITOR, false);
        mAuditArea = prefs.getBoolean(KEY_AUDIT_AREA, true);

        mEnableTTplayer = prefs.getBoolean(KEY_ENABLE_TTPLAYER, true);
        mEnableTTplayerIP = prefs.getBoolean(KEY_ENABLE_TTPLAYER_IP, true);
        mEnableTTplayerForGif = prefs.getBoolean(KEY_ENABLE_TTPLAYER_FOR_GIF, false);
        mEnableTTplayerForGifIP = prefs.getBoolean(KEY_ENABLE_TTPLAYER_FOR_GIF_IP, true);
        mFirstDislikeShow = prefs.getBoolean(KEY_FIRST_DISLIKE_SHOW, true);
        mShareHotCommentGuideShowed = prefs.getBoolean(KEY_SHARE_HOT_COMMENT_GUIDE_SHOWED, false);
        mRenderFirstFrameMsgNotSent = prefs.getInt(KEY_RENDER_FIRST_FRAME_MESSAGE_NOT_SENT, 0);
        // The first-frame message is only supported while the stored not-sent count stays below 3;
        // with the default 0 it is supported, and from the third recorded miss onward it is not.
        mSupportRenderFirstFrameMessageSent = (mRenderFirstFrameMsgNotSent < 3);
        mHasNewChannel = prefs.getBoolean(KEY_ENABLE_HAS_NEW_CHANNEL, false);

        mWXShareStyle = prefs.getString(KEY_WEIXIN_SHARE_STYLE, "normal");
        mHasNewDongtai = prefs.getBoolean(KEY_HAS_NEW_DONGTAI, false);
        mAutoPosition = prefs.getBoolean(KEY_AUTO_POSITION, true);
        mRequestMyFavoriteListTime = prefs.getLong(KEY_REQUEST_MY_FAVORITE_TIME, 0);
        mAdInstallDialogShow = prefs.getBoolean(KEY_ENABLE_AD_INSTALL_DIALOG_SHOW, true);
        mFeedAdBottomType = prefs.getInt(KEY_FEED_BOTTOM_BUTTON_TYPE, 0);
        mBackToRefresh = prefs.getBoolean(KEY_BACK_TO_REFRESH, false);
        mAdVpnEnable = prefs.getBoolean(KEY_ENABLE_AD_VPN, true);
        mAdVpnWhiteListStr = prefs.getString(KEY_AD_VPN_WHITE_LIST, "");
        try {
            // The whitelist is emptied before parsing so a reload never keeps entries from an
            // earlier load; an empty or malformed stored string therefore leaves the list empty,
            // because any exception from the JSON parse is swallowed here.
            mAdVpnWhiteList.clear();
            if (!TextUtils.isEmpty(mAdVpnWhiteListStr)) {
                parseStringList(new JSONArray(mAdVpnWhiteListStr), mAdVpnWhiteList);
            }
        } catch (Exception e) {
        }
        mFeedPreLoadmoreNum = prefs.getInt(KEY_FEED_PRELOADMORE_NUM, 0);
        // -1 is the default when the server has not sent a delay.
        mNeihanMainTabTipDelay = prefs.getInt(KEY_NEIHAN_MAIN_TAB_TIP_DELAY, -1);
        mNeihanMainTabRedBadge = prefs.getBoolean(KEY_NEIHAN_MAIN_TAB_RED_BADGE, false);
        mDetailEnterMonitor = prefs.getBoolean(KEY_DETAIL_MODULE_ENTER_MONITOR, false);

        mSplashInstantAdDisable = prefs.getBoolean(KEY_SPLASH_MANUAL_AD_DISABLE, false);
        mCategoryEnable = prefs.getInt(KEY_CATEGORY_ENABLE, 0);
        // The open count, publish flag and source flag are read under literal keys instead of
        // constants; a rename must use the same strings wherever these are written.
        mOpenTiems = prefs.getInt("open_times", 0);
        mLastRemindTime = prefs.getLong(AppData.KEY_LAST_REMIND, 0);

        mHasPublish = prefs.getBoolean("has_publish", false);
        mFirstOpenTime = prefs.getLong(AppData.KEY_FIRST_OPEN_TIME, 0);
        mHasShowSource = prefs.getBoolean("has_show_source", false);
        mSyncToToutiao = prefs.getBoolean(KEY_SYNC_TO_TOUTIAO, true);

        mShouldShowAgreementNotify = prefs.getBoolean(KEY_SHOULD_SHOW_AGREEMENT_NOTIFICTION, false);
        mShouldShowAgreementDialog = prefs.getBoolean(KEY_SHOULD_SHOW_AGREEMENT_DIALOG, false);
        // -1 is the default when no threshold has been stored.
        mShowAgreementDialogThreshold = prefs.getInt(KEY_SHOULD_SHOW_AGREEMENT_THRESHOLD, -1);
        mHasShowedAgreementDialog = prefs.getBoolean(KEY_HAS_SHOWED_AGREEMENT_DIALOG, false);
        // The stored flag is read into a field whose name says "don't show", so true here hides
        // the entry.
        mDontShowMyGameEntry = prefs.getBoolean(KEY_SHOW_MY_GAME_ENTRY, false);
        mShowBottomShare = prefs.getBoolean(KEY_SHOW_BOTTOM_SHARE, false);


        // The map is rebuilt from scratch on each load, so pages missing from the stored list lose
        // their timestamp.
        mLastLeaveTimeStampMap.clear();
        // The stored list holds comma-separated page keys, and each key's timestamp lives under
        // its own preference named with the prefix plus the key, for example
        // "last_leave_timestamp_3" for page 3.
        final String lastLeaveTimestampList = prefs.getString(KEY_LAST_LEAVE_TIMESTAMP_PAGER, "");
        if (!TextUtils.isEmpty(lastLeaveTimestampList)) {
            final String[] pagers = lastLeaveTimestampList.split(",");
            for (String pager : pagers) {
                try {
                    // A key that is not a whole number throws NumberFormatException and is skipped
                    // on its own, so one bad entry does not stop the rest from loading.
                    int key = Integer.valueOf(pager);
                    long value = prefs.getLong(KEY_LAST_LEAVE_TIMESTAMP_HEAD + pager, -1);
                    // The -1 default marks a page whose timestamp preference is absent; such
                    // pages, and any stored negative value, are left out of the map rather than
                    // kept as a sentinel.
                    if (value >= 0) {
                        mLastLeaveTimeStampMap.put(key, value);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        // Cleared before reloading so refresh times from an earlier load are not mixed with the
        // stored ones.
        mLastRefreshCache.clear();
        loadLastRefreshTimeFromSp(prefs);
        mAllowMessageCache = prefs.getInt(KEY_ALLOW_MESSAGE_CACHE_ON_NO_NETWORK, 1);
        mNeedRemindLive = prefs.getBoolean(KEY_NEED_REMIND_LIVE, true);
        mLiveUseTTPlayer = prefs.getBoolean(KEY_LIVE_USE_TTPLAYER, false);
        mLiveTTPlayerEnableIp = prefs.getBoolean(KEY_LIVE_TTPLAYER_ENABLE_IP, false);
        mWalletShowWXWithdraw = prefs.getBoolean(KEY_WALLET_SHOW_WX_WITHDRAW, false);

        // These report option strings default to null rather than an empty string, so callers must
        // handle a missing value as null.
        mItemReportStr = prefs.getString(REPORT_OPTION, null);
        mUserReportStr = prefs.getString(REPORT_USER_OPTION, null);
        mAdReportStr = prefs.getString(REPORT_AD_OPTION, null);


        // The push window manager reads its own settings from the same preferences, as the last
        // step of the load.
        com.ss.android.push.window.oppo.OppoPushWindowManager.getInstance(mContext).loadData(prefs);
    }

}
