/*
 * Shows a toast saying whether an image download succeeded, using the activity of the
 * ImageDownloader it was built with. ImageDownloadTask passes its result to a callback like this
 * one through ImageDownloader.CallbackRunnable on the UI thread.
 */
package com.ss.android.essay.base.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class DownloadResultToastCallback implements ImageDownloader.DownloadCallback {

    public static ChangeQuickRedirect patchRedirect;

    final ImageDownloader owner;

    DownloadResultToastCallback(ImageDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean success) {
        // When a patch is registered for this method, PatchProxy runs it in place of the body and
        // the method returns early; the boolean goes in boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2584,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2584,
                    new Class[]{boolean.class}, void.class);
            return;
        }

        if (success) {
            ToastManager.showResource(owner.activity, R.string.toast_download_successful);
        } else {
            ToastManager.showResource(owner.activity, R.string.toast_download_failed);
        }
    }
}
