/*
 * Receives a decoded bitmap from the image pipeline for a VideoEndView, blurs it with StackBlur,
 * and posts a BitmapBackgroundSetter carrying the blurred bitmap to the view's root view so it
 * runs on the UI thread. A failed image load does nothing.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.StackBlur;

public class VideoEndImageSubscriber
extends BaseBitmapDataSubscriber {
    public static ChangeQuickRedirect changeRedirect;
    final VideoEndView endView;

    VideoEndImageSubscriber(VideoEndView videoEndView) {
        this.endView = videoEndView;
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, (Object)this, changeRedirect, false, 1447, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, (Object)this, changeRedirect, false, 1447, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Nothing is posted when the input is null, the blur returns null, or the blurred bitmap
        // is already recycled.
        if (bitmap != null && (bitmap = StackBlur.blurBitmap(bitmap, 7)) != null && !bitmap.isRecycled()) {
            this.endView.rootView.post((Runnable)new BitmapBackgroundSetter(this, bitmap));
        }
    }
}
