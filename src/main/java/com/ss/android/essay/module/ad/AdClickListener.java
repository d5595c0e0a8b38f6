/*
 * Click handler for the splash image. It forwards the ad result it was built with to the
 * activity's onAdClicked with fromAdArea true, which reports area 0 in the click event and then
 * opens the ad's target.
 */
package com.ss.android.essay.module.ad;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashAdActivity activity;
    final AdManager.AdResult adResult;

    AdClickListener(SplashAdActivity target, AdManager.AdResult adResult) {
        activity = target;
        this.adResult = adResult;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 5122, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 5122, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.onAdClicked(this.adResult, true);
        }

    }
}
