/*
 * Handles the button that accepts a splash-ad download. If the activity already holds a
 * downloadInfo record, that record's status and id are handed to DownloadController. Otherwise a
 * new download is started from the ad's URL and app name. In both cases clickExtra is bound to the
 * resulting download id. Like the cancel path, it finishes by posting message 102 to the UI
 * handler and logging download_confirm.
 */
package com.ss.android.essay.base.adclick;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

public class AdDownloadConfirmListener implements DialogInterface.OnClickListener{

    final SplashActivity host;

    /**
     * Extra JSON bound to the download through DownloadController.bindListener, kept apart from
     * the analytics extra below.
     */
    final JSONObject clickExtra;

    final AdManager.AdData adItem;

    final JSONObject eventExtra;

    AdDownloadConfirmListener(SplashActivity activity, JSONObject jCodeExtra, AdManager.AdData adData, JSONObject jExtra) {
        this.host = activity;
        this.clickExtra = jCodeExtra;
        this.adItem = adData;
        this.eventExtra = jExtra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectInfo, false, 4091, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectInfo, false, 4091, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // downloadInfo is filled by AdDownloadRunnable's lookup by URL. If that lookup has not
            // run or found nothing, this branch falls to starting a fresh download.
            if (host.downloadInfo != null) {
                // For an existing record, its stored status and id decide what handleStatusAction
                // does, so no new download is requested here.
                DownloadController.handleStatusAction(host, host.downloadInfo.status, host.downloadInfo.id);
                DownloadController controller = DownloadController.getInstance(host);
                controller.bindListener(host.downloadInfo.id, null, clickExtra);
            } else {
                // startDownload returns the new download's id, which the listener binding on the
                // next lines needs.
                long downloadId = AppUtil.startDownload(adItem.downloadUrl, adItem.appName, host, true, null);
                DownloadController controller = DownloadController.getInstance(host);
                controller.bindListener(downloadId, null, clickExtra);
            }

            // Runs after either branch, so the activity gets the same message whether the download
            // was reused or newly started.
            host.uiHandler.sendEmptyMessage(102);
            MobClickCombiner.onEvent(host, "splash_ad", "download_confirm", adItem.adId, 0, eventExtra);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
