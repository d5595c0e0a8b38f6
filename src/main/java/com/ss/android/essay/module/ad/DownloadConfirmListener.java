/*
 * Positive-button handler of the same download dialog. It starts the app download and binds the
 * download controller to the event JSON built at click time. It then closes the splash through
 * DELAY_FINISH and logs download_confirm. These are the same steps that
 * SplashAdActivity.onAdClicked runs directly when the ad has no alert text.
 */
package com.ss.android.essay.module.ad;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.download.DownloadController;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    final SplashAdActivity activity;
    final AdManager.AdData adData;
    final JSONObject downloadExtra;
    final JSONObject eventExtra;

    DownloadConfirmListener(SplashAdActivity activity, AdManager.AdData adData, JSONObject aux, JSONObject extra) {
        this.activity = activity;
        this.adData = adData;
        this.downloadExtra = aux;
        this.eventExtra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 5123, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 5123, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // download_extra gets label splash_ad and an ext_json holding the download URL and ad id.
        // If a JSONException is thrown, the keys already put remain, and the download still
        // starts.
        JSONObject download_extra = new JSONObject();
        JSONObject extra_json = new JSONObject();
        try {
            extra_json.put("url", this.adData.downloadUrl);
            extra_json.put("ad_id", this.adData.adId);
            download_extra.put("label", "splash_ad");
            download_extra.put("ext_json", extra_json);
        } catch (JSONException e) {
            //ignore
        }

        long downloadId = AppUtil.startDownload(this.adData.downloadUrl, this.adData.appName, this.activity, true, download_extra);

        // Binds downloadExtra, the event JSON from onAdClicked, to the id returned by
        // startDownload.
        DownloadController.getInstance(this.activity).bindListener(downloadId, null, this.downloadExtra);
        // Finishes the splash with no delay once the download has been requested.
        activity.handler.sendEmptyMessage(SplashAdActivity.DELAY_FINISH);
        MobClickCombiner.onEvent(this.activity, "splash_ad", "download_confirm", this.adData.adId, 0, this.eventExtra);
    }
}
