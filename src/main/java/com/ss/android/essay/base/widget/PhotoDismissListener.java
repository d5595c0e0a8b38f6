/*
 * A tap listener for the pages of the large-image pager that closes the whole dialog on any tap,
 * ignoring the tapped view and its coordinates, unless a PatchProxy redirect takes the call.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.photodraweeview.OnTapListener;

/**
 * 大图 Photo Dismiss Listener
 */
public class PhotoDismissListener implements OnTapListener {
    
    /**
     * The adapter whose dialog field is the dialog that is dismissed.
     */
    final LargeImageDialog.ImagePagerAdapter host;
    public static ChangeQuickRedirect quickRedirect;
    
    PhotoDismissListener(LargeImageDialog.ImagePagerAdapter imagePagerAdapter) {
        host = imagePagerAdapter;
    }
    
    @Override
    public void onTap(View view, float v, float v2) {
        if (PatchProxy.isSupport(new Object[]{view, Float.valueOf(v), Float.valueOf(v2)}, this, quickRedirect, false, 4633, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, Float.valueOf(v), Float.valueOf(v2)}, this, quickRedirect, false, 4633, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            host.dialog.dismiss();
        }
    }
}
