/*
 * Zoom listener for a LargeImageDialog.Host's image view. Each zoom-in reported by ImageViewTouch
 * is sent as a "zoom_in" event through the host's outer object, unless a registered redirect
 * handles the call.
 */
package com.ss.android.newmedia.app;

import com.bytedance.ies.uikit.imageview.imagezoom.ImageViewTouch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomInListener implements ImageViewTouch.OnZoomInListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The host whose outer object receives the event, fixed at construction.
     */
    final LargeImageDialog.Host owner;
    
    ZoomInListener(LargeImageDialog.Host paramHost) {
        owner = paramHost;
    }
    
    @Override
    public void onZoomIn() {
        //5554
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5554, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5554, new Class[0], void.class);
            return;
        }
        owner.outer.onEvent("zoom_in");
    }
}
