package com.ss.android.essay.base.app;

import android.content.SharedPreferences.Editor;
import com.bytedance.common.utility.prefs.EditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.push.window.oppo.OppoWindowSettings;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.HashMap;
import java.util.List;

public class AppData extends EssayAppData
        implements VersionRefreshListener, AccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mAdInstallDialogShow;
    protected String mAdReportStr;
    private boolean mAdVpnEnable;
    private boolean mAuditArea;
    private boolean mAutoPosition;
    private int mCategoryEnable;
    private boolean mDetailEnterMonitor;
    private boolean mDontShowMyGameEntry;
    private EnterBackListener mEnterBackListener;
    private boolean mExtraNeedLogin;
    private String mExtraTitle;
    private String mExtraUrl;
    private int mFeedPreLoadmoreNum;
    private String mFloatVideoDevice;
    private boolean mGameNeedLogin;
    private String mGameTitle;
    private String mGameUrl;
    private boolean mHasEnterH5Ad;
    private boolean mHasNewDongtai;
    protected String mItemReportStr;
    private String mLabelResStr;
    private boolean mNeihanMainTabRedBadge;
    private int mNeihanMainTabTipDelay;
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
    private int mSlideShowTime;
    private boolean mAudit4Guests;
    private boolean mRememberPosition;
    private boolean mEnableTTmonitor;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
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
    private String mMaskAvatarUrl;
    private String mMaskAvatarFileDirPath;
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
    protected String mAdVpnWhiteListStr;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    private boolean mEnableMusicSearch;
    private int mVideoEditRateControl;
    private boolean mVideoEditSenseMe;
    private boolean mShowPurchaseNetwork;
    protected int mUpdateSdk;
    protected HashMap<String, FeedState> mListDataMap;
    private List<ChannelItem> mHotChannelItem;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed;
    private int mRenderFirstFrameMsgNotSent;

    // Notified when the app switches to the background.
    public interface EnterBackListener {
        void onEnterBack();
    }

    public interface BooleanCallback {
        void onResult(boolean value);
    }

    @Override
    public void saveData(Editor editor) {
        // When a hot patch is installed for this method, PatchProxy runs the patched body instead
        // and this one returns without writing anything. The index 220 identifies this method to
        // the patch, so it must stay unique within the class.
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 220, new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 220, new Class[]{Editor.class}, Void.TYPE);
            return;
        }
        // The base class writes its own keys first, so any key written again below replaces the
        // base value in this same editor.
        super.saveData(editor);
        // Every field is written on every save, including defaults and nulls, so a save always
        // reflects the in-memory state rather than merging with older stored values.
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
        editor.putBoolean("show_recommand_tab", this.mShowUFPTab);
        editor.putLong("feed_tip_refresh_interval", this.mFeedTipRefreshInterval);
        editor.putLong("feed_badge_refresh_interval", this.mFeedBadgeRefreshInterval);
        editor.putLong("back_to_recommend_interval", this.mBackToRecommendInterval);
        editor.putLong("feed_tip_display_duration", this.mFeedTipDisplayDuration);
        editor.putBoolean("has_show_refresh_tip", this.mHasShowRefreshTip);
        editor.putString("extra_labels", this.mLabelResStr);
        // The version text is part of the key, so renaming it makes the stored flag unreadable and
        // the guide counts as not yet shown.
        editor.putBoolean("app_guid_showed_V6.0.0", this.mAppGuidShowed);
        editor.putString("title", this.mExtraTitle);
        editor.putString("url", this.mExtraUrl);
        editor.putBoolean("need_login", this.mExtraNeedLogin);
        editor.putString("game_title", this.mGameTitle);
        editor.putString("game_url", this.mGameUrl);
        editor.putBoolean("game_need_login", this.mGameNeedLogin);
        editor.putBoolean("ugc_vote_slide_guide", this.mUgcVoteSlideGuide);
        editor.putString("url", this.mMaskAvatarUrl);
        editor.putString("mask_avatar_file_dir_path", this.mMaskAvatarFileDirPath);
        editor.putBoolean("record_video_first_time", this.mRecordFirstTime);
        editor.putBoolean("image_to_be_uploaded", this.mMimeImage);
        // The key spelling is kept as is, because reads must use the identical string or they find
        // nothing.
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
        // The stored key and the field name differ in sense; whatever reads this key must agree
        // with the value written here.
        editor.putBoolean("neihan_show_my_game_entry", this.mDontShowMyGameEntry);
        editor.putBoolean("neihan_show_bottom_share", this.mShowBottomShare);
        // The push window settings share this editor, so they are committed together with the
        // fields above by whoever commits the editor.
        OppoWindowSettings.getInstance(this.mContext).saveData(editor);
    }

    public void setOnEnterBackListener(EnterBackListener listener) {
        this.mEnterBackListener = listener;
    }

    @Override
    public void onAppBackgoundSwitch(boolean background) {
        // A boolean argument is passed to the patch as a Byte, 1 for true and 0 for false, because
        // the argument array holds only objects.
        if (PatchProxy.isSupport(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 221, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(background ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 221, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The base class and the monitor are told about both directions of the switch. Only the
        // move to the background reaches the listener.
        super.onAppBackgoundSwitch(background);
        EssayMonitor.onAppBackgoundSwitch(background);
        // The listener is optional. Only one listener is held, and setting a new one replaces the
        // old one.
        if (background && this.mEnterBackListener != null) {
            this.mEnterBackListener.onEnterBack();
        }
    }

    public void setHotChannelItem(List<ChannelItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 222, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 222, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            this.mHotChannelItem.clear();
            this.mHotChannelItem.addAll(list);
        }
    }

    /**
     * This returns the live held list, not a copy, so callers that change it change the stored
     * items.
     */
    public List<ChannelItem> getHotChannelItem() {
        return this.mHotChannelItem;
    }

    @Override
    public void setListData(int categoryId, FeedState state) {
        // An int argument is boxed as an Integer for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId), state}, this, changeQuickRedirect, false, 223, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(categoryId), state}, this, changeQuickRedirect, false, 223, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE);
            return;
        }
        super.setListData(categoryId, state);
        // This reads state.items.size() after the base call, so a null state or a null item list
        // throws here. The hash code in the log tells apart entries from different AppData
        // instances.
        DetailRecoder.getInstance().appendEnterLog("setListData " + categoryId + ":" + state.items.size() + " " + hashCode());
    }

    public void cleanAllListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE);
        } else if (this.mListDataMap != null) {
            this.mListDataMap.clear();
            DetailRecoder.getInstance().appendEnterLog("cleanAll");
        }
    }

    public void cleanListData(int cateId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cateId)}, this, changeQuickRedirect, false, 225, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cateId)}, this, changeQuickRedirect, false, 225, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mListDataMap != null) {
            // Entries are keyed by the category id as a decimal string. For example, 12 becomes
            // "12", so callers must use the same form.
            this.mListDataMap.remove(String.valueOf(cateId));
            DetailRecoder.getInstance().appendEnterLog("remove " + cateId);
        }
    }

    public void setHasNewDongtai(boolean hasNew) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 226, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 226, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (hasNew != this.mHasNewDongtai) {
            this.mHasNewDongtai = hasNew;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("has_new_dongtai", this.mHasNewDongtai);
            // Only this one key is committed here. The same key is also written by saveData, so
            // both places must keep the same name.
            EditorCompat.commit(editor);
        }
    }

    public boolean hasNewDongtai() {
        return this.mHasNewDongtai;
    }

    public void setHasEnterH5Ad(boolean hasEnter) {
        // This flag is held in memory only and is not persisted, so it resets when the process
        // restarts.
        this.mHasEnterH5Ad = hasEnter;
    }

    public boolean hasEnterH5Ad() {
        return this.mHasEnterH5Ad;
    }

    public boolean showDiscoveryRedPoint() {
        return this.mShowDiscoveryRedPoint;
    }

    public void setShowDiscoveryRedPoint(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 227, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 227, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mShowDiscoveryRedPoint != show) {
            this.mShowDiscoveryRedPoint = show;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("show_discovery_red_point", show);
            EditorCompat.commit(editor);
        }
    }

    public boolean isNearbySexFilterShowed() {
        return this.mNearbySexFilterShowed;
    }

    /**
     * This only ever sets the flag to true; nothing here turns it back to false.
     */
    public void setNearbySexFilterShowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE);
            return;
        }
        this.mNearbySexFilterShowed = true;
        Editor editor = getSharedPreferences(this.mContext).edit();
        editor.putBoolean("nearby_sex_filter_tip", true);
        EditorCompat.commit(editor);
    }

    public boolean getIsNormalQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only a true value is logged, both here and in the setter, so a missing log entry means
        // false.
        if (this.mIsNormalQuit) {
            DetailRecoder.getInstance().appendEnterLog("get isNormalQuit true");
        }
        return this.mIsNormalQuit;
    }

    /**
     * This is held in memory only and is not written to preferences here.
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
     * This always commits, even when the content is unchanged. A null content is passed straight
     * to the preferences editor.
     */
    public void saveUgcDraftContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 231, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 231, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mUgcDraftContent = content;
        Editor editor = getSharedPreferences(this.mContext).edit();
        editor.putString("ugc_draft_content", this.mUgcDraftContent);
        EditorCompat.commit(editor);
    }

    public boolean getUgcPublishEssayNew() {
        return this.mUgcPublishEssayNew;
    }

    public void saveUgcPublishEssayNew(boolean isNew) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 232, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 232, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mUgcPublishEssayNew != isNew) {
            this.mUgcPublishEssayNew = isNew;
            Editor editor = getSharedPreferences(this.mContext).edit();
            editor.putBoolean("ugc_publish_essay_new", this.mUgcPublishEssayNew);
            EditorCompat.commit(editor);
        }
    }
}
