/*
 * Reports a splash ad as skipped. Each click passes the ad stored at construction to
 * SplashActivity.onAdSkipped, unless a hot patch is registered for this method, in which case the
 * patch runs instead.
 */
package com.ss.android.essay.base.adclick;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module.ad.AdManager;

public class AdActionClickListener implements View.OnClickListener{

    final AdManager.AdData adItem;
    final SplashActivity presenter;

    AdActionClickListener(SplashActivity presenter, AdManager.AdData adData) {
        this.presenter = presenter;
        this.adItem = adData;
    }

    @Override
    public void onClick(View view) {
        // When the patch proxy reports a patch for this method, the dispatched patch replaces the
        // whole body and onAdSkipped is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 4088, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 4088, new Class[]{View.class}, Void.TYPE);
        } else {
            presenter.onAdSkipped(adItem);
        }
    }

    /**
     * Patch hook that every onClick checks to decide whether a patch takes over.
     */
    public static ChangeQuickRedirect redirectInfo;
}
