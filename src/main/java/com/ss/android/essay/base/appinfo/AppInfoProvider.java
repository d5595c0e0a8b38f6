/*
 * Singleton that gives the update tracker a fixed app id, a display name and the version-check
 * URL, and routes its callbacks to other services. logStatus goes to EssayMonitor's status-rate
 * monitor. logDownloadEvent goes to the AppLogService registered with ShellManager. logEvent does
 * no logging: it starts a download and returns its id. Each callback first lets a registered hot
 * patch run in its place.
 */
package com.ss.android.essay.base.appinfo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_update.UpdateTracker;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.essay.shell.ShellManager;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.EssayMonitor;

import org.json.JSONObject;

public class AppInfoProvider implements UpdateTracker{

    /**
     * The only instance; the private constructor keeps other code from creating more.
     */
    public static AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {}

    @Override
    public String getAppId() {
        return "neihan_video";
    }

    @Override
    public String getVersionName() {
        // Returned as the version name although it is a fixed display title, not a version number.
        return "内涵视频";
    }

    @Override
    public String getUpdateUrl() {
        // The update check uses the shared version-check URL from ApiUrls rather than one built
        // here.
        return ApiUrls.URL_CHECK_VERSION;
    }

    @Override
    public void logStatus(String str, int type, JSONObject jExtra) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(type), jExtra}, this, redirectInfo, false, 4201, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(type), jExtra}, this, redirectInfo, false, 4201, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            EssayMonitor.monitorStatusRate(str, type, jExtra);
        }
    }

    @Override
    public long logEvent(String msg, String category, Context context, JSONObject jExtra) {
        if (PatchProxy.isSupport(new Object[]{msg, category, context, jExtra}, this, redirectInfo, false, 4202, new Class[]{String.class, String.class, Context.class, JSONObject.class}, Long.TYPE)) {
            // A patched method's result comes back boxed and is unboxed here, so the patch must
            // return a non-null Long.
            return ((Long) PatchProxy.accessDispatch(new Object[]{msg, category, context, jExtra}, this, redirectInfo, false, 4202, new Class[]{String.class, String.class, Context.class, JSONObject.class}, Long.TYPE)).longValue();
        }
        // msg and category fill the same first two positions that AdDownloadConfirmListener fills
        // with a download URL and app name. The returned value is the download id, not a log id.
        long downloadId = AppUtil.startDownload(msg, category, context, true, false, true, false, jExtra);
        return downloadId;
    }

    @Override
    public void logDownloadEvent(Context context, String msg, String category, long label, long value, JSONObject jExtra) {
        if (PatchProxy.isSupport(new Object[]{context, msg, category, new Long(label), new Long(value), jExtra}, this, redirectInfo, false, 4203, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, category, new Long(label), new Long(value), jExtra}, this, redirectInfo, false, 4203, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            AppLogService logService = ShellManager.getInstance().getService(AppLogService.class);
            // When no AppLogService is registered, the event is dropped without error.
            if (logService != null) {
                logService.onEventWithExtra(context, msg, category, label, value, jExtra);
            }
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
