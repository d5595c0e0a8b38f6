/*
 * Handles a click on a splash ad's download button. It forwards the stored ad to
 * SplashActivity.onAdClicked with the flag set to true. AdActionClickListener, the skip path, goes
 * to onAdSkipped instead.
 */
package com.ss.android.essay.base.adclick;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module.ad.AdManager;

public class AdDownloadClickListener implements View.OnClickListener{

    final AdManager.AdData adItem;
    final SplashActivity presenter;

    AdDownloadClickListener(SplashActivity presenter, AdManager.AdData adData) {
        this.presenter = presenter;
        this.adItem = adData;
    }

    @Override
    public void onClick(View view) {
        // A registered patch replaces the onAdClicked call entirely.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 4089, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 4089, new Class[]{View.class}, Void.TYPE);
        } else {
            presenter.onAdClicked(adItem, true);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
