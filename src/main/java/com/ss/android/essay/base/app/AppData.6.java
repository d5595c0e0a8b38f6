package com.ss.android.essay.base.app;

import android.content.Context;
import android.text.TextUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.essay.base.report.ReportOption;
import com.ss.android.essay.base.web.AppAdJsBridge;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.push.window.oppo.OppoPushWindowManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Application-wide settings holder; tryUpdateAppSetting copies values from a server settings JSON
 * into fields and reports whether anything differed from what was held.
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {

    public static interface BooleanCallback {
        void onResult(boolean newValue);
    }

    protected List<ReportOption> mCommentReportItems;
    protected List<ReportOption> mAdReportItems;
    protected List<ReportOption> mUserReportItems;
    protected List<ReportOption> mItemReportItems;
    protected List<ReportOption> mVideoReportItems;
    protected int mUpdateSdk;

    @Override
    public JsBridgeHandler getTTAndroidObject(Context context,
            DownloadStatusListener downloadStatusListener) {
        return new AppAdJsBridge(this, context, downloadStatusListener);
    }

    // 小配置
    private String mLabelResStr;
    private String mFloatVideoDevice;
    private boolean mVideoCdnFirst;
    private boolean mExtraNeedLogin;
    private boolean mGameNeedLogin;
    private boolean mDontShowMyGameEntry;
    private boolean mShowBottomShare;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
    private boolean mAdInstallDialogShow;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    private boolean mAdVpnEnable;
    protected String mAdVpnWhiteListStr;
    protected List<String> mAdVpnWhiteList;
    private boolean mSplashInstantAdDisable;
    private int mFeedPreLoadmoreNum;
    private int mCategoryEnable;
    private int mNeihanMainTabTipDelay;
    private boolean mNeihanMainTabRedBadge;
    private boolean mDetailEnterMonitor;
    private boolean mVideoEditHardware;
    private boolean mVideoEditSenseMe;
    private int mVideoEditRateControl;
    private boolean mEnableMusicSearch;
    private String mExtraTitle;
    private String mExtraUrl;
    private String mGameTitle;
    private String mGameUrl;
    protected String mAdReportStr;
    protected String mUserReportStr;
    protected String mItemReportStr;
    private boolean mAudit4Guests;
    private int mVideoPlaybackLogThreshold;
    private boolean mEnableTTmonitor;
    private boolean mAuditArea;
    private boolean mRememberPosition;
    private long mPmPullIntervalWithPush;
    private long mPmPullIntervalNoPush;
    private long mPmPullIntervalNoPushChat;
    private long mNotificationCheckInterval;
    private long mDetailAdTimeout;
    private long mFeedTipRefreshInterval;
    private long mFeedBadgeRefreshInterval;
    private long mBackToRecommendInterval;
    private long mFeedTipDisplayDuration;
    private int mEnableFarbricLibrary;
    private String mWXShareStyle;// 微信分享
    private String mMaskAvatarUrl;
    private String mMaskAvatarFileDirPath;
    protected int mAllowMessageCache;
    private boolean mLiveUseTTPlayer; // 直播使用ttplayer进行拉流
    private boolean mLiveTTPlayerEnableIp; // TTMediaPlayer拉流是否使用配置的IP
    private boolean mWalletShowWXWithdraw;// 钱包是否显示微信提现选项
    private boolean mShowPurchaseNetwork;

    @Override
    public boolean tryUpdateAppSetting(JSONObject obj) {

        boolean update = false;
        update = super.tryUpdateAppSetting(obj);

        // When the key is missing, the default depends on sChannelYidong: 2 on that channel, 1
        // otherwise.
        int sdk = obj.optInt("update_sdk", sChannelYidong ? 2 : 1);
        if (sdk != mUpdateSdk) {
            mUpdateSdk = sdk;
            update = true;
        }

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

        String floadVideoDevice = getSettingStringValue(obj, "neihan_float_video_device");
        // An empty or missing device value keeps the previous one, so the server cannot clear this
        // setting by sending an empty string.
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

        // A value of -1 means the key gave no usable number, so the current interval is kept
        // rather than overwritten; the next three intervals follow the same rule.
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
        mItemReportStr = updateReportOptions(isDirtyHolder, obj, "report_options", mItemReportStr);
        if (isDirtyHolder[0]) {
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
        if (extraLabels != null) {
            String newValue = extraLabels.toString();
            // The label string is re-parsed only when it actually changed, keeping icon parsing
            // off the common path where the labels are unchanged.
            if (!StringUtils.isEmpty(newValue) && !newValue.equals(mLabelResStr)) {
                mLabelResStr = newValue;
                parseLabelIconRes(mLabelResStr);
                update = true;
            }
        }

        // extra_link
        JSONObject extraLinkObj = obj.optJSONObject("extra_link");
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
            boolean need_login = extraLinkObj.optBoolean("need_login");
            if(need_login != mExtraNeedLogin){
                mExtraNeedLogin = need_login;
                update = true;
            }
            
        } else {
            // An absent or non-object extra_link clears the url, title and login flag and always
            // reports a change, even when these were already empty, so every settings payload
            // without it marks the settings as updated.
            mExtraUrl = "";
            mExtraTitle = "";
            mExtraNeedLogin = false;
            update = true;
        }

        // extra_link2
        JSONObject extraLink2Obj = obj.optJSONObject("extra_link2");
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
            // Same as extra_link: a missing extra_link2 resets the game entry and always sets
            // update, even if nothing was stored before.
            mGameTitle = "";
            mGameUrl = "";
            mGameNeedLogin = false;
            update = true;
        }

        //头像水印
        JSONArray watermarkObj = obj.optJSONArray("essay_king_watermark");
        // Only the first element of the watermark array is used; a missing url leaves the current
        // mask untouched.
        if (watermarkObj != null && watermarkObj.length() > 0) {
            JSONObject watermarkDataObj = watermarkObj.optJSONObject(0);
            String newUrl = null;
            if (watermarkDataObj != null) {
                newUrl = watermarkDataObj.optString("url");
            }
            if (newUrl != null && !newUrl.equals(mMaskAvatarUrl)) {
                mMaskAvatarUrl = newUrl;
                // The download task is started only when the url changes, so a repeated payload
                // with the same url does not fetch the image again.
                mMaskAvatarFileDirPath = mContext.getFilesDir().getAbsolutePath();
                new ShareImageTask(this, mMaskAvatarUrl, mMaskAvatarFileDirPath).start();
                update = true;
            }
        }

        // Any positive integer turns guest auditing on; zero, a negative value or a missing key
        // turns it off.
        boolean auditing = obj.optInt("auditing_for_guests") > 0;
        if (auditing != mAudit4Guests) {
            mAudit4Guests = auditing;
            update = true;
        }

        // 播放日志采样率
        int videoPlaybackLogThreshold = obj.optInt("video_playback_log_threshold");
        // Only a sampling value from 1 to 100 is accepted, for example 25; zero, a missing key or
        // anything above 100 leaves the previous threshold in place.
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
        // A non-positive interval is ignored, so a missing key cannot switch the notification
        // polling interval to zero.
        if (notificationInterval > 0 && notificationInterval != getNotificationCheckInterval()) {
            mNotificationCheckInterval = notificationInterval;
            update = true;
        }
        
        int isEnableFarbricLibrary = getSettingIntValue(obj, "enable_android_fabric_library");
        if (isEnableFarbricLibrary != getEnableFarbricLibrary()) {
            mEnableFarbricLibrary = isEnableFarbricLibrary;
            update = true;
        }

        long detailAdTimeout = getSettingLongValue(obj, "detail_ad_timeout");
        // Same rule as the notification interval: only a positive timeout replaces the stored one.
        if (detailAdTimeout > 0 && detailAdTimeout != getDetailAdTimeout()) {
            mDetailAdTimeout = detailAdTimeout;
            update = true;
        }

        // 微信分享
        String wxShareStyle = getSettingStringValue(obj, "weixin_share_style");
        // The stored style is the receiver of equals, so mWXShareStyle must never be null here;
        // the incoming value may be null and is then stored as is.
        if (!mWXShareStyle.equals(wxShareStyle)) {
            mWXShareStyle = wxShareStyle;
            update = true;
        }

        //是否展示我的游戏
        boolean showmyGame = getSettingBooleanValue(obj, "neihan_show_my_game_entry");
        // The server flag for showing the entry is stored directly in the field named for not
        // showing it, so a true value here lands in mDontShowMyGameEntry.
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
        try {
            JSONArray adVpnWhiteList = obj.optJSONArray("neihan_ad_vpn_white_list");
            // A missing array compares as an empty string, so the list is cleared once when the
            // key disappears and not again while it stays absent.
            String newAdVpnWhiteListStr = "";
            if (adVpnWhiteList != null) {
                newAdVpnWhiteListStr = adVpnWhiteList.toString();
            }

            if (!newAdVpnWhiteListStr.equals(mAdVpnWhiteListStr)) {
                update = true;
                // The old whitelist entries are cleared before the new string is stored, so a
                // failure while parsing leaves a partly filled list under the new string, and the
                // exception is swallowed, keeping the rest of the settings update going.
                mAdVpnWhiteList.clear();
                mAdVpnWhiteListStr = newAdVpnWhiteListStr;
                parseStringList(adVpnWhiteList, mAdVpnWhiteList);
                update = true;
            }
        } catch (Exception e) {
        }

        boolean splashAdInstantSwitch = getSettingBooleanValue(obj, "neihan_splash_ad_instant_switch");
        if (splashAdInstantSwitch != isSplashInstantAdDisable()) {
            // The switch value is stored as the disable flag unchanged.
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
        
        int allowMessageCache = getSettingIntValue(obj, "essay_allow_message_cache", 1);
        // The default passed is 1, so a missing key enables the message cache; negative values are
        // ignored.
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
        
        // The push window manager reads the same payload last, and its result is OR-ed in so any
        // change there also reports the settings as updated.
        update = update | OppoPushWindowManager.getInstance(mContext).tryUpdateSettings(obj);
        return update;
    }

}
