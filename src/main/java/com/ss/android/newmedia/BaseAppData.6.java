package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.frameworks.baselib.network.NetworkParams;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.linkselector.LinkSelector;
import com.ss.android.newmedia.message.PushManager2;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.newmedia.task.DownloadWhiteListFetchTask;
import com.ss.android.newmedia.task.SettingsFetchTask;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.pushmanager.message.PushServiceStarter;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SettingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// App-wide data holder: handles background messages, applies fetched settings
// and offers typed getters for settings values.
public abstract class BaseAppData implements WeakHandler.CollectionListener, AppHooks.ActivityResumeHook, AppHooks.AppBackgroundHook, AppHooks.ActivityPauseHook, AppLog.ConfigUpdateListener, AppLog.RemoteConfigUpdateListener, AccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final ColorFilter mNightColorFilter;
    protected static PorterDuffColorFilter mNightDuffColorFilter;
    public WeakReference<Activity> mActivityRef;
    protected boolean mAppShortcutShowed;
    private String mDownloadWhiteListFileStr;
    private String mDownloadWhiteListFileUrl;
    protected volatile long mActivityPauseTime;
    private boolean mEnableAdVideoPreload;
    private boolean mEnableVideoPreload;
    private long mLastDownloadWhiteListFileTime;
    protected WeakHandler mHandler;
    public WeakReference<Activity> mMainActivityRef;
    protected long mNdChannelUploadTime;
    protected boolean mNeedSaveData;
    private String mUninstallQuestionUrl;
    protected final Set<String> mChangeSet;
    protected boolean mDefaultSettingLoaded;
    protected List<String> mDownloadWhiteFileList;
    private boolean mIsSendingSetting;
    protected long mLastGetSettingTime;
    protected long mLastTrySettingTime;
    protected boolean mLoadingDownloadWhiteListFile;
    protected boolean mLoadingSetting;
    protected ListenerContainer<SettingListener> mSettingListeners;
    protected boolean mSettingLoaded;
    public final Context mContext;

    public interface ActionCallback {
        void onComplete();
    }

    public interface TimeCallback {
        void onProgress(long j);
    }


    public interface AppHintListener {
        void onRefresh();
    }

    public void setNightMode(boolean request) {
        if (PatchProxy.isSupport(new Object[]{new Byte(request ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(request ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mChangeSet.add("night_mode");
        ThemeConfig.setNightModeToggled(request);
        this.mNeedSaveData = true;
    }

    public boolean getAppShortcutShowd() {
        return this.mAppShortcutShowed;
    }

    public void setAppShortcutShowed(boolean showed) {
        this.mAppShortcutShowed = showed;
        this.mNeedSaveData = true;
    }

    public void addSettingListener(SettingListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 5751, new Class[]{SettingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 5751, new Class[]{SettingListener.class}, Void.TYPE);
            return;
        }
        this.mSettingListeners.add(l);
    }

    public void removeSettingListener(SettingListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 5752, new Class[]{SettingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 5752, new Class[]{SettingListener.class}, Void.TYPE);
            return;
        }
        this.mSettingListeners.add(l);
    }

    public void notifySettingListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5753, new Class[0], Void.TYPE);
            return;
        }
        Iterator iterator = this.mSettingListeners.iterator();
        while (iterator.hasNext()) {
            SettingListener l = (SettingListener) iterator.next();
            if (l != null) {
                l.onSettingLoaded();
            }
        }
    }

    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Activity.class);
        }
        if (this.mActivityRef != null) {
            return (Activity) this.mActivityRef.get();
        }
        return null;
    }

    public Activity getMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5755, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5755, new Class[0], Activity.class);
        }
        if (this.mMainActivityRef != null) {
            return (Activity) this.mMainActivityRef.get();
        }
        return null;
    }

    public void setMainActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5756, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5756, new Class[]{Activity.class}, Void.TYPE);
        } else {
            this.mMainActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    public void tryGetSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5757, new Class[0], Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        // Settings are fetched only when no fetch is in flight, both device and install ids are
        // known, the network is up, and the throttles allow it. The last successful fetch must be
        // over an hour old (3600000 ms) and the last attempt over two minutes old (120000 ms), so
        // repeated config updates within those windows start nothing.
        if (!this.mLoadingSetting && !TextUtils.isEmpty(AppLog.getDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId()) && now - this.mLastGetSettingTime > 3600000L && NetworkUtils.isNetworkAvailable(this.mContext) && now - this.mLastTrySettingTime > 120000) {
            // The attempt time is stamped before the task starts, so the two-minute throttle
            // applies even if this fetch fails.
            this.mLastTrySettingTime = now;
            // The last argument is true until a default settings result has been handled, which
            // lets the task request the default set first.
            new SettingsFetchTask(this.mContext, this.mHandler, !this.mDefaultSettingLoaded).start();
        }
    }

    public void getDownloadWhiteListFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5758, new Class[0], Void.TYPE);
        } else if (!this.mLoadingDownloadWhiteListFile && !StringUtils.isEmpty(this.mDownloadWhiteListFileUrl)) {
            this.mLoadingDownloadWhiteListFile = true;
            new DownloadWhiteListFetchTask(this.mContext, this.mHandler, this.mDownloadWhiteListFileUrl).start();
        }
    }

    public boolean allowToDownloadFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5759, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5759, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // With no whitelist loaded, an empty whitelist or an empty url, every download is allowed.
        if (this.mDownloadWhiteFileList == null || this.mDownloadWhiteFileList.isEmpty() || StringUtils.isEmpty(url)) {
            return true;
        }
        // Only http urls are checked against the whitelist; any other scheme is allowed.
        if (!AppUtil.isHttpUrl(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            // From here on the check fails closed: a url that cannot be parsed, has no host, or
            // matches no entry is refused.
            if (uri == null) {
                return false;
            }
            String host = uri.getHost();
            if (StringUtils.isEmpty(host)) {
                return false;
            }
            for (String whiteFileHost : this.mDownloadWhiteFileList) {
                if (hostMatchesDomain(host, whiteFileHost)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Case-insensitive suffix match on whole labels. For example, with domain ".example.com", host
     * "cdn.example.com" and "example.com" both match, but "badexample.com" does not, because the
     * suffix must begin with a dot.
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        // An empty entry matches nothing rather than matching every host.
        if (StringUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.trim().toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        // An entry that was only "." is empty once the dot is stripped and is refused here,
        // otherwise endsWith(".") could match a host ending in a dot.
        if (d.length() == 0) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Override
    public void onAppBackgoundSwitch(boolean background) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    public long getActivityPauseTime() {
        return this.mActivityPauseTime;
    }

    public boolean useRealNightMode4Comment() {
        return false;
    }

    public static ColorFilter getNightColorFilter() {
        return mNightColorFilter;
    }

    public static PorterDuffColorFilter getNightDuffColorFilter() {
        return mNightDuffColorFilter;
    }

    @Override
    public void onConfigUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5760, new Class[0], Void.TYPE);
        } else {
            // Settings work runs on the handler's thread as message 102 rather than on the
            // caller's thread.
            this.mHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onRemoteConfigUpdate(boolean remoteSucceed) {
    }

    public void sendMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5761, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5761, new Class[]{Message.class}, Void.TYPE);
        } else {
            this.mHandler.sendMessage(message);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5762, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5762, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 101:
                // The upload time is recorded only when arg1 is 0; any other arg1 leaves it
                // unchanged.
                if (msg.arg1 == 0) {
                    this.mNdChannelUploadTime = System.currentTimeMillis();
                }
                return;
            // Config update: try a settings fetch, notify push, refresh the foreground, then push
            // and reporting setup once the ids exist.
            case 102:
                tryGetSettings();
                try {
                    // A failure to notify push is ignored so the steps after it still run.
                    PushManager2.MessageNotifier.notifyConfigUpdate(this.mContext.getApplicationContext(), true);
                } catch (Exception e) {
                }
                // The app counts as in front when the current activity reference is still live.
                // Within 20 seconds (20000 ms) of the last pause, the refresh still runs.
                boolean appOnFront = (this.mActivityRef != null ? this.mActivityRef.get() : null) != null;
                if (appOnFront || System.currentTimeMillis() - this.mActivityPauseTime < 20000) {
                    ForegroundRefresher.getInstance(this.mContext).refresh();
                }
                // The push, app log report and red badge steps need both a client id and an
                // install id; without them this message does only the steps above.
                if (!StringUtils.isEmpty(AppLog.getClientId()) && !StringUtils.isEmpty(AppLog.getInstallId())) {
                    MessageAppManager.getInstance().setShutPushOnStopService(this.mContext, getShutPushOnStopService() ? 1 : 0);
                    Map<String, Integer> effectiveFlags = new HashMap<>();
                    effectiveFlags.put("allow_push_service", Integer.valueOf(PushManager2.MessageNotifier.getPushFlag(2)));
                    effectiveFlags.put("http_monitor_port", Integer.valueOf(AppLog.getHttpMonitorPort()));
                    MessageAppManager.getInstance().updatePushSettings(this.mContext, AppLog.getAppParams(), effectiveFlags);
                    AsyncTaskUtils.executeAsyncTask(new AppLogReportTask(this), new Void[0]);
                    PushManager2.MessageNotifier.initPush(this.mContext);
                    MessageAppManager.getInstance().setUninstallQuestionUrl(this.mContext, this.mUninstallQuestionUrl);
                    PushServiceStarter.start(this.mContext);
                    RedBadgeManager.getInstance(this.mContext).update();
                    return;
                }
                return;
            case 103:
                onLogSessionStartInUI();
                return;
            case 106:
                // The loading flag is cleared whatever the payload is, so a later
                // getDownloadWhiteListFile can retry.
                this.mLoadingDownloadWhiteListFile = false;
                // Only a String payload replaces the whitelist. The raw string and fetch time are
                // written to preferences so they can be restored later.
                if (msg.obj instanceof String) {
                    this.mDownloadWhiteListFileStr = (String) msg.obj;
                    extractDownloadFileWhiteList();
                    this.mLastDownloadWhiteListFileTime = System.currentTimeMillis();
                    SharedPreferences.Editor sharedPrefs = getSharedPreferences(this.mContext).edit();
                    sharedPrefs.putString("download_white_list_file_str", this.mDownloadWhiteListFileStr);
                    sharedPrefs.putLong("download_white_list_file_time", this.mLastDownloadWhiteListFileTime);
                    // commit writes synchronously on the handler's thread.
                    sharedPrefs.commit();
                    return;
                }
                return;
            case 107:
                this.mLoadingDownloadWhiteListFile = false;
                return;
            // The user setting send succeeded: record the result and time before clearing the
            // in-progress flag.
            case 10005:
                saveSendUserSettingResult(true);
                saveSendUserSettingsTime(System.currentTimeMillis());
                this.mIsSendingSetting = false;
                return;
            case 10006:
                this.mIsSendingSetting = false;
                return;
            case 10008:
                // Both success (10008) and failure (10009) clear the loading flag and mark
                // settings as loaded, so tryGetSettings is not blocked forever.
                this.mLoadingSetting = false;
                this.mSettingLoaded = true;
                if (msg.obj instanceof SettingsFetchTask.Result) {
                    onGetSettingOK((SettingsFetchTask.Result) msg.obj);
                    return;
                }
                return;
            case 10009:
                this.mLoadingSetting = false;
                this.mSettingLoaded = true;
                return;
            case 10010:
                if (msg.obj instanceof IdCache.Id) {
                    int arg1 = msg.arg1;
                    IdCache.Id messageId = (IdCache.Id) msg.obj;
                    if (Logger.debug()) {
                        Logger.d("PushService", "save MessageId = " + messageId.toString());
                    }
                    // Message ids are stored and saved only when arg1 is 1.
                    if (arg1 == 1) {
                        addNotifyMessageId(messageId);
                        saveData(this.mContext);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Applies a fetched settings result and saves data only when something changed.
     */
    void handleSettingData(SettingsFetchTask.Result setting) {
        if (PatchProxy.isSupport(new Object[]{setting}, this, changeQuickRedirect, false, 5763, new Class[]{SettingsFetchTask.Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{setting}, this, changeQuickRedirect, false, 5763, new Class[]{SettingsFetchTask.Result.class}, Void.TYPE);
            return;
        }
        boolean isFirst = false;
        // This is stamped on every handled result, so it starts the one-hour throttle in
        // tryGetSettings.
        this.mLastGetSettingTime = System.currentTimeMillis();
        boolean needUpdate = false;
        // The first default result is applied with isFirst true; any later default result is
        // treated like an ordinary update.
        if (setting.isDefault && !this.mDefaultSettingLoaded) {
            needUpdate = true;
            isFirst = true;
            this.mDefaultSettingLoaded = true;
        }
        if (setting.settings != null) {
            // The |= makes sure both updaters run and that a change in either one triggers the
            // save.
            needUpdate |= tryUpdateSetting(setting.settings, isFirst);
        }
        if (setting.appSettings != null) {
            needUpdate |= tryUpdateAppSetting(setting.appSettings);
        }
        if (needUpdate) {
            saveData(this.mContext);
        }
        // This runs whether or not anything changed.
        trySetApiUserAgent();
    }

    public boolean getSettingBooleanValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5764, new Class[]{JSONObject.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5764, new Class[]{JSONObject.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Missing keys read as false.
        return JsonResponseThread.optFlag(obj, key, false);
    }

    public int getSettingIntValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5765, new Class[]{JSONObject.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5765, new Class[]{JSONObject.class, String.class}, Integer.TYPE)).intValue();
        }
        // Missing or non-numeric keys read as -1, so callers cannot tell that apart from a stored
        // -1.
        return obj.optInt(key, -1);
    }

    public int getSettingIntValue(JSONObject obj, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{obj, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 5766, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 5766, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return obj.optInt(key, defaultValue);
    }

    public String getSettingStringValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5767, new Class[]{JSONObject.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5767, new Class[]{JSONObject.class, String.class}, String.class);
        }
        // Missing keys read as an empty string, not null.
        return obj.optString(key);
    }

    public long getSettingLongValue(JSONObject obj, String key) {
        if (PatchProxy.isSupport(new Object[]{obj, key}, this, changeQuickRedirect, false, 5768, new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{obj, key}, this, changeQuickRedirect, false, 5768, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        }
        // Missing keys read as -1.
        return obj.optLong(key, -1);
    }

    /**
     * Appends each non-empty string in the array to the list; the list is not cleared first. A
     * null array leaves the list unchanged.
     */
    public void parseStringList(JSONArray jsonArray, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{jsonArray, list}, this, changeQuickRedirect, false, 5769, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray, list}, this, changeQuickRedirect, false, 5769, new Class[]{JSONArray.class, List.class}, Void.TYPE);
            return;
        }
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int m = 0; m < len; m++) {
                String str = jsonArray.optString(m);
                if (str != null && str.length() > 0) {
                    list.add(str);
                }
            }
        }
    }

    public boolean isEnableVideoPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5770, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5770, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger.d("BaseAppData", "isEnableVideoPreload :" + this.mEnableVideoPreload);
        return this.mEnableVideoPreload;
    }

    public boolean isEnableAdVideoPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5771, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5771, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Logger.d("BaseAppData", "isEnableAdVideoPreload :" + this.mEnableAdVideoPreload);
        return this.mEnableAdVideoPreload;
    }

    /**
     * Installs the network availability checker and link selector listener, both backed by this
     * instance, then starts the monitor.
     */
    final void initMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5772, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5772, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        NetworkParams.setNetworkChecker(new NetworkAvailableChecker(this));
        LinkSelector.getInstance().setListener(new LinkEventListener(this));
        EssayMonitor.init(context);
    }

}
