package com.ss.android.essay.base.app;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds app-level settings. Most setters update a field and then persist it to shared
 * preferences through EditorCommitter. The getters return the cached fields without reading
 * preferences again.
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mCategoryETag;
    private String mEssayShowCategoryETag;
    private boolean mOperationEntryOpen;
    protected boolean mAppGuidShowed;
    private int mOpenTiems;
    private long mLastRemindTime;
    private boolean mHasPublish;
    private long mFirstOpenTime;
    private boolean mHasShowSource;
    private boolean mSyncToToutiao;
    private boolean mShouldShowAgreementNotify;
    private boolean mShouldShowAgreementDialog;
    private int mShowAgreementDialogThreshold;
    private boolean mHasShowedAgreementDialog;
    private boolean mUgcVoteSlideGuide;
    private boolean mUgcVoteEssayNew;
    private boolean mHasShowNetworkChangeWhilePlayVideo;
    private int mLoadImagePref;
    private int mFontSizePref;
    private boolean mAutoPlayGif;
    private boolean mAutoPlayVideo;
    private boolean mSavePosition;
    private long mMobileUploadMaxSize;
    private long mWifiUploadMaxSize;
    private boolean mAudit4Guests;
    private boolean mRememberPosition;
    private boolean mEnableTTmonitor;
    private boolean mAuditArea;
    private boolean mEnableTTplayer;
    private boolean mEnableTTplayerIP;
    private boolean mEnableTTplayerForGif;
    private boolean mEnableTTplayerForGifIP;
    private boolean mAdInstallDialogShow;
    private boolean mEnableDiscoveryWeex;
    private int mFeedAdBottomType;
    private boolean mBackToRefresh;
    private boolean mEnableMusicSearch;
    private boolean mVideoCdnFirst;
    private boolean mVideoEditHardware;
    private boolean mVideoEditSenseMe;
    private boolean mShowPurchaseNetwork;
    private boolean mAdVpnEnable;
    private int mVideoEditRateControl;
    private boolean mDontShowMyGameEntry;
    private boolean mShowBottomShare;
    protected List<String> mAdVpnWhiteList;
    private String mFloatVideoDevice;
    private boolean mSplashInstantAdDisable;

    /**
     * This is a callback that delivers a single boolean result.
     */
    public interface BooleanCallback {
        void onResult(boolean value);
    }

    public void saveCategoryEtag(String tag) {
        // Every PatchProxy block follows the same pattern. When a patch is installed for this
        // method index, the patched body runs instead of the code below, and the local logic is
        // skipped entirely.
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 233, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 233, new Class[]{String.class}, void.class);
        } else if (tag != null && !tag.equals(mCategoryETag)) {
            mCategoryETag = tag;
            // The field is updated before the commit, so getCategoryETag returns the new tag even
            // while the commit is still in progress.
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            edit.putString("category_etag", mCategoryETag);
            EditorCommitter.commit(edit);
        }
    }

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

    public void saveOperationEntryOpen(boolean isOpen) {
        // The boolean is boxed as a Byte of 1 or 0 because the patch dispatcher receives its
        // arguments as an Object array.
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 235, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 235, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mOperationEntryOpen = isOpen;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putBoolean("operation_entry", mOperationEntryOpen);
        EditorCommitter.commit(edit);
    }

    public boolean getOperationEntryOpen() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Boolean.TYPE)) {
            // The result depends only on the app channel: it is true only when the channel equals
            // "local_test". The value saved by saveOperationEntryOpen is not consulted here.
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
        // The preference key includes a version suffix, so a flag stored under any other key is
        // not read back here.
        edit.putBoolean("app_guid_showed_V6.0.0", mAppGuidShowed);
        EditorCommitter.commit(edit);
    }

    public boolean getAppGuidShowed() {
        return false;
    }

    public int getOpenTimes() {
        return mOpenTiems;
    }

    public void plusOpenTimes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.TYPE);
            return;
        }
        // The counter is incremented in memory and then persisted on every call, so each call adds
        // exactly one to the stored "open_times".
        mOpenTiems++;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putInt("open_times", mOpenTiems);
        EditorCommitter.commit(edit);
    }

    public long getLastRemindTime() {
        return mLastRemindTime;
    }

    public void setLastRemindTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 239, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 239, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mLastRemindTime = time;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        // Time values are stored as a raw long under "last_remind" exactly as given; no unit
        // conversion happens here.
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

    public boolean showMyGameEntry() {
        // The stored flag has a negative sense, so this getter inverts it. A false flag means the
        // entry is shown.
        return !mDontShowMyGameEntry;
    }

    public boolean showBottomShare() {
        return mShowBottomShare;
    }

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

    public void setSyncToToutiao(boolean syncToToutiao) {
        if (PatchProxy.isSupport(new Object[]{new Byte(syncToToutiao ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(syncToToutiao ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 243, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSyncToToutiao = syncToToutiao;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        // The argument is written to the preference directly, so it always matches the field that
        // was assigned just above.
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

    public void setMobileMaxUploadSize(long mobileMaxUploadSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(mobileMaxUploadSize)}, this, changeQuickRedirect, false, 246, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mobileMaxUploadSize)}, this, changeQuickRedirect, false, 246, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The size is stored as given. No range check is applied, so zero or a negative value is
        // persisted unchanged.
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
        // The same applies to the Wi-Fi limit: the value is saved with no bounds check,
        // independently of the mobile limit.
        mWifiUploadMaxSize = wifiMaxUploadSize;
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        edit.putLong("wifi_max_upload_size", mWifiUploadMaxSize);
        EditorCommitter.commit(edit);
    }

    public long getWifiMaxUploadSize() {
        return mWifiUploadMaxSize;
    }

    public void saveUgcVoteSlideGuide(boolean guide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(guide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 248, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(guide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 248, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The preference is written only when the value actually changes, so repeated saves of the
        // same value skip the commit.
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

    public void saveHasShowNetWorkChangeWilePlayVideo(boolean show) {
        // Only the in-memory field changes here, and there is no patch hook. The value lasts only
        // as long as this object.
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

    public void setVideoEditHardware(boolean videoEditHardware) {
        // This setter changes the in-memory field only and writes nothing to preferences.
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
        // The brand check comes before the list check, so Samsung devices get false even when the
        // whitelist is empty.
        if ("samsung".equalsIgnoreCase(Build.BRAND)) {
            return false;
        }
        if (mAdVpnWhiteList == null || mAdVpnWhiteList.size() == 0) {
            return true;
        }
        Iterator<String> it = mAdVpnWhiteList.iterator();
        while (it.hasNext()) {
            String model = it.next();
            // Empty entries in the list are skipped. Model names are compared case-insensitively
            // against Build.MODEL.
            if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        // A non-empty list with no matching model excludes the device.
        return false;
    }

    public boolean isEnableDiscoveryWeex() {
        return mEnableDiscoveryWeex;
    }

    @Override
    public void checkSettingChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE);
            return;
        }
        // The base class runs first so that mChangeSet is filled before it is read below. Each key
        // is added only if it appears in the change set, so settings that did not change are never
        // reported.
        super.checkSettingChanges();
        if (mChangeSet.contains("font_size")) {
            // The stored font preference is remapped before reporting: 1 stays 1, 3 becomes 2, and
            // any other value, 2 included, becomes 0. For example, mFontSizePref 3 is sent as 2.
            addSettingItem("font_size", mFontSizePref == 1 ? Integer.valueOf(1) : mFontSizePref == 3 ? Integer.valueOf(2) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("load_image")) {
            Object obj;
            // The load-image preference is shifted up by one for reporting: 0 becomes 1, 1 becomes
            // 2, and every other value falls back to 0.
            if (mLoadImagePref == 0) {
                obj = Integer.valueOf(1);
            } else if (mLoadImagePref == 1) {
                obj = Integer.valueOf(2);
            } else {
                obj = Integer.valueOf(0);
            }
            addSettingItem("load_image", obj);
        }
        if (mChangeSet.contains("save_position")) {
            // Booleans are reported as the integers 1 and 0, not as true and false.
            addSettingItem("save_position", mSavePosition ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("gif_auto_play")) {
            addSettingItem("gif_auto_play", mAutoPlayGif ? Integer.valueOf(1) : Integer.valueOf(0));
        }
        if (mChangeSet.contains("video_auto_play")) {
            addSettingItem("video_auto_play", mAutoPlayVideo ? Integer.valueOf(1) : Integer.valueOf(0));
        }
    }
}
