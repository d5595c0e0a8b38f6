/*
 * Decodes image files from storage at a reduced size and writes raw image bytes to files. Every
 * decode goes through the four-argument getBitmapFromSD, which first reads only the bounds, then
 * picks a power-of-two sample size from them, then decodes for real; the shorter overloads only
 * fix the bounds and the config. loadBitmap then rescales that sampled result to an exact width. A
 * missing file, a non-image or running out of memory all come back as null, and saveImageData
 * reports failure as false.
 */
package com.bytedance.common.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decodes image files scaled down to a size bound, and saves image bytes to a file. */
public class BitmapUtils {

    /** Decodes with both sides within maxSize (no bound when maxSize is 0 or less). */
    public static Bitmap getBitmapFromSD(String path, int maxSize) {
        return getBitmapFromSD(path, maxSize, maxSize, null);
    }

    /** Decodes with the width within maxWidth; ARGB_8888 when the image needs alpha, else RGB_565. */
    public static Bitmap getBitmapFromSD(String path, int maxWidth, boolean hasAlpha) {
        // A height bound of -1 leaves only the width limiting the sample.
        return getBitmapFromSD(path, maxWidth, -1, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }

    public static Bitmap getBitmapFromSD(String path, int maxWidth, int maxHeight) {
        return getBitmapFromSD(path, maxWidth, maxHeight, null);
    }

    /**
     * Decodes the file, sampled down by a power of two so that it fits maxWidth x maxHeight (a
     * bound of 0 or less does not limit). Null when the file is missing or not an image.
     */
    public static Bitmap getBitmapFromSD(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds the decoder fills only outWidth and outHeight and allocates
            // no pixels; a non-image leaves them non-positive, so sample stays 1 and the real
            // decode returns null.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                // Doubles while half the current size still reaches the bound, so a limited side
                // decodes between the bound and twice it: 4000 wide with maxWidth 1000 goes to 2,
                // then 4, and stops there since 4000/8 = 500 is below the bound, decoding 1000
                // wide; 3000 wide stops at 2 and decodes 1500.
                while ((maxWidth > 0 && bounds.outWidth / (sample * 2) >= maxWidth)
                        || (maxHeight > 0 && bounds.outHeight / (sample * 2) >= maxHeight)) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            if (config != null) {
                options.inPreferredConfig = config;
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes and scales the image to exactly maxWidth wide, keeping its aspect ratio. */
    public static Bitmap loadBitmap(int maxWidth, String path, boolean hasAlpha) {
        Bitmap bitmap = getBitmapFromSD(path, maxWidth, hasAlpha);
        if (bitmap == null || maxWidth <= 0 || bitmap.getWidth() == maxWidth) {
            return bitmap;
        }
        // Multiplies as long before dividing so large sides cannot overflow int: 1500x1125 scaled
        // to 1000 wide gives 1125*1000/1500 = 750, and very wide images still get at least 1.
        int height = Math.max(1, (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** Writes image bytes to dir/name, making the folder when needed. */
    public static boolean saveImageData(byte[] data, String dir, String name) {
        if (data == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        // Creates the folder only when it is missing; an existing file of the same name is
        // overwritten.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
