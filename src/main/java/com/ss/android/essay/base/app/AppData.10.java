package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.track.PageTracker;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.baseapp.AppSessionManager;
import com.ss.android.essay.base.adclick.SplashActivity;
import com.ss.android.essay.base.push.ToastManager;
import com.ss.android.essay.base.report.ReportOption;
import com.ss.android.essay.basemodel.essay.app.EssayAppData;
import com.ss.android.essay.module.ad.AdDeeplinkHandler;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.essay.mi_update.VersionRefreshListener;
import com.ss.android.newmedia.ActivityResumeTracker;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.message.notification.MessageNotifier;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData extends EssayAppData implements VersionRefreshListener, AccountRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected final AlertManager mAlertMgr;
    private boolean mWalletShowWXWithdraw;
    private int mCategoryEnable;

    protected List<ReportOption> mItemReportItems;
    protected List<ReportOption> mUserReportItems;
    protected List<ReportOption> mCommentReportItems;
    protected List<ReportOption> mAdReportItems;

    protected String mItemReportStr;
    protected String mUserReportStr;
    protected String mAdReportStr;

    protected int mUpdateSdk;

    public interface EnterBackListener {
        void onEnterBack();
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public boolean isWalletShowWXWithdraw() {
        return mWalletShowWXWithdraw;
    }

    public void setWalletShowWXWithdraw(boolean walletShowWXWithdraw) {
        this.mWalletShowWXWithdraw = walletShowWXWithdraw;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each method first offers itself to the hot-patch proxy; when a patch takes the call, the
        // method body is skipped entirely.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 322, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 322, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if(activity instanceof AbsActivity && ((AbsActivity)activity).enableMobClick()){
            MobClickCombiner.onResume(activity);
        }
        long ts = System.currentTimeMillis();
        // Held weakly so a finished activity can still be collected; onActivityPaused compares
        // against it to match the pause with this resume.
        mActivityRef = new WeakReference<Activity>(activity);
        mActivityResumeTime = ts;
        // a new session starts after more than three minutes in the background
        if (ts - mActivityPauseTime > 180000L) {
            mAppSessionTime = 0;
        }
        // A splash screen that has not been allowed network access skips every step below,
        // including settings, ad and location refreshes.
        if (!(activity instanceof SplashActivity) || ((SplashActivity) activity).isNetworkAllowed()) {
            if (SpipeData.getInstance().isLogin()) {
                SpipeData.getInstance().onActivityResume(activity);
            }
            AdManager.getInstance(mContext).onResume();
            PageTracker.trackPage(activity);
            ActivityResumeTracker.onResume(activity);
            // Settings, location, badge and alert refreshes run on every qualifying resume, so
            // their own calls decide how often network work really happens.
            tryGetSettings();
            setActivityBrightness(activity);
            if(Logger.debug())Logger.i("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
            LocationRefresher.getInstance(activity).refresh();
            AppSessionManager.getInstance().checkSession();
            MessageNotifier.showNotification(activity, false);

            // refresh RedBadge
            RedBadgeManager.getInstance(activity).refresh();

            mAlertMgr.onActivityResume(activity);

            // Push toasts are hidden when the app comes forward, while the feed toast queue moves
            // on to its next entry.
            ToastManager.getInstance().hideToast();
            com.ss.android.essay.baseview.feed.toast.ToastManager.getInstance().showNext();
        }
    }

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
        // Fallback of 5 seconds, used when the paused activity is not the one last recorded as
        // resumed, so no reliable resume time exists.
        long appActiveTime = 5;
        Activity preActivity = (mActivityRef != null ? mActivityRef.get() : null);

        if (preActivity != null && preActivity == activity) {
            // Whole seconds since this activity resumed; e.g. resumed at 10,000 ms and paused at
            // 14,700 ms gives 4.
            appActiveTime = (ts - mActivityResumeTime) / 1000;
            // A stay shorter than one second (or a clock that moved backwards) yields 0 or less;
            // it is counted as 2 seconds so each visible stint adds something.
            if (appActiveTime <= 0) {
                appActiveTime = 2;
            }
        }

        // The same duration feeds both totals; the session total is reset to 0 on resume after a
        // long pause, the overall active total is not.
        mAppActiveTime += appActiveTime;
        mAppSessionTime += appActiveTime;
        // Read by onActivityResumed to decide whether the gap was long enough to start a new
        // session.
        mActivityPauseTime = ts;
        // Clearing the reference means a later pause with no matching resume falls back to the
        // 5-second estimate.
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        // Same splash-screen gate as on resume, but only the message manager pause is skipped;
        // timing, saving and toast dismissal still run.
        if (!(activity instanceof SplashActivity) || ((SplashActivity) activity).isNetworkAllowed()) {
            MessageAppManager.getInstance().onPause(activity);
        }

        // Saving happens at most once per pending change: the flag is dropped only after saveData
        // returns.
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
     * Automatic update needs a channel outside the no-online-update list (matched
     * case-insensitively) and an update SDK value of exactly 1.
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
     * Manual update is allowed for any update SDK value other than 0 and -1, so 1 and any other
     * value both enable it, unless the channel is listed.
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

    @Override
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 326, new Class[0], Void.TYPE);
            return;
        }
        AdManager.getInstance(mContext).onQuit();
        mAlertMgr.reset();
    }

    @Override
    public void loadData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 332, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 332, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The base class loads its data before the ad manager is initialised.
        super.loadData(context);

        AdManager.getInstance(context).init();
    }

    public int getCategoryEnable() {
        return mCategoryEnable;
    }

    /**
     * Setting null makes the next getReportOptions call parse the stored string again.
     */
    public void setReportItems(List<ReportOption> items) {
        mItemReportItems = items;
    }

    public List<ReportOption> getReportItems() {
        return mItemReportItems;
    }

    /**
     * Lazily built from the stored JSON string on first call and cached; a parse failure leaves an
     * empty or partial list that is never rebuilt.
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
     * Expects a JSON array of objects with an int "type" and a string "text"; an empty string adds
     * nothing.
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
                    // Options failing isValid are dropped without affecting the rest.
                    if (option.isValid()) {
                        items.add(option);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void attachDeeplink(String parentEnterFrom, long adId, String downloadUrl, String packageName, int versionCode) {
        if (PatchProxy.isSupport(new Object[]{parentEnterFrom, Long.valueOf(adId), downloadUrl, packageName, Integer.valueOf(versionCode)}, this, changeQuickRedirect, false, 333, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parentEnterFrom, Long.valueOf(adId), downloadUrl, packageName, Integer.valueOf(versionCode)}, this, changeQuickRedirect, false, 333, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            AdDeeplinkHandler.getInstance().handle(parentEnterFrom, adId, downloadUrl, packageName, versionCode);
        }
    }
}
