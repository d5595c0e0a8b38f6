/*
 * Background loader for alert images: load makes sure the image behind a DownloadItem's URL is in
 * the AlertManager's image cache, downloads it when it is missing, and records the outcome with
 * setCached. onLoaded then copies the flag of the returned status item onto the matching entry in
 * the AlertManager's pendingAlerts. Both methods go through the AlertManager passed to the
 * constructor, so they share its image cache and pending list.
 */
package com.ss.android.essay.base.app;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.load.DataLoader;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.DownloadItem;

import java.util.Iterator;

public class AlertImageCallback implements DataLoader.LoadCallback<String, DownloadItem, Void, Void, DownloadItem> {
    public static ChangeQuickRedirect patchRedirect;
    final AlertManager alertManager;

    AlertImageCallback(AlertManager alertManager) {
        this.alertManager = alertManager;
    }

    @Override
    public DownloadItem load(String extra, DownloadItem data, Void input) {
        // When a Robust patch is registered for this method, the call is handed to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{extra, data, input}, this, patchRedirect, false, 190, new Class[]{String.class, DownloadItem.class, Void.class}, DownloadItem.class)) {
            return (DownloadItem) PatchProxy.accessDispatch(new Object[]{extra, data, input}, this, patchRedirect, false, 190, new Class[]{String.class, DownloadItem.class, Void.class}, DownloadItem.class);
        } else if (data == null) {
            return null;
        } else {
            String url = data.getUrl();
            // The incoming key is replaced by the normalized URL, so the cache lookup, the image
            // directory and the download all use the same key.
            extra = StringUtils2.normalize(url);
            boolean isCached2 = this.alertManager.imageCache.hasImage(extra);
            if (isCached2) {
                data.setCached(true);
                return data;
            }
            // isCached2 is false here, and it stays false if downloadImage throws. A failed
            // download therefore ends with setCached(false), and the item is still returned rather
            // than null.
            data.setCached(false);
            try {
                String cacheDir = null;
                isCached2 = AppUtil.downloadImage(this.alertManager.appContext, -1, url, cacheDir, this.alertManager.imageCache.getImageDir(extra), null, extra, null, null, null);
            } catch (Throwable e) {
                Logger.d("AlertManager", "download alert image error:" + e);
            }
            data.setCached(isCached2);
            return data;
        }
    }

    @Override
    public void onLoaded(String extra, DownloadItem data, Void input, Void result, DownloadItem status) {
        if (PatchProxy.isSupport(new Object[]{extra, data, input, result, status}, this, patchRedirect, false, 191, new Class[]{String.class, DownloadItem.class, Void.class, Void.class, DownloadItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra, data, input, result, status}, this, patchRedirect, false, 191, new Class[]{String.class, DownloadItem.class, Void.class, Void.class, DownloadItem.class}, Void.TYPE);
        } else if (data != null) {
            Iterator it = this.alertManager.pendingAlerts.iterator();
            while (it.hasNext()) {
                DownloadItem item = (DownloadItem) it.next();
                // Null entries are skipped. Only the first pending item whose id equals the status
                // id is updated, and then the method returns.
                if (item != null && item.getId() == status.getId()) {
                    item.setFlag(status.getFlag());
                    return;
                }
            }
        }
    }
}
