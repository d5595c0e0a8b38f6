/*
 * Click listener for the splash ad's click button. showAd attaches one for each shown ad, and a
 * click hands that ad to SplashActivity.onAdClicked with isInClickArea false, so the click is
 * reported as area 1.
 */
package com.ss.android.essay.base.adclick;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module.ad.AdManager;

public class AdClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashActivity activity;
    final AdManager.AdData adData;

    AdClickListener(SplashActivity activity, AdManager.AdData adData) {
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public void onClick(android.view.View view) {
        // When PatchProxy.isSupport accepts this call with patchRedirect, accessDispatch handles
        // it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4087, new Class[]{android.view.View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4087, new Class[]{android.view.View.class}, Void.TYPE);
        } else {
            activity.onAdClicked(adData, false);
        }
    }
}
