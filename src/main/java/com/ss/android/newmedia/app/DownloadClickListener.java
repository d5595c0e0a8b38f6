/*
 * Click listener for a LargeImageDialog's download control. A click starts the dialog's download
 * and then reports a "download" event through the same dialog.
 */
package com.ss.android.newmedia.app;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageDialog dialog;
    
    DownloadClickListener(LargeImageDialog paramAppDialog) {
        dialog = paramAppDialog;
    }
    
    public void onClick(View paramView) {
        //5540
        if (PatchProxy.isSupport(new Object[]{paramView}, this, patchRedirect, false, 5540, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, patchRedirect, false, 5540, new Class[]{View.class}, void.class);
            return;
        }
        // The view argument is unused. startDownload is called before the event is reported, so
        // the event follows the start request.
        dialog.startDownload();
        dialog.onEvent("download");
    }
}
