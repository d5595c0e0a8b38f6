/*
 * Routes a tap on the download button to the owning part's download listener, so the button and
 * the player's download action share one path.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadClickListener implements View.OnClickListener {


    final VideoDownloadPart parent;

    DownloadClickListener(VideoDownloadPart parent) {
        this.parent = parent;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 782, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 782, new Class[]{View.class}, Void.TYPE);
        } else {
            // Reads downloadListener at click time. A field initializer sets it, so it is non-null
            // once the part has been built.
            parent.downloadListener.onDownload();
        }
    }
}
