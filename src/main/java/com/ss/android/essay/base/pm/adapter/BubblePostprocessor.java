/*
 * Turns a loaded chat image into a speech-bubble bitmap for the image pipeline. It allocates a
 * bitmap of the bubble size, paints the holder's nine-patch background across it, then draws the
 * source on top at the holder's scaled size using the holder's paint. The sizes, paint and
 * background resource are all read from the holder when process runs, and results are cached under
 * the message id.
 */
package com.ss.android.essay.base.pm.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.NinePatchDrawable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BubblePostprocessor implements Postprocessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmImageHolder holder;

    BubblePostprocessor(PmImageHolder pmImageHolder) {
        this.holder = pmImageHolder;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        if (PatchProxy.isSupport(new Object[]{source, bitmapFactory}, this, changeQuickRedirect, false, 3274, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class)) {
            return (CloseableReference) PatchProxy.accessDispatch(new Object[]{source, bitmapFactory}, this, changeQuickRedirect, false, 3274, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class);
        }
        // The matrix stays identity when the source already matches scaledWidth×scaledHeight; a
        // 200×100 source with a scaled size of 100×50 gets postScale(0.5, 0.5).
        Matrix scaleMatrix = new Matrix();
        if (source.getWidth() != this.holder.scaledWidth || source.getHeight() != this.holder.scaledHeight) {
            scaleMatrix.postScale((((float) this.holder.scaledWidth) * 1.0f) / ((float) source.getWidth()), (((float) this.holder.scaledHeight) * 1.0f) / ((float) source.getHeight()));
        }
        // The output has the bubble size, which can differ from the scaled image size; the image
        // is drawn from the top-left corner, so anything beyond the bubble is cut off.
        CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(this.holder.bubbleWidth, this.holder.bubbleHeight);
        Bitmap backgroundBitmap = (Bitmap) ref.get();
        // Marks the new bitmap as having alpha so the transparent corners of the nine-patch stay
        // transparent.
        backgroundBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(backgroundBitmap);
        // getBackgroundRes lets subclasses choose the background; the cast requires that resource
        // to be a nine-patch.
        NinePatchDrawable patchDrawable = (NinePatchDrawable) this.holder.itemView.getResources().getDrawable(this.holder.getBackgroundRes());
        if (patchDrawable != null) {
            patchDrawable.setBounds(0, 0, this.holder.bubbleWidth, this.holder.bubbleHeight);
            patchDrawable.draw(canvas);
        }
        // The holder's paint uses SRC_ATOP, set in PmImageHolder.bindView, so image pixels land
        // only where the background is already opaque and the picture takes the bubble's shape.
        canvas.drawBitmap(source, scaleMatrix, this.holder.paint);
        return ref;
    }

    @Override
    public String getName() {
        return "bubble";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], CacheKey.class)) {
            return (CacheKey) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], CacheKey.class);
        }
        // Keyed only by message id, so a cached result is reused for the same message whatever its
        // size or background.
        return new SimpleCacheKey(String.valueOf(this.holder.message.messageId));
    }
}
