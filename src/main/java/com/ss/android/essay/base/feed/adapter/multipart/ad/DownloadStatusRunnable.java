/*
 * Carries one download status callback from AdDownloadController.DownloadStatusListener to the
 * handler's thread and turns it into a button label. run ignores events whose DownloadInfo is null
 * or whose id differs from the listener's downloadId. Otherwise it stores the info on the
 * controller, picks a label from status, feedAdType and feedAdBottomType, and passes it with the
 * progress values to ButtonListener.onProgressChanged. The labels match those in
 * AdDownloadController.onQueryFinished, but the choice here is keyed on the callback's status
 * argument.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;

public class DownloadStatusRunnable implements Runnable {

    /**
     * Robust patch hook checked before run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Gives access to the bound downloadId and, through controller, to context, feedAdType and
     * statusListener.
     */
    final AdDownloadController.DownloadStatusListener owner;
    final DownloadInfo downloadInfo;
    final int status;
    final long downloadId;
    final long currentBytes;
    final long totalBytes;

    DownloadStatusRunnable(AdDownloadController.DownloadStatusListener owner, DownloadInfo downloadInfo,
            int status, long downloadId, long currentBytes, long totalBytes) {
        this.owner = owner;
        this.downloadInfo = downloadInfo;
        this.status = status;
        this.downloadId = downloadId;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1419, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1419, new Class[0],
                    Void.TYPE);
        } else if (downloadInfo != null && this.downloadInfo.id == this.owner.downloadId) {
            try {
                // Stored on the controller so later reads of downloadInfo see the newest state.
                this.owner.controller.downloadInfo = this.downloadInfo;
                int feedAdBottomType = AppData.inst().getFeedAdBottomType();
                // This default stays for statuses other than 1, 2 and 3, and for status 3 when
                // downloadInfo.status is neither 16 nor 8.
                String buttonText = owner.controller.getButtonText();
                // Example: status 1 with feedAdType 2 gives detail_pause_download. With feedAdType
                // 5 it gives ad_downloading when feedAdBottomType is 1, otherwise ad_pause.
                if (status == 1) {
                    if (owner.controller.feedAdType == 1001
                            || owner.controller.feedAdType == 2) {
                        buttonText = owner.controller.context.getResources()
                                .getString(R.string.detail_pause_download);
                    } else {
                        // 信息流广告需要根据feedAdBottomType显示文字。
                        buttonText = feedAdBottomType == 1 ? owner.controller.context.getResources()
                                .getString(R.string.ad_downloading)
                                : owner.controller.context.getResources()
                                        .getString(R.string.ad_pause);
                    }
                } else if (status == 2) {
                    // Unlike status 1, types 7 and 8 also get the detail wording here.
                    if (owner.controller.feedAdType == 1001
                            || owner.controller.feedAdType == 2
                            || owner.controller.feedAdType == 7
                            || owner.controller.feedAdType == 8) {
                        buttonText = owner.controller.context.getResources()
                                .getString(R.string.detail_resume_download);
                    } else {
                        // 信息流广告需要根据feedAdBottomType显示文字。
                        buttonText = feedAdBottomType == 1 ? owner.controller.context.getResources()
                                .getString(R.string.ad_pause_new)
                                : owner.controller.context.getResources()
                                        .getString(R.string.ad_resume);
                    }
                } else if (status == 3) {
                    // Status 3 looks at downloadInfo.status: 16 shows restart, and 8 shows open or
                    // install depending on whether the package is on the device.
                    if (downloadInfo.status == 16) {
                        buttonText = owner.controller.context.getResources()
                                .getString(R.string.detail_download_restart);
                    } else if (downloadInfo.status == 8) {
                        boolean installed = PackageUtils.isInstalled(owner.controller.context,
                                downloadInfo.packageName);
                        if (installed) {
                            buttonText = owner.controller.context.getResources()
                                    .getString(R.string.detail_download_open);
                        } else {
                            buttonText = owner.controller.context.getResources()
                                    .getString(R.string.detail_download_install);
                        }
                    }
                }

                // The byte counts go through unchanged beside the label.
                owner.controller.statusListener
                        .onProgressChanged(buttonText, downloadInfo, status, downloadId,
                                currentBytes, totalBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
