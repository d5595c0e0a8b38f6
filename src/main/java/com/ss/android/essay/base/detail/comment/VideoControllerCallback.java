/*
 * Player controller callback for the detail video part. On entering or leaving full screen, it
 * first tells the host activity, but only when the part has a play service and its context is a
 * VideoFullScreenHost. It then runs the inherited handling.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.detail.ui.VideoFullScreenHost;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;

public class VideoControllerCallback extends VideoContentViewHolder.PlayControllerCallback {


    final VideoDownloadPart parent;

    VideoControllerCallback(VideoDownloadPart parent) {
        // PlayControllerCallback is an inner class of VideoContentViewHolder, so its constructor
        // needs an enclosing instance; the part itself is used.
        parent.super();
        this.parent = parent;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onEnterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 784, new Class[0], Void.TYPE);
        } else {
            if (parent.playService != null) {
                if (parent.context3 instanceof VideoFullScreenHost) {
                    ((VideoFullScreenHost) parent.context3).enterFullScreenMode();
                }

            }

            // Runs even when the host was not told, so the inherited full-screen handling never
            // depends on the host check.
            super.onEnterFullScreen();
        }
    }


    @Override
    public void onExitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 785, new Class[0], Void.TYPE);
        } else {
            if (parent.playService != null) {
                if (parent.context3 instanceof VideoFullScreenHost) {
                    ((VideoFullScreenHost) parent.context3).exitFullScreenMode();
                }

            }

            // Same order as entering: the host leaves full-screen mode before the inherited
            // handling runs.
            super.onExitFullScreen();
        }
    }
}
