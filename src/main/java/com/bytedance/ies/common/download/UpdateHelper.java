/*
 * Checks a server for a newer build of the app, offers it, downloads its package and opens the
 * system installer on it. init runs the check (isUpdating) on a background thread and, when a
 * newer version with a download URL came back, tells the registered listeners on the main thread.
 * The check writes the version fields under the object's lock, and isSilentUpdate reads them under
 * the same lock before the dialog or either download may go ahead. cancelUpdate starts the
 * foreground download with progress notifications and startUpdate a background one through the
 * download manager; a package already saved in packageFile is installed instead of fetched again.
 */
package com.bytedance.ies.common.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.util.thread.ApiThread;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.appinfo.AppInfoProvider;
import com.ss.android.essay.mi_update.UpdateService;
import com.ss.android.essay.mi_update.UpdateTracker;
import com.ss.android.essay.mi_update.VersionRefreshListener;

import org.json.JSONObject;

import java.io.File;

/**
 * The app update (UpdateService): asks the version check URL for the latest version, offers it
 * when it is newer than the running one, downloads its package (by itself with a progress
 * notification when the user says so, or through the app's download manager in the background
 * on quit) and opens the installer on it.
 */
public class UpdateHelper implements UpdateService {
    private static final String TAG = "UpdateHelper";
    /**
     * Made lazily by getInstance; the constructor is package-private, so code in this package may
     * build one with its own tracker.
     */
    private static UpdateHelper sInstance;

    private final UpdateTracker tracker;
    /**
     * Handler on the main looper: listener calls and download status changes are posted here so
     * they run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakContainer<VersionRefreshListener> versionListeners = new WeakContainer<VersionRefreshListener>();
    /**
     * Application context, set by init, by isUpdating from the network layer, or by cancelUpdate;
     * startUpdate does nothing while it is still null.
     */
    private Context context;

    /**
     * True once a check has succeeded; it is written under the lock together with the version
     * fields.
     */
    private volatile boolean checked;
    /**
     * Results of the last successful check, all written in one synchronized block in isUpdating
     * and read under the same lock.
     */
    private int latestVersionCode;
    private String latestVersionName;
    private String whatsNew;
    private String downloadUrl;
    private int hintDelaySeconds;

    /**
     * Set by cancelUpdate when the foreground download starts and cleared by runDownload when it
     * ends either way; volatile so every thread sees the change at once.
     */
    private volatile boolean downloading;
    /**
     * A downloaded package, set by runDownload or onStatusChanged; cancelUpdate installs it
     * instead of downloading again, and startUpdate skips the background download while the file
     * exists.
     */
    private File packageFile;
    /**
     * Builder of the progress notification, made in onStart; onProgress does nothing while it is
     * null.
     */
    private NotificationCompat.Builder notification;
    /**
     * -1 so the first progress report, even one of 0%, updates the notification.
     */
    private int lastPercent = -1;
    /**
     * Bound by startUpdate and cleared by onStatusChanged; while set, startUpdate will not start a
     * second background download.
     */
    private DownloadListener backgroundListener;
    /** The background download of the package, as the download manager reports it. */
    DownloadController.DownloadInfo downloadInfo;

    UpdateHelper(UpdateTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Synchronized lazy singleton whose tracker is AppInfoProvider.INSTANCE.
     */
    public static synchronized UpdateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateHelper(AppInfoProvider.INSTANCE);
        }
        return sInstance;
    }

    /** The app's services that the update reports to. */
    public UpdateTracker getListener() {
        return tracker;
    }

    @Override
    public void init(Context context) {
        // Keeps the application context, which outlives the component that called init.
        this.context = context.getApplicationContext();
        // The check is a blocking network GET, so it runs off the calling thread.
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                // Listeners hear only of a newer version that has a download URL; a failed check,
                // or none newer, tells them nothing.
                if (isUpdating() && isSilentUpdate()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (VersionRefreshListener listener : versionListeners) {
                                listener.onVersionRefreshed(hintDelaySeconds);
                            }
                        }
                    });
                }
            }
        }, "UpdateCheck", true).start();
    }

    @Override
    public void addVersionListener(VersionRefreshListener listener) {
        versionListeners.add(listener);
    }

    @Override
    public boolean isUpdating() {
        if (context == null) {
            // Checked from the settings before any start-up check: the application's context.
            context = NetworkUtils.getAppContext();
        }
        if (context == null) {
            return false;
        }
        try {
            StringBuilder url = new StringBuilder(tracker.getUpdateUrl());
            // A URL without a query gets "?app_name=<id>&current_version=<code>", one that already
            // has a query gets "&app_name=..." appended instead; the app id is URL-encoded.
            url.append(url.indexOf("?") < 0 ? "?" : "&").append("app_name=").append(Uri.encode(tracker.getAppId()))
                    .append("&current_version=").append(currentVersionCode());
            // Runs on the caller's thread; any network or JSON error lands in the catch and counts
            // as a failed check.
            String response = NetworkUtils.executeGet(64 * 1024, url.toString());
            JSONObject json = new JSONObject(response);
            // Only a message of exactly "success" is accepted; anything else is logged with the
            // whole response and leaves the earlier results as they were.
            if (!"success".equals(json.optString("message"))) {
                tracker.logStatus("update_check", 0, json);
                return false;
            }
            // A missing data object still counts as a success but sets the version code to 0, so
            // isSilentUpdate stays false.
            JSONObject data = json.optJSONObject("data");
            // All five fields and checked change together, so isSilentUpdate and getChannel never
            // see half of a new result.
            synchronized (this) {
                latestVersionCode = data != null ? data.optInt("update_version_code") : 0;
                latestVersionName = data != null ? data.optString("version_name") : null;
                whatsNew = data != null ? data.optString("whats_new") : null;
                downloadUrl = data != null ? data.optString("download_url") : null;
                hintDelaySeconds = data != null ? data.optInt("hint_delay") : 0;
                checked = true;
            }
            tracker.logStatus("update_check", 1, null);
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "check failed: " + e);
            return false;
        }
    }

    @Override
    public synchronized boolean isSilentUpdate() {
        // Example: running code 120 and checked code 121 with a URL give true; 121 with an empty
        // URL, or 120, give false; before any successful check it is false.
        return checked && latestVersionCode > currentVersionCode() && !StringUtils.isEmpty(downloadUrl);
    }

    @Override
    public boolean isUpdateEnabled() {
        return isSilentUpdate();
    }

    @Override
    public boolean needsUpdate() {
        // True only while the foreground download started by cancelUpdate runs.
        return downloading;
    }

    @Override
    public synchronized String getChannel() {
        // Version name on its own line above the release notes, either part may be missing: name
        // "2.1" and notes "Fixes" give "2.1\nFixes".
        String name = StringUtils.isEmpty(latestVersionName) ? "" : latestVersionName + "\n";
        return name + (whatsNew == null ? "" : whatsNew);
    }

    @Override
    public void showUpdateDialog(AbsActivity activity) {
        // Nothing is shown unless a newer version with a URL is known.
        if (!isSilentUpdate() || activity == null) {
            return;
        }
        // The click handler keeps only the application context, not the activity.
        final Context appContext = activity.getApplicationContext();
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
        builder.setTitle(R.string.update_dialog_title);
        builder.setMessage(getChannel());
        // Confirming goes through cancelUpdate, which downloads the package or installs one
        // already saved.
        builder.setPositiveButton(R.string.update_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdate(appContext);
            }
        });
        builder.setNegativeButton(R.string.update_dialog_later, null);
        builder.show();
        tracker.logDownloadEvent(appContext, "update", "dialog_show", latestVersionCode, 0, null);
    }

    @Override
    public void cancelUpdate(Context context) {
        // Keeps the first context given when init never ran.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // Returns with no update on offer or while a foreground download runs, so repeated
        // confirms start one download.
        if (!isSilentUpdate() || downloading) {
            return;
        }
        // A package already on disk, from either kind of download, is installed instead of fetched
        // again.
        if (packageFile != null && packageFile.exists()) {
            install(packageFile);
            return;
        }
        // Set before the thread starts, so a second call in the meantime returns early.
        downloading = true;
        new DownloadThread(this, "UpdateDownload", ApiThread.Priority.NORMAL).start();
    }

    @Override
    public void startUpdate() {
        // The background download needs a context, an offered update, no download already going
        // either way, no package on disk yet, and Wi-Fi.
        if (context == null || !isSilentUpdate() || downloading || backgroundListener != null
                || (packageFile != null && packageFile.exists()) || !NetworkUtils.isWifi(context)) {
            return;
        }
        // The tracker starts the download and returns its id; a negative id means none was
        // started, and then no listener is bound.
        long id = tracker.logEvent(downloadUrl, latestVersionName, context, null);
        if (id >= 0) {
            backgroundListener = new DownloadListener(this);
            DownloadController.getInstance(context).bindListener(id, backgroundListener, null);
        }
    }

    /** Downloads the package with a progress notification, then opens the installer. */
    void runDownload() {
        // Prefers external app storage and falls back to internal files when it is missing;
        // version 121 is saved as update_121.apk.
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getFilesDir(), "update_" + latestVersionCode + ".apk");
        // Removes an old file of the same version so no earlier bytes remain.
        file.delete();
        lastPercent = -1;
        UpdateDownloader downloader = new UpdateDownloader(this, context);
        Exception[] error = new Exception[1];
        boolean ok = downloader.download(downloadUrl, file.getAbsolutePath(), false, error);
        // Cleared whatever the outcome, so after a failure the dialog can start the download
        // again.
        downloading = false;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification goes away on success and failure alike.
        nm.cancel(R.id.notify_downloading);
        if (!ok) {
            tracker.logDownloadEvent(context, "update", "download_fail", latestVersionCode, 0, null);
            return;
        }
        // Kept so a later confirm installs this file without downloading again.
        packageFile = file;
        Intent intent = installIntent(file);
        // Tapping the done notification opens the installer on the same file.
        NotificationCompat.Builder done = new NotificationCompat.Builder(context, "update")
                .setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.update_notify_done))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(R.id.notify_download_done, done.build());
        tracker.logDownloadEvent(context, "update", "download_finish", latestVersionCode, 0, null);
        install(file);
    }

    /** The download began: the progress notification goes up. */
    void onStart(int contentLength, String etag, boolean resume) {
        Intent intent = new Intent();
        // A new builder for each download, kept so onProgress changes the same notification.
        notification = new NotificationCompat.Builder(context, "update");
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.update_notify_downloading);
        // Uses the same id that onProgress updates and runDownload cancels, so all three address
        // one notification.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(R.id.notify_downloading, NotificationHelper.buildOngoingNotification(context, notification,
                android.R.drawable.stat_sys_download, null, title, title, "0%", 0, pending));
    }

    void onProgress(int bytesRead, int contentLength) {
        // Without onStart's builder or with an unknown length there is nothing to show.
        if (notification == null || contentLength <= 0) {
            return;
        }
        // Multiplied as a long so large files do not overflow int; 30,000,000 of 60,000,000 bytes
        // gives 50.
        int percent = (int) (bytesRead * 100L / contentLength);
        // Only a change of whole percent posts an update, so a download posts at most about a
        // hundred.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(R.id.notify_downloading, NotificationHelper.updateProgressNotification(context, notification,
                context.getString(R.string.update_notify_downloading), percent + "%", percent));
    }

    /** The background download ended: a finished package is kept for the next offer. */
    void onStatusChanged() {
        // Only a successful download with a file name becomes packageFile; a failure leaves it as
        // it was.
        if (downloadInfo != null && downloadInfo.status == DownloadController.STATUS_SUCCESSFUL
                && !StringUtils.isEmpty(downloadInfo.fileName)) {
            packageFile = new File(downloadInfo.fileName);
        }
        // Unbinds with the id the manager reported, then clears the listener in any case so
        // startUpdate may try again.
        if (backgroundListener != null && downloadInfo != null) {
            DownloadController.getInstance(context).unbindListener(downloadInfo.id, backgroundListener);
        }
        backgroundListener = null;
    }

    private int currentVersionCode() {
        try {
            // versionCode of the installed app; 0 when it cannot be read, which makes any positive
            // offered code count as newer.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private Intent installIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from the app's file provider (package name plus ".fileprovider"), so the
        // installer can read a file in the app's own storage.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        // NEW_TASK because the context is not an activity; the read grant lets the installer open
        // the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void install(File file) {
        try {
            // A failure to start the installer is only logged.
            context.startActivity(installIntent(file));
        } catch (Throwable e) {
            Logger.d(TAG, "install error: " + e);
        }
    }

    /** Hears the background download of the package through the app's download manager. */
    public static class DownloadListener implements DownloadStatusListener {
        final UpdateHelper updateHelper;
        /**
         * Id from the download manager, -1 until setDownloadId is called.
         */
        long taskId = -1;
        boolean handled;

        DownloadListener(UpdateHelper updateHelper) {
            this.updateHelper = updateHelper;
        }

        @Override
        public void setDownloadId(long downloadId) {
            taskId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(DownloadController.DownloadInfo info, int status, long totalBytes,
                                            long currentBytes, long downloadId) {
            // Each status change is posted to the helper's main handler before it is acted on.
            updateHelper.handler.post(new DownloadStatusRunnable(this, info, status));
        }
    }
}
