package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.EditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.common.util.EventSender;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.load.LruMemoryCache;
import com.ss.android.download.load.MemoryCache;
import com.ss.android.essay.base.feed.data.LabelRes;
import com.ss.android.essay.base.message.MessageDataLoader;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.push.AdsAppActivity;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.settings.sync.UserSettingsFetcher;
import com.ss.android.essay.base.user.EssayAccountFragment;
import com.ss.android.essay.base.user.LoginFragment;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.essay.module.ad.AdAdapterLoader;
import com.ss.android.essay.module.plugin.MediaChooserLauncher;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局数据管理
 *
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mLocationPublic;// 地理位置是否公开
    private boolean mAllowPMPush;// 推送开关
    private int mPMReceiveType;// 接收私信的类型
    private long mFeedTipRefreshInterval;// 小黄条刷新间隔
    private long mFeedBadgeRefreshInterval;// feed tab上的小红点刷新间隔
    private long mBackToRecommendInterval;

    private long mFeedTipDisplayDuration;// 小黄条展现时长
    private long mPmPullIntervalWithPush;// 私信拉取间隔：设置了push
    private long mPmPullIntervalNoPush;// 私信拉取间隔：未设push
    private long mPmPullIntervalNoPushChat;// 私信拉取间隔：聊天界面拉取间隔
    private String mMaskAvatarUrl;
    private String mMaskAvatarFileDirPath;
    private int mLastChooseSex;//上一次选择性别是男还是女
    private String mGameUrl;
    private String mGameTitle;
    private boolean mGameNeedLogin;
    private String mExtraUrl;
    private String mExtraTitle;
    private boolean mExtraNeedLogin;
    private SparseArray<LabelRes> mLabelResMap;
    private long mLastRefreshUserSettingTime;// 最后更新用户配置的时间
    private long mLastTryRefreshUserSettingTime;// 最后尝试更新用户配置的时间

    private boolean mShouldShowAgreementDialog;
    private int mShowAgreementDialogThreshold;
    private String mEventSenderHost;// 统计host
    private long mEventSenderHostRecordTime;// 统计host的记录时间
    private SparseArray<MessageDataLoader> mMessageListMgrMap;
    private boolean mNeedRefreshMyPublishList;
    private LruMemoryCache<String, Bitmap> mImageCache;

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    /**
     * 删除帖子
     */
    public void deleteMyEssay(FeedItem item) {
        // Items that are null, or that have no essay, are skipped without any request being sent.
        if (item != null && item.essay != null) {
            try {
                List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
                parameters.add(new BasicNameValuePair("group_id", String.valueOf(item.essay.mItemId)));
                // This is a blocking network call, so it must not run on the main thread. Every
                // failure is caught and logged, so callers never learn whether the delete
                // succeeded.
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

    public MessageDataLoader getMessageListManager(Context context) {
        // The context argument is ignored: the application-level mContext is passed on, together
        // with message type 1.
        return getMessageListManager(mContext, 1);
    }

    /**
     * Returns one loader per message type. The loader is created lazily on first request and
     * cached afterwards, so later calls get the same instance, built with the context from the
     * first call.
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
        // Example: categoryId 12 with categoryType 3 gives 12003. Two distinct pairs only stay
        // distinct while categoryType stays within 0..999.
        return categoryId * 1000 + categoryType;
    }

    /**
     * 活动Tab FeedId
     * @param activityId  活动ID
     * @param categoryType 类目类型
     */
    public static int generateActivityFeedId(long activityId, int categoryType) {
        // Example: activityId 5 with categoryType 2 gives 5,000,000 + 1,000 + 2 = 5,001,002. The
        // long result is cast to int, so any activityId above about 2,147 overflows and the ID
        // wraps around.
        return (int) (activityId * 1000000L + 1000L + categoryType);
    }

    @Override
    public boolean needCommentReport() {
        return true;
    }

    public long getFeedTipRefreshInterval() {
        // The stored interval is in seconds and is returned in milliseconds, so 30 becomes 30,000.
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


    private void parseLabelIconRes(String labelRes) {
        if (StringUtils.isEmpty(labelRes)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(labelRes);
            int length = array.length();
            // The map is cleared only after the JSON text has parsed as an array. Empty input, or
            // text that is not an array, leaves the earlier entries in place. An error while
            // reading an element leaves the map partly rebuilt.
            mLabelResMap.clear();
            for(int i = 0; i < length; ++i) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    LabelRes res = new LabelRes();
                    res.label = obj.optInt("label");
                    res.dayUrl = obj.optString("day_url");
                    res.nightUrl = obj.optString("night_url");
                    // Entries are keyed by label, which defaults to 0 when missing. If two entries
                    // share a label, the later one replaces the earlier.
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
        // Binding reuses the login screen and returns a fresh LoginFragment on each call.
        return getLoginFragment();
    }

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

    public void setLastChooseSex(int sex) {
        mLastChooseSex = sex;
        SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("last_choose_sex", mLastChooseSex);
        EditorCompat.apply(editor);
    }

    /**
     * 是否公开所在地
     */
    public boolean isLocationPublic() {
        return mLocationPublic;
    }

    public void setLocationPublic(boolean locationPublic) {
        if (mLocationPublic != locationPublic) {
            mLocationPublic = locationPublic;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("location_public", mLocationPublic);
            EditorCompat.apply(editor);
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
            editor.putInt("last_choose_sex", mLastChooseSex);
            EditorCompat.apply(editor);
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
            EditorCompat.apply(editor);
        }
    }

    public void setShouldShowAgreementDialog(boolean value) {
        if (mShouldShowAgreementDialog != value) {
            mShouldShowAgreementDialog = value;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("should_show_agreement_dialog", mShouldShowAgreementDialog);
            EditorCompat.apply(editor);
        }
    }

    public void setShowDialogThreshold(int value) {
        if (mShowAgreementDialogThreshold != value) {
            mShowAgreementDialogThreshold = value;
            SharedPreferences mSharedPreferences = getSharedPreferences(mContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("show_agreement_threshold", mShowAgreementDialogThreshold);
            EditorCompat.apply(editor);
        }
    }

    /**
     * 已登录且超过同步时间间隔时更新用户设置
     */
    public void tryRefreshUserSettings() {
        if (SpipeData.getInstance().isLogin()) {
            long now = System.currentTimeMillis();
            // A refresh needs two gaps to have passed: at least one hour since the last completed
            // refresh and at least five minutes since the last attempt. An attempt that never
            // completes therefore blocks retries for five minutes, not a full hour.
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
        // The attempt time is stamped before the fetcher starts. Calls to tryRefreshUserSettings
        // made while the request is still in flight are then held back by the five-minute gate.
        mLastTryRefreshUserSettingTime = System.currentTimeMillis();
        new UserSettingsFetcher(mHandler).start();
    }

    /********************** 用户Setting权限集 end **************************************/

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == 7991) {
            if (msg.obj instanceof UserSettingsFetcher.Settings) {
                //更新用户配置信息
                UserSettingsFetcher.Settings settings = (UserSettingsFetcher.Settings) msg.obj;
                // Each setter writes to preferences only when its value differs from the one
                // already held. Re-applying unchanged server settings therefore causes no writes.
                setLocationPublic(settings.locationVisibility);
                setPMPushPermission(settings.allowPush);
                setPMReceiveType(settings.blockType);
                setShouldShowAgreementDialog(settings.shouldShowAgreementDialog);
                setShowDialogThreshold(settings.showAgreementThreshold);
            }
            // The completion time is updated even when msg.obj is not a Settings object. A failed
            // fetch reported this way still postpones the next refresh by an hour.
            mLastRefreshUserSettingTime = System.currentTimeMillis();
        } else if (msg.what == 105) {
            tryInitAdLib();
        }
    }

    /**
     * 尝试初始化第三方广告库
     */
    private void tryInitAdLib() {
        try {
            // Any error during ad library setup, including one thrown by the check, is swallowed
            // so that message handling keeps running.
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

    @Override
    public void startGalleryForResult(Activity activity, Fragment fragment, int code) {
        if (fragment != null) {
            // A fragment takes precedence over an activity when both are given, so the result is
            // delivered to the fragment. When both are null, nothing starts.
            MediaChooserLauncher.startChooserFromFragment(fragment, code, 2);
        } else if (activity != null) {
            MediaChooserLauncher.startChooserFromActivity(activity, code, 2);
        }
    }

    @Override
    public boolean canShowNotifyWithWindow(String url) {
        boolean canShowWindow = true;
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Private-message notifications never show a window. When the app is in the foreground
            // and the network is up, new messages are pulled directly instead; otherwise the
            // notification is simply dropped.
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

        // Only URLs that did not match private_message are passed to the parent class's default
        // decision.
        if (canShowWindow) {
            // 未收到消息则执行默认行为
            canShowWindow = super.canShowNotifyWithWindow(url);
        }
        return canShowWindow;
    }

    /**
     * Unlike the feed intervals above, this value is returned without any unit conversion.
     */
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
        // The app name and version are appended only to a non-empty agent string. A null or empty
        // agent from the parent class is returned unchanged.
        if (!StringUtils.isEmpty(ua)) {
            StringBuilder sb = new StringBuilder(ua);
            sb.append(" ").append(getAppContext().getAppName()).append("_").append(getAppContext().getVersion());
            ua = sb.toString();
        }
        return ua;
    }

    public void startEventSender() {
        // Both start and stop push the current host before toggling. Neither goes through the
        // two-day expiry check in getEventSenderHost.
        EventSender.getInstance().setHost(mEventSenderHost);
        EventSender.getInstance().setEnabled(true);
    }

    public void stopEventSender() {
        EventSender.getInstance().setHost(mEventSenderHost);
        EventSender.getInstance().setEnabled(false);
    }

    public String getEventSenderHost() {
        long now = System.currentTimeMillis();
        // The threshold is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which is two days in
        // milliseconds.
        if (now - mEventSenderHostRecordTime > 2 * 24 * 60 * 60 * 1000L) {
            mEventSenderHost = "";
            mEventSenderHostRecordTime = 0;
        }
        return mEventSenderHost;
    }
}
