/*
 * Turns download callbacks from an AdDownloadController into updates on the AdDownloadHandler that
 * created it, reading that handler's package-private downloadTracker, downloadManager, context and
 * listener fields directly. Each callback first stores the latest DownloadInfo on the tracker.
 * Then, if a listener is set, it reports a status code, a progress value and a label through
 * onAdAction, and byte counts through onDownloadProgress when a live download exists.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.newmedia.BaseAppData;

public class AdDownloadCallback implements AdDownloadController.ButtonListener {
    public static ChangeQuickRedirect patchRedirect;
    final AdDownloadHandler owner;

    AdDownloadCallback(AdDownloadHandler downloadHandler) {
        owner = downloadHandler;
    }

    @Override
    public void onButtonChanged(DownloadInfo downloadInfo, String buttonText) {
        // If PatchProxy reports a patch for this method, the call is forwarded to it and the body
        // below is skipped; the same guard has this effect in the later methods.
        if (PatchProxy.isSupport(new Object[]{downloadInfo, buttonText}, this, patchRedirect, false, 1381, new Class[]{DownloadInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, buttonText}, this, patchRedirect, false, 1381, new Class[]{DownloadInfo.class, String.class}, Void.TYPE);
            return;
        }
        owner.downloadTracker.setDownloadInfo(downloadInfo);
        // The tracker gets the manager's download listener again on every button change, not just
        // once.
        owner.downloadTracker.setCallback(owner.downloadManager.getDownloadListener());
        if (BaseAppData.inst().getAllowInsideDownloadManager() && downloadInfo != null && downloadInfo.id > -1
                && !DownloadController.getInstance(owner.context).isRemovable(downloadInfo)) {
            if (owner.listener != null) {
                owner.listener.onAdAction(downloadInfo.status, -1, buttonText);
                // The arguments go in as total then current, as the interface declares
                // totalSize before curSize.
                owner.listener.onDownloadProgress(downloadInfo, downloadInfo.totalBytes, downloadInfo.currentBytes);
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onAdAction(1001, -1, buttonText);
            }
        }
    }

    @Override
    public void onProgressChanged(String name, DownloadInfo downloadInfo, int progress, long totalSize, long curLength, long speed) {
        if (PatchProxy.isSupport(new Object[]{name, downloadInfo, new Integer(progress), new Long(totalSize), new Long(curLength), new Long(speed)}, this, patchRedirect, false, 1382, new Class[]{String.class, DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, downloadInfo, new Integer(progress), new Long(totalSize), new Long(curLength), new Long(speed)}, this, patchRedirect, false, 1382, new Class[]{String.class, DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        owner.downloadTracker.setDownloadInfo(downloadInfo);
        if (owner.listener != null) {
            owner.listener.onAdAction(downloadInfo.status, progress, name);
            owner.listener.onDownloadProgress(downloadInfo, totalSize, curLength);
        }
    }
}
