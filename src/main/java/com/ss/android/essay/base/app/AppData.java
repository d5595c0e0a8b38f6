/*
 * Holds the app-wide settings and state as one shared object that other code reaches through
 * inst(). loadData reads every field from SharedPreferences with a default for each key, and
 * saveData writes most of them back. tryUpdateAppSetting and tryUpdateSetting merge server
 * settings JSON into the fields and return true when something changed, so the caller knows the
 * data needs saving. Many small setters commit their own key at once through EditorCommitter;
 * others only change a field or add a name to mChangeSet and wait for saveData. Activity resume
 * and pause hooks drive throttled settings refreshes, session timing and several managers, while
 * background threads hand their results back to the main thread through mHandler.
 */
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
import com.ss.android.essay.base.report.ReportBaseActivity.ReportOption;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.web.JavascriptCallback;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.utils.EssayUtils;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.common.AppContext;
import com.ss.android.common.util.EventSender;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.module.ad.AdAdapterLoader;
import com.ss.android.push.window.oppo.OppoPermissionHelper;
import com.ss.android.sdk.app.SpipeData;
import java.util.ArrayList;
import android.content.SharedPreferences;
import org.json.JSONArray;
import android.content.SharedPreferences.Editor;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.base.push.PushConfig;
import com.ss.android.sdk.EssayMonitor;
import com.bytedance.common.utility.prefs.EditorCommitter;
import java.util.Iterator;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.essay.base.web.AppAdJsBridge;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.push.window.oppo.OppoPushWindowManager;
import org.json.JSONObject;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.LoadImagePolicy;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemType;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import com.ss.android.common.util.EventSender;
import com.ss.android.download.load.LruMemoryCache;
import com.ss.android.download.load.MemoryCache;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.push.AdsAppActivity;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.settings.sync.UserSettingsFetcher;
import com.ss.android.essay.base.user.EssayAccountFragment;
import com.ss.android.essay.base.user.LoginFragment;
import com.ss.android.essay.module.plugin.MediaChooserLauncher;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import android.opengl.GLES10;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.app.AppProperties;
import com.ss.android.usergrowth.UserGrowthUtils;
import java.util.Set;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.common.tracker.PageTracker;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.baseapp.AppSessionManager;
import com.ss.android.essay.base.adclick.SplashActivity;
import com.ss.android.essay.base.push.ToastManager;
import com.ss.android.essay.module.ad.AdDeeplinkHandler;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.baseapp.DialogShowTracker;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.message.MessageNotifier;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.message.MessageAppManager;
import java.lang.ref.WeakReference;

/**
 * Fields used here but not declared, such as mHandler, mContext, mChangeSet and mInstance, come
 * from the EssayAppData hierarchy. onVersionRefreshed serves VersionRefreshListener and
 * onAccountRefresh serves AccountRefreshListener; doInit registers the latter with SpipeData.
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {
    public static final String TAG = "AppData";

    /**
     * Interface for something listening enter back
     */
    public interface EnterBackListener {
        /**
         * Called from onAppBackgoundSwitch only when background is true, after the superclass and
         * EssayMonitor have been told; only the one listener last passed to setOnEnterBackListener
         * is called.
         */
        void onEnterBack();
    }

    /**
     * Interface for something listening simple change.
     */
    public interface BooleanCallback {
        /**
         * Receives the new night-mode value from changeTheme; callbacks join and leave through
         * addThemeChangedListener and removeThemeChangedListener.
         */
        public abstract void onResult(boolean value);
    }

    /**
     * Shared by every PatchProxy check in the class. Each guarded method passes it with its own
     * constant index; when isSupport answers true, the call goes to accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public so other screens can name the same flag; setAppGuidShowed and saveData write it, and
     * loadData reads it back with false as the default.
     */
    public static final String KEY_APP_GUID_SHOWED = "app_guid_showed_V6.0.0";
    public static final String MASK_AVATAR_FILE_NAME = "mask.png";
    private static final String KEY_AD_VPN_WHITE_LIST = "neihan_ad_vpn_white_list";

    private static final String LAST_REFRESH_TIME_ID_SPLITER = ",";
    /**
     * 604800 is 7 × 24 × 3600 seconds, the same seven-day window that loadLastRefreshTimeFromSp
     * writes out inline when it drops old refresh times.
     */
    private static final long MAX_REFRESH_INTERVAL_SECONDS = 604800;
    /**
     * Same stored strings as KEY_MOBILE_MAX_UPLOAD_SIZE and KEY_WIFI_MAX_UPLOAD_SIZE below, so
     * either name reaches the one preference value.
     */
    public static final String MOBILE_MAX_UPLOAD_SIZE = "mobile_max_upload_size";
    public static final String WIFI_MAX_UPLOAD_SIZE = "wifi_max_upload_size";

    /**
     * The ST_ strings match the names that the setting setters put into mChangeSet and that
     * checkSettingChanges reads back; renaming one breaks the link between a local change and the
     * item reported to the server.
     */
    protected static final String ST_VIDEO_AUTO_PLAY = "video_auto_play";

    protected static final String ST_SAVE_POSTION = "save_position";
    protected static final String ST_GIF_AUTO_PLAY = "gif_auto_play";
    protected static final String ST_LOAD_IMAGE = "load_image";
    /**
     * Same strings as KEY_GAME_URL, KEY_GAME_TITLE, KEY_GAME_NEED_LOGIN and KEY_OPERATION_ENTRY,
     * which loadData uses; the second link's url, title and login flag live under these keys.
     */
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

    /**
     * Same string as KEY_HAS_SHOW_REFRSH_TIP, the name loadData reads it with.
     */
    protected static final String KEY_HAS_SHOW_REFRESH_TIP = "has_show_refresh_tip";

    protected static final String KEY_HAS_SHOWED_AGREEMENT_DIALOG = "has_showed_agreement_dialog";

    /**
     * The plain url, title and need_login keys store the first extra link, filled from the
     * extra_link settings object; the game keys hold the second one, filled from extra_link2.
     */
    protected static final String KEY_EXTRA_URL = "url";
    protected static final String KEY_EXTRA_TITLE = "title";
    protected static final String KEY_EXTRA_LABEL = "extra_labels";
    protected static final String KEY_EXTRA_NEED_LOGIN = "need_login";
    private static final String KEY_REPORT_ITEM_JSON = "report_item_json";
    /**
     * Each repeats a public KEY_SHOULD_SHOW_AGREEMENT_* string declared further down; the stored
     * value is shared because only the string is used as the key.
     */
    protected static final String KEY_SYNC_TO_TOUTIAO = "sync_to_toutiao";
    protected static final String KEY_SHOULD_SHOW_SYNC_DIALOG = "should_show_agreement_dialog";
    protected static final String KEY_SHOULD_SHOW_AGREEMENT_NOTIFY = "should_show_agreement_notify";
    protected static final String KEY_SHOW_SYNC_THRESHOLD = "show_agreement_threshold";

    /**
     * A 4×5 color matrix. Its first three rows keep red, green and blue at scale 1.0 and add -30,
     * and the alpha row is unchanged, so each color channel drops by 30 of 255 levels. For
     * example, a pixel at (200, 200, 200) becomes (170, 170, 170), and a channel at 20 clamps to
     * 0. getFeedNightColorFilter returns this one static instance.
     */
    protected static final ColorFilter mFeedNightColorFilter = new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F,
            0.0F, -30.0F, 0.0F, 1.0F, 0.0F, 0.0F, -30.0F, 0.0F, 0.0F, 1.0F, 0.0F, -30.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
    /**
     * Mirror the offset (-30) and scale (1.0) already written into the matrix above.
     */
    private static final float CF_bright = -30;
    private static final float CF_contr = 1.0F;

    /**
     * Created with a size argument of 10 in the constructor and handed out as a MemoryCache by
     * getImageCache, so every caller shares this one instance.
     */
    private BitmapLruCache<String, Bitmap> mImageCache;
    /**
     * setHotChannelItem refills this list in place, so a list already obtained from
     * getHotChannelItem shows the new items.
     */
    private List<ChannelItem> mHotChannelItem;
    /**
     * Created on the first getMYSocialUpdateCountHelper call with activity true; later calls reuse
     * it whatever interval they pass.
     */
    private UnreadCountLoader mActivityCountHelper;

    // app data
    private static final String KEY_LAST_CHOOSE_SEX = "last_choose_sex";
    /**
     * The last-remind, first-open and open-count keys are read in loadData and written at once by
     * their own setters; saveData does not write them.
     */
    private static final String KEY_LAST_REMIND = "last_remind";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_OPEN_TIEMS = "open_times";
    private static final String KEY_TAB_POSITION = "tab_position";
    private static final String KEY_TAB_LIVE_NEW = "tab_live_new";
    private static final String KEY_HAS_PUBLISH = "has_publish";
    /**
     * The has-publish and has-show-source flags are likewise stored only through setHasPublish and
     * setHasShowSource.
     */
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
    /**
     * Counts failed first-frame reports; once the count reaches 3 the feature stays off (see
     * setRenderFirstFrameMsgNotSent).
     */
    private static final String KEY_RENDER_FIRST_FRAME_MSG_NOT_SENT = "render_first_frame_msg_not_send";
    private static final String KEY_LOAD_IMAGE_PREF = "load_image_pref";
    public static final String KEY_AUTO_PLAY_GIF = "auto_play_gif";
    public static final String KEY_AUTO_PLAY_VIDEO = "auto_play_video";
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
    /**
     * Prefix completed by a category number, for example last_leave_timestamp_7, with one long
     * stored per category.
     */
    private static final String KEY_LAST_LEAVE_TIMESTAMP = "last_leave_timestamp_";
    /**
     * Comma-separated list of the category numbers that have a stored leave timestamp;
     * setLastLeaveTimeStamp rebuilds it and loadData splits it.
     */
    private static final String KEY_LAST_LEAVE_TIMESTAMP_PAGES = "last_leave_timestamp_pages";
    /**
     * Comma-separated list of full refresh keys (prefix plus category), kept by
     * loadLastRefreshTimeFromSp and extended by saveLastRefreshTimeToSp.
     */
    private static final String KEY_LAST_REFRESH_TIME_IDS = "last_refresh_time_ids";
    private static final String KEY_LAST_REFRESH_TIME_PREFIX = "last_refresh_time_";
    private static final String KEY_ESSAY_KING_WATERMARK = "essay_king_watermark";
    /**
     * Field name inside each entry of the essay_king_watermark settings array, not a preference
     * key.
     */
    private static final String KEY_ESSAY_KING_WATERMARK_URL = "url";
    private static final String KEY_EVENT_SENDER_HOST = "event_sender_host";
    private static final String KEY_EVENT_SENDER_HOST_RECORD_TIME = "event_sender_host_record_time";
    private static final String KEY_NEABY_SEX_FILTER_TIP = "nearby_sex_filter_tip";
    /**
     * Red-point flag with default true in loadData; setShowDiscoveryRedPoint commits it only when
     * it changes.
     */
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
     * Values for mUpdateSdk. canAutoUpdate requires exactly UPDATE_SDK_SS, while canManualUpdate
     * accepts any value except UPDATE_SDK_NONE and UPDATE_SDK_INVALID.
     */
    public static final int UPDATE_SDK_INVALID = -1;
    public static final int UPDATE_SDK_NONE = 0;
    public static final int UPDATE_SDK_SS = 1;
    public static final int UPDATE_SDK_MM = 2;

    /**
     * Single slot: setting a new listener replaces the previous one, and null turns the callback
     * off.
     */
    private EnterBackListener mEnterBackListener;
    /**
     * Comma-joined list of refresh keys already saved. loadLastRefreshTimeFromSp rebuilds it and
     * saveLastRefreshTimeToSp appends to it. It stays null until loadData has run, and the append
     * is skipped while it is null.
     */
    private StringBuilder mSavedListId;
    /**
     * Kept in memory only, so it starts false in every process.
     */
    private boolean mHasEnterH5Ad;
    /**
     * Loaded from open_times and raised by one on each plusOpenTimes call.
     */
    private int mOpenTiems;
    private long mFirstOpenTime;
    private long mLastRemindTime;

    private boolean mHasPublish;
    private boolean mHasShowSource;
    private boolean mHasNewDongtai;
    private boolean mHasNewChannel;
    private boolean mHasShowRefreshTip;
    private boolean mHasShowNetworkChangeWhilePlayVideo;

    /**
     * Last category etag seen; saveCategoryEtag compares against it and commits a new one. It is
     * empty until one is saved.
     */
    private String mCategoryETag;
    private int mCategoryEnable;

    protected boolean mAppGuidShowed;
    private String mainPageCurrentTabEventId;
    private String activityDetailPageEventId;
    private int mMixType;

    /**
     * One UnreadCountLoader per check interval for the non-activity case, created on demand and
     * kept for the life of this object.
     */
    private SparseArray<UnreadCountLoader> mCountHelperMap;
    /**
     * One MessageDataLoader per message type, created on the first request by
     * getMessageListManager and reused afterwards.
     */
    private SparseArray<MessageDataLoader> mMessageListMgrMap;

    private int mLastTabPosition;
    private boolean mTabLiveNew;

    /**
     * 1 selects the small size, 3 the large, and anything else the middle one. getFontSizeInSp
     * turns these into 16, 21 or 18, and getFeedCommentFontSizeInSp into 15, 17 or 16.
     */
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
    /**
     * Memory only; getIsNormalQuit and setIsNormalQuit write a line to DetailRecoder whenever the
     * value involved is true.
     */
    private boolean mIsNormalQuit;

    private boolean mAnchorHintShow;
    private WeixinEntry mWeinxinEntry;

    /**
     * Parsed report lists, built lazily from the matching JSON strings. tryUpdateAppSetting sets a
     * list to null when its string changes, so the next getter parses again.
     */
    protected List<ReportOption> mAdReportItems;
    protected List<ReportOption> mVideoReportItems;
    protected List<ReportOption> mCommentReportItems;
    protected List<ReportOption> mItemReportItems;
    protected List<ReportOption> mUserReportItems;
    protected String mAdReportStr;
    protected String mItemReportStr;
    protected String mUserReportStr;
    private boolean mNeedRefreshMyPublishList;

    /**
     * The raw JSON array text is what gets saved; loadData and tryUpdateAppSetting rebuild the
     * parsed list of model names from it.
     */
    protected String mAdVpnWhiteListStr;
    protected List<String> mAdVpnWhiteList;

    /**
     * Set together when the watermark url changes: the url from settings, and the app files
     * directory that the image task writes into.
     */
    private String mMaskAvatarFileDirPath;
    private String mMaskAvatarUrl;

    // essay show pv track
    // track id for essay show
    private int mEssayShowCurrentVisibleFeedId;
    /**
     * Etag last recorded by saveEssayShowCategoryEtag, kept apart from the category etag above.
     */
    private String mEssayShowCategoryETag;

    private boolean isSwipeAvailable = true;

    /**
     * When nothing is stored, loadData uses 500 × 1024 = 512000 for mobile and 4 × 1024 × 1024 =
     * 4194304 for wifi; only the two setters persist these values.
     */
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
    /**
     * Number from essay_feed_pre_loadmore_num in settings; 0 when not set.
     */
    private int mFeedPreLoadmoreNum;
    private String mFloatVideoDevice;
    private boolean mGameNeedLogin;
    private String mGameTitle;
    private String mGameUrl;
    private String mLabelResStr;
    /**
     * Keyed by the label number of each entry and filled by parseLabelIconRes; a later entry with
     * the same label replaces an earlier one.
     */
    private SparseArray<LabelRes> mLabelResMap;
    /**
     * 0 means the GL limit has not been read yet; getMaxGlImageHeight fills it on first use.
     */
    private int mMaxGlImageHeight;
    private boolean mShowBottomShare;
    private boolean mSplashInstantAdDisable;
    private boolean mVideoCdnFirst;
    private boolean mVideoEditHardware;
    /**
     * Accepted from settings only in the range 1 to 100; the loadData default is 80.
     */
    private int mVideoPlaybackLogThreshold;
    private boolean mUgcPublishEssayNew;
    private boolean mUgcVoteEssayNew;
    private boolean mUgcVoteSlideGuide;
    /**
     * 0 never loads images, 1 always loads, and 2 loads only on wifi (see isLoadImage); 2 is also
     * the default in both the constructor and loadData.
     */
    private int mLoadImagePref;
    private boolean mRecordFirstTime;
    private String mVideoPath;
    /**
     * Counts setSlideShowed calls; after the third call the slide is saved as shown instead of the
     * count being stored.
     */
    private int mSlideShowTime;
    /**
     * Set to -1 after construction but to -2 when loadData finds nothing stored, so the two
     * defaults differ.
     */
    private int mLastChooseSex;
    private boolean mEnableTTmonitor;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
    /**
     * Kept in seconds; getNotificationCheckInterval multiplies it by 1000.
     */
    private long mNotificationCheckInterval;
    private long mDetailAdTimeout;
    private boolean mLocationPublic;
    private boolean mAllowPMPush;
    private int mPMReceiveType;
    /**
     * These four are stored in seconds, and their getters return milliseconds. The loadData
     * defaults are 300, 60, 28800 (8 hours) and 15.
     */
    private long mFeedTipRefreshInterval;
    private long mFeedBadgeRefreshInterval;
    private long mBackToRecommendInterval;
    private long mFeedTipDisplayDuration;
    /**
     * Message pull intervals from settings. The loadData defaults are 30 with push, 30 without
     * push and 10 on the chat page.
     */
    private long mPmPullIntervalWithPush;
    private long mPmPullIntervalNoPush;
    private long mPmPullIntervalNoPushChat;
    /**
     * Last playing video and its position. The getters expose them only while
     * mLastVideoStopByAppBackground is true; otherwise they return 0.
     */
    private long mLastVideoPlayGroupId;
    private int mLastVideoPlayPosition;
    private boolean mLastVideoStopByAppBackground;
    private boolean mOperationEntryOpen;
    /**
     * Millisecond timestamps that throttle tryRefreshSettings and tryRefreshUserSettings. The
     * success times are set when results arrive, and the try times when a request starts.
     */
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
    /**
     * Host and the time it was recorded; getEventSenderHost clears both once the record is more
     * than two days old.
     */
    private String mEventSenderHost;
    private long mEventSenderHostRecordTime;
    protected boolean mIsReloadTheme;
    /**
     * changeTheme iterates this container to pass the new night-mode value to every registered
     * callback.
     */
    private WeakContainer<BooleanCallback> mThemeChangedListeners =
            new WeakContainer<BooleanCallback>();
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    /**
     * Maps full refresh keys such as last_refresh_time_5 to refresh times in seconds;
     * setLastRefreshTime only ever moves a value forward.
     */
    private HashMap<String, Long> mLastRefreshCache = new HashMap<>();
    private boolean mEnableMusicSearch;
    private int mVideoEditRateControl;
    private boolean mVideoEditSenseMe;
    private boolean mShowPurchaseNetwork;
    /**
     * One of the UPDATE_SDK_* values; loaded from update_sdk and replaced from settings in
     * tryUpdateAppSetting.
     */
    protected int mUpdateSdk;
    /**
     * Feed state per category, keyed by String.valueOf(categoryId), so category 5 lives under "5".
     */
    protected HashMap<String, FeedState> mListDataMap;
    protected WeakContainer<JavascriptCallback> mJavascriptCallbacks;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed;
    /**
     * Maps a category number to the last time that page was left; the getter returns -1 when a
     * category has no entry.
     */
    private final Map<Integer, Long> mLastLeaveTimeStampMap;
    private int mRenderFirstFrameMsgNotSent;
    /**
     * Becomes false once the failure count reaches 3, either at load time or in
     * setRenderFirstFrameMsgNotSent.
     */
    private boolean mSupportRenderFirstFrameMessageSent;
    /**
     * Built in the constructor, told about every activity resume and pause, and reset in
     * onAppQuit.
     */
    protected final AlertManager mAlertMgr;

    /**
     * Both arguments are cast to Essay, so a SpipeItem of another type makes the cast throw
     * ClassCastException before EssayUtils is reached.
     */
    public void updateItemFields(SpipeItem item, SpipeItem item1) {
        updateItemFields((Essay) item, (Essay) item1);
    }

    /**
     * Listeners are told first; then VersionRefreshTask is posted on the shared handler after
     * delaySeconds × 1000 milliseconds. For example, 3 seconds gives a 3000 ms delay.
     */
    @Override
    public void onVersionRefreshed(int delaySeconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 206,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delaySeconds)}, this, changeQuickRedirect, false, 206,
                    new Class[]{int.class}, void.class);
        } else {
            notifyAppHintListeners();
            mHandler.postDelayed(new VersionRefreshTask(this), delaySeconds * 1000);
        }
    }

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

    /**
     * These event id strings are only held in memory for other screens to read and set; nothing
     * here persists them.
     */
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

    /**
     * Adds a night-mode callback for changeTheme to call; removeThemeChangedListener takes it out
     * again.
     */
    public void addThemeChangedListener(BooleanCallback callback) {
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

    /**
     * Night mode and the reload flag are set before any callback runs, so a callback that reads
     * isReloadTheme or the night-mode state already sees the new values.
     */
    public void changeTheme(Context context, boolean nightMode) {
        if(PatchProxy.isSupport(new Object[]{context, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 209, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 209, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        setNightMode(nightMode);
        setReloadTheme(true);
        for(BooleanCallback callback : mThemeChangedListeners) {
            callback.onResult(nightMode);
        }
    }

    /**
     * Throws IllegalStateException when the shared mInstance is null or of another EssayAppData
     * type, so callers must run after an AppData has been created.
     */
    public static AppData inst() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], AppData.class)) {
            return (AppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], AppData.class);
        }
        if (!(mInstance instanceof AppData)) {
            throw new IllegalStateException("AppData not registerVideoPlayControlService or invalid");
        }
        return (AppData) mInstance;
    }

    /**
     * True for the five fixed category ids below and for any id of 1000 or more. For example,
     * generateCategoryFeedId(1, 0) = 1000 returns true, while 49 returns false.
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

    /**
     * mAllowMessageCache comes from settings. A value of 1 or more allows caching, subject to the
     * device check below; 0 turns caching off on every device.
     */
    public boolean getAllowMessageCache(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if(mAllowMessageCache>0){
            boolean isNewOppo = false;
            // The brand test is a case-insensitive substring match on Build.MANUFACTURER; an empty
            // manufacturer string counts as no match, so caching is allowed.
            if(!TextUtils.isEmpty(Build.MANUFACTURER)
                    && Build.MANUFACTURER.toLowerCase().contains("oppo")){
                isNewOppo = true;
            }

            // On OPPO devices the cache is only allowed when the OPPO check reports a positive state
            if(isNewOppo){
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

    /**
     * Applies DayNightTheme only when the context is an Activity, after the superclass has done
     * its own setup.
     */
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

    /**
     * The lookup goes straight to ServiceLocator, so every caller shares the locator's
     * registrations.
     */
    @Override
    public <T> T getService(Class<T> serviceClass) {
        if (PatchProxy.isSupport(new Object[]{serviceClass}, this, changeQuickRedirect, false, 213, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceClass}, this, changeQuickRedirect, false, 213, new Class[]{Class.class}, Object.class);
        }
        return ServiceLocator.getService(serviceClass);
    }

    /**
     * Sets in-memory defaults for every field before any preferences are read. loadData later
     * overrides most of them, and a few defaults differ between the two, for example
     * mLastChooseSex and mNearbySexFilterShowed.
     */
    public AppData(AppContext context, String packageName, String versionCode)
    {
        super(context, packageName, versionCode);
        // Links opened from ads and pushes (AdsAppActivity2) show in the app's browser.
        setBrowserAcitivtyClass(com.ss.android.essay.base.web.SimpleBrowserActivity.class);

        // These values stand until loadData runs; anything read before then, such as
        // mLoadImagePref at 2, sees these defaults.
        mAppGuidShowed = false;
        mUgcPublishEssayNew = true;
        mUgcVoteEssayNew = true;
        mHasShowRefreshTip = false;
        mUgcVoteSlideGuide = false;
        mHasShowNetworkChangeWhilePlayVideo = false;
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
        mShowAgreementDialogThreshold = -1;
        mHasShowedAgreementDialog = false;
        mEventSenderHost = "";
        mEventSenderHostRecordTime = 0L;
        mIsNormalQuit = false;
        // Initial capacity 4 for the per-type message loader cache.
        mMessageListMgrMap = new SparseArray<MessageDataLoader>(4);
        mHasQueryPoint = false;
        mNeedRefreshMyPublishList = false;
        mWeinxinEntry = null;
        mIsReloadTheme = false;

        isSwipeAvailable = true;

        mAdVpnWhiteListStr = "";
        mAdVpnWhiteList = new ArrayList<String>();

        mFeedAdBottomType = 0;

        mBackToRefresh = false;

        // Re-creates the map already built at its declaration, leaving it empty.
        mLastRefreshCache = new HashMap<String, Long>();

        mEnableMusicSearch = true;

        // The rate-control default of 10000 is the same value loadData falls back on.
        mVideoEditRateControl = 10000;
        mVideoEditSenseMe = true;

        mShowPurchaseNetwork = true;

        // 2 on the channel flagged by sChannelYidong and -1 otherwise. A manual update is
        // therefore possible there and not elsewhere, until stored data or settings change it.
        mUpdateSdk = (sChannelYidong ? 2 : -1);
        mListDataMap = new HashMap<String, FeedState>();
        mJavascriptCallbacks = new WeakContainer<JavascriptCallback>();
        mHotChannelItem = new ArrayList<ChannelItem>();

        mFirstDislikeShow = true;

        mShareHotCommentGuideShowed = false;

        mLastLeaveTimeStampMap = new HashMap<Integer, Long>();

        // No failures recorded yet; loadData replaces this with the stored count.
        mRenderFirstFrameMsgNotSent = 0x00;
        mSupportRenderFirstFrameMessageSent = true;

        mCountHelperMap = new SparseArray<UnreadCountLoader>(4);

        // Shared bitmap cache built with a size argument of 10.
        mImageCache = new BitmapLruCache<String, Bitmap>(10);

        // mContext is set by the superclass constructor, so the alert manager can only be built
        // after super(...) has run.
        mAlertMgr = new AlertManager(mContext, this);
        // The push module gets the app's side of push (ids, store, server) from here.
        MessageNotifier.setPushDepend(PushConfig.getInstance());
    }

    /**
     * Returns the live map, so callers that change it change the stored feed states.
     */
    public HashMap<String, FeedState> getListDataMap() {
        return mListDataMap;
    }

    /**
     * Registered callbacks receive subscribe, user and essay state changes from the three notify
     * methods below.
     */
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
        // Passes subscribe_id and state unchanged to each callback, skipping null entries in the
        // container.
        for (JavascriptCallback callback : mJavascriptCallbacks) {
            if (callback != null) {
                callback.onSubscribeStateChanged(subscribe_id, state);
            }
        }
    }

    /**
     * Called from onAccountRefresh with the current login state, whether or not the refresh
     * succeeded.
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

    /**
     * Forwards groupId, itemId and action unchanged; the callers choose the action codes.
     */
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

    /**
     * Order matters. The superclass init runs first, then the ad adapter and the app track. Next
     * comes the account listener, after which onAccountRefresh calls start arriving, and finally
     * the two CategoryManager singletons, which are created here with the app context.
     */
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
        CategoryManager.getInstance(mContext);
        com.ss.android.essay.base.category.CategoryManager.getInstance(mContext);

        //打印或log事件初始化
        try{
            // getEventSenderHost may clear a host older than two days, in which case the sender
            // stays disabled. A host is used only when isDebugEnable also holds, and any exception
            // here leaves the sender as it was.
            if(StringUtils.isEmpty(getEventSenderHost()) || !isDebugEnable()){
                EventSender.getInstance().setEnabled(false);
            } else{
                startEventSender();
            }
        } catch(Exception e){
            //ignore
        }
    }

    /**
     * This second block repeats many stored strings declared above under other names. loadData
     * reads through these names, and because only the string matters, both names reach the same
     * stored value.
     */
    private static final String KEY_HAS_SHOW_REFRSH_TIP = "has_show_refresh_tip";

    private static final String KEY_ORIGINAL_IMAGE_LAST_TIME = "origin_image_last_time";

    private static final String KEY_ORIGINAL_ESSAY_LAST_TIME = "origin_essay_last_time";

    private static final String KEY_MOBILE_MAX_UPLOAD_SIZE = "mobile_max_upload_size";
    private static final String KEY_WIFI_MAX_UPLOAD_SIZE = "wifi_max_upload_size";

    /**
     * 小纸条（标签）资源
     */
    private static final String KEY_EXTRA_LABELS = "extra_labels";

    private static final String KEY_GAME_TITLE = "game_title";
    private static final String KEY_GAME_URL = "game_url";
    private static final String KEY_GAME_NEED_LOGIN = "game_need_login";
    private static final String KEY_OPERATION_ENTRY = "operation_entry";
    private static final String KEY_VOTE_ENTRY_GUIDE = "ugc_vote_slide_guide";

    private static final String KEY_MASK_AVATAR_URL = "mask_avatar_url";

    private static final String KEY_NEARBY_SEX_FILTER_TIP_SHOWED = "nearby_sex_filter_tip";
    private static final String KEY_ALLOW_PM_PUSH = "pm_push";
    private static final String KEY_PM_PULL_INTERVAL_NO_PUSH_FOR_CHAT_PAGE = "message_check_in_chat_interval";
    private static final String KEY_VIDEO_PLAYBACK_LOG_THRESHOLD = "video_playback_log_threshold";
    /**
     * Holds mUpdateSdk; saveData writes the same literal.
     */
    private static final String KEY_UPDATE_SDK = "update_sdk";
    private static final String KEY_ENABLE_FABRIC_LIB = "enable_android_fabric_library";

    private static final String KEY_LAST_LEAVE_TIMESTAMP_PAGER = "last_leave_timestamp_pages";
    private static final String KEY_LAST_LEAVE_TIMESTAMP_HEAD = "last_leave_timestamp_";
    private static final String KEY_MODULE_ETAG_SHOWN = "essay_show_category_etag";
    private static final String KEY_ANCHOR_HINT_SHOWN = "anchor_hint_show";
    private static final String KEY_SHARE_HOT_COMMENT_GUIDE_SHOWED = "share_hot_comment_guide_show";
    private static final String KEY_RENDER_FIRST_FRAME_MESSAGE_NOT_SENT = "render_first_frame_msg_not_send";
    private static final String KEY_ENABLE_HAS_NEW_CHANNEL = "has_new_channel";

    private static final String KEY_ENABLE_AD_INSTALL_DIALOG_SHOW = "essay_ad_install_dialog_show";

    private static final String KEY_FEED_BOTTOM_BUTTON_TYPE = "neihan_feed_button_type";

    private static final String KEY_ENABLE_AD_VPN = "essay_ad_vpn_enable";
    private static final String KEY_IS_SHOW_PURCHASE_NETWORK = "neihan_is_show_purchase_network";
    private static final String KEY_FEED_PRELOADMORE_NUM = "essay_feed_pre_loadmore_num";
    private static final String KEY_DETAIL_MODULE_ENTER_MONITOR = "essay_detail_enter_monitor";

    private static final String KEY_SPLASH_MANUAL_AD_DISABLE = "neihan_splash_ad_instant_switch";
    private static final String KEY_ALLOW_MESSAGE_CACHE_ON_NO_NETWORK = "essay_allow_message_cache";
    /**
     * Stored JSON arrays for the item, user and ad report options; loadData reads them with null
     * as the default.
     */
    private static final String REPORT_OPTION = "report_options";
    private static final String REPORT_USER_OPTION = "report_user_options";
    private static final String REPORT_AD_OPTION = "report_ad_options";

    private static final String KEY_VIDEO_FIRST_TIME = "record_video_first_time";

    private static final String KEY_VIDEO_PATH = "ideo_path_to_be_uploaded";
    private static final String KEY_IMAGE_PATH = "image_to_be_uploaded";

    /**
     * Public forms of the agreement keys, so other classes can name them.
     */
    public static final String KEY_SHOULD_SHOW_AGREEMENT_NOTIFICTION = "should_show_agreement_notify";
    public static final String KEY_SHOULD_SHOW_AGREEMENT_DIALOG = "should_show_agreement_dialog";
    public static final String KEY_SHOULD_SHOW_AGREEMENT_THRESHOLD = "show_agreement_threshold";

    /**
     * Reads every stored field, with the default written next to each key. super.loadData runs
     * first so the superclass fields are ready, and the push-window manager loads last from the
     * same preferences.
     */
    @Override
    public void loadData(SharedPreferences prefs) {
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(new Object[]{prefs}, this, changeQuickRedirect, false, 219,
                new Class[]{SharedPreferences.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{prefs}, this, changeQuickRedirect, false, 219,
                    new Class[]{SharedPreferences.class}, void.class);
            return;
        }
        super.loadData(prefs);
        // Falls back on 2 for the flagged channel and -1 otherwise, matching the constructor.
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

        // The defaults are in seconds: 300 is 5 minutes, 60 is one minute, 60 × 60 × 8 = 28800 is
        // 8 hours, and 15 is 15 seconds. The getters return each value ×1000.
        mFeedTipRefreshInterval = prefs.getLong(KEY_FEED_TIP_REFRESH_INTERVAL, 300);
        mFeedBadgeRefreshInterval = prefs.getLong(KEY_FEED_BADGE_REFRESH_INTERVAL, 60);
        mBackToRecommendInterval = prefs.getLong(KEY_BACK_TO_RECOMMEND_INTERVAL, 60 * 60 * 8);
        mFeedTipDisplayDuration = prefs.getLong(KEY_FEED_TIP_DISPLAY_DURATION, 15);
        // The label JSON is parsed right after it is read, so getLabelResMap is filled from the
        // start; an empty string leaves the map as it was.
        mLabelResStr = prefs.getString(KEY_EXTRA_LABELS, "");
        parseLabelIconRes(mLabelResStr);
        mHasShowRefreshTip = prefs.getBoolean(KEY_HAS_SHOW_REFRSH_TIP, false);
        mAppGuidShowed = prefs.getBoolean(KEY_APP_GUID_SHOWED, false);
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
        // -2 here, not the constructor's -1, marks that nothing was ever stored.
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
        // 10 × 60 = 600 seconds when nothing is stored.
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
        // Stored counts of 0, 1 and 2 keep the feature on; 3 or more turns it off for the whole
        // process.
        mRenderFirstFrameMsgNotSent = prefs.getInt(KEY_RENDER_FIRST_FRAME_MESSAGE_NOT_SENT, 0);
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
        // The list is cleared first, so a stored string that fails to parse leaves only the names
        // read before the error. An empty list makes isInVpnWhiteList accept every device that the
        // brand check does not exclude.
        try {
            mAdVpnWhiteList.clear();
            if (!TextUtils.isEmpty(mAdVpnWhiteListStr)) {
                parseStringList(new JSONArray(mAdVpnWhiteListStr), mAdVpnWhiteList);
            }
        } catch (Exception e) {
        }
        mFeedPreLoadmoreNum = prefs.getInt(KEY_FEED_PRELOADMORE_NUM, 0);
        mNeihanMainTabTipDelay = prefs.getInt(KEY_NEIHAN_MAIN_TAB_TIP_DELAY, -1);
        mNeihanMainTabRedBadge = prefs.getBoolean(KEY_NEIHAN_MAIN_TAB_RED_BADGE, false);
        mDetailEnterMonitor = prefs.getBoolean(KEY_DETAIL_MODULE_ENTER_MONITOR, false);

        mSplashInstantAdDisable = prefs.getBoolean(KEY_SPLASH_MANUAL_AD_DISABLE, false);
        mCategoryEnable = prefs.getInt(KEY_CATEGORY_ENABLE, 0);
        // The open count, remind time, publish, first-open and show-source values read here are
        // committed by their own setters, and saveData does not write them.
        mOpenTiems = prefs.getInt("open_times", 0);
        mLastRemindTime = prefs.getLong(AppData.KEY_LAST_REMIND, 0);

        mHasPublish = prefs.getBoolean("has_publish", false);
        mFirstOpenTime = prefs.getLong(AppData.KEY_FIRST_OPEN_TIME, 0);
        mHasShowSource = prefs.getBoolean("has_show_source", false);
        mSyncToToutiao = prefs.getBoolean(KEY_SYNC_TO_TOUTIAO, true);

        mShouldShowAgreementNotify = prefs.getBoolean(KEY_SHOULD_SHOW_AGREEMENT_NOTIFICTION, false);
        mShouldShowAgreementDialog = prefs.getBoolean(KEY_SHOULD_SHOW_AGREEMENT_DIALOG, false);
        mShowAgreementDialogThreshold = prefs.getInt(KEY_SHOULD_SHOW_AGREEMENT_THRESHOLD, -1);
        mHasShowedAgreementDialog = prefs.getBoolean(KEY_HAS_SHOWED_AGREEMENT_DIALOG, false);
        mDontShowMyGameEntry = prefs.getBoolean(KEY_SHOW_MY_GAME_ENTRY, false);
        mShowBottomShare = prefs.getBoolean(KEY_SHOW_BOTTOM_SHARE, false);


        // Rebuilds the leave-time map from the index string. For example, "3,5," splits into 3 and
        // 5 (split drops the trailing empty part), and each value is read from
        // last_leave_timestamp_<n>. Negative or missing values and non-numeric entries are
        // skipped.
        mLastLeaveTimeStampMap.clear();
        final String lastLeaveTimestampList = prefs.getString(KEY_LAST_LEAVE_TIMESTAMP_PAGER, "");
        if (!TextUtils.isEmpty(lastLeaveTimestampList)) {
            final String[] pagers = lastLeaveTimestampList.split(",");
            for (String pager : pagers) {
                try {
                    int key = Integer.valueOf(pager);
                    long value = prefs.getLong(KEY_LAST_LEAVE_TIMESTAMP_HEAD + pager, -1);
                    if (value >= 0) {
                        mLastLeaveTimeStampMap.put(key, value);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        // Cleared before loading, so a second loadData does not keep keys that the seven-day rule
        // now drops.
        mLastRefreshCache.clear();
        loadLastRefreshTimeFromSp(prefs);
        mAllowMessageCache = prefs.getInt(KEY_ALLOW_MESSAGE_CACHE_ON_NO_NETWORK, 1);
        mNeedRemindLive = prefs.getBoolean(KEY_NEED_REMIND_LIVE, true);
        mLiveUseTTPlayer = prefs.getBoolean(KEY_LIVE_USE_TTPLAYER, false);
        mLiveTTPlayerEnableIp = prefs.getBoolean(KEY_LIVE_TTPLAYER_ENABLE_IP, false);
        mWalletShowWXWithdraw = prefs.getBoolean(KEY_WALLET_SHOW_WX_WITHDRAW, false);

        // Null when never saved; the report getters then build empty lists.
        mItemReportStr = prefs.getString(REPORT_OPTION, null);
        mUserReportStr = prefs.getString(REPORT_USER_OPTION, null);
        mAdReportStr = prefs.getString(REPORT_AD_OPTION, null);


        // The push-window manager restores its own fields from the same preferences object.
        com.ss.android.push.window.oppo.OppoPushWindowManager.getInstance(mContext).loadData(prefs);
    }

    /**
     * Writes fields back under the same literal strings as the KEY_ constants used by loadData, so
     * changing a key means changing both methods. Several values kept by their own setters, such
     * as the open count, tab position, leave timestamps and refresh times, are not written here.
     */
    @Override
    public void saveData(Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 220, new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 220, new Class[]{Editor.class}, Void.TYPE);
            return;
        }
        super.saveData(editor);
        editor.putInt("update_sdk", this.mUpdateSdk);
        editor.putString("neihan_float_video_device", this.mFloatVideoDevice);
        editor.putBoolean("essay_enable_music_search", this.mEnableMusicSearch);
        editor.putBoolean("neihan_video_cdn_first", this.mVideoCdnFirst);
        editor.putBoolean("neihan_video_edit_hardware", this.mVideoEditHardware);
        editor.putBoolean("neihan_video_edit_senseme", this.mVideoEditSenseMe);
        editor.putBoolean("neihan_is_show_purchase_network", this.mShowPurchaseNetwork);
        editor.putInt("neihan_video_rate_control", this.mVideoEditRateControl);
        editor.putInt("load_image_pref", this.mLoadImagePref);
        editor.putInt("font_size_pref", this.mFontSizePref);
        editor.putBoolean("save_list_position2", this.mSavePosition);
        editor.putBoolean("auto_play_gif", this.mAutoPlayGif);
        editor.putBoolean("auto_play_video", this.mAutoPlayVideo);
        editor.putBoolean("ugc_publish_essay_new", this.mUgcPublishEssayNew);
        editor.putBoolean("ugc_vote_essay_new", this.mUgcVoteEssayNew);
        editor.putLong("gallery_last_time", this.mImageLastTime);
        editor.putLong("origin_image_last_time", this.mOriginImageLastTime);
        editor.putLong("origin_essay_last_time", this.mOriginEssayLastTime);
        editor.putInt("slide_show_time", this.mSlideShowTime);
        // mShowUFPTab is declared in the superclass and set from show_ufp_tab in
        // tryUpdateAppSetting.
        editor.putBoolean("show_recommand_tab", this.mShowUFPTab);
        editor.putLong("feed_tip_refresh_interval", this.mFeedTipRefreshInterval);
        editor.putLong("feed_badge_refresh_interval", this.mFeedBadgeRefreshInterval);
        editor.putLong("back_to_recommend_interval", this.mBackToRecommendInterval);
        editor.putLong("feed_tip_display_duration", this.mFeedTipDisplayDuration);
        editor.putBoolean("has_show_refresh_tip", this.mHasShowRefreshTip);
        editor.putString("extra_labels", this.mLabelResStr);
        editor.putBoolean("app_guid_showed_V6.0.0", this.mAppGuidShowed);
        editor.putString("title", this.mExtraTitle);
        editor.putString("url", this.mExtraUrl);
        editor.putBoolean("need_login", this.mExtraNeedLogin);
        editor.putString("game_title", this.mGameTitle);
        editor.putString("game_url", this.mGameUrl);
        editor.putBoolean("game_need_login", this.mGameNeedLogin);
        editor.putBoolean("ugc_vote_slide_guide", this.mUgcVoteSlideGuide);
        editor.putString("mask_avatar_url", this.mMaskAvatarUrl);
        editor.putString("mask_avatar_file_dir_path", this.mMaskAvatarFileDirPath);
        editor.putBoolean("record_video_first_time", this.mRecordFirstTime);
        editor.putBoolean("image_to_be_uploaded", this.mMimeImage);
        editor.putString("ideo_path_to_be_uploaded", this.mVideoPath);
        editor.putBoolean("auditing_for_guests", this.mAudit4Guests);
        editor.putBoolean("location_public", this.mLocationPublic);
        editor.putBoolean("pm_push", this.mAllowPMPush);
        editor.putInt("pm_receive_type", this.mPMReceiveType);
        editor.putLong("message_check_interval", this.mPmPullIntervalNoPush);
        editor.putLong("message_check_in_chat_interval", this.mPmPullIntervalNoPushChat);
        editor.putLong("message_check_enable_push_interval", this.mPmPullIntervalWithPush);
        editor.putInt("video_playback_log_threshold", this.mVideoPlaybackLogThreshold);
        editor.putLong("notification_check_interval", this.mNotificationCheckInterval);
        editor.putInt("enable_android_fabric_library", this.mEnableFarbricLibrary);
        editor.putLong("detail_ad_timeout", this.mDetailAdTimeout);
        editor.putString("event_sender_host", this.mEventSenderHost);
        editor.putLong("event_sender_host_record_time", this.mEventSenderHostRecordTime);
        editor.putBoolean("remember_position", this.mRememberPosition);
        editor.putBoolean("enable_ttmonitor", this.mEnableTTmonitor);
        editor.putBoolean("audit_area", this.mAuditArea);
        editor.putBoolean("enable_ttplayer", this.mEnableTTplayer);
        editor.putBoolean("enable_ttplayer_ip", this.mEnableTTplayerIP);
        editor.putBoolean("enable_ttplayer_for_gif", this.mEnableTTplayerForGif);
        editor.putBoolean("enable_ttplayer_for_gif_ip", this.mEnableTTplayerForGifIP);
        editor.putBoolean("first_dislike_show", this.mFirstDislikeShow);
        editor.putBoolean("share_hot_comment_guide_show", this.mShareHotCommentGuideShowed);
        editor.putInt("render_first_frame_msg_not_send", this.mRenderFirstFrameMsgNotSent);
        editor.putString("weixin_share_style", this.mWXShareStyle);
        editor.putBoolean("has_new_dongtai", this.mHasNewDongtai);
        editor.putBoolean("essay_ad_install_dialog_show", this.mAdInstallDialogShow);
        editor.putInt("neihan_feed_button_type", this.mFeedAdBottomType);
        editor.putBoolean("neihan_back_to_refresh", this.mBackToRefresh);
        editor.putBoolean("essay_ad_vpn_enable", this.mAdVpnEnable);
        editor.putString("neihan_ad_vpn_white_list", this.mAdVpnWhiteListStr);
        editor.putBoolean("neihan_splash_ad_instant_switch", this.mSplashInstantAdDisable);
        editor.putBoolean("essay_auto_position", this.mAutoPosition);
        editor.putInt("essay_feed_pre_loadmore_num", this.mFeedPreLoadmoreNum);
        editor.putInt("neihan_main_tab_tip_delay", this.mNeihanMainTabTipDelay);
        editor.putBoolean("neihan_main_tab_red_badge", this.mNeihanMainTabRedBadge);
        editor.putInt("essay_allow_message_cache", this.mAllowMessageCache);
        editor.putBoolean("essay_detail_enter_monitor", this.mDetailEnterMonitor);
        editor.putBoolean("essay_need_remind_live", this.mNeedRemindLive);
        editor.putBoolean("neihan_live_use_ttplayer", this.mLiveUseTTPlayer);
        editor.putBoolean("neihan_live_ttplayer_enable_ip", this.mLiveTTPlayerEnableIp);
        editor.putBoolean("neihan_wallet_show_wx_withdraw", this.mWalletShowWXWithdraw);
        editor.putInt("neihan_category_enable", this.mCategoryEnable);
        editor.putBoolean("sync_to_toutiao", this.mSyncToToutiao);
        editor.putBoolean("should_show_agreement_dialog", this.mShouldShowAgreementDialog);
        editor.putBoolean("should_show_agreement_notify", this.mShouldShowAgreementNotify);
        editor.putInt("show_agreement_threshold", this.mShowAgreementDialogThreshold);
        editor.putBoolean("has_showed_agreement_dialog", this.mHasShowedAgreementDialog);
        editor.putString("report_options", this.mItemReportStr);
        editor.putString("report_user_options", this.mUserReportStr);
        editor.putString("report_ad_options", this.mAdReportStr);
        editor.putBoolean("neihan_show_my_game_entry", this.mDontShowMyGameEntry);
        editor.putBoolean("neihan_show_bottom_share", this.mShowBottomShare);
        // The push-window manager writes its own keys into the same editor.
        OppoPushWindowManager.getInstance(this.mContext).saveData(editor);
    }

    public void setOnEnterBackListener(EnterBackListener listener) {
        this.mEnterBackListener = listener;
    }

    /**
     * The superclass and EssayMonitor hear about both directions; the enter-back listener hears
     * only about going to the background.
     */
    @Override
    public void onAppBackgoundSwitch(boolean background) {
        if (PatchProxy.isSupport(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 221, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 221, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onAppBackgoundSwitch(background);
        EssayMonitor.onAppBackgoundSwitch(background);
        if (background && this.mEnterBackListener != null) {
            this.mEnterBackListener.onEnterBack();
        }
    }

    /**
     * A null list is ignored; otherwise the existing list is emptied and refilled, keeping the
     * same object.
     */
    public void setHotChannelItem(List<ChannelItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 222, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 222, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            this.mHotChannelItem.clear();
            this.mHotChannelItem.addAll(list);
        }
    }

    public List<ChannelItem> getHotChannelItem() {
        return this.mHotChannelItem;
    }

    /**
     * state must be non-null. After the superclass stores it, its item count goes into the
     * DetailRecoder log along with this object's hash code.
     */
    @Override
    public void setListData(int categoryId, FeedState state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId), state}, this, changeQuickRedirect, false, 223, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(categoryId), state}, this, changeQuickRedirect, false, 223, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE);
            return;
        }
        super.setListData(categoryId, state);
        DetailRecoder.getInstance().appendEnterLog("setListData " + categoryId + ":" + state.items.size() + " " + hashCode());
    }

    /**
     * Clears the feed state of every category and records the clear in DetailRecoder.
     */
    public void cleanAllListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE);
        } else if (this.mListDataMap != null) {
            this.mListDataMap.clear();
            DetailRecoder.getInstance().appendEnterLog("cleanAll");
        }
    }

    /**
     * Removes one category under the string form of its id; for example, 12 is removed as "12".
     */
    public void cleanListData(int cateId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cateId)}, this, changeQuickRedirect, false, 225, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cateId)}, this, changeQuickRedirect, false, 225, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mListDataMap != null) {
            this.mListDataMap.remove(String.valueOf(cateId));
            DetailRecoder.getInstance().appendEnterLog("remove " + cateId);
        }
    }

    /**
     * Writes only when the value changes and commits through EditorCommitter.commit; many setters
     * further down use EditorCommitter.apply instead.
     */
    public void setHasNewDongtai(boolean hasNew) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 226, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 226, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (hasNew != this.mHasNewDongtai) {
            this.mHasNewDongtai = hasNew;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("has_new_dongtai", this.mHasNewDongtai);
            EditorCommitter.commit(editor);
        }
    }

    public boolean hasNewDongtai() {
        return this.mHasNewDongtai;
    }

    public void setHasEnterH5Ad(boolean hasEnter) {
        this.mHasEnterH5Ad = hasEnter;
    }

    public boolean hasEnterH5Ad() {
        return this.mHasEnterH5Ad;
    }

    public boolean showDiscoveryRedPoint() {
        return this.mShowDiscoveryRedPoint;
    }

    /**
     * Same write-on-change pattern as setHasNewDongtai.
     */
    public void setShowDiscoveryRedPoint(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 227, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 227, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mShowDiscoveryRedPoint != show) {
            this.mShowDiscoveryRedPoint = show;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("show_discovery_red_point", show);
            EditorCommitter.commit(editor);
        }
    }

    public boolean isNearbySexFilterShowed() {
        return this.mNearbySexFilterShowed;
    }

    /**
     * One-way: this can only set the flag to true, and nothing in this class clears it.
     */
    public void setNearbySexFilterShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE);
            return;
        }
        this.mNearbySexFilterShowed = true;
        Editor editor = getSharedPreferences(this.mContext).edit();
        editor.putBoolean("nearby_sex_filter_tip", true);
        EditorCommitter.commit(editor);
    }

    /**
     * Logs to DetailRecoder each time a true value is read.
     */
    public boolean getIsNormalQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mIsNormalQuit) {
            DetailRecoder.getInstance().appendEnterLog("get isNormalQuit true");
        }
        return this.mIsNormalQuit;
    }

    /**
     * Only true values are logged, and the flag is not saved to preferences.
     */
    public void setIsNormalQuit(boolean isNormalQuit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNormalQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 230, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNormalQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 230, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isNormalQuit) {
            DetailRecoder.getInstance().appendEnterLog("set isNormalQuit true");
        }
        this.mIsNormalQuit = isNormalQuit;
    }

    public String getUgcDraftContent() {
        return this.mUgcDraftContent;
    }

    /**
     * Writes on every call, even when the content is unchanged.
     */
    public void saveUgcDraftContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 231, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 231, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mUgcDraftContent = content;
        Editor editor = getSharedPreferences(this.mContext).edit();
        editor.putString("ugc_draft_content", this.mUgcDraftContent);
        EditorCommitter.commit(editor);
    }

    public boolean getUgcPublishEssayNew() {
        return this.mUgcPublishEssayNew;
    }

    /**
     * Writes only on change, like setHasNewDongtai.
     */
    public void saveUgcPublishEssayNew(boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 232, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 232, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mUgcPublishEssayNew != isNew) {
            this.mUgcPublishEssayNew = isNew;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("ugc_publish_essay_new", this.mUgcPublishEssayNew);
            EditorCommitter.commit(editor);
        }
    }

    /**
     * Null or unchanged tags are ignored; a new tag is kept in memory and committed under
     * category_etag.
     */
    public void saveCategoryEtag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 233, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 233, new Class[]{String.class}, void.class);
        } else if (tag != null && !tag.equals(mCategoryETag)) {
            mCategoryETag = tag;
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            edit.putString("category_etag", mCategoryETag);
            EditorCommitter.commit(edit);
        }
    }

    /**
     * Same rule as saveCategoryEtag, applied to the essay show etag.
     */
    public void saveEssayShowCategoryEtag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 234, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 234, new Class[]{String.class}, void.class);
        } else if (tag != null && !tag.equals(mEssayShowCategoryETag)) {
            mEssayShowCategoryETag = tag;
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            edit.putString("essay_show_category_etag", mEssayShowCategoryETag);
            EditorCommitter.commit(edit);
        }
    }

    public String getCategoryETag() {
        return mCategoryETag;
    }

    public String getEssayShowCategoryETag() {
        return mEssayShowCategoryETag;
    }

    /**
     * Stores the flag both in mOperationEntryOpen and under operation_entry.
     */
    public void saveOperationEntryOpen(boolean isOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 235, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 235, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mOperationEntryOpen = isOpen;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("operation_entry", mOperationEntryOpen);
        EditorCommitter.commit(edit);
    }

    /**
     * The result depends only on whether the app channel equals local_test.
     */
    public boolean getOperationEntryOpen() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Boolean.TYPE)) {
            return StringUtils.equal("local_test", mAppContext.getChannel());
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public void setAppGuidShowed(boolean showed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 237, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 237, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mAppGuidShowed = showed;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("app_guid_showed_V6.0.0", mAppGuidShowed);
        EditorCommitter.commit(edit);
    }

    public boolean getAppGuidShowed() {
        return mAppGuidShowed;
    }

    public int getOpenTimes() {
        return mOpenTiems;
    }

    /**
     * Raises the in-memory count first and then commits it, so the stored count follows each call;
     * for example, 4 becomes 5.
     */
    public void plusOpenTimes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE);
            return;
        }
        mOpenTiems++;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putInt("open_times", mOpenTiems);
        EditorCommitter.commit(edit);
    }

    public long getLastRemindTime() {
        return mLastRemindTime;
    }

    /**
     * The time is stored exactly as given; the caller chooses its unit.
     */
    public void setLastRemindTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 239, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 239, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mLastRemindTime = time;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putLong("last_remind", mLastRemindTime);
        EditorCommitter.commit(edit);
    }

    public boolean getHasPublish() {
        return mHasPublish;
    }

    public void setHasPublish(boolean hasPublish) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasPublish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 240, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasPublish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 240, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mHasPublish = hasPublish;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("has_publish", mHasPublish);
        EditorCommitter.commit(edit);
    }

    public long getFirstOpenTime() {
        return mFirstOpenTime;
    }

    public void setFirstOpenTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 241, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 241, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mFirstOpenTime = time;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putLong("first_open_time", mFirstOpenTime);
        EditorCommitter.commit(edit);
    }

    public boolean getHasShowSource() {
        return mHasShowSource;
    }

    public void setHasShowSource(boolean hasShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 242, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 242, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mHasShowSource = hasShow;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("has_show_source", mHasShowSource);
        EditorCommitter.commit(edit);
    }

    public boolean getSyncToToutiao() {
        return mSyncToToutiao;
    }

    /**
     * Returns the negation of mDontShowMyGameEntry, which tryUpdateAppSetting fills from
     * neihan_show_my_game_entry.
     */
    public boolean showMyGameEntry() {
        return !mDontShowMyGameEntry;
    }

    public boolean showBottomShare() {
        return mShowBottomShare;
    }

    /**
     * The agreement flags and threshold come from preferences and are updated by the user settings
     * result in handleMsg.
     */
    public boolean shouldShowSyncNotify() {
        return mShouldShowAgreementNotify;
    }

    public boolean shouldShowSyncDialog() {
        return mShouldShowAgreementDialog;
    }

    public int getAgreementDialogThreshold() {
        return mShowAgreementDialogThreshold;
    }

    public boolean hasShowedAgreementDialog() {
        return mHasShowedAgreementDialog;
    }

    /**
     * Commits on every call, not only when the value changes.
     */
    public void setSyncToToutiao(boolean syncToToutiao) {
        if (PatchProxy.isSupport(new Object[]{new Byte(syncToToutiao ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(syncToToutiao ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSyncToToutiao = syncToToutiao;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("sync_to_toutiao", syncToToutiao);
        EditorCommitter.commit(edit);
    }

    public void setHasShowedAgreementDialog(boolean hasShowed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasShowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 244, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasShowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 244, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mHasShowedAgreementDialog = hasShowed;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("has_showed_agreement_dialog", hasShowed);
        EditorCommitter.commit(edit);
    }

    public void setShouldShowAgreementNotify(boolean shouldShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 245, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 245, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mShouldShowAgreementNotify = shouldShow;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("should_show_agreement_notify", shouldShow);
        EditorCommitter.commit(edit);
    }

    /**
     * Only these two setters persist the upload limits; saveData does not write them.
     */
    public void setMobileMaxUploadSize(long mobileMaxUploadSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(mobileMaxUploadSize)}, this, changeQuickRedirect, false, 246, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mobileMaxUploadSize)}, this, changeQuickRedirect, false, 246, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mMobileUploadMaxSize = mobileMaxUploadSize;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putLong("mobile_max_upload_size", mMobileUploadMaxSize);
        EditorCommitter.commit(edit);
    }

    public long getMobileMaxUploadSize() {
        return mMobileUploadMaxSize;
    }

    public void setWifiMaxUploadSize(long wifiMaxUploadSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(wifiMaxUploadSize)}, this, changeQuickRedirect, false, 247, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(wifiMaxUploadSize)}, this, changeQuickRedirect, false, 247, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mWifiUploadMaxSize = wifiMaxUploadSize;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putLong("wifi_max_upload_size", mWifiUploadMaxSize);
        EditorCommitter.commit(edit);
    }

    public long getWifiMaxUploadSize() {
        return mWifiUploadMaxSize;
    }

    /**
     * Writes only on change.
     */
    public void saveUgcVoteSlideGuide(boolean guide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(guide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 248, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(guide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 248, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (guide != mUgcVoteSlideGuide) {
            mUgcVoteSlideGuide = guide;
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            edit.putBoolean("ugc_vote_slide_guide", mUgcVoteSlideGuide);
            EditorCommitter.commit(edit);
        }
    }

    public boolean getUgcVoteSlideGuide() {
        return mUgcVoteSlideGuide;
    }

    /**
     * Memory only, so the flag resets with the process.
     */
    public void saveHasShowNetWorkChangeWilePlayVideo(boolean show) {
        if (show != mHasShowNetworkChangeWhilePlayVideo) {
            mHasShowNetworkChangeWhilePlayVideo = show;
        }
    }

    public boolean getHasShowNetworkChangeWhilePlayVideo() {
        return mHasShowNetworkChangeWhilePlayVideo;
    }

    public boolean getUgcVoteEssayNew() {
        return mUgcVoteEssayNew;
    }

    public void saveUgcVoteEssayNew(boolean essayNew) {
        if (PatchProxy.isSupport(new Object[]{new Byte(essayNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 249, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(essayNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 249, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mUgcVoteEssayNew != essayNew) {
            mUgcVoteEssayNew = essayNew;
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            edit.putBoolean("ugc_vote_essay_new", mUgcVoteEssayNew);
            EditorCommitter.commit(edit);
        }
    }

    /**
     * The settings switches from here down have no setters of their own in most cases; they change
     * through tryUpdateAppSetting and are saved by saveData.
     */
    public boolean isAudit4Guests() {
        return mAudit4Guests;
    }

    public boolean isRememberPosition() {
        return mRememberPosition;
    }

    @Override
    public boolean isEnableTTmonitor() {
        return mEnableTTmonitor;
    }

    public boolean isAuditArea() {
        return mAuditArea;
    }

    /**
     * The four player switches default to on, on, off and on when nothing is stored.
     */
    public boolean isEnableTTplayer() {
        return mEnableTTplayer;
    }

    public boolean isEnableTTplayerIP() {
        return mEnableTTplayerIP;
    }

    public boolean isEnableTTplayerForGif() {
        return mEnableTTplayerForGif;
    }

    public boolean isEnableTTplayerForGifIP() {
        return mEnableTTplayerForGifIP;
    }

    public boolean isAdInstallDialogShow() {
        return mAdInstallDialogShow;
    }

    public int getFeedAdBottomType() {
        return mFeedAdBottomType;
    }

    public boolean getBackToRefresh() {
        return mBackToRefresh;
    }

    public boolean isAdVpnEnable() {
        return mAdVpnEnable;
    }

    @Override
    public boolean isSplashInstantAdDisable() {
        return mSplashInstantAdDisable;
    }

    public boolean isEnableMusicSearch() {
        return mEnableMusicSearch;
    }

    public boolean isVideoCdnFirst() {
        return mVideoCdnFirst;
    }

    public boolean isVideoEditHardware() {
        return mVideoEditHardware;
    }

    /**
     * Changes memory only; the value is persisted the next time saveData runs.
     */
    public void setVideoEditHardware(boolean videoEditHardware) {
        mVideoEditHardware = videoEditHardware;
    }

    public String getFloatVideoDevice() {
        return mFloatVideoDevice;
    }

    public boolean isVideoEditSenseMe() {
        return mVideoEditSenseMe;
    }

    public boolean isShowPurchaseNetwork() {
        return mShowPurchaseNetwork;
    }

    public int getVideoEditRateControl() {
        return mVideoEditRateControl;
    }

    // Samsung devices are never whitelisted; an empty whitelist admits every other model.
    public boolean isInVpnWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if ("samsung".equalsIgnoreCase(Build.BRAND)) {
            return false;
        }
        if (mAdVpnWhiteList == null || mAdVpnWhiteList.size() == 0) {
            return true;
        }
        // Matching ignores case and skips empty entries. With the list ["A1", "b2"], a device
        // whose Build.MODEL is "B2" matches, while one reporting "B3" does not.
        Iterator<String> it = mAdVpnWhiteList.iterator();
        while (it.hasNext()) {
            String model = it.next();
            if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set to true in the constructor and not changed anywhere in this class.
     */
    public boolean isEnableDiscoveryWeex() {
        return mEnableDiscoveryWeex;
    }

    /**
     * Maps local values back to server codes for each name in mChangeSet: font size 1→1, 3→2,
     * other→0; load image 0→1, 1→2, other→0; the booleans become 1 or 0. This is the reverse of
     * the V2 branch of tryUpdateSetting, which maps font 1→1, 2→3 and load image 1→0, 2→1.
     */
    @Override
    public void checkSettingChanges(boolean allFields) {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE);
            return;
        }
        super.checkSettingChanges(allFields);
        if (mChangeSet.contains("font_size")) {
            addSettingItem("font_size", mFontSizePref == 1 ? Integer.valueOf(1) : mFontSizePref == 3 ? Integer.valueOf(2) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("load_image")) {
            Object obj;
            if (mLoadImagePref == 0) {
                obj = Integer.valueOf(1);
            } else if (mLoadImagePref == 1) {
                obj = Integer.valueOf(2);
            } else {
                obj = Integer.valueOf(0);
            }
            addSettingItem("load_image", (Integer) obj);
        }
        if (mChangeSet.contains("save_position")) {
            addSettingItem("save_position", mSavePosition ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("gif_auto_play")) {
            addSettingItem("gif_auto_play", mAutoPlayGif ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("video_auto_play")) {
            addSettingItem("video_auto_play", mAutoPlayVideo ? Integer.valueOf(1) : Integer.valueOf(0));
        }
    }

    /**
     * Each call builds a new AppAdJsBridge bound to this object and the given download listener.
     */
    @Override
    public JsBridgeHandler getTTAndroidObject(Context context,
            DownloadStatusListener downloadStatusListener) {
        return new AppAdJsBridge(this, context, downloadStatusListener);
    }

    /**
     * Starts from the superclass result. For each setting, it replaces the field and sets update
     * when the value differs; the return value tells the caller the data needs saving. Fields
     * change in memory only.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject obj) {

        boolean update = false;
        update = super.tryUpdateAppSetting(obj);

        // A missing update_sdk gives 2 on the flagged channel and 1 elsewhere, so a payload
        // without the key sets mUpdateSdk to 1 there.
        int sdk = obj.optInt("update_sdk", sChannelYidong ? 2 : 1);
        if (sdk != mUpdateSdk) {
            mUpdateSdk = sdk;
            update = true;
        }

        // show_ufp_tab counts as on for any value above 0.
        boolean showTab = getSettingIntValue(obj, "show_ufp_tab") > 0;
        if (showTab != mShowUFPTab) {
            mShowUFPTab = showTab;
            update = true;
        }

        boolean enableMusicSearch = getSettingBooleanValue(obj, "essay_enable_music_search");
        if (enableMusicSearch != mEnableMusicSearch) {
            mEnableMusicSearch = enableMusicSearch;
            update = true;
        }

        boolean videoCdnFirst = getSettingBooleanValue(obj, "neihan_video_cdn_first");
        if (videoCdnFirst != mVideoCdnFirst) {
            mVideoCdnFirst = videoCdnFirst;
            update = true;
        }

        // An empty or missing device string is ignored, so settings can change this value but
        // cannot clear it.
        String floadVideoDevice = getSettingStringValue(obj, "neihan_float_video_device");
        if (!TextUtils.isEmpty(floadVideoDevice)
                && !floadVideoDevice.equals(mFloatVideoDevice)) {
            mFloatVideoDevice = floadVideoDevice;
            update = true;
        }

        boolean videoEditHardware = getSettingBooleanValue(obj, "neihan_video_edit_hardware");
        if (videoEditHardware != mVideoEditHardware) {
            mVideoEditHardware = videoEditHardware;
            update = true;
        }
        boolean videoEditSenseMe = getSettingBooleanValue(obj, "neihan_video_edit_senseme");
        if (videoEditSenseMe != mVideoEditSenseMe) {
            mVideoEditSenseMe = videoEditSenseMe;
            update = true;
        }

       boolean sPurchasePurchaseNetwork = getSettingBooleanValue(obj, "neihan_is_show_purchase_network");
        if (sPurchasePurchaseNetwork != mShowPurchaseNetwork) {
            mShowPurchaseNetwork = sPurchasePurchaseNetwork;
            update = true;
        }

        int videoEditRateControl = getSettingIntValue(obj, "neihan_video_rate_control");
        if (videoEditRateControl != mVideoEditRateControl) {
            mVideoEditRateControl = videoEditRateControl;
            update = true;
        }

        // -1 is skipped and keeps the stored interval; any other number replaces it, in seconds.
        long feedTipRefreshInterval = getSettingLongValue(obj, "feed_tip_refresh_interval");
        if (-1 != feedTipRefreshInterval && feedTipRefreshInterval != mFeedTipRefreshInterval) {
            mFeedTipRefreshInterval = feedTipRefreshInterval;
            update = true;
        }

        long feedBadgeRefreshInterval = getSettingLongValue(obj, "feed_badge_refresh_interval");
        if (-1 != feedBadgeRefreshInterval
                && feedBadgeRefreshInterval != mFeedBadgeRefreshInterval) {
            mFeedBadgeRefreshInterval = feedBadgeRefreshInterval;
            update = true;
        }

        long backToRecommendInterval = getSettingLongValue(obj, "back_to_recommend_interval");
        if (-1 != backToRecommendInterval
                && backToRecommendInterval != mBackToRecommendInterval) {
            mBackToRecommendInterval = backToRecommendInterval;
            update = true;
        }

        long feedTipDisplayDuration = getSettingLongValue(obj, "feed_tip_display_duration");
        if (-1 != feedTipDisplayDuration && feedTipDisplayDuration != mFeedTipDisplayDuration) {
            mFeedTipDisplayDuration = feedTipDisplayDuration;

            update = true;
        }

        // report
        boolean[] isDirtyHolder = new boolean[1];
        // One holder is reused for all five report keys. updateReportOptions resets it to false on
        // each call, so each check sees only its own key.
        mItemReportStr = updateReportOptions(isDirtyHolder, obj, "report_options", mItemReportStr);
        if (isDirtyHolder[0]) {
            // Dropping the parsed list makes getReportOptions parse the new string on its next
            // call.
            mItemReportItems = null;
            update = true;
        }

        mUserReportStr = updateReportOptions(isDirtyHolder, obj, "report_user_options",
                mUserReportStr);
        if (isDirtyHolder[0]) {
            mUserReportItems = null;
            update = true;
        }

        mAdReportStr = updateReportOptions(isDirtyHolder, obj, "report_ad_options", mAdReportStr);
        if (isDirtyHolder[0]) {
            mAdReportItems = null;
            update = true;
        }

        mVideoReportStr = updateReportOptions(isDirtyHolder, obj, "report_video_options",
                mVideoReportStr);
        if (isDirtyHolder[0]) {
            mVideoReportItems = null;
            update = true;
        }

        mCommentReportStr = updateReportOptions(isDirtyHolder, obj, "report_comment_options",
                mCommentReportStr);
        if (isDirtyHolder[0]) {
            mCommentReportItems = null;
            update = true;
        }

        // labels
        JSONArray extraLabels = obj.optJSONArray("extra_labels");
        // The array's text form is compared with the stored text; an absent key or empty text
        // keeps the current labels.
        if (extraLabels != null) {
            String newValue = extraLabels.toString();
            if (!StringUtils.isEmpty(newValue) && !newValue.equals(mLabelResStr)) {
                mLabelResStr = newValue;
                parseLabelIconRes(mLabelResStr);
                update = true;
            }
        }

        // extra_link
        JSONObject extraLinkObj = obj.optJSONObject("extra_link");
        // When extra_link is present, each field is replaced only if it differs. When it is
        // absent, all three are cleared and update is set.
        if (extraLinkObj != null) {
            String newUrl = extraLinkObj.optString("url");
            if (newUrl != null && !newUrl.equals(mExtraUrl)) {
                mExtraUrl = newUrl;
                update = true;
            }

            String newTitle = extraLinkObj.optString("title");
            if (newTitle != null && !newTitle.equals(mExtraTitle)) {
                mExtraTitle = newTitle;
                update = true;
            }
            // optBoolean yields false for a missing need_login.
            boolean need_login = extraLinkObj.optBoolean("need_login");
            if(need_login != mExtraNeedLogin){
                mExtraNeedLogin = need_login;
                update = true;
            }
            
        } else {
            mExtraUrl = "";
            mExtraTitle = "";
            mExtraNeedLogin = false;
            update = true;
        }

        // extra_link2
        JSONObject extraLink2Obj = obj.optJSONObject("extra_link2");
        // extra_link2 fills the game url, title and login flag by the same rules.
        if (extraLink2Obj != null) {
            String newUrl = extraLink2Obj.optString("url");
            if (newUrl != null && !newUrl.equals(mGameUrl)) {
                mGameUrl = newUrl;
                update = true;
            }

            String newTitle = extraLink2Obj.optString("title");
            if (newTitle != null && !newTitle.equals(mGameTitle)) {
                mGameTitle = newTitle;
                update = true;
            }

            boolean need_login = extraLink2Obj.optBoolean("need_login");
            if (need_login != mGameNeedLogin) {
                mGameNeedLogin = need_login;
                update = true;
            }
        } else {
            mGameTitle = "";
            mGameUrl = "";
            mGameNeedLogin = false;
            update = true;
        }

        //头像水印
        JSONArray watermarkObj = obj.optJSONArray("essay_king_watermark");
        // Only the first array element is read. When its url differs, the download directory
        // becomes the app's files dir and ShareImageTask starts with both values. optString
        // returns an empty string for a missing url, which still counts as a change when a url was
        // stored.
        if (watermarkObj != null && watermarkObj.length() > 0) {
            JSONObject watermarkDataObj = watermarkObj.optJSONObject(0);
            String newUrl = null;
            if (watermarkDataObj != null) {
                newUrl = watermarkDataObj.optString("url");
            }
            if (newUrl != null && !newUrl.equals(mMaskAvatarUrl)) {
                mMaskAvatarUrl = newUrl;
                mMaskAvatarFileDirPath = mContext.getFilesDir().getAbsolutePath();
                new ShareImageTask(this, mMaskAvatarUrl, mMaskAvatarFileDirPath).start();
                update = true;
            }
        }

        // optInt gives 0 for a missing key, so auditing for guests turns off when the key is
        // absent.
        boolean auditing = obj.optInt("auditing_for_guests") > 0;
        if (auditing != mAudit4Guests) {
            mAudit4Guests = auditing;
            update = true;
        }

        // 播放日志采样率
        int videoPlaybackLogThreshold = obj.optInt("video_playback_log_threshold");
        // Values outside 1 to 100 are ignored; for example, 0 and 150 keep the old threshold,
        // while 50 replaces it.
        if (videoPlaybackLogThreshold > 0 && videoPlaybackLogThreshold <= 100
                && videoPlaybackLogThreshold != mVideoPlaybackLogThreshold) {
            mVideoPlaybackLogThreshold = videoPlaybackLogThreshold;
            update = true;
        }

        // read but not applied
        if (obj.optInt("use_baidu_location") > 0) {
        }

        // push
        long pushPollIntervalWithPush = getSettingLongValue(obj, "message_check_enable_push_interval");
        // The pull intervals take any value here with no range check, unlike the notification
        // interval and ad timeout below, which must be above 0.
        if (pushPollIntervalWithPush != getPmPullIntervalWithPush()) {
            mPmPullIntervalWithPush = pushPollIntervalWithPush;
            update = true;
        }

        long pushPollIntervalNoPush = getSettingLongValue(obj, "message_check_interval");
        if (pushPollIntervalNoPush != getPmPullIntervalNoPush()) {
            mPmPullIntervalNoPush = pushPollIntervalNoPush;
            update = true;
        }

        long pushPollIntervalNoPushInChat = getSettingLongValue(obj, "message_check_in_chat_interval");
        if (pushPollIntervalNoPushInChat != getPmPullIntervalNoPushChat()) {
            mPmPullIntervalNoPushChat = pushPollIntervalNoPushInChat;
            update = true;
        }

        // remember_position counts as on for any value above 0.
        boolean rememberPosition = getSettingIntValue(obj, "remember_position") > 0;
        if (rememberPosition != isRememberPosition()) {
            mRememberPosition = rememberPosition;
            update = true;
        }

        // 是否打开TTMonitor上报
        boolean enableTTmonitor = getSettingBooleanValue(obj, "enable_ttmonitor");
        if (enableTTmonitor != isEnableTTmonitor()) {
            mEnableTTmonitor = enableTTmonitor;
            update = true;
        }

        boolean isAuditArea = getSettingBooleanValue(obj, "audit_area");
        if (isAuditArea != isAuditArea()) {
            mAuditArea = isAuditArea;
            update = true;
        }

        // 轮训间隔时间
        long notificationInterval = getSettingLongValue(obj, "notification_check_interval");
        if (notificationInterval > 0 && notificationInterval != getNotificationCheckInterval()) {
            mNotificationCheckInterval = notificationInterval;
            update = true;
        }
        
        // The library switch is copied as an int with no range check.
        int isEnableFarbricLibrary = getSettingIntValue(obj, "enable_android_fabric_library");
        if (isEnableFarbricLibrary != getEnableFarbricLibrary()) {
            mEnableFarbricLibrary = isEnableFarbricLibrary;
            update = true;
        }

        // Only positive timeouts are accepted; 0 or below keeps the stored value.
        long detailAdTimeout = getSettingLongValue(obj, "detail_ad_timeout");
        if (detailAdTimeout > 0 && detailAdTimeout != getDetailAdTimeout()) {
            mDetailAdTimeout = detailAdTimeout;
            update = true;
        }

        // 微信分享
        String wxShareStyle = getSettingStringValue(obj, "weixin_share_style");
        // The share style check near the end of the class treats any value other than app as the
        // normal style.
        if (!mWXShareStyle.equals(wxShareStyle)) {
            mWXShareStyle = wxShareStyle;
            update = true;
        }

        //是否展示我的游戏
        boolean showmyGame = getSettingBooleanValue(obj, "neihan_show_my_game_entry");
        if (showmyGame != mDontShowMyGameEntry) {
            mDontShowMyGameEntry = showmyGame;
            update = true;
        }

        //是否展示底部分享
        boolean showBottomShare = getSettingBooleanValue(obj, "neihan_show_bottom_share");
        if (showBottomShare != mShowBottomShare) {
            mShowBottomShare = showBottomShare;
            update = true;
        }

        // The player switches are copied whenever they differ, with no default handling here.
        boolean enableTTplayer = getSettingBooleanValue(obj, "enable_ttplayer");
        if (enableTTplayer != isEnableTTplayer()) {
            mEnableTTplayer = enableTTplayer;
            update = true;
        }
        
        boolean enableTTplayerIP = getSettingBooleanValue(obj, "enable_ttplayer_ip");
        if (enableTTplayerIP != isEnableTTplayerIP()) {
            mEnableTTplayerIP = enableTTplayerIP;
            update = true;
        }

        boolean enableTTplayerForGif = getSettingBooleanValue(obj, "enable_ttplayer_for_gif");
        if (enableTTplayerForGif != isEnableTTplayerForGif()) {
            mEnableTTplayerForGif = enableTTplayerForGif;
            update = true;
        }
        
        boolean enableTTplayerForGifIP = getSettingBooleanValue(obj, "enable_ttplayer_for_gif_ip");
        if (enableTTplayerForGifIP != isEnableTTplayerForGifIP()) {
            mEnableTTplayerForGifIP = enableTTplayerForGifIP;
            update = true;
        }
        
        boolean dailogShow = getSettingBooleanValue(obj, "essay_ad_install_dialog_show");
        if (dailogShow != isAdInstallDialogShow()) {
            mAdInstallDialogShow = dailogShow;
            update = true;
        }

        // The button type is copied as any int; loadData's default is 0.
        int feedBottomType = getSettingIntValue(obj, "neihan_feed_button_type");
        if (feedBottomType != getFeedAdBottomType()) {
            mFeedAdBottomType = feedBottomType;
            update = true;
        }

        boolean  backToRefresh= getSettingBooleanValue(obj, "neihan_back_to_refresh");
        if (backToRefresh != getBackToRefresh()) {
            mBackToRefresh = backToRefresh;
            update = true;
        }


        boolean adVpnEnable = getSettingBooleanValue(obj, "essay_ad_vpn_enable");
        if (adVpnEnable != isAdVpnEnable()) {
            mAdVpnEnable = adVpnEnable;
            update = true;
        }
        // A missing array gives an empty string, which clears the list when text was stored.
        // Whenever the text differs, the list is refilled from the new array, and parse errors are
        // swallowed.
        try {
            JSONArray adVpnWhiteList = obj.optJSONArray("neihan_ad_vpn_white_list");
            String newAdVpnWhiteListStr = "";
            if (adVpnWhiteList != null) {
                newAdVpnWhiteListStr = adVpnWhiteList.toString();
            }

            if (!newAdVpnWhiteListStr.equals(mAdVpnWhiteListStr)) {
                update = true;
                mAdVpnWhiteList.clear();
                mAdVpnWhiteListStr = newAdVpnWhiteListStr;
                parseStringList(adVpnWhiteList, mAdVpnWhiteList);
                update = true;
            }
        } catch (Exception e) {
        }

        // Stored as the instant-disable flag that isSplashInstantAdDisable returns.
        boolean splashAdInstantSwitch = getSettingBooleanValue(obj, "neihan_splash_ad_instant_switch");
        if (splashAdInstantSwitch != isSplashInstantAdDisable()) {
            mSplashInstantAdDisable = splashAdInstantSwitch;
            update = true;
        }
        
        int feedLoadmoreNum = getSettingIntValue(obj, "essay_feed_pre_loadmore_num");
        if (feedLoadmoreNum != mFeedPreLoadmoreNum) {
            mFeedPreLoadmoreNum = feedLoadmoreNum;
            update = true;
        }

        int categoryEnable = getSettingIntValue(obj, "neihan_category_enable");
        if (categoryEnable != mCategoryEnable) {
            mCategoryEnable = categoryEnable;
            update = true;
        }

        // The tip delay is copied as any int; loadData's default is -1.
        int neihanMainTabTipDelay = getSettingIntValue(obj, "neihan_main_tab_tip_delay");
        if (neihanMainTabTipDelay != mNeihanMainTabTipDelay) {
            mNeihanMainTabTipDelay = neihanMainTabTipDelay;
            update = true;
        }

        boolean neihanMainTabRedBadge = getSettingBooleanValue(obj, "neihan_main_tab_red_badge");
        if (neihanMainTabRedBadge != mNeihanMainTabRedBadge) {
            mNeihanMainTabRedBadge = neihanMainTabRedBadge;
            update = true;
        }
        
        // The default is 1 when the key is missing; negative values are ignored, so only 0 or
        // above is kept.
        int allowMessageCache = getSettingIntValue(obj, "essay_allow_message_cache", 1);
        if (allowMessageCache != mAllowMessageCache && allowMessageCache >= 0) {
            mAllowMessageCache = allowMessageCache;
            update = true;
        }
        
        boolean detailEnterMonitor =  getSettingBooleanValue(obj,
                "essay_detail_enter_monitor");
        if(detailEnterMonitor != mDetailEnterMonitor){
            mDetailEnterMonitor = detailEnterMonitor;
            update = true;
        }

        // The live player switches below are copied whenever they differ and saved by saveData.
        boolean liveUseTTPlayer = getSettingBooleanValue(obj, "neihan_live_use_ttplayer");
        if (mLiveUseTTPlayer != liveUseTTPlayer){
            mLiveUseTTPlayer = liveUseTTPlayer;
            update = true;
        }

        boolean liveTTPlayerEnableIp = getSettingBooleanValue(obj, "neihan_live_ttplayer_enable_ip");
        if (mLiveTTPlayerEnableIp != liveTTPlayerEnableIp){
            mLiveTTPlayerEnableIp = liveTTPlayerEnableIp;
            update = true;
        }

        boolean walletShowWXWithdraw = getSettingBooleanValue(obj, "neihan_wallet_show_wx_withdraw");
        if (mWalletShowWXWithdraw != walletShowWXWithdraw){
            mWalletShowWXWithdraw = walletShowWXWithdraw;
            update = true;
        }
        
        // The single bar evaluates both sides, so the push-window manager always applies its own
        // settings, even when update is already true.
        update = update | OppoPushWindowManager.getInstance(mContext).tryUpdateSettings(obj);
        return update;
    }

    /**
     * Callback for login state; implementers receive true when the user is logged in.
     */
    public interface UserStateListener
    {
        void onUserStateChanged(boolean loggedIn);
    }

    // Returns the JSON array under key as a string; changed[0] tells whether it differs from prevValue.
    private String updateReportOptions(boolean[] changed, JSONObject settings, String key, String prevValue)
    {
        if (PatchProxy.isSupport(new Object[] { changed, settings, key, prevValue
        }, this, changeQuickRedirect, false, 254, new Class[] { boolean[].class, JSONObject.class, String.class,
                String.class }, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[] { changed, settings, key, prevValue
            }, this, changeQuickRedirect, false, 254, new Class[] { boolean[].class, JSONObject.class, String.class,
                    String.class }, String.class);
        }

        String newValue = null;
        // Reset first, so a true left by an earlier key in the same holder does not leak into this
        // result.
        changed[0] = false;

        try {
            JSONArray jsonArray = settings.optJSONArray(key);
            if (jsonArray != null) {
                newValue = jsonArray.toString();
            }
        } catch (Exception e) {

        }

        // A missing or non-array key leaves newValue null; when a value was stored, this counts as
        // a change and the stored options become null. When nothing changed, the previous string
        // is returned as it was.
        if (!StringUtils.equal(newValue, prevValue)) {
            changed[0] = true;
        } else {
            newValue = prevValue;
        }

        return newValue;
    }

    /**
     * Runs the superclass merge, then for V2 payloads copies a few server values into local
     * preferences, each in one direction only. Font size and load image change only while still at
     * the default 2. The booleans move only away from their defaults: notify on→off, save position
     * on→off, GIF on→off and video off→on.
     */
    @Override
    public boolean tryUpdateSetting(JSONObject settings, boolean isV2)
    {
        if (PatchProxy.isSupport(new Object[] { settings, new Byte(isV2 ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 255, new Class[] { JSONObject.class, boolean.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { settings, new Byte(isV2 ? (byte) 1 : (byte) 0) },
                    this, changeQuickRedirect, false, 255, new Class[] { JSONObject.class, boolean.class },
                    Boolean.TYPE);
        }

        boolean need_settings_write = super.tryUpdateSetting(settings, isV2);
    
        if (isV2) {
            // try font size.
            int fz = getSettingIntValue(settings, "font_size");
            // Server font codes 1 and 2 become local 1 and 3. For example, fz 2 with local 2 sets
            // 3 (large); other codes, or a local value other than 2, leave it as it is.
            if (mFontSizePref == 2 && fz > 0 && fz < 3) {
                if (fz == 1) {
                    mFontSizePref = 1;
                }
                if (fz == 2) {
                    mFontSizePref = 3;
                }
                need_settings_write = true;
            }
    
            // apn_notify
            int notifyOpt = getSettingIntValue(settings, "apn_notify");
            if (mNotifyEnabled == true) {

                if (notifyOpt == 0) {
                    mNotifyEnabled = false;
                    need_settings_write = true;
                }

            }
    
            // try load_image.
            int lippref = getSettingIntValue(settings, "load_image");
            // Server load-image code 1 becomes local 0 (never), and 2 becomes 1 (always).
            if (mLoadImagePref == 2 && lippref > 0 && lippref < 3) {
                if (lippref == 1) {
                    mLoadImagePref = 0;
                }
                if (lippref == 2) {
                    mLoadImagePref = 1;
                }
                need_settings_write = true;
            }
    
            // try save_position.
            int positionOpt = getSettingIntValue(settings, "save_position");
            if (mSavePosition && positionOpt == 0) {
                mSavePosition = false;
                need_settings_write = true;
            }
    
            // try gif_auto_play.
            int autoPlayGif = getSettingIntValue(settings, "gif_auto_play");
            if (mAutoPlayGif && autoPlayGif == 0) {
                mAutoPlayGif = false;
                need_settings_write = true;
            }

            // try video_auto_play
            int autoPlayVideoNum = getSettingIntValue(settings, "video_auto_play");
            if (!mAutoPlayVideo && autoPlayVideoNum == 1) {
                mAutoPlayVideo = true;
                need_settings_write = true;
            }
        }
    
        return need_settings_write;
    }

    /**
     * Only preference 0 maps to NEVER. Both 1 and the wifi-only 2 map to ALWAYS, and the wifi
     * check is left to isLoadImage.
     */
    public LoadImagePolicy getLoadImagePolicy()
    {
        return this.mLoadImagePref == 0 ? LoadImagePolicy.NEVER : LoadImagePolicy.ALWAYS;
    }

    /**
     * Marks load_image in mChangeSet so checkSettingChanges reports it; the value itself is
     * persisted only by saveData.
     */
    public void setLoadImagePref(int loadImage)
    {
        if (PatchProxy.isSupport(new Object[] { loadImage }, this, changeQuickRedirect, false, 256, new Class[] {
                Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { loadImage }, this, changeQuickRedirect, false, 256, new Class[] {
                    Integer.TYPE }, Void.TYPE);
            return;
        }

        mChangeSet.add("load_image");
        mLoadImagePref = loadImage;
    }

    public int getLoadImagePref()
    {
        return mLoadImagePref;
    }

    /**
     * Returns true for 1, whether the current network is wifi for 2, and false for 0 or any other
     * value.
     */
    public boolean isLoadImage(Context ctx)
    {
        if (PatchProxy.isSupport(new Object[] { ctx }, this, changeQuickRedirect, false, 257, new Class[] {
                Context.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { ctx }, this, changeQuickRedirect, false, 257,
                    new Class[] { Context.class }, Boolean.TYPE);
        }

        if (mLoadImagePref == 1) {
            return true;
        } else if (mLoadImagePref == 2) {
            return NetworkUtils.isWifi(ctx);
        }
        return false;
    }

    /**
     * Marks font_size in mChangeSet; saveData stores the number.
     */
    public void setFontSizePref(int fontSize)
    {
        if (PatchProxy.isSupport(new Object[] { fontSize }, this, changeQuickRedirect, false, 258, new Class[] {
                Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { fontSize }, this, changeQuickRedirect, false, 258, new Class[] {
                    Integer.TYPE }, Void.TYPE);
            return;
        }

        mChangeSet.add("font_size");
        mFontSizePref = fontSize;
    }

    public int getFontSizePref()
    {
        return mFontSizePref;
    }

    /**
     * 1 → 16 sp, 3 → 21 sp, everything else → 18 sp.
     */
    public int getFontSizeInSp()
    {
            return mFontSizePref == 1 ? 16 : (mFontSizePref == 3 ? 21 : 18);
    }

    /**
     * 1 → 15 sp, 3 → 17 sp, everything else → 16 sp.
     */
    public int getFeedCommentFontSizeInSp()
    {
        return mFontSizePref == 1 ? 15 : (mFontSizePref == 3 ? 17 : 16);
    }

    /**
     * After the superclass, each call raises the counter. The first two calls store 1 and 2 under
     * slide_show_time; the third (count 3, above 2) calls saveSlideShowed(mContext, true) instead.
     */
    @Override
    public void setSlideShowed(boolean showed)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(showed ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 259, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(showed ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 259, new Class[] { boolean.class }, Void.TYPE);
            return;
        }
    
        super.setSlideShowed(showed);

        mSlideShowTime++;
        if (mSlideShowTime > 2) {
            saveSlideShowed(mContext, true);
        } else {
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("slide_show_time", mSlideShowTime);
            EditorCommitter.apply(editor);
        }
    }

    public boolean getHasShowRefreshTip()
    {
        return true;
    }

    public void setHasShowRefreshTip(boolean show)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 260, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 260, new Class[] { boolean.class }, Void.TYPE);
            return;
        }

        mHasShowRefreshTip = show;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("has_show_refresh_tip", true);
        EditorCommitter.apply(editor);
    }

    public boolean getSavePosition()
    {
        return mSavePosition;
    }

    /**
     * Records save_position in mChangeSet; saveData persists the value.
     */
    public void setSavePosition(boolean save)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 261, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 261, new Class[] { boolean.class }, Void.TYPE);
            return;
        }

        mChangeSet.add("save_position");
        mSavePosition = save;
    }

    public boolean getAutoPlayGif()
    {
        return mAutoPlayGif;
    }

    /**
     * Records gif_auto_play in mChangeSet; saveData persists the value.
     */
    public void saveAutoPlayGif(boolean save)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 262, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 262, new Class[] { boolean.class }, Void.TYPE);
            return;
        }

        mChangeSet.add("gif_auto_play");
        mAutoPlayGif = save;
    }

    public boolean getAutoPlayVideo()
    {
        return mAutoPlayVideo;
    }

    /**
     * Records video_auto_play in mChangeSet; saveData persists the value.
     */
    public void saveAutoPlayVideo(boolean save)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 263, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(save ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 263, new Class[] { boolean.class }, Void.TYPE);
            return;
        }

        mChangeSet.add("video_auto_play");
        mAutoPlayVideo = save;
    }

    public WeixinEntry getWeinxinEntry()
    {
        return mWeinxinEntry;
    }

    public void setWeixinEntry(WeixinEntry entry)
    {
        this.mWeinxinEntry = entry;
    }

    /**
     * Copies the server response fields into item through EssayUtils.updateEssay.
     */
    public void updateItemFields(Essay item, Essay response)
    {
        if (PatchProxy.isSupport(new Object[] { item, response }, this, changeQuickRedirect, false, 264, new Class[] {
                Essay.class, Essay.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item, response }, this, changeQuickRedirect, false, 264,
                    new Class[] { Essay.class, Essay.class }, Void.TYPE);
            return;
        }

        EssayUtils.updateEssay(item, response);
    }

    /**
     * Set by changeTheme; other screens read it through isReloadTheme and can clear it here.
     */
    public void setReloadTheme(boolean reloadTheme)
    {
        mIsReloadTheme = reloadTheme;
    }
    
    public boolean isReloadTheme()
    {
        return mIsReloadTheme;
    }

    /**
     * Stored with apply rather than commit, like the tab and hint flags that follow.
     */
    public void saveLastTabPosition(int tabPosition)
    {
        if (PatchProxy.isSupport(new Object[] { tabPosition }, this, changeQuickRedirect, false, 265, new Class[] {
                Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { tabPosition }, this, changeQuickRedirect, false, 265, new Class[] {
                    Integer.TYPE }, Void.TYPE);
            return;
        }

        mLastTabPosition = tabPosition;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("tab_position", mLastTabPosition);
        EditorCommitter.apply(editor);
    }

    public int getLastTabPosition()
    {
        return mLastTabPosition;
    }

    public void setTabLiveNewFlag(boolean hasliveNew)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(hasliveNew ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 266, new Class[] { boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(hasliveNew ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 266, new Class[] { boolean.class }, Void.TYPE);
            return;
        }

        mTabLiveNew = hasliveNew;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("tab_live_new", mTabLiveNew);
        EditorCommitter.apply(editor);
    }

    public boolean getTabLiveNewFlag()
    {
        return mTabLiveNew;
    }

    public void setAnchorHintShow(boolean show)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 267, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 267, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }

        mAnchorHintShow = show;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("anchor_hint_show", mAnchorHintShow);
        EditorCommitter.apply(editor);
    }

    public boolean getAnchorHintShow()
    {
        return mAnchorHintShow;
    }

    /**
     * Returns the EssayDatabase singleton for every item type.
     */
    @Override
    public AbsItemDbHelper getDBHelper(ItemType itemType)
    {
        if (PatchProxy.isSupport(new Object[] { itemType }, this, changeQuickRedirect, false, 268, new Class[] {
                ItemType.class }, AbsItemDbHelper.class)) {
            return (AbsItemDbHelper)PatchProxy.accessDispatch(new Object[] { itemType }, this, changeQuickRedirect,
                    false, 268, new Class[] { ItemType.class }, AbsItemDbHelper.class);
        }

        return EssayDatabase.getInstance(mContext);
    }

    /**
     * User settings are refreshed only when logged in. The JavaScript callbacks hear the current
     * login state whether or not the refresh succeeded.
     */
    @Override
    public void onAccountRefresh(boolean success, int type)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), type }, this,
                changeQuickRedirect, false, 269, new Class[] { boolean.class, int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), type }, this,
                    changeQuickRedirect, false, 269, new Class[] { boolean.class, int.class }, Void.TYPE);
            return;
        }
        super.onAccountRefresh(success, type);
        if (SpipeData.getInstance().isLogin()) {
            tryRefreshUserSettings();
        }
        notifyUserStateChanged(SpipeData.getInstance().isLogin());
    }

    /**
     * Worked example: after a success at time T, a call at T + 5 h returns at the first check. A
     * call at T + 13 h, with the last attempt at T + 12.5 h, returns at the second check. The
     * attempt time is stamped only when the network is available.
     */
    public void tryRefreshSettings(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 270, new Class[] {
                Context.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 270, new Class[] {
                    Context.class }, Void.TYPE);
            return;
        }

        long nowTime = System.currentTimeMillis();
        // at most every 12 hours after a success, and every hour between attempts
        if (nowTime - mLastRefreshSettingTime < 43200000L) {
            return;
        }
        if (nowTime - mLastTryRefreshSettingTime < 3600000L) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            mLastTryRefreshSettingTime = nowTime;
            // The thread gets the application context, so it does not hold on to an Activity
            // passed in.
            context = context.getApplicationContext();
            new RefreshSettingsThread(this, context).start();
        }
    }

    public String getUgcPresetText()
    {
        return mUgcPresetText;
    }

    public String getUgcPlaceHolder()
    {
        return mUgcPlaceholder;
    }

    /**
     * Runs on the handler after doRefreshSettings succeeds. This is the only place the success
     * time is set, so a failed fetch is retried once the one-hour attempt gap has passed.
     */
    void applyNewSettings(String presetText, String placeholder)
    {
        if (PatchProxy.isSupport(new Object[] { presetText, placeholder }, this, changeQuickRedirect, false, 271,
                new Class[] { String.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { presetText, placeholder }, this, changeQuickRedirect, false, 271,
                    new Class[] { String.class, String.class }, Void.TYPE);
            return;
        }
        mLastRefreshSettingTime = System.currentTimeMillis();
        mUgcPresetText = presetText;
        mUgcPlaceholder = placeholder;

        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("ugc_presettext", mUgcPresetText);
        editor.putString("ugc_placeholder", mUgcPlaceholder);
        EditorCommitter.apply(editor);
    }

    /**
     * Runs on the background thread that tryRefreshSettings starts. It fetches the settings JSON,
     * requires message to equal success, and posts the ugc presettext and placeholder back through
     * ApplySettingsTask; missing data or ugc objects give empty strings. Any error, including a
     * missing message field, goes to AppUtil.getErrorCode.
     */
    void doRefreshSettings(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 272, new Class[] {
                Context.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 272, new Class[] {
                    Context.class }, Void.TYPE);
            return;
        }

        try {
            String url = "https://settings.example/2/essay/settings/";
            String response = NetworkUtils.executeGet(-1, url);

            JSONObject jsonObject = new JSONObject(response);
            if (!"success".equals(jsonObject.get("message"))) {
                Logger.d("AppData", "get settings error: " + response);
                return;
            }
    
            jsonObject = jsonObject.optJSONObject("data");
    
            JSONObject userSetting = null;
            if (jsonObject != null) {
                userSetting = jsonObject.optJSONObject("ugc");
            }
    
            String newPresetText = "";
            String newPlaceholder = "";
            if (userSetting != null) {
                newPresetText = userSetting.optString("presettext");
                newPlaceholder = userSetting.optString("placeholder");
            }
    
            ApplySettingsTask applyTask = new ApplySettingsTask(this, newPresetText, newPlaceholder);
            mHandler.post(applyTask);
        } catch (Throwable th) {
            AppUtil.getErrorCode(context, th);
        }
    }

    public void setRequestMyFavoriteListTime(long lastReqTime) {
        if (PatchProxy.isSupport(new Object[] { lastReqTime }, this, changeQuickRedirect, false,
                273, new Class[] { Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { lastReqTime }, this, changeQuickRedirect, false,
                    273, new Class[] { Long.TYPE }, Void.TYPE);
            return;
        }

        mRequestMyFavoriteListTime = lastReqTime;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("request_my_favorite_time", mRequestMyFavoriteListTime);
        EditorCommitter.apply(editor);
    }

    public long getRequestMyFavoriteListTime() {
        return mRequestMyFavoriteListTime;
    }

    /**
     * A null context or list does nothing; otherwise EssayDeleteThread takes the list off the
     * calling thread.
     */
    public void deleteMyEssay(List<FeedItem> feedList)
    {
        if (PatchProxy.isSupport(new Object[] { feedList }, this, changeQuickRedirect, false, 274, new Class[] {
                List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { feedList }, this, changeQuickRedirect, false, 274, new Class[] {
                    List.class }, Void.TYPE);
            return;
        }

        if (mContext == null || feedList == null) {
            return;
        }
        new EssayDeleteThread(this, feedList).start();
    }

    /**
     * Sends one POST per item, with the item id as group_id. Null items and items without an essay
     * are skipped, and a failure on one item is logged without stopping the rest.
     */
    void doDeleteEssay(List<FeedItem> feedList)
    {
        if (PatchProxy.isSupport(new Object[] { feedList }, this, changeQuickRedirect, false, 275, new Class[] {
                List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { feedList }, this, changeQuickRedirect, false, 275, new Class[] {
                    List.class }, Void.TYPE);
            return;
        }

        int size = feedList.size();
        for (int i = 0; i < size; i++) {
            FeedItem feedItem = feedList.get(i);
            if (feedItem == null || feedItem.essay == null) {
                continue;
            }

            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                BasicNameValuePair btsp = new BasicNameValuePair("group_id", String.valueOf(feedItem.essay.mItemId));
                nameValuePairs.add(btsp);

                String response =
                        NetworkUtils.executePost(8192, SpipeData.URL_DELETE_UGC, nameValuePairs);
                Logger.d("AppData", "delete essay response: " + response);
            } catch (Throwable th) {
                Logger.d("AppData", "delete essay exception: " + th);
            }
        }

    }

    /**
     * 删除帖子
     */
    public void deleteMyEssay(FeedItem item) {
        // Unlike the list form, this sends the request on the calling thread; a null item, or one
        // without an essay, does nothing.
        if (item != null && item.essay != null) {
            try {
                List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                parameters.add(new BasicNameValuePair("group_id", String.valueOf(item.essay.mItemId)));
                String str = NetworkUtils.executePost(8192, SpipeData.URL_DELETE_UGC, parameters);
                Logger.d("AppData", "delete essay response: " + str);
            } catch (Throwable e) {
                Logger.d("AppData", "delete essay exception: " + e);
            }

        }
    }

    public MemoryCache<String, Bitmap> getImageCache() {
        return mImageCache;
    }

    /**
     * Uses message type 1 and the stored mContext.
     */
    public MessageDataLoader getMessageListManager(Context context) {
        return getMessageListManager(mContext, 1);
    }

    /**
     * Creates one loader per type on the first request, using the context passed then; later calls
     * return that loader whatever context they pass.
     */
    public MessageDataLoader getMessageListManager(Context context, int messageType) {
        if(mMessageListMgrMap.get(messageType) == null) {
            MessageDataLoader mld = new MessageDataLoader(context, 0L, messageType);
            mMessageListMgrMap.put(messageType, mld);
            return mld;
        } else {
            return mMessageListMgrMap.get(messageType);
        }
    }

    @Override
    public boolean useIconForBackBtn() {
        return false;
    }

    @Override
    public boolean useBgForBackBtn() {
        return false;
    }

    @Override
    public Intent getUserProfileIntent(Context context, long userId) {
        return ProfileActivity.getStartIntent(context, userId);
    }

    @Override
    public Class<? extends AdsAppActivity2> getAdsAppActivity() {
        return AdsAppActivity.class;
    }

    public boolean getNeedRefreshMyPublishList() {
        return mNeedRefreshMyPublishList;
    }

    public void setNeedRefreshMyPublishList(boolean showBottomMask) {
        this.mNeedRefreshMyPublishList = showBottomMask;
    }

    @Override
    public boolean shouldShowSplashAdWhenResume() {
        return true;
    }

    @Override
    public boolean useRealNightMode4Comment() {
        return true;
    }

    @Override
    public boolean useLeftIconStyle() {
        return true;
    }

    @Override
    public boolean showDeleteBtnInCommentItem() {
        return true;
    }

    @Override
    public boolean useQuickActionWithIcon() {
        return true;
    }

    /**
     * 频道类目FeedId
     * @param categoryId  类目ID
     * @param categoryType 类目类型
     */
    public static int generateCategoryFeedId(int categoryId, int categoryType) {
        // Example: category 12 with type 3 gives 12 × 1000 + 3 = 12003. Any category id from 1
        // upward lands at 1000 or more, which hasListCache treats as cached.
        return categoryId * 1000 + categoryType;
    }

    /**
     * 活动Tab FeedId
     * @param activityId  活动ID
     * @param categoryType 类目类型
     */
    public static int generateActivityFeedId(long activityId, int categoryType) {
        // Example: activity 2 with type 1 gives 2 × 1000000 + 1000 + 1 = 2001001. The long result
        // is narrowed to int, so activity ids of 2148 and above no longer follow this pattern.
        return (int) (activityId * 1000000L + 1000L + categoryType);
    }

    @Override
    public boolean needCommentReport() {
        return true;
    }

    /**
     * Returns the stored seconds times 1000; for example, the default 300 becomes 300000 ms.
     */
    public long getFeedTipRefreshInterval() {
        return mFeedTipRefreshInterval * 1000;
    }

    public long getFeedBadgeRefreshInterval() {
        return mFeedBadgeRefreshInterval * 1000;
    }

    public long getBackToRecommendInterval() {
        return mBackToRecommendInterval * 1000;
    }


    public long getFeedTipDisplayDuration() {
        return mFeedTipDisplayDuration * 1000;
    }


    public String getExtraTitle() {
        return mExtraTitle;
    }

    public String getExtraUrl() {
        return mExtraUrl;
    }

    public boolean isExtraNeedLogin() {
        return mExtraNeedLogin;
    }

    public String getGameTitle() {
        return mGameTitle;
    }

    public String getGameUrl() {
        return mGameUrl;
    }

    public boolean isGameNeedLogin() {
        return mGameNeedLogin;
    }

    public String getMaskAvatarUrl() {
        return mMaskAvatarUrl;
    }

    public String getMaskAvatarFileDirPath() {
        return mMaskAvatarFileDirPath;
    }


    /**
     * Empty input leaves the map unchanged. The map is cleared only once the text parses as an
     * array, a later duplicate label replaces an earlier one, and an error partway through keeps
     * the entries read so far.
     */
    private void parseLabelIconRes(String labelRes) {
        if (StringUtils.isEmpty(labelRes)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(labelRes);
            int length = array.length();
            mLabelResMap.clear();
            for(int i = 0; i < length; ++i) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    LabelRes res = new LabelRes();
                    res.label = obj.optInt("label");
                    res.dayUrl = obj.optString("day_url");
                    res.nightUrl = obj.optString("night_url");
                    mLabelResMap.put(res.label, res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SparseArray<LabelRes> getLabelResMap() {
        return mLabelResMap;
    }

    @Override
    public Fragment getLoginFragment() {
        return new LoginFragment();
    }

    @Override
    public Fragment getBindFragment() {
        return getLoginFragment();
    }

    /**
     * Every caller gets the same static filter object.
     */
    public static ColorFilter getFeedNightColorFilter() {
        return mFeedNightColorFilter;
    }

    /********************** 用户UGC权限集 begin **************************************/

    /**
     * 获得上一次选择是男还是女
     */
    public int getLastChooseSex() {
        return mLastChooseSex;
    }

    /**
     * Writes on every call, using apply.
     */
    public void setLastChooseSex(int sex) {
        mLastChooseSex = sex;
        SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("last_choose_sex", mLastChooseSex);
        EditorCommitter.apply(editor);
    }

    /**
     * 是否公开所在地
     */
    public boolean isLocationPublic() {
        return mLocationPublic;
    }

    /**
     * Stores only a changed value; the same applies to the push permission, receive type,
     * agreement dialog and threshold setters below.
     */
    public void setLocationPublic(boolean locationPublic) {
        if (mLocationPublic != locationPublic) {
            mLocationPublic = locationPublic;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("location_public", mLocationPublic);
            EditorCommitter.apply(editor);
        }
    }

    /**
     * 接收圈内消息推送
     */
    public boolean isAllowPMPush() {
        return mAllowPMPush;
    }

    public void setPMPushPermission(boolean allow) {
        if (mAllowPMPush != allow) {
            mAllowPMPush = allow;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("pm_push", mAllowPMPush);
            EditorCommitter.apply(editor);
        }
    }

    public int getPMReceiveType() {
        return mPMReceiveType;
    }

    public void setPMReceiveType(int type) {
        if (mPMReceiveType != type) {
            mPMReceiveType = type;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("pm_receive_type", mPMReceiveType);
            EditorCommitter.apply(editor);
        }
    }

    public void setShouldShowAgreementDialog(boolean value) {
        if (mShouldShowAgreementDialog != value) {
            mShouldShowAgreementDialog = value;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("should_show_agreement_dialog", mShouldShowAgreementDialog);
            EditorCommitter.apply(editor);
        }
    }

    public void setShowDialogThreshold(int value) {
        if (mShowAgreementDialogThreshold != value) {
            mShowAgreementDialogThreshold = value;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("show_agreement_threshold", mShowAgreementDialogThreshold);
            EditorCommitter.apply(editor);
        }
    }

    /**
     * 已登录且超过同步时间间隔时更新用户设置
     */
    public void tryRefreshUserSettings() {
        // Refreshes when at least one hour (60 × 60 × 1000 ms) has passed since the last applied
        // result, at least five minutes since the last attempt, and the network is available.
        if (SpipeData.getInstance().isLogin()) {
            long now = System.currentTimeMillis();
            if (now - mLastRefreshUserSettingTime >= 60 * 60 * 1000L &&
                    now - mLastTryRefreshUserSettingTime >= 5 * 60 * 1000L &&
                    NetworkUtils.isNetworkAvailable(mContext)) {
                refreshUserSettings();
            }
        }
    }

    /**
     * 获取最新的用户设置
     */
    public void refreshUserSettings() {
        // The attempt time is stamped before the fetcher starts, so calls within five minutes are
        // refused even if this one fails. The fetcher gets mHandler, and handleMsg treats message
        // 7991 as its result.
        mLastTryRefreshUserSettingTime = System.currentTimeMillis();
        new UserSettingsFetcher(mHandler).start();
    }

    /********************** 用户Setting权限集 end **************************************/

    @Override
    public void handleMsg(Message msg) {
        // Message 7991 applies the user settings result when its object is a Settings, and stamps
        // the success time even when it is not. Message 105 tries to start the ad library. Each
        // setter used here persists only a changed value.
        super.handleMsg(msg);
        if (msg.what == 7991) {
            if (msg.obj instanceof UserSettingsFetcher.Settings) {
                //更新用户配置信息
                UserSettingsFetcher.Settings settings = (UserSettingsFetcher.Settings) msg.obj;
                setLocationPublic(settings.locationVisibility);
                setPMPushPermission(settings.allowPush);
                setPMReceiveType(settings.blockType);
                setShouldShowAgreementDialog(settings.shouldShowAgreementDialog);
                setShowDialogThreshold(settings.showAgreementThreshold);
            }
            mLastRefreshUserSettingTime = System.currentTimeMillis();
        } else if (msg.what == 105) {
            tryInitAdLib();
        }
    }

    /**
     * 尝试初始化第三方广告库
     */
    private void tryInitAdLib() {
        // Runs only when the superclass ad SDK switch is on; any error from the adapter is
        // swallowed so it does not reach handleMsg.
        try {
            if (isTaoBaoSdkEnable()) {
                AdAdapterLoader.init(mContext.getApplicationContext());
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public Fragment getAccountFragment() {
        return new EssayAccountFragment();
    }

    /**
     * A fragment takes priority over the activity, and with both null nothing starts; 2 is passed
     * through as the launcher's third argument.
     */
    @Override
    public void startGalleryForResult(Activity activity, Fragment fragment, int code) {
        if (fragment != null) {
            MediaChooserLauncher.startChooserFromFragment(fragment, code, 2);
        } else if (activity != null) {
            MediaChooserLauncher.startChooserFromActivity(activity, code, 2);
        }
    }

    /**
     * A url whose host is private_message never shows the window; when the app is in the
     * foreground with network, new messages are pulled instead. Any other url, including an empty
     * one, is left to the superclass.
     */
    @Override
    public boolean canShowNotifyWithWindow(String url) {
        boolean canShowWindow = true;
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (StringUtils.equal(uri.getHost(), "private_message")) {
                //收到私信不弹出框，转换成主动拉取
                String app_id = mContext.getPackageName();
                if (AppUtil.isAppInForeground(mContext, app_id ,this)
                        && NetworkUtils.isNetworkAvailable(mContext)) {
                    PrivateMessageManager pmManager = PrivateMessageManager.getInstance();
                    pmManager.pullNewMessages();
                }
                canShowWindow= false;
            }
        }

        if (canShowWindow) {
            // 未收到消息则执行默认行为
            canShowWindow = super.canShowNotifyWithWindow(url);
        }
        return canShowWindow;
    }

    public long getPmPullIntervalWithPush() {
        return mPmPullIntervalWithPush;
    }

    public long getPmPullIntervalNoPush() {
        return mPmPullIntervalNoPush;
    }

    public long getPmPullIntervalNoPushChat() {
        return mPmPullIntervalNoPushChat;
    }

    /**
     * 在webView的userAgent后追加应用信息
     */
    @Override
    public String getCustomUserAgent(Context context, WebView webView) {
        String ua = super.getCustomUserAgent(context, webView);
        // An empty agent from the superclass is returned unchanged. Otherwise a space, the app
        // name, an underscore and the version are appended, for example "<agent>
        // <name>_<version>".
        if (!StringUtils.isEmpty(ua)) {
            StringBuilder sb = new StringBuilder(ua);
            sb.append(" ").append(getAppContext().getAppName()).append("_").append(getAppContext().getVersion());
            ua = sb.toString();
        }
        return ua;
    }

    /**
     * Both start and stop set the current host before switching the sender on or off.
     */
    public void startEventSender() {
        EventSender.getInstance().setHost(mEventSenderHost);
        EventSender.getInstance().setEnabled(true);
    }

    public void stopEventSender() {
        EventSender.getInstance().setHost(mEventSenderHost);
        EventSender.getInstance().setEnabled(false);
    }

    /**
     * The host expires after 2 × 24 × 60 × 60 × 1000 = 172800000 ms, so a record time of 0 always
     * reads as expired. The clearing here changes memory only, until saveData runs.
     */
    public String getEventSenderHost() {
        long now = System.currentTimeMillis();
        if (now - mEventSenderHostRecordTime > 2 * 24 * 60 * 60 * 1000L) {
            mEventSenderHost = "";
            mEventSenderHostRecordTime = 0;
        }
        return mEventSenderHost;
    }

    /**
     * A null host keeps the stored one but stops the sender. An empty string replaces the host,
     * stamps the time and stops the sender. Any other new host is stamped and started.
     */
    public void setEventSenderHost(String host) {
        if (host != null && !host.equals(mEventSenderHost)) {
            mEventSenderHost = host;
            mEventSenderHostRecordTime = System.currentTimeMillis();
        }
        if (StringUtils.isEmpty(host)) {
            stopEventSender();
        } else {
            startEventSender();
        }
    }

    /**
     * True when debug logging is on, or when the channel property read through AppProperties
     * equals local_test.
     */
    public boolean isDebugEnable() {
        AppProperties properties = AppProperties.getInstance(mContext);
        return Logger.debug() || "local_test".equals(properties.getValue("meta_umeng_channel"));
    }

    @Override
    public String getUtmMediumValue() {
        return "neihan_android";
    }

    public boolean isSwipeAvailable() {
        return this.isSwipeAvailable;
    }

    public void setSwipeAvailable(boolean isAvailable) {
        this.isSwipeAvailable = isAvailable;
    }

    public long getNotificationCheckInterval() {
        return mNotificationCheckInterval * 1000L;
    }

    public int getEnableFarbricLibrary() {
        return mEnableFarbricLibrary;
    }

    public long getDetailAdTimeout() {
        return mDetailAdTimeout;
    }

    public boolean isFirstDislikeShow() {
        return mFirstDislikeShow;
    }

    /**
     * Returns early on an unchanged value; otherwise stores it with apply.
     */
    public void setFirstDislikeShow(boolean firstDislikeShow) {
        if (mFirstDislikeShow == firstDislikeShow) {
            return;
        }

        mFirstDislikeShow = firstDislikeShow;
        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("first_dislike_show", mFirstDislikeShow);
        EditorCommitter.apply(sp);
    }

    public boolean isShareHotCommentGuideShowed() {
        return mShareHotCommentGuideShowed;
    }

    public void setShareHotCommentGuideShowed(boolean hotCommentGuideShowed) {
        if (mShareHotCommentGuideShowed == hotCommentGuideShowed) {
            return;
        }

        mShareHotCommentGuideShowed = hotCommentGuideShowed;
        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("share_hot_comment_guide_show", mShareHotCommentGuideShowed);
        EditorCommitter.apply(sp);
    }

    /**
     * Returns -1 when the category has no entry.
     */
    public long getLastLeaveTimeStamp(int category) {
        return mLastLeaveTimeStampMap.get(category) == null ? -1 : mLastLeaveTimeStampMap.get(category);
    }

    /**
     * Skips an unchanged time, then writes the category's time and rebuilds the index from every
     * key in the map. For example, keys 3 and 5 give "3,5,", whose trailing comma loadData's split
     * ignores.
     */
    public void setLastLeaveTimeStamp(int category, long curTime) {
        if (getLastLeaveTimeStamp(category) == curTime) {
            return;
        }
        mLastLeaveTimeStampMap.put(category, curTime);
        SharedPreferences sp = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_leave_timestamp_" + category, curTime);
        StringBuilder builder = new StringBuilder();
        Set<Integer> keys = mLastLeaveTimeStampMap.keySet();
        for (Integer key : keys) {
            builder.append(key.intValue()).append(",");
        }
        editor.putString("last_leave_timestamp_pages", builder.toString());
        EditorCommitter.apply(editor);
    }

    /**
     * While supported, each call adds one to the failure count and stores it. When the count
     * reaches 3 the feature turns off: for example, a stored 2 becomes 3, and
     * supportRenderFirstFrameMessageSent then returns false.
     */
    public void setRenderFirstFrameMsgNotSent() {
        Logger.e("AppData", "setRenderFirstFrameMsgNotSent called");
        if (mSupportRenderFirstFrameMessageSent) {
            mRenderFirstFrameMsgNotSent++;

            SharedPreferences sp = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("render_first_frame_msg_not_send", mRenderFirstFrameMsgNotSent);
            EditorCommitter.apply(editor);
        }

        if (mRenderFirstFrameMsgNotSent >= 3) {
            mSupportRenderFirstFrameMessageSent = false;
        }
    }

    /**
     * Also requires API level 17 or higher.
     */
    public boolean supportRenderFirstFrameMessageSent() {
        return mSupportRenderFirstFrameMessageSent && Build.VERSION.SDK_INT >= 17;
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE once and caches it. The query needs a current GL context on the
     * calling thread, and a result of 0 leaves the cache empty so the next call asks again.
     */
    public int getMaxGlImageHeight() {
        if (mMaxGlImageHeight == 0) {
            int[] size = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
            mMaxGlImageHeight = size[0];
        }
        return mMaxGlImageHeight;
    }

    public boolean hasNewChannel() {
        return mHasNewChannel;
    }

    public void setHasNewChannel(boolean flag) {
        if (mHasNewChannel == flag) {
            return;
        }

        mHasNewChannel = flag;
        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("has_new_channel", mHasNewChannel);
        EditorCommitter.apply(sp);
    }

    /**
     * Reads and writes first_launch directly in preferences with no cached field; isFirstLaunch
     * defaults to true.
     */
    public void setFirstLaunch(boolean flag) {
        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("first_launch", flag);
        EditorCommitter.apply(sp);
    }

    public boolean isFirstLaunch() {
        SharedPreferences sp = getSharedPreferences(mContext);
        return sp.getBoolean("first_launch", true);
    }

    /**
     * With activity true, returns one shared loader created with the first caller's context and
     * interval. Otherwise, one loader per interval is created on demand and reused.
     */
    public UnreadCountLoader getMYSocialUpdateCountHelper(Context context, boolean activity, int checkInterval) {
        if (activity) {
            if (mActivityCountHelper == null) {
                mActivityCountHelper = new UnreadCountLoader(context, true, checkInterval);
            }
            return mActivityCountHelper;
        } else if (mCountHelperMap.get(checkInterval) == null) {
            mCountHelperMap.put(checkInterval, new UnreadCountLoader(context,false, checkInterval));
        }
        return mCountHelperMap.get(checkInterval);
    }

    /**
     * The recorded values are exposed only after setLastVideoStopByAppBackground(true).
     */
    public void setLastVideoPlayState(long groupId, int playPosition) {
        Logger.d("AppData", "setLastVideoPlayState called group id " + groupId + " position " + playPosition);
        mLastVideoPlayGroupId = groupId;
        mLastVideoPlayPosition = playPosition;
    }

    public long getLastVideoPlayGroupId() {
        return mLastVideoStopByAppBackground ? mLastVideoPlayGroupId : 0;
    }

    public int getLastVideoPlayPosition() {
        return mLastVideoStopByAppBackground ? mLastVideoPlayPosition : 0;
    }

    public void setLastVideoStopByAppBackground(boolean stopByBackground) {
        mLastVideoStopByAppBackground = stopByBackground;
    }

    /**
     * Any style other than app, including the default normal and an empty value, selects the
     * normal style.
     */
    public boolean useNormalStyleInWeixinShare() {
        return !"app".equals(mWXShareStyle);
    }

    public boolean isAutoPosition() {
        return mAutoPosition;
    }

    public void setAutoPosition(boolean autoPosition) {
        if (mAutoPosition == autoPosition) {
            return;
        }

        mAutoPosition = autoPosition;

        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("essay_auto_position", mAutoPosition);
        EditorCommitter.apply(sp);
    }

    /**
     * Reads a track string from the installed package file through UserGrowthUtils and, if it is
     * not empty, parses it as JSON for AppLog; any failure is logged and ignored.
     */
    private static void setAppTrack(Context context) {
        try {
            String url = UserGrowthUtils.getAppTrack(context.getPackageCodePath());
            if (!TextUtils.isEmpty(url)) {
                Logger.d("sem","appTrack = " + url);
                JSONObject jsonObject = new JSONObject(url);
                AppLog.setAppTrack(jsonObject);
            }
        } catch (Throwable e) {
            Logger.w("sem", "getJumpIntent:" + e.toString());
        }
    }

    /**
     * A time of 0 is ignored, and times only move forward: with 100 stored, 90 is dropped and 120
     * replaces it. The key joins the saved id list only the first time it is seen.
     */
    public void setLastRefreshTime(int category, long lastRefreshTime) {
        if (lastRefreshTime == 0) {
            return;
        }

        String key = getLastRefreshTimeKey(category);
        Long lastTime = mLastRefreshCache.get(key);
        if (lastTime == null || lastTime < lastRefreshTime) {
            mLastRefreshCache.put(key, lastRefreshTime);
            saveLastRefreshTimeToSp(key, lastTime, lastRefreshTime);
        }
    }

    /**
     * Returns 0 when nothing is cached for the category.
     */
    public long getLastRefreshTime(int category) {
        Long lastTime = mLastRefreshCache.get(getLastRefreshTimeKey(category));
        return lastTime == null ? 0 : lastTime;
    }

    /**
     * The stored list holds full keys. Each key's time, in seconds, is kept when it is within 7 ×
     * 24 × 3600 = 604800 seconds of now or when checkIsFeedId accepts the key; otherwise its
     * preference is removed. mSavedListId is rebuilt from the kept keys only, and the stored id
     * list is rewritten when the next new key is saved.
     */
    private void loadLastRefreshTimeFromSp(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        String listId = sp.getString("last_refresh_time_ids", "");
        mSavedListId = new StringBuilder();
        String[] idArray = listId.split(",");
        long currentTime = System.currentTimeMillis() / 1000;
        boolean needApply = false;
        for (String id : idArray) {
            long lastTime = sp.getLong(id, 0);
            // 只保留最近7天, feed 数据不做限制
            if (lastTime != 0 && (currentTime - lastTime <= 7 * 24 * 3600) || checkIsFeedId(id)) {
                mLastRefreshCache.put(id, lastTime);
                mSavedListId.append(id).append(",");
            } else {
                editor.remove(id);
                needApply = true;
            }
        }

        if (needApply) {
            EditorCommitter.apply(editor);
        }
    }

    /**
     * Looks at the number after the last_refresh_time_ prefix. -101 to -104 and -201 are accepted,
     * so last_refresh_time_-102 passes; a key no longer than the prefix gives 0 and is rejected.
     */
    private boolean checkIsFeedId(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int length = "last_refresh_time_".length();
        int k = 0;
        if (length < key.length()) {
            String content = key.substring(length);
            k = Integer.valueOf(content);
        }
        return (k >= -104 && k <= -101)
                || k == -201;
    }

    /**
     * The id list is extended and saved only for a key not seen before, and only after loadData
     * has built mSavedListId; the time itself is always written.
     */
    private void saveLastRefreshTimeToSp(String key, Long lastTime, long lastRefreshTime) {
        SharedPreferences sp = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        if (lastTime == null && mSavedListId != null) {
            mSavedListId.append(key).append(",");
            editor.putString("last_refresh_time_ids", mSavedListId.toString());
        }
        editor.putLong(key, lastRefreshTime);
        EditorCommitter.apply(editor);
    }

    /**
     * Builds keys such as last_refresh_time_5; checkIsFeedId strips the same prefix.
     */
    private String getLastRefreshTimeKey(int category) {
        return "last_refresh_time_" + category;
    }

    public int getFeedPreLoadmoreNum() {
        return mFeedPreLoadmoreNum;
    }

    public int getNeihanMainTabTipDelay() {
        return mNeihanMainTabTipDelay;
    }

    public boolean getNeihanMainTabRedBadge() {
        return mNeihanMainTabRedBadge;
    }

    public boolean getDetailEnterMonitor() {
        return mDetailEnterMonitor;
    }

    /**
     * The live and wallet switches below change memory only; saveData persists them.
     */
    public boolean ifNeedRemindLive() {
        return mNeedRemindLive;
    }

    public void setNeedRemindLive(boolean needRemindLive) {
        mNeedRemindLive = needRemindLive;
    }

    public boolean isLiveUseTTPlayer() {
        return mLiveUseTTPlayer;
    }

    public void setLiveUseTTPlayer(boolean liveUseTTPlayer) {
        mLiveUseTTPlayer = liveUseTTPlayer;
    }

    public boolean isLiveTTPlayerEnableIp() {
        return mLiveTTPlayerEnableIp;
    }

    public void setLiveTTPlayerEnableIp(boolean liveTTPlayerEnableIp) {
        mLiveTTPlayerEnableIp = liveTTPlayerEnableIp;
    }

    public boolean isWalletShowWXWithdraw() {
        return mWalletShowWXWithdraw;
    }

    public void setWalletShowWXWithdraw(boolean walletShowWXWithdraw) {
        this.mWalletShowWXWithdraw = walletShowWXWithdraw;
    }

    /**
     * Skips most of its work while a SplashActivity has not yet allowed network use. Otherwise it
     * resumes login and ads, tracks the page, runs both settings refreshes and applies brightness.
     * It then refreshes location, session, notification and red badge, tells the alert manager,
     * and switches the toasts.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 322, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 322, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if(activity instanceof AbsActivity && ((AbsActivity)activity).enableMobClick()){
            MobClickCombiner.onResume(activity);
        }
        long ts = System.currentTimeMillis();
        mActivityRef = new WeakReference<Activity>(activity);
        mActivityResumeTime = ts;
        // a new session starts after more than three minutes in the background
        if (ts - mActivityPauseTime > 180000L) {
            mAppSessionTime = 0;
        }
        if (!(activity instanceof SplashActivity) || ((SplashActivity) activity).isNetworkAllowed()) {
            if (SpipeData.getInstance().isLogin()) {
                SpipeData.getInstance().onActivityResume(activity);
            }
            AdManager.getInstance(mContext).onResume();
            PageTracker.trackPage(activity);
            DialogShowTracker.setCurrentActivity(activity);
            tryGetSettings();
            tryRefreshSettings(activity);
            setActivityBrightness(activity);
            if(Logger.debug())Logger.i("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
            LocationRefresher.getInstance(activity).refresh();
            AppSessionManager.getInstance().checkSession();
            MessageNotifier.showNotification(activity, false);

            // refresh RedBadge
            RedBadgeManager.getInstance(activity).refresh();

            mAlertMgr.onActivityResume(activity);

            ToastManager.getInstance().hideToast();
            com.ss.android.essay.baseview.feed.toast.ToastManager.getInstance().showNext();
        }
    }

    /**
     * Adds this activity's foreground seconds to the active and session totals. Resumed at 10000
     * ms and paused at 12500 ms counts 2500 / 1000 = 2; under one second counts 2, and a pause
     * from an activity that was not the recorded one counts 5.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 323, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 323, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if(activity instanceof AbsActivity && ((AbsActivity)activity).enableMobClick()){
            MobClickCombiner.onPause(activity);
        }
        long ts = System.currentTimeMillis();
        long appActiveTime = 5;
        Activity preActivity = (mActivityRef != null ? mActivityRef.get() : null);

        if (preActivity != null && preActivity == activity) {
            appActiveTime = (ts - mActivityResumeTime) / 1000;
            if (appActiveTime <= 0) {
                appActiveTime = 2;
            }
        }

        mAppActiveTime += appActiveTime;
        mAppSessionTime += appActiveTime;
        mActivityPauseTime = ts;
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        if (!(activity instanceof SplashActivity) || ((SplashActivity) activity).isNetworkAllowed()) {
            MessageAppManager.getInstance().onPause(activity);
        }

        // Pending data is saved once and the flag cleared, so a later pause does not write it
        // again.
        if (mNeedSaveData) {
            saveData(activity);
            mNeedSaveData = false;
        }
        RedBadgeManager.getInstance(activity).onPause();

        mAlertMgr.onActivityPause(activity);

        ToastManager.getInstance().dismissToast();
        com.ss.android.essay.baseview.feed.toast.ToastManager.getInstance().dismiss();
    }

    /**
     * Channels listed in ApiUrls.NO_ONLINE_UPDATE_CHANNELS never update (case is ignored);
     * elsewhere, only an mUpdateSdk of 1 allows it.
     */
    public boolean canAutoUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 324, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 324, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = mAppContext.getChannel();
        for (String str : ApiUrls.NO_ONLINE_UPDATE_CHANNELS) {
            if (str.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        return mUpdateSdk == 1;
    }

    /**
     * After the same channel check, every mUpdateSdk value except 0 and -1 allows a manual update,
     * for example 1 and 2.
     */
    public boolean canManualUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String channel = mAppContext.getChannel();
        for (String str : ApiUrls.NO_ONLINE_UPDATE_CHANNELS) {
            if (str.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        return (mUpdateSdk == 0 || mUpdateSdk == -1) ? false : true;
    }

    public AlertManager getAlertManager() {
        return mAlertMgr;
    }

    /**
     * Tells the ad manager first, then resets the alert manager.
     */
    @Override
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 326, new Class[0], Void.TYPE);
            return;
        }
        AdManager.getInstance(mContext).onQuit();
        mAlertMgr.reset();
    }

    /**
     * The Context overload lets the superclass load first, then initialises the ad manager.
     */
    @Override
    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 332, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 332, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.loadData(context);

        AdManager.getInstance(context).init();
    }

    public int getCategoryEnable() {
        return mCategoryEnable;
    }

    /**
     * Replaces the cached item list directly; the stored string is left untouched.
     */
    public void setReportItems(List<ReportOption> items) {
        mItemReportItems = items;
    }

    public List<ReportOption> getReportItems() {
        return mItemReportItems;
    }

    /**
     * Returns the cached list when there is one. Otherwise it parses mItemReportStr once; a null
     * or bad string gives an empty list that stays cached until settings reset it.
     */
    public List<ReportOption> getReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 327, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 327, new Class[0], List.class);
        }
        if (mItemReportItems != null) {
            return mItemReportItems;
        }
        mItemReportItems = new ArrayList<ReportOption>();
        parseReportOptions(mItemReportStr, mItemReportItems);
        return mItemReportItems;
    }

    /**
     * Same lazy parse as getReportOptions, for the user report string.
     */
    public List<ReportOption> getUserReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 328, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 328, new Class[0], List.class);
        }
        if (mUserReportItems != null) {
            return mUserReportItems;
        }
        mUserReportItems = new ArrayList<ReportOption>();
        parseReportOptions(mUserReportStr, mUserReportItems);
        return mUserReportItems;
    }

    /**
     * Same lazy parse, for the ad report string.
     */
    public List<ReportOption> getAdReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 329, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 329, new Class[0], List.class);
        }
        if (mAdReportItems != null) {
            return mAdReportItems;
        }
        mAdReportItems = new ArrayList<ReportOption>();
        parseReportOptions(mAdReportStr, mAdReportItems);
        return mAdReportItems;
    }

    /**
     * Same lazy parse, for the comment report string held by the superclass.
     */
    public List<ReportOption> getCommentReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 330, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 330, new Class[0], List.class);
        }
        if (mCommentReportItems != null) {
            return mCommentReportItems;
        }
        mCommentReportItems = new ArrayList<ReportOption>();
        parseReportOptions(mCommentReportStr, mCommentReportItems);
        return mCommentReportItems;
    }

    /**
     * Each entry needs an int type and a string text, for example [{"type":1,"text":"spam"}].
     * Entries that fail isValid are skipped, and a missing field ends the loop with the entries
     * added so far; an empty string adds nothing.
     */
    public void parseReportOptions(String str, List<ReportOption> items) {
        if (PatchProxy.isSupport(new Object[]{str, items}, this, changeQuickRedirect, false, 331, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, items}, this, changeQuickRedirect, false, 331, new Class[]{String.class, List.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            try {
                JSONArray jsArray = new JSONArray(str);
                int i = 0;
                for (int len = jsArray.length(); i < len; i++) {
                    JSONObject jsOption = jsArray.getJSONObject(i);
                    ReportOption option = new ReportOption();
                    option.code = jsOption.getInt("type");
                    option.label = jsOption.getString("text");
                    if (option.isValid()) {
                        items.add(option);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * An empty download url is ignored; otherwise all five values go to AdDeeplinkHandler as a
     * pending install.
     */
    @Override
    public void attachDeeplink(String parentEnterFrom, long adId, String downloadUrl, String packageName, int versionCode) {
        if (PatchProxy.isSupport(new Object[]{parentEnterFrom, Long.valueOf(adId), downloadUrl, packageName, Integer.valueOf(versionCode)}, this, changeQuickRedirect, false, 333, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parentEnterFrom, Long.valueOf(adId), downloadUrl, packageName, Integer.valueOf(versionCode)}, this, changeQuickRedirect, false, 333, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            AdDeeplinkHandler.getInstance().setPendingInstall(parentEnterFrom, adId, downloadUrl, packageName, versionCode);
        }
    }
}
