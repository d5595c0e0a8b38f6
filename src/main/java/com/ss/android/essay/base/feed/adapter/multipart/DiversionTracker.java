/*
 * Promotes other apps from a video page. On a click it launches an app that is already installed,
 * installs a matching APK that is already in the public Downloads folder, or starts or resumes a
 * download through DownloadController. It can also pre-fetch up to five APKs, send click and
 * impression acknowledgements, and log events with device and request details. A static map from
 * package name to download URL is shared by every tracker, so each package is queued for pre-fetch
 * only once, and a click reuses the first URL recorded for that package. Download decisions run in
 * two AsyncTask inner classes on the serial executor: the lookup by URL happens in the background,
 * and the action chosen from the result runs in onPostExecute.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.fetch.DiversionReportThread;
import com.ss.android.essay.basemodel.essay.feed.data.DiversionRequest;
import com.ss.android.essay.mi_videoplay.model.DiversionData;
import com.ss.android.newmedia.AppUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiversionTracker {

    public static ChangeQuickRedirect quickRedirect;

    private Context context;
    private DiversionRequest request;
    /**
     * The public Downloads directory, read once at construction; getDownloadPath builds every
     * instance path under it.
     */
    private File downloadDir;
    private PackageManager packageManager;

    /**
     * Keys are item ids as strings. A key being present means this tracker has already sent that
     * item's impression acknowledgement.
     */
    public Map<String, Object> impressions;
    public boolean enabled = false;

    private static final String TAG = DiversionTracker.class.getSimpleName();
    /**
     * Shared by all trackers in the process and never emptied by this class. It maps a package
     * name to the first download URL recorded for it. Both preloadDownloads and openOrDownload add
     * an entry before starting a task, so a package seen once is never pre-fetched again.
     */
    private static Map<String, String> downloadUrls = new HashMap<String, String>();
    /**
     * A marker value stored in impressions; only whether the key is present is ever checked.
     */
    private Object placeholder = new Object();

    /**
     * The context is dereferenced at once for its PackageManager, so it must be non-null.
     */
    public DiversionTracker(Context context, DiversionRequest diversionRequest) {
        this.context = context;
        this.request = diversionRequest;
        downloadDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        packageManager = this.context.getPackageManager();
        impressions = new HashMap<String, Object>();
    }

    /**
     * Queues silent downloads for at most the first five diversion items. An item is skipped when
     * openSchemeUrl reports its package, when its APK already exists at the expected path, or when
     * any tracker has already recorded a URL for its package. A null or empty list does nothing.
     */
    public void preloadDownloads() {
        // When a hot patch is registered for this method, it runs instead of the body below, and
        // the body is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1494,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1494,
                    new Class[0], Void.TYPE);
            return;
        }

        if (request != null && request.diversionList != null
                && request.diversionList.size() > 0) {
            // A list of 8 items gives size 5, and a list of 3 gives 3.
            int size = request.diversionList.size() >= 5 ? 5 : request.diversionList.size();
            for (int i = 0; i < size; i++) {
                // A true result from openSchemeUrl is taken to mean the app is installed. An empty
                // package name counts as not installed, so that item can still be pre-fetched.
                boolean downloadButAppInstalled =
                        !TextUtils.isEmpty(request.diversionList.get(i).mAppPkgName)
                                && AppUtil.openSchemeUrl(context,
                                request.diversionList.get(i).mAppPkgName,
                                null);
                if (downloadButAppInstalled) {
                    continue;
                }

                boolean existApkFile = false;
                // A null path (empty name, no Downloads directory, or a name that escapes it)
                // counts as "no APK yet", so the item goes on to the URL check.
                String path = getDownloadPath(request.diversionList.get(i).mAppDisplayName);
                if (path != null) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        existApkFile = true;
                    }
                }
                if (existApkFile) {
                    continue;
                }

                String downloadUrl =
                        downloadUrls.get(request.diversionList.get(i).mAppPkgName);
                // The URL is recorded before the task starts. A duplicate package later in the
                // same list, or in a later call, is therefore not queued twice.
                if (downloadUrl == null) {
                    downloadUrls.put(request.diversionList.get(i).mAppPkgName,
                            request.diversionList.get(i).mDownloadUrl);
                    new BackgroundDownloadTask(request.diversionList.get(i), context)
                            .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Handles a click by trying three steps in order: launch the installed app, else install a
     * matching APK from Downloads, else start DownloadInstallTask. Null data does nothing.
     */
    public void openOrDownload(DiversionData diversionData) {
        if (PatchProxy.isSupport(new Object[] { diversionData }, this, quickRedirect, false, 1495,
                new Class[] { DiversionData.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { diversionData }, this, quickRedirect, false,
                    1495, new Class[] { DiversionData.class }, Void.TYPE);
            return;
        }

        if (diversionData == null) {
            return;
        }

        // If openSchemeUrl reports the package but no launch intent exists, or startActivity
        // throws, the method does not return here. It falls through to the install and download
        // steps.
        if (!TextUtils.isEmpty(diversionData.mAppPkgName) &&
                AppUtil.openSchemeUrl(context, diversionData.mAppPkgName, null)) {
            Intent intent = packageManager.getLaunchIntentForPackage(
                    diversionData.mAppPkgName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Throwable e) {
                }
            }
        }
        // An existing APK is installed only when its package name matches the item's package. A
        // mismatched file is deleted and a download follows below. A file that cannot be parsed
        // (null PackageInfo) is left alone and the download step is taken.
        String downloadPath = getDownloadPath(diversionData.mAppDisplayName);
        if (!TextUtils.isEmpty(downloadPath)) {
            File file = new File(downloadPath);
            if (file != null && file.exists()) {
                PackageInfo packageInfo = packageManager
                        .getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    if (packageInfo.packageName != null
                            && packageInfo.packageName.equals(diversionData.mAppPkgName)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        // The package is registered with PreferDiversionManager after an install
                        // or a download starts, but not when the app was launched directly.
                        PreferDiversionManager.getInstance().addPackage(diversionData.mAppPkgName);
                        return;
                    } else {
                        Logger.w(TAG,
                                "VideoContentViewHolder packageName diff packageInfo.packageName = "
                                        + packageInfo.packageName
                                        + " diversionData.mAppPkgName = "
                                        + diversionData.mAppPkgName);
                        file.delete();
                    }
                }
            }
        }

        // A URL already recorded for the package takes priority: the item's own mDownloadUrl is
        // overwritten with it before the task starts, so every click on that package looks up the
        // same download. Unlike in preloadDownloads, a task is started in both branches.
        String downloadUrl =
                downloadUrls.get(diversionData.mAppPkgName);
        if (downloadUrl == null) {
            downloadUrls.put(diversionData.mAppPkgName,
                    diversionData.mDownloadUrl);
            new DownloadInstallTask(diversionData, context)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            diversionData.mDownloadUrl = downloadUrl;
            new DownloadInstallTask(diversionData, context)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        PreferDiversionManager.getInstance().addPackage(diversionData.mAppPkgName);
    }

    /**
     * Builds the APK path for a display name, adding ".apk" unless the name already contains
     * ".apk" anywhere. For example, "Game" becomes "<Downloads>/Game.apk" and "Game.apk" stays as
     * it is. Returns null when the directory is null, the name is null or empty, or the resolved
     * file lies outside the directory (such as a name starting with "../").
     */
    public String getDownloadPath(String appDisplayName) {
        if (PatchProxy.isSupport(new Object[] { appDisplayName }, this, quickRedirect,
                false, 1496, new Class[] { String.class }, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] { appDisplayName }, this,
                    quickRedirect, false, 1496, new Class[] { String.class }, String.class);
        }

        String path = null;
        if (downloadDir != null && !TextUtils.isEmpty(appDisplayName)) {
            String suffix = appDisplayName.contains(".apk") ? "" : ".apk";
            path = downloadDir.getPath() + File.separator + appDisplayName
                    + suffix;
            if (!isInsideDir(downloadDir, new File(path))) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The trailing
     * separator makes a sibling such as "Download2/x" fail against "Download/", and the directory
     * itself also fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Static, so the inner tasks can remove a leftover APK before starting a new download. It uses
     * the same name-to-path rule as getDownloadPath, but fetches the Downloads directory again. It
     * does nothing for an empty name, an escaping path or a missing file, and the result of delete
     * is ignored.
     */
    public static void deleteDownloadedFile(String appDisplayName) {
        if (PatchProxy.isSupport(new Object[] { appDisplayName }, null, quickRedirect, true, 1497,
                new Class[] { String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { appDisplayName }, null, quickRedirect, true,
                    1497, new Class[] { String.class }, Void.TYPE);
            return;
        }

        File downloadDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null && !TextUtils.isEmpty(appDisplayName)) {
            String suffix = appDisplayName.contains(".apk") ? "" : ".apk";
            File file =
                    new File(downloadDir.getPath() + File.separator + appDisplayName + suffix);
            if (isInsideDir(downloadDir, file) && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Starts a new report thread on every call; clicks are not deduplicated the way impressions
     * are.
     */
    public void reportClick(DiversionData data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, quickRedirect, false, 1498,
                new Class[] { DiversionData.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { data }, this, quickRedirect, false, 1498,
                    new Class[] { DiversionData.class }, Void.TYPE);
            return;
        }

        if (data == null) {
            return;
        }
        new DiversionReportThread(data.mAckClick).start();
    }

    public void reportImpression(DiversionData data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, quickRedirect, false, 1499,
                new Class[] { DiversionData.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { data }, this, quickRedirect, false, 1499,
                    new Class[] { DiversionData.class }, Void.TYPE);
            return;
        }

        if (data == null) {
            return;
        }
        // Sent once per item id per tracker. For example, the first display of id 42 stores "42"
        // and starts a report thread, and later displays of id 42 are ignored. Items that share an
        // mId share one report.
        if (impressions.get(String.valueOf(data.mId)) == null) {
            Logger.i("Diversion", "postImpre onece");
            impressions.put(String.valueOf(data.mId), placeholder);
            new DiversionReportThread(data.mAckValidImpr).start();
        }
    }

    /**
     * Collects device and request details into a flat string map and sends it as JSON under the
     * given event name. A null request sends nothing. The context is dereferenced for the
     * telephony service and display metrics.
     */
    public static void logEvent(String event, Context context, DiversionRequest diversionRequest) {
        if (PatchProxy.isSupport(new Object[] { event, context, diversionRequest }, null,
                quickRedirect, true, 1500,
                new Class[] { String.class, Context.class, DiversionRequest.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { event, context, diversionRequest }, null,
                    quickRedirect, true, 1500,
                    new Class[] { String.class, Context.class, DiversionRequest.class },
                    Void.TYPE);
            return;
        }
        if (diversionRequest == null) {
            return;
        }

        Map<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("os_name", "android");
        TelephonyManager telephonyManager =
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String carrier = telephonyManager.getNetworkOperatorName();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Network types other than 2G, 3G, 4G and Wi-Fi leave this null. org.json's put removes a
        // key when the value is null, so network_type is then absent from the sent JSON.
        String networkTypeStr = null;
        if (networkType == NetworkUtils.NetworkType.MOBILE_2G) {
            networkTypeStr = "2g";
        } else if (networkType == NetworkUtils.NetworkType.MOBILE_3G) {
            networkTypeStr = "3g";
        } else if (networkType == NetworkUtils.NetworkType.MOBILE_4G) {
            networkTypeStr = "4g";
        } else if (networkType == NetworkUtils.NetworkType.WIFI) {
            networkTypeStr = "wifi";
        }

        jsonParams.put("network_type", networkTypeStr);
        jsonParams.put("network_carrier", carrier);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels, for example "1080*1920".
        jsonParams.put("screen_resolution", dm.widthPixels + "*" + dm.heightPixels);
        // parent_group_id comes from sourceId and site_id comes from groupId; the keys do not
        // follow the field names, so keep this mapping when editing.
        jsonParams.put("parent_group_id", String.valueOf(diversionRequest.sourceId));
        jsonParams.put("parent_rid", diversionRequest.key);
        jsonParams.put("site_id", String.valueOf(diversionRequest.groupId));
        jsonParams.put("traffic_type", "app");
        jsonParams.put("page_type", "video");

        Logger.i(TAG, "log3 event = " + event);
        AppLogProxy.getInstance().sendJsonEvent(event, toJson(jsonParams));
    }

    /**
     * Copies each entry into a new JSONObject. A null map returns null and an empty map returns an
     * empty object. An entry whose put throws JSONException is skipped, and the other entries are
     * kept.
     */
    public static JSONObject toJson(final Map<String, String> values) {
        if (PatchProxy
                .isSupport(new Object[] { values }, null, quickRedirect, true, 1501,
                        new Class[] { Map.class }, JSONObject.class)) {
            return (JSONObject) PatchProxy
                    .accessDispatch(new Object[] { values }, null, quickRedirect, true, 1501,
                            new Class[] { Map.class }, JSONObject.class);
        }
        if (null == values) {
            return null;
        }

        JSONObject json = new JSONObject();
        if (values.size() > 0) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (JSONException ex) {
                }
            }
        }
        return json;
    }

    /**
     * The download step started by a click. It looks up any existing download for the item's URL
     * in the background, then acts on that record's status on the main thread. The context is held
     * through a WeakReference; when it has been cleared, both steps return without doing anything.
     */
    public class DownloadInstallTask extends AsyncTask<Void, Void, DownloadController.DownloadInfo> {

        public ChangeQuickRedirect quickRedirect;
        private WeakReference<Context> contextRef;
        private DiversionData data;

        public DownloadInstallTask(DiversionData diversionData, Context context) {
            this.data = diversionData;
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * Null when the weak reference has been cleared or was never set.
         */
        private Context getContext() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1488,
                    new Class[0], Context.class)) {
                return (Context) PatchProxy.accessDispatch(new Object[0], this,
                        quickRedirect, false, 1488, new Class[0], Context.class);
            }
            return contextRef != null ? contextRef.get() : null;
        }

        @Override
        protected DownloadController.DownloadInfo doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[] { params }, this, quickRedirect,
                    false, 1489, new Class[] { Void[].class },
                    DownloadController.DownloadInfo.class)) {
                return (DownloadController.DownloadInfo) PatchProxy
                        .accessDispatch(new Object[] { params }, this, quickRedirect,
                                false, 1489, new Class[] { Void[].class },
                                DownloadController.DownloadInfo.class);
            }

            Context context = getContext();
            if (context == null) {
                return null;
            }

            if (data != null) {
                // A null result leads onPostExecute to delete any leftover file and start a new
                // download.
                return DownloadController.getInstance(context).findByUrl(data.mDownloadUrl);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DownloadController.DownloadInfo downloadInfo) {
            if (PatchProxy.isSupport(new Object[] { downloadInfo }, this, quickRedirect,
                    false, 1490, new Class[] { DownloadController.DownloadInfo.class },
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { downloadInfo }, this,
                        quickRedirect, false, 1490,
                        new Class[] { DownloadController.DownloadInfo.class },
                        Void.TYPE);
                return;
            }
            super.onPostExecute(downloadInfo);

            Context context = getContext();
            if (context == null) {
                return;
            }

            // With no existing record, a leftover APK with the same name is deleted before the
            // download starts. The last two startDownload flags are true, false here, the reverse
            // of BackgroundDownloadTask.
            if (downloadInfo == null) {
                if (data != null) {
                    deleteDownloadedFile(data.mAppDisplayName);
                    AppUtil.startDownload(data.mDownloadUrl, data.mAppDisplayName, true, context,
                            true, false);
                }
            } else {
                // Statuses 1, 2 and 16 remove the existing record and its file, then start over.
                // Status 4 resumes the same id. Status 8 starts a download again without removing
                // the record. Any other status does nothing.
                switch (downloadInfo.status) {
                    case 1:
                    case 2:
                    case 16:
                        DownloadController.getInstance(context).removeDownload(downloadInfo.id);
                        deleteDownloadedFile(data.mAppDisplayName);
                        AppUtil.startDownload(data.mDownloadUrl, data.mAppDisplayName, true, context,
                                true, false);
                        break;
                    // A negative id is ignored. Otherwise a toast is shown and the existing id is
                    // resumed rather than replaced.
                    case 4:
                        if (downloadInfo.id >= 0L) {
                            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage,
                                    R.string.toast_download_app_diversion);
                            DownloadController.getInstance(context)
                                    .resumeDownload(new long[] { downloadInfo.id });
                        }
                        break;
                    case 8:
                        AppUtil.startDownload(data.mDownloadUrl, data.mAppDisplayName, true, context,
                                true, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The silent pre-fetch version of DownloadInstallTask, started by preloadDownloads. It does
     * the same lookup, but only starts a download when no record exists, and for an existing
     * record it acts only on status 16, restarting it in place. All other statuses are left alone.
     */
    public class BackgroundDownloadTask
            extends AsyncTask<Void, Void, DownloadController.DownloadInfo> {

        public ChangeQuickRedirect quickRedirect;
        private WeakReference<Context> contextRef;
        private DiversionData data;

        public BackgroundDownloadTask(DiversionData diversionData, Context context) {
            this.data = diversionData;
            contextRef = new WeakReference<Context>(context);
        }

        private Context getContext() {
            if (PatchProxy
                    .isSupport(new Object[0], this, quickRedirect, false, 1491,
                            new Class[0], Context.class)) {
                return (Context) PatchProxy
                        .accessDispatch(new Object[0], this, quickRedirect, false, 1491,
                                new Class[0], Context.class);
            }
            return contextRef != null ? contextRef.get() : null;
        }

        @Override
        protected DownloadController.DownloadInfo doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[] { params }, this, quickRedirect, false, 1492,
                    new Class[] { Void[].class }, DownloadController.DownloadInfo.class)) {
                return (DownloadController.DownloadInfo) PatchProxy
                        .accessDispatch(new Object[] { params }, this, quickRedirect, false, 1492,
                                new Class[] { Void[].class }, DownloadController.DownloadInfo.class);
            }

            Context context = getContext();
            if (context == null) {
                return null;
            }

            if (data != null) {
                return DownloadController.getInstance(context).findByUrl(data.mDownloadUrl);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DownloadController.DownloadInfo downloadInfo) {
            if (PatchProxy.isSupport(new Object[] { downloadInfo }, this, quickRedirect, false,
                    1493, new Class[] { DownloadController.DownloadInfo.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { downloadInfo }, this, quickRedirect, false,
                        1493, new Class[] { DownloadController.DownloadInfo.class }, Void.TYPE);
                return;
            }
            super.onPostExecute(downloadInfo);

            Context context = getContext();
            if (context == null) {
                return;
            }

            if (downloadInfo == null) {
                if (data != null) {
                    deleteDownloadedFile(data.mAppDisplayName);
                    AppUtil.startDownload(data.mDownloadUrl, data.mAppDisplayName, true,
                            context, false, true);
                }
            } else {
                switch (downloadInfo.status) {
                    case 16:
                        // As with status 4 in DownloadInstallTask, a negative id is ignored.
                        if (downloadInfo.id >= 0L) {
                            DownloadController.getInstance(context).restartDownload(downloadInfo.id);
                        }
                        break;
                }
            }
        }
    }
}
