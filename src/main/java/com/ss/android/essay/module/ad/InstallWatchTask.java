/*
 * Watches one ad download until its app is installed, then reports install_finish through the
 * handler. It reads the ad id, package, log extra and display position from the download's extra
 * JSON, and falls back to the downloaded APK for the package name. It then registers the package
 * with getOrCreateInstallInfo and polls. Polling stops early when the package was already reported
 * elsewhere or is found installed, and either way its tracking entry is removed.
 */
package com.ss.android.essay.module.ad;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;

import java.io.File;

import org.json.JSONObject;

public class InstallWatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final JSONObject adObject;
    final long downloadId;
    /**
     * Milliseconds slept so far, raised by 20000 after each poll.
     */
    int elapsedMs;
    final AdDeeplinkHandler tracker;

    InstallWatchTask(AdDeeplinkHandler tracker, JSONObject adObject, long downloadId) {
        this.tracker = tracker;
        this.adObject = adObject;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        String packageName;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5025, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5025, new Class[0], Void.TYPE);
            return;
        }
        // A missing ad_id reads as -1, missing strings read as empty, and a missing
        // display_position reads as 0.
        long adId = this.adObject.optLong("ad_id", -1);
        packageName = this.adObject.optString("package_name");
        String logExtra = this.adObject.optString("log_extra");
        int from = this.adObject.optInt("display_position");
        if (TextUtils.isEmpty(packageName)) {
            // Read the package name from the downloaded APK file.
            Cursor cursor = DownloadController.getInstance(this.tracker.context).query(new DownloadController.DownloadQuery().setIds(new long[]{this.downloadId}));
            // No row for this download id ends the task without tracking anything.
            if (!cursor.moveToFirst()) {
                return;
            }
            File apkFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("local_filename")));
            if (apkFile.exists()) {
                PackageInfo archiveInfo = this.tracker.context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 1);
                // If the APK is missing or cannot be parsed, the name stays empty and
                // getOrCreateInstallInfo returns null below.
                if (archiveInfo != null) {
                    packageName = archiveInfo.packageName;
                }
            }
        }
        AdDownloadEventBuilder builder = this.tracker.getOrCreateInstallInfo(packageName, adId, logExtra, from);
        if (builder != null) {
            // Poll every 20 seconds for up to five minutes.
            while (this.elapsedMs < 300000) {
                // Another path, such as checkAllInstalled, already sent install_finish, so only
                // the tracking entry is dropped.
                if (this.tracker.reportedPackages.contains(packageName)) {
                    this.tracker.removeInstallInfo(packageName);
                    return;
                } else if (!StringUtils.isEmpty(packageName) && PackageUtils.isInstalledApp(this.tracker.context, packageName)) {
                    // Reports with value 0. addReportedPackage inside the report still blocks a
                    // second event.
                    AdDeeplinkHandler.dispatchInstallFinish(this.tracker, builder, 0);
                    this.tracker.removeInstallInfo(packageName);
                    return;
                } else {
                    try {
                        // An interrupt only cuts the sleep short, and the count still grows by the
                        // full 20000.
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                    }
                    // Fifteen polls fit, at 0, 20000, … 280000 ms. After that the loop ends with
                    // the package still tracked and cached, so checkAllInstalled can report it at
                    // a later init.
                    this.elapsedMs += 20000;
                }
            }
        }
    }
}
