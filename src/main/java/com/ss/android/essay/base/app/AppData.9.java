package com.ss.android.essay.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.base.message.UnreadCountLoader;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.newmedia.app.AppProperties;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.usergrowth.UserGrowthUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * 用于保存全局的AppData的数据，status相关，Notification,Message等
 */
public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {

    /**
     * Callback that reports a single true or false result.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    private String mEventSenderHost;
    private long mEventSenderHostRecordTime;

    private boolean isSwipeAvailable;

    private UnreadCountLoader mActivityCountHelper;
    private SparseArray<UnreadCountLoader> mCountHelperMap;
    private boolean mFirstDislikeShow;
    private boolean mShareHotCommentGuideShowed; //分享热门评论
    private int mFeedPreLoadmoreNum;
    private int mNeihanMainTabTipDelay;
    private boolean mNeihanMainTabRedBadge;
    private boolean mNeedRemindLive;
    private boolean mLiveUseTTPlayer;
    private boolean mLiveTTPlayerEnableIp;

    private boolean mDetailEnterMonitor;

    private final Map<Integer, Long> mLastLeaveTimeStampMap = new HashMap<Integer, Long>();

    private boolean mSupportRenderFirstFrameMessageSent;
    private int mRenderFirstFrameMsgNotSent;
    private long mNotificationCheckInterval;
    private int mEnableFarbricLibrary;

    // for wexin share
    private String mWXShareStyle;

    // for essay detail
    private long mDetailAdTimeout;

    private int mMaxGlImageHeight;

    private boolean mHasNewChannel;

    // for video play state
    private long mLastVideoPlayGroupId;
    private int mLastVideoPlayPosition;
    private boolean mLastVideoStopByAppBackground;

    private boolean mAutoPosition;

    // for last refresh time
    private HashMap<String, Long> mLastRefreshCache = new HashMap<>();
    private StringBuilder mSavedListId;

    /**
     * The record time is reset only when a different non-null host arrives. A null or empty host
     * stops the sender, and a null host also keeps the previous value in mEventSenderHost.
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

    public boolean isDebugEnable() {
        AppProperties properties = AppProperties.getInstance(mContext);
        // Also counts as enabled when the channel meta value is "local_test", even if logging
        // debug is off.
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
        // The field holds seconds and the getter returns milliseconds, e.g. 30 becomes 30000.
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
     * Returns early when the value is unchanged, which skips the preference write. The other
     * persisted setters follow the same pattern.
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
     * Returns -1 for a category that has never been recorded.
     */
    public long getLastLeaveTimeStamp(int category) {
        return mLastLeaveTimeStampMap.get(category) == null ? -1 : mLastLeaveTimeStampMap.get(category);
    }

    /**
     * Besides the per-category time, this rewrites the full list of known categories as a string
     * with a trailing comma, e.g. "3,5,". That lets the keys be found again on load.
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
     * Each call while the feature is enabled adds one to the persisted counter. Once the counter
     * reaches 3, the feature is turned off for the rest of this process.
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

    public boolean supportRenderFirstFrameMessageSent() {
        // Needs both the runtime flag and API level 17 or higher.
        return mSupportRenderFirstFrameMessageSent && Build.VERSION.SDK_INT >= 17;
    }

    /**
     * A value of 0 means the size has not been queried yet. The query needs a current GL context
     * on the calling thread; if it yields 0, the next call queries again.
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

    public void setFirstLaunch(boolean flag) {
        SharedPreferences.Editor sp = getSharedPreferences(mContext).edit();
        sp.putBoolean("first_launch", flag);
        EditorCommitter.apply(sp);
    }

    /**
     * Defaults to true until setFirstLaunch(false) has been saved.
     */
    public boolean isFirstLaunch() {
        SharedPreferences sp = getSharedPreferences(mContext);
        return sp.getBoolean("first_launch", true);
    }

    /**
     * Every activity caller shares a single loader, whatever interval it passes. Other loaders are
     * cached one per interval. Each loader keeps the context from the call that created it.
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

    public void setLastVideoPlayState(long groupId, int playPosition) {
        Logger.d("AppData", "setLastVideoPlayState called group id " + groupId + " position " + playPosition);
        mLastVideoPlayGroupId = groupId;
        mLastVideoPlayPosition = playPosition;
    }

    /**
     * Returns 0 unless the last stop came from the app going to the background, so callers only
     * resume playback in that case.
     */
    public long getLastVideoPlayGroupId() {
        return mLastVideoStopByAppBackground ? mLastVideoPlayGroupId : 0;
    }

    /**
     * Gives 0 under the same condition as the group id.
     */
    public int getLastVideoPlayPosition() {
        return mLastVideoStopByAppBackground ? mLastVideoPlayPosition : 0;
    }

    public void setLastVideoStopByAppBackground(boolean stopByBackground) {
        mLastVideoStopByAppBackground = stopByBackground;
    }

    public boolean useNormalStyleInWeixinShare() {
        // A null or unset style counts as normal; only "app" switches it off.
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
     * Any failure while reading or parsing the track JSON is logged and swallowed, so startup
     * carries on without it.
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
     * A time of 0 is ignored, and a stored time only ever moves forward. Passing a value less than
     * or equal to the cached one changes nothing.
     */
    public void setLastRefreshTime(int category, long lastRefreshTime) {
        if (lastRefreshTime == 0) {
            return;
        }

        String key = getLastRefreshTimeKey(category);
        Long lastTime = mLastRefreshCache.get(key);
        if (lastTime == null || lastTime < lastRefreshTime) {
            mLastRefreshCache.put(key, lastRefreshTime);
            // lastTime is passed along so that a key seen for the first time is also appended to
            // the saved id list.
            saveLastRefreshTimeToSp(key, lastTime, lastRefreshTime);
        }
    }

    public long getLastRefreshTime(int category) {
        Long lastTime = mLastRefreshCache.get(getLastRefreshTimeKey(category));
        return lastTime == null ? 0 : lastTime;
    }

    /**
     * Rebuilds the in-memory cache and mSavedListId from the comma-separated
     * "last_refresh_time_ids" list. Entries are written back only when at least one id was
     * removed.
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
                // Ids that are dropped also have their stored time removed. The rebuilt
                // mSavedListId leaves them out, so the next save of the id list forgets them.
                editor.remove(id);
                needApply = true;
            }
        }

        if (needApply) {
            EditorCommitter.apply(editor);
        }
    }

    /**
     * Takes a full key such as "last_refresh_time_-102" and parses the text after the prefix as an
     * int, so -102 counts as a feed id. Feed ids are -101 to -104 and -201. A key no longer than
     * the prefix leaves k at 0, which is not a feed id. A non-numeric suffix makes Integer.valueOf
     * throw NumberFormatException.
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

    private void saveLastRefreshTimeToSp(String key, Long lastTime, long lastRefreshTime) {
        SharedPreferences sp = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        // mSavedListId is null until loadLastRefreshTimeFromSp has run. Before then, new keys get
        // their time saved but are not added to the id list, so a later load will not see them.
        if (lastTime == null && mSavedListId != null) {
            mSavedListId.append(key).append(",");
            editor.putString("last_refresh_time_ids", mSavedListId.toString());
        }
        editor.putLong(key, lastRefreshTime);
        EditorCommitter.apply(editor);
    }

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
}
