/*
 * Full-screen click handler for the detail video part. It tells the host activity to enter
 * full-screen mode when the part has a play service and its context is a VideoFullScreenHost, then
 * asks the part to play in full screen.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.ui.VideoFullScreenHost;

public class VideoPartClickListener implements View.OnClickListener {

    final VideoDownloadPart parent;

    VideoPartClickListener(VideoDownloadPart parent) {
        this.parent = parent;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 786, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 786, new Class[]{View.class}, Void.TYPE);
        } else {
            if (parent.playService != null) {
                if (parent.context3 instanceof VideoFullScreenHost) {
                    ((VideoFullScreenHost) parent.context3).enterFullScreenMode();
                }

            }

            // Runs whether or not the host was told, so a tap always starts full-screen playback
            // on the part.
            parent.playInFullScreen();
        }
    }
}
