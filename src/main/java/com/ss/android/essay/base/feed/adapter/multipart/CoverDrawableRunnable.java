/*
 * Puts a loaded cover bitmap on screen for a video row. It wraps the bitmap in a drawable, stores
 * it on the subscriber's holder and sets it as the cover view's background. When a play service is
 * attached and the holder uses the cover as its background, the same drawable also goes to that
 * service. It touches views, so it has to run on the main thread.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoverDrawableRunnable implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final CoverBitmapSubscriber subscriber;
    final Bitmap bitmap;

    CoverDrawableRunnable(CoverBitmapSubscriber subscriber, Bitmap bitmap) {
        this.subscriber = subscriber;
        this.bitmap = bitmap;
    }

    /**
     * Both the one-argument BitmapDrawable constructor and setBackgroundDrawable are deprecated
     * APIs, and this suppression covers both.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1729,
                new Class[0], Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, quickRedirect, false, 1729, new Class[0],
                            Void.TYPE);
            return;
        }
        subscriber.holder.playingBackground = new BitmapDrawable(bitmap);
        subscriber.holder.coverImageView.setBackgroundDrawable(subscriber.holder.playingBackground);
        // Without a play service, or when the cover background is not in use, only the cover view
        // shows the drawable.
        if (subscriber.holder.playService != null && subscriber.holder.usingCoverBackground) {
            subscriber.holder.playService.setPlayingBackground(subscriber.holder.playingBackground);
        }
    }
}
