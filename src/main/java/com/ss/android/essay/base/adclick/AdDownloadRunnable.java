/*
 * Looks up DownloadController's record for the ad's download URL and stores it in
 * SplashActivity.downloadInfo. AdDownloadConfirmListener reads that field. The lookup must
 * complete before the confirm click for an existing download to be reused; a null result makes the
 * confirm path start a new download.
 */
package com.ss.android.essay.base.adclick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.module.ad.AdManager;

public class AdDownloadRunnable implements Runnable{

    final SplashActivity host;

    final AdManager.AdData adItem;

    AdDownloadRunnable(SplashActivity activity, AdManager.AdData adData) {
        this.host = activity;
        this.adItem= adData;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 4090, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 4090, new Class[0], Void.TYPE);
        } else {
            DownloadController controller = DownloadController.getInstance(host);
            // Overwrites any earlier value, including with null when no record matches the URL.
            host.downloadInfo = controller.findByUrl(adItem.downloadUrl);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
