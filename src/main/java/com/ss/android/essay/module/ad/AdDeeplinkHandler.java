/*
 * Tracks ad app downloads until the app appears on the device, sends one install_finish event per
 * package, and opens a pending ad deeplink once its target package is added. startInstallWatch
 * passes a download's extra JSON to an InstallWatchTask thread, which registers the package in
 * installInfos through getOrCreateInstallInfo and then polls for the install. installInfos is
 * mirrored to SharedPreferences, so loadCache can restore it at the next init and InstallInitTask
 * can report apps installed in the meantime. init must run first, because prefs, downloads and
 * events all use the stored context.
 */
package com.ss.android.essay.module.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDeeplinkHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily, once, by getInstance under the class lock.
     */
    private static AdDeeplinkHandler instance;
    /**
     * Holds at most one waiting deeplink, and a new setPendingInstall replaces it. It is volatile
     * so the package-added callback on the main thread sees the latest write.
     */
    private volatile AdDownloadEventBuilder pendingInstall;
    Context context;
    /**
     * Maps package name to its tracked download. Every add or remove outside loadCache is followed
     * by saveCache, so the stored copy matches. It is a concurrent map because watch threads, the
     * init thread and callers all use it.
     */
    private ConcurrentHashMap<String, AdDownloadEventBuilder> installInfos = new ConcurrentHashMap();
    /**
     * Holds the packages already reported as installed. It lives only in memory and is filled
     * through addReportedPackage.
     */
    Vector<String> reportedPackages = new Vector();

    // Lets the install watch task reach the private report method.
    static void dispatchInstallFinish(AdDeeplinkHandler handler, AdDownloadEventBuilder builder, long duration) {
        handler.reportInstallFinish(builder, duration);
    }

    private AdDeeplinkHandler() {
    }

    public static AdDeeplinkHandler getInstance() {
        // PatchProxy gets the first say. When it reports support for this method's id, its result
        // replaces the body below. Every method here repeats this pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5027, new Class[0], AdDeeplinkHandler.class)) {
            return (AdDeeplinkHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5027, new Class[0], AdDeeplinkHandler.class);
        }
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads from both creating it.
        if (instance == null) {
            synchronized (AdDeeplinkHandler.class) {
                if (instance == null) {
                    instance = new AdDeeplinkHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5028, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5028, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The application context is kept so the long-lived singleton never holds an Activity. It
        // must be set before loadCache, which reads prefs through it.
        this.context = context.getApplicationContext();
        loadCache();
        // Nothing else tells the ads of new packages: a pending deeplink opens once its app is in.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null) {
                    // The broadcast's data URI has the form package:<name>, so the scheme-specific
                    // part is the bare package name.
                    onPackageInstalled(intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter);
    }

    public void setPendingInstall(String packageName, long adId, String openUrl, String logExtra, int from) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Long(adId), openUrl, logExtra, new Integer(from)}, this, changeQuickRedirect, false, 5029, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, new Long(adId), openUrl, logExtra, new Integer(from)}, this, changeQuickRedirect, false, 5029, new Class[]{String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            // onPackageInstalled later matches packageName and opens openUrl.
            this.pendingInstall = new AdDownloadEventBuilder(adId, openUrl, packageName, logExtra, from);
        }
    }

    public void clearPendingInstall() {
        this.pendingInstall = null;
    }

    public void removeInstallInfo(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 5030, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 5030, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(packageName)) {
            this.installInfos.remove(packageName);
            saveCache();
        }
    }

    /**
     * Returns true only for the first call with a given name, which limits install_finish to one
     * report per package in this process. It is synchronized so the contains-then-add check cannot
     * interleave between threads.
     */
    public synchronized boolean addReportedPackage(String packageName) {
        boolean z;
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 5031, new Class[]{String.class}, Boolean.TYPE)) {
            z = ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 5031, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (this.reportedPackages.contains(packageName)) {
            z = false;
        } else {
            this.reportedPackages.add(packageName);
            z = true;
        }
        return z;
    }

    public void startInstallWatch(long downloadId) {
        if (PatchProxy.isSupport(new Object[]{new Long(downloadId)}, this, changeQuickRedirect, false, 5032, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(downloadId)}, this, changeQuickRedirect, false, 5032, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // A download with no extra JSON starts no watch. The watch gets its own thread because it
        // can sleep for up to five minutes.
        JSONObject obj = DownloadController.getInstance(this.context).getExtraJson(downloadId);
        if (obj != null) {
            new ThreadPlus(new InstallWatchTask(this, obj, downloadId), "ad_install_detector", false).start();
        }
    }

    public void onPackageInstalled(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 5033, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 5033, new Class[]{String.class}, Void.TYPE);
        } else if (this.pendingInstall != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(this.pendingInstall.openUrl) && !TextUtils.isEmpty(this.pendingInstall.packageName) && packageName.equals(this.pendingInstall.packageName)) {
            // AdUrlOpener's true or false result picks the deeplink events. The pending entry is
            // cleared either way, so the link opens only once.
            reportDeeplinkResult(this.pendingInstall, AdUrlOpener.openAdUrl(this.context, this.pendingInstall.openUrl, this.pendingInstall.adId, this.pendingInstall.logExtra));
            clearPendingInstall();
        }
    }

    final AdDownloadEventBuilder getOrCreateInstallInfo(String packageName, long adId, String logExtra, int from) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Long(adId), logExtra, new Integer(from)}, this, changeQuickRedirect, false, 5034, new Class[]{String.class, Long.TYPE, String.class, Integer.TYPE}, AdDownloadEventBuilder.class)) {
            return (AdDownloadEventBuilder) PatchProxy.accessDispatch(new Object[]{packageName, new Long(adId), logExtra, new Integer(from)}, this, changeQuickRedirect, false, 5034, new Class[]{String.class, Long.TYPE, String.class, Integer.TYPE}, AdDownloadEventBuilder.class);
        } else if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            AdDownloadEventBuilder adDownloadEventBuilder = new AdDownloadEventBuilder(adId, null, packageName, logExtra, from);
            // Both branches return this new builder, which has no openUrl. When the package is
            // already tracked, the map entry and the cache are left as they were.
            if (this.installInfos.containsKey(packageName)) {
                return adDownloadEventBuilder;
            }
            this.installInfos.put(packageName, adDownloadEventBuilder);
            saveCache();
            return adDownloadEventBuilder;
        }
    }

    private void loadCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5035, new Class[0], Void.TYPE);
            return;
        }
        String json = loadJsonFromPrefs();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Entries older than seven days are dropped.
                if (System.currentTimeMillis() - obj.optLong("time", 0) > 604800000) {
                    // saveCache stamps the time field, so the whole cache goes if nothing was
                    // saved for seven days. A missing time reads as 0 and counts as expired.
                    clearCache();
                    return;
                }
                JSONArray array = obj.optJSONArray("items");
                int count = 0;
                if (array != null) {
                    // A missing items array leaves count at 0, so nothing loads.
                    count = array.length();
                }
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.getJSONObject(i);
                    AdDownloadEventBuilder eventBuilder = new AdDownloadEventBuilder();
                    eventBuilder.readFromJson(item);
                    // Items without a package name are skipped because the map is keyed by it.
                    if (!TextUtils.isEmpty(eventBuilder.packageName)) {
                        this.installInfos.put(eventBuilder.packageName, eventBuilder);
                    }
                }
            } catch (JSONException e) {
                // A parse error removes the stored cache, but items read before the failure stay
                // in installInfos.
                clearCache();
            }
            // The install check starts only when something was restored, and it runs on a separate
            // thread.
            if (!this.installInfos.isEmpty()) {
                new ThreadPlus(new InstallInitTask(this), "ad_install_detector_init", false).start();
            }
        }
    }

    private void saveCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5036, new Class[0], Void.TYPE);
        } else if (this.installInfos.size() <= 0) {
            clearCache();
        } else {
            try {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                for (AdDownloadEventBuilder eventBuilder : this.installInfos.values()) {
                    array.put(eventBuilder.toJson());
                }
                obj.put("items", array);
                // Each save restamps the time, so the seven-day limit in loadCache restarts with
                // every change.
                obj.put("time", System.currentTimeMillis());
                // A JSONException skips this write and keeps the previously stored value.
                saveJsonToPrefs(obj.toString());
            } catch (JSONException e) {
            }
        }
    }

    private void saveJsonToPrefs(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 5037, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 5037, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("ad_install", json);
        EditorCommitter.commit(editor);
    }

    private String loadJsonFromPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], String.class);
        }
        // Returns an empty string when nothing is stored, which loadCache treats as having no
        // cache.
        return getPrefs().getString("ad_install", "");
    }

    private void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5039, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("ad_install");
        EditorCommitter.commit(editor);
    }

    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], SharedPreferences.class);
        }
        // Mode 0 is Context.MODE_PRIVATE.
        return this.context.getSharedPreferences("ad_install_cache", 0);
    }

    final void checkAllInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5041, new Class[0], Void.TYPE);
            return;
        }
        // Runs on the init thread. ConcurrentHashMap iteration tolerates the removals made inside
        // this loop.
        for (AdDownloadEventBuilder eventBuilder : this.installInfos.values()) {
            String packageName = eventBuilder.packageName;
            if (!StringUtils.isEmpty(packageName) && PackageUtils.isInstalledApp(this.context, packageName)) {
                // Installed packages get install_finish with value 1 (the watch task passes 0) and
                // are dropped from tracking. Packages not yet installed stay tracked.
                reportInstallFinish(eventBuilder, 1);
                removeInstallInfo(packageName);
            }
        }
    }

    private void reportInstallFinish(AdDownloadEventBuilder builder, long duration) {
        if (PatchProxy.isSupport(new Object[]{builder, new Long(duration)}, this, changeQuickRedirect, false, 5042, new Class[]{AdDownloadEventBuilder.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Long(duration)}, this, changeQuickRedirect, false, 5042, new Class[]{AdDownloadEventBuilder.class, Long.TYPE}, Void.TYPE);
        } else if (addReportedPackage(builder.packageName)) {
            // Example: from 4 gives the category splash_ad.
            String category = getEventLabel(builder.from);
            JSONObject extObj = null;
            try {
                // The JSON object exists before the puts, so a failure while filling it still
                // sends the event with whatever was added. Every event carries is_ad_event, and
                // log_extra when it is present.
                extObj = new JSONObject();
                if (!StringUtils.isEmpty(builder.logExtra)) {
                    extObj.put("log_extra", builder.logExtra);
                }
                extObj.put("is_ad_event", "1");
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(this.context, category, "install_finish", builder.adId, duration, extObj);
        }
    }

    /** The event category of an ad download by where the ad was shown. */
    static String getEventLabel(int from) {
        // Any other value, including 1 and 3, falls back to feed_download_ad.
        switch (from) {
            case 2:
                return "detail_download_ad";
            case 4:
                return "splash_ad";
            case 5:
                return "video_end_ad";
            default:
                return "feed_download_ad";
        }
    }

    private void reportDeeplinkResult(AdDownloadEventBuilder builder, boolean success) {
        if (PatchProxy.isSupport(new Object[]{builder, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5043, new Class[]{AdDownloadEventBuilder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5043, new Class[]{AdDownloadEventBuilder.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        JSONObject extObj = null;
        try {
            extObj = new JSONObject();
            if (!StringUtils.isEmpty(builder.logExtra)) {
                extObj.put("log_extra", builder.logExtra);
            }
            extObj.put("is_ad_event", "1");
        } catch (Exception e) {
        }
        // A failed open sends only deeplink_open_fail. A successful open sends
        // deeplink_open_success, deeplink_url_app and open_url_app. All of them go under
        // embeded_ad with value 0.
        String tag = success ? "deeplink_open_success" : "deeplink_open_fail";
        MobClickCombiner.onEvent(this.context, "embeded_ad", tag, builder.adId, 0, extObj);
        if (success) {
            MobClickCombiner.onEvent(this.context, "embeded_ad", "deeplink_url_app", builder.adId, 0, extObj);
            MobClickCombiner.onEvent(this.context, "embeded_ad", "open_url_app", builder.adId, 0, extObj);
        }
    }
}
