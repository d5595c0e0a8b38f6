/*
 * A click handler for the large-image dialog's share button. It asks the dialog to share the image
 * currently in view, then logs a picture_share event under the xiangping label using the dialog's
 * activity.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

/**
 * Share Button Click Listener
 */
public class PictureShareClickListener implements View.OnClickListener {
    
    final LargeImageDialog host;
    public static ChangeQuickRedirect quickRedirect;
    
    PictureShareClickListener(LargeImageDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 4629, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 4629, new Class[]{View.class}, Void.TYPE);
        } else {
            // Sharing starts before the event is logged.
            host.shareCurrentImage();
            AppLogProxy.getInstance().onEvent(host.activity, "xiangping", "picture_share");
        }
    }
}
