/*
 * Handles the button that declines a splash-ad download. It posts message 102 to the activity's
 * uiHandler, then logs a download_cancel event under splash_ad with the ad id and the extra JSON
 * captured at construction. AdDownloadConfirmListener posts the same message, so both dialog
 * choices end by sending the activity the same signal.
 */
package com.ss.android.essay.base.adclick;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.essay.module.ad.AdManager;

import org.json.JSONObject;

public class AdDownloadCancelListener implements DialogInterface.OnClickListener{

    final SplashActivity host;

    final AdManager.AdData adItem;

    /**
     * Extra event fields handed unchanged to the analytics call below.
     */
    final JSONObject eventExtra;

    AdDownloadCancelListener(SplashActivity activity, AdManager.AdData adData, JSONObject jExtra) {
        this.host = activity;
        this.adItem = adData;
        this.eventExtra = jExtra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectInfo, false, 4092, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectInfo, false, 4092, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The activity's handler is messaged before the event is logged. The 0 passed to
            // onEvent is the event's numeric value argument.
            host.uiHandler.sendEmptyMessage(102);
            MobClickCombiner.onEvent(host, "splash_ad", "download_cancel", adItem.adId, 0, eventExtra);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
