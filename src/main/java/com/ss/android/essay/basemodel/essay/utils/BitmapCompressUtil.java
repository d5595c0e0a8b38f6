/*
 * Shrinks a bitmap toward a byte budget. It estimates the bitmap's memory size, chooses a decode
 * sample size from the ratio of size to budget, then re-encodes to JPEG and decodes back at
 * reduced resolution. getBitmapByteCount supplies the size estimate used by compressBitmap and
 * picks the size call by platform level.
 */
package com.ss.android.essay.basemodel.essay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

public class BitmapCompressUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap compressBitmap(Bitmap bitmap, long maxSize) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Long(maxSize)}, null, changeQuickRedirect, true, 5422, new Class[]{Bitmap.class, Long.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Long(maxSize)}, null, changeQuickRedirect, true, 5422, new Class[]{Bitmap.class, Long.TYPE}, Bitmap.class);
        } else if (bitmap == null) {
            return null;
        } else {
            // A non-positive budget disables compression, and the same bitmap object is returned.
            if (maxSize <= 0) {
                return bitmap;
            }
            // RGB_565 stores two bytes per pixel with no alpha, which lowers memory on top of the
            // sampling.
            Bitmap.Config preferredConfig = Bitmap.Config.RGB_565;
            int bitmapByteCount = getBitmapByteCount(bitmap);
            Logger.d("ShareBitmapCompressUtil", "bitmap size is " + bitmapByteCount);
            // Sample size that scales the pixel count down to roughly maxSize bytes
            int sampleSize = (int) Math.ceil(Math.sqrt(Math.ceil(((float) bitmapByteCount) * 1.0f / ((float) maxSize))));
            // Worked example: 4,000,000 bytes against a 1,000,000 budget gives ratio 4, square
            // root 2, sample size 2, so each side halves and the pixel count drops to a quarter. A
            // ratio of 5 gives 2.24, rounded up to 3. A zero byte count yields 0, which is forced
            // to 1.
            if (sampleSize == 0) {
                sampleSize = 1;
            }
            // A bitmap already within budget gives 1 and is returned untouched, without
            // re-encoding.
            if (sampleSize == 1) {
                return bitmap;
            }
            Logger.d("ShareBitmapCompressUtil", "compress sample size is " + sampleSize);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encoding as JPEG at quality 80 yields bytes that BitmapFactory can decode with
            // inSampleSize. The full-size encoded copy lives only in this local array.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inPreferredConfig = preferredConfig;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
    }

    /**
     * Returns 0 for null. Above API 19 it asks for the allocation size, which can exceed the pixel
     * size when a buffer is reused. A NullPointerException there is swallowed and it falls back to
     * getByteCount, or to row bytes times height before API 12.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 5423, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 5423, new Class[]{Bitmap.class}, Integer.TYPE)).intValue();
        } else if (bitmap == null) {
            return 0;
        } else {
            if (Build.VERSION.SDK_INT > 19) {
                try {
                    return bitmap.getAllocationByteCount();
                } catch (NullPointerException e) {
                }
            }
            return Build.VERSION.SDK_INT >= 12 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
