/*
 * Download callback for GIF/MP4 saves: it shows the success or failure toast, then logs a gif_mp4
 * event whose label records the outcome, using the owning ImageDownloader's activity for both.
 */
package com.ss.android.essay.base.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class GifDownloadCallback implements ImageDownloader.DownloadCallback {

    public static ChangeQuickRedirect patchRedirect;

    final ImageDownloader owner;

    GifDownloadCallback(ImageDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2583,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2583,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        // The label starts as the success value and changes only on failure, so the event below
        // always carries one of the two labels.
        String tag = "download_sucess";
        if (success) {
            ToastManager.showResource(owner.activity, R.string.toast_download_successful);
        } else {
            tag = "download_fail";
            ToastManager.showResource(owner.activity, R.string.toast_download_failed);
        }
        AppLogProxy.getInstance().onEvent(owner.activity, "gif_mp4", tag);
    }
}
