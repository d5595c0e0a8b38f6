package com.ss.android.essay.base.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.EditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.LoadImagePolicy;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mLoadImagePref;
    private int mFontSizePref;
    private boolean mHasShowRefreshTip;
    private boolean mSavePosition;
    private boolean mAutoPlayGif;
    private boolean mAutoPlayVideo;

    private WeixinEntry mWeinxinEntry;
    private int mSlideShowTime;
    private int mLastTabPosition;
    private boolean mTabLiveNew;
    private boolean mAnchorHintShow;

    private String mUgcPresetText;
    private String mUgcPlaceholder;
    private long mLastRefreshSettingTime;
    private long mLastTryRefreshSettingTime;
    protected boolean mIsReloadTheme;
    private long mRequestMyFavoriteListTime;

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
        // changed must have at least one slot; it is reset first so an unchanged or missing key
        // reports false.
        changed[0] = false;

        try {
            JSONArray jsonArray = settings.optJSONArray(key);
            if (jsonArray != null) {
                newValue = jsonArray.toString();
            }
        } catch (Exception e) {

        }

        // Both null counts as unchanged; a key that disappears (prev "[1]", new null) counts as
        // changed and returns null.
        if (!StringUtils.equal(newValue, prevValue)) {
            changed[0] = true;
        } else {
            // Keeping the previous instance lets callers compare by reference and skip a rewrite
            // when nothing differs.
            newValue = prevValue;
        }

        return newValue;
    }

    @Override
    public boolean tryUpdateSetting(JSONObject settings, boolean isV2)
    {
        if (PatchProxy.isSupport(new Object[] { settings, new Byte(isV2 ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 255, new Class[] { JSONObject.class, boolean.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { settings, new Byte(isV2 ? (byte) 1 : (byte) 0) },
                    this, changeQuickRedirect, false, 255, new Class[] { JSONObject.class, boolean.class },
                    Boolean.TYPE);
        }

        // The superclass result is kept so a write it requested survives even when none of the
        // fields here change.
        boolean need_settings_write = super.tryUpdateSetting(settings, isV2);
    
        // Only the v2 settings payload carries these per-user preference keys; v1 payloads leave
        // them alone.
        if (isV2) {
            // try font size.
            int fz = getSettingIntValue(settings, "font_size");
            // A server value only overrides the local default 2; a user's own choice of 1 or 3 is
            // never replaced. Server 1 maps to 1 and server 2 maps to 3, so the codes differ
            // between server and client.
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
            // The server can only turn notifications off, never back on.
            if (mNotifyEnabled == true) {

                if (notifyOpt == 0) {
                    mNotifyEnabled = false;
                    need_settings_write = true;
                }

            }
    
            // try load_image.
            int lippref = getSettingIntValue(settings, "load_image");
            // Local 2 means wifi-only (see isLoadImage). Server 1 becomes local 0 (never) and
            // server 2 becomes local 1 (always), only while the local value is still 2.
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
            // The server can only clear save_position and gif_auto_play, but it can only switch
            // video autoplay on. A missing key presumably reads as 0, which still clears the first
            // two.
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

    public LoadImagePolicy getLoadImagePolicy()
    {
        // Wifi-only (2) maps to ALWAYS here, unlike isLoadImage, which checks the network. Use
        // isLoadImage where the connection type matters.
        return this.mLoadImagePref == 0 ? LoadImagePolicy.NEVER : LoadImagePolicy.ALWAYS;
    }

    public void setLoadImagePref(int loadImage)
    {
        if (PatchProxy.isSupport(new Object[] { loadImage }, this, changeQuickRedirect, false, 256, new Class[] {
                Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { loadImage }, this, changeQuickRedirect, false, 256, new Class[] {
                    Integer.TYPE }, Void.TYPE);
            return;
        }

        // The key is recorded in mChangeSet before the value changes, marking the field for the
        // next settings write. The same pattern applies to the other mChangeSet setters.
        mChangeSet.add("load_image");
        mLoadImagePref = loadImage;
    }

    public int getLoadImagePref()
    {
        return mLoadImagePref;
    }

    public boolean isLoadImage(Context ctx)
    {
        if (PatchProxy.isSupport(new Object[] { ctx }, this, changeQuickRedirect, false, 257, new Class[] {
                Context.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { ctx }, this, changeQuickRedirect, false, 257,
                    new Class[] { Context.class }, Boolean.TYPE);
        }

        // 1 loads always, 2 loads only on wifi, and any other value (0 included) loads never.
        if (mLoadImagePref == 1) {
            return true;
        } else if (mLoadImagePref == 2) {
            return NetworkUtils.isWifi(ctx);
        }
        return false;
    }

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

    public int getFontSizeInSp()
    {
            // 1 gives 16sp, 3 gives 21sp, and every other value (the default 2 included) gives
            // 18sp.
            return mFontSizePref == 1 ? 16 : (mFontSizePref == 3 ? 21 : 18);
    }

    public int getFeedCommentFontSizeInSp()
    {
        // Same code scale as getFontSizeInSp but smaller: 15, 17 or 16sp.
        return mFontSizePref == 1 ? 15 : (mFontSizePref == 3 ? 17 : 16);
    }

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

        // The slide is counted on every call whatever the argument. On the third call (count 3) it
        // is saved as permanently shown; before that only the counter is stored, so calls 1 and 2
        // persist the counts 1 and 2.
        mSlideShowTime++;
        if (mSlideShowTime > 2) {
            saveSlideShowed(mContext, true);
        } else {
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("slide_show_time", mSlideShowTime);
            EditorCompat.apply(editor);
        }
    }

    public boolean getHasShowRefreshTip()
    {
        // Always true, whatever mHasShowRefreshTip or the stored preference holds.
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
        // true is stored whatever show is; only the in-memory field follows the argument.
        editor.putBoolean("has_show_refresh_tip", true);
        EditorCompat.apply(editor);
    }

    public boolean getSavePosition()
    {
        return mSavePosition;
    }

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

    public void updateItemFields(Essay item, Essay response)
    {
        if (PatchProxy.isSupport(new Object[] { item, response }, this, changeQuickRedirect, false, 264, new Class[] {
                Essay.class, Essay.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item, response }, this, changeQuickRedirect, false, 264,
                    new Class[] { Essay.class, Essay.class }, Void.TYPE);
            return;
        }

        ItemFieldsHelper.updateFields(item, response);
    }

    public void setReloadTheme(boolean reloadTheme)
    {
        mIsReloadTheme = reloadTheme;
    }
    
    public boolean isReloadTheme()
    {
        return mIsReloadTheme;
    }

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
        EditorCompat.apply(editor);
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
        EditorCompat.apply(editor);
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
        EditorCompat.apply(editor);
    }

    public boolean getAnchorHintShow()
    {
        return mAnchorHintShow;
    }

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
        // User settings are refreshed only while logged in, but listeners hear about both login
        // and logout.
        if (SpipeData.getInstance().isLogin()) {
            tryRefreshUserSettings();
        }
        notifyUserStateChanged(SpipeData.getInstance().isLogin());
    }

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
        // The attempt time is recorded only when a request actually starts. Without a network, the
        // next call may retry at once.
        if (NetworkUtils.isNetworkAvailable(context)) {
            mLastTryRefreshSettingTime = nowTime;
            // The application context is passed to the thread so a short-lived Activity is not
            // held while the request runs.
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

    void applyNewSettings(String presetText, String placeholder)
    {
        if (PatchProxy.isSupport(new Object[] { presetText, placeholder }, this, changeQuickRedirect, false, 271,
                new Class[] { String.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { presetText, placeholder }, this, changeQuickRedirect, false, 271,
                    new Class[] { String.class, String.class }, Void.TYPE);
            return;
        }
        // Written only here, after a successful fetch is applied. A failed fetch therefore keeps
        // the 12-hour gate open while the 1-hour gate still limits retries.
        mLastRefreshSettingTime = System.currentTimeMillis();
        mUgcPresetText = presetText;
        mUgcPlaceholder = placeholder;

        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("ugc_presettext", mUgcPresetText);
        editor.putString("ugc_placeholder", mUgcPlaceholder);
        EditorCompat.apply(editor);
    }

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
            // A blocking network call, so this must run off the main thread. The result is handed
            // back through mHandler.
            String response = NetworkUtils.executeGet(-1, url);

            JSONObject jsonObject = new JSONObject(response);
            // get throws when "message" is absent; the catch below absorbs that along with bad
            // JSON.
            if (!"success".equals(jsonObject.get("message"))) {
                Logger.d("AppData", "get settings error: " + response);
                return;
            }
    
            jsonObject = jsonObject.optJSONObject("data");
    
            JSONObject userSetting = null;
            if (jsonObject != null) {
                userSetting = jsonObject.optJSONObject("ugc");
            }
    
            // A missing "data" or "ugc" block still posts the apply task with empty strings,
            // clearing any stored text and resetting the refresh time.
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
        EditorCompat.apply(editor);
    }

    public long getRequestMyFavoriteListTime() {
        return mRequestMyFavoriteListTime;
    }

    public void deleteMyEssay(List<FeedItem> feedList)
    {
        if (PatchProxy.isSupport(new Object[] { feedList }, this, changeQuickRedirect, false, 274, new Class[] {
                List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { feedList }, this, changeQuickRedirect, false, 274, new Class[] {
                    List.class }, Void.TYPE);
            return;
        }

        // Returns quietly before the application context is set or when there is no list. An empty
        // list still starts a thread that does nothing.
        if (mContext == null || feedList == null) {
            return;
        }
        new EssayDeleteThread(this, feedList).start();
    }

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
            // Null entries and items without an essay are skipped rather than aborting the batch.
            if (feedItem == null || feedItem.essay == null) {
                continue;
            }

            // Each item is posted separately and its failure is only logged, so one bad delete
            // does not stop the rest. No local state is changed here.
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
}
