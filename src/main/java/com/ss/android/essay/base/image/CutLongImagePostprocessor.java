/*
 * Crops a bitmap to its top rows inside the Fresco image pipeline. process allocates a bitmap as
 * wide as the source and cutHeight tall through the pipeline's bitmap factory, and copyTopRows
 * fills it pixel by pixel. The caller receives its own reference while the local one is closed.
 * The cache key joins the base string with the cut height, so the same image cut to different
 * heights is cached under different keys.
 */
package com.ss.android.essay.base.image;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CutLongImagePostprocessor implements Postprocessor {
    /**
     * When a patch is set here, PatchProxy runs it in place of the method bodies below and returns
     * its result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String cacheKeyBase;
    /**
     * Height of every output bitmap, and the most rows copied from the source.
     */
    private final int cutHeight;

    public CutLongImagePostprocessor(int cutHeight, String cacheKeyBase) {
        this.cutHeight = cutHeight;
        this.cacheKeyBase = cacheKeyBase;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        if (PatchProxy.isSupport(new Object[]{sourceBitmap, bitmapFactory}, this, changeQuickRedirect, false, 2491, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class)) {
            return (CloseableReference) PatchProxy.accessDispatch(new Object[]{sourceBitmap, bitmapFactory}, this, changeQuickRedirect, false, 2491, new Class[]{Bitmap.class, PlatformBitmapFactory.class}, CloseableReference.class);
        }
        // The width matches the source so copyTopRows can read and write the same x range.
        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(sourceBitmap.getWidth(), this.cutHeight);
        try {
            copyTopRows(bitmapRef.get(), sourceBitmap);
            // cloneOrNull hands the caller a separate reference, then the finally block closes the
            // local one, so the bitmap lives on only through the returned clone.
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
    }

    @Override
    public String getName() {
        return "cut_long_image_processor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2492, new Class[0], CacheKey.class)) {
            return (CacheKey) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2492, new Class[0], CacheKey.class);
        }
        // A base of "k" with a cut height of 600 yields the key "k_600".
        return new SimpleCacheKey(this.cacheKeyBase + "_" + this.cutHeight);
    }

    private void copyTopRows(Bitmap dst, Bitmap src) {
        if (PatchProxy.isSupport(new Object[]{dst, src}, this, changeQuickRedirect, false, 2493, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dst, src}, this, changeQuickRedirect, false, 2493, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE);
        } else if (dst != null && src != null) {
            int width = src.getWidth();
            // Clamping to the source height keeps getPixel in range: a 300-row source cut to 600
            // copies 300 rows and leaves the lower 300 rows of dst unwritten.
            int rows = Math.min(this.cutHeight, src.getHeight());
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < width; x++) {
                    dst.setPixel(x, y, src.getPixel(x, y));
                }
            }
        }
    }
}
