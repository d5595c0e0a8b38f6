/*
 * Negative-button handler of the download dialog that SplashAdActivity shows when an app ad has
 * alert text. It queues DELAY_FINISH so the activity closes through its handler. It then logs a
 * splash_ad download_cancel event with the ad id and the extra JSON built when the ad was clicked.
 */
package com.ss.android.essay.module.ad;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;

import org.json.JSONObject;

public class DownloadCancelListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashAdActivity activity;
    final AdManager.AdData adData;
    final JSONObject eventExtra;

    DownloadCancelListener(SplashAdActivity activity, AdManager.AdData adData, JSONObject extra) {
        this.activity = activity;
        this.adData = adData;
        this.eventExtra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 5124, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 5124, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sent with no delay; handleMsg acts on it only while isViewValid() holds.
        activity.handler.sendEmptyMessage(SplashAdActivity.DELAY_FINISH);
        MobClickCombiner.onEvent(this.activity, "splash_ad", "download_cancel", this.adData.adId, 0, this.eventExtra);
    }
}
