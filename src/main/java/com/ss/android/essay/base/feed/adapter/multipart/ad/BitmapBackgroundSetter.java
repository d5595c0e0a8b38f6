/*
 * Holds a decoded bitmap and the VideoEndImageSubscriber that received it, as a Runnable that
 * later sets the bitmap as the end-of-video ad's background. Run it on the thread that owns that
 * view, since it changes the view directly.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapBackgroundSetter implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;

    final Bitmap bitmap;
    final VideoEndImageSubscriber subscriber;

    BitmapBackgroundSetter(VideoEndImageSubscriber videoEndImageSubscriber,Bitmap bitmap) {
        this.subscriber = videoEndImageSubscriber;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // When a replacement implementation is registered in changeQuickRedirect, PatchProxy runs
        // it and this body is skipped; most methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1446, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1446, new Class[0], void.class);
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Reaches the view through subscriber.endView, so the subscriber must keep the
        // VideoEndView whose adBackground gets the bitmap.
        subscriber.endView.adBackground.setBackgroundDrawable(drawable);
    }
}
