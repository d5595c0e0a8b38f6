/*
 * Produces a blurred, shrunken copy of a bitmap. blurBitmap scales the input to 7% of each side
 * when both sides are at least 50 px, makes a mutable ARGB_8888 copy, and has blurPixels read the
 * scaled bitmap and write the blurred pixels into that copy. blurPixels runs a horizontal pass
 * over rows into per-channel arrays, then a vertical pass over columns back into the pixel array.
 * Each pass keeps running weighted sums over a circular stack of diameter entries, so each pixel
 * costs the same work for any radius. Alpha is taken unchanged from the source.
 */
package com.ss.android.essay.base.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;

/**
 * Stack blur applied to a downscaled copy of a bitmap.
 */
@SuppressLint("NewApi")
public class StackBlur {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(radius)}, null, changeQuickRedirect, true, 2478, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(radius)}, null, changeQuickRedirect, true, 2478, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 1000 x 600 bitmap becomes 70 x 42; one with either side under 50 px keeps its size and
        // is only blurred.
        if (width >= 50 && height >= 50) {
            width = (int) (width * 0.07d);
            height = (int) (height * 0.07d);
        }
        Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The copy is mutable so blurPixels can call setPixels on it; this method never recycles
        // the input bitmap, which stays the caller's.
        Bitmap result = destBitmap.copy(Bitmap.Config.ARGB_8888, true);
        try {
            blurPixels(destBitmap, result, radius);
        } catch (Exception e) {
            destBitmap.recycle();
            result.recycle();
            return null;
        }
        // Only the scaled intermediate is freed; the returned copy belongs to the caller.
        destBitmap.recycle();
        return result;
    }

    /**
     * Dimensions come from dest, so src must be at least as large; blurBitmap passes a bitmap and
     * its own copy. A radius below 1 leaves dest unchanged.
     */
    public static void blurPixels(Bitmap src, Bitmap dest, int radius) {
        if (PatchProxy.isSupport(new Object[]{src, dest, new Integer(radius)}, null, changeQuickRedirect, true, 2479, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src, dest, new Integer(radius)}, null, changeQuickRedirect, true, 2479, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE}, Void.TYPE);
        } else if (radius >= 1) {
            int width = dest.getWidth();
            int height = dest.getHeight();
            int[] pix = new int[(width * height)];
            src.getPixels(pix, 0, width, 0, 0, width, height);
            int widthIndex = width - 1;
            int heightIndex = height - 1;
            int size = width * height;
            int diameter = (radius + radius) + 1;
            int[] red = new int[size];
            int[] green = new int[size];
            int[] blue = new int[size];
            int[] vmin = new int[Math.max(width, height)];
            // Sum of the triangle weights radius + 1 - |offset|, which equals (radius + 1)
            // squared: radius 2 gives weights 1, 2, 3, 2, 1, summing to 9.
            int divide = ((diameter + 1) >> 1) * ((diameter + 1) >> 1);
            // Maps a weighted channel sum to its average. A sum is at most 255 * divide, so divide
            // * 256 entries always cover it.
            int[] dv = new int[(divide * 256)];
            for (int i = 0; i < divide * 256; i++) {
                dv[i] = i / divide;
            }
            // Circular buffer of the RGB values currently in the window, one row per tap.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{diameter, 3});
            int radiusPlus1 = radius + 1;
            int y = 0;
            int rowOffset = 0;
            int index = 0;
            // horizontal pass: rows of the source pixels into the channel arrays
            while (y < height) {
                int rinsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int ginsum = 0;
                // Offsets past either edge are clamped, so the edge pixel is repeated. The out
                // sums collect the left half with the centre, and the in sums collect the right
                // half.
                for (int i2 = -radius; i2 <= radius; i2++) {
                    int p = pix[Math.min(widthIndex, Math.max(i2, 0)) + index];
                    int[] sir = stack[i2 + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = radiusPlus1 - Math.abs(i2);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += rbs * sir[2];
                    if (i2 > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int sp = radius;
                for (int x = 0; x < width; x++) {
                    // The pixel is written from the current sums before the window slides one step
                    // right.
                    red[index] = dv[rsum];
                    green[index] = dv[gsum];
                    blue[index] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    // This is the oldest entry, the one leaving the window at the left; its slot
                    // is refilled with the pixel entering at the right.
                    int[] stackx = stack[(sp - radius + diameter) % diameter];
                    routsum -= stackx[0];
                    goutsum -= stackx[1];
                    boutsum -= stackx[2];
                    // The clamped right-hand neighbour depends only on x, so it is computed on the
                    // first row and reused for every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, widthIndex);
                    }
                    int p2 = pix[vmin[x] + rowOffset];
                    stackx[0] = (p2 & 0xff0000) >> 16;
                    stackx[1] = (p2 & 0xff00) >> 8;
                    stackx[2] = p2 & 0xff;
                    rinsum += stackx[0];
                    ginsum += stackx[1];
                    binsum += stackx[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    sp++;
                    sp %= diameter;
                    // The new centre moves from the in sums to the out sums, keeping each half's
                    // sum in step with the weights.
                    int[] stackx2 = stack[sp % diameter];
                    routsum += stackx2[0];
                    goutsum += stackx2[1];
                    boutsum += stackx2[2];
                    rinsum -= stackx2[0];
                    ginsum -= stackx2[1];
                    binsum -= stackx2[2];
                    index++;
                }
                y++;
                rowOffset += width;
            }
            // vertical pass: columns of the channel arrays back into the pixels
            for (int x2 = 0; x2 < width; x2++) {
                int rinsum2 = 0;
                // Starts radius rows above the top; Math.max clamps those taps to row 0.
                int yp = -radius * width;
                int binsum2 = 0;
                int routsum2 = 0;
                int goutsum2 = 0;
                int boutsum2 = 0;
                int rsum2 = 0;
                int gsum2 = 0;
                int bsum2 = 0;
                int ginsum2 = 0;
                for (int i3 = -radius; i3 <= radius; i3++) {
                    int yi = Math.max(0, yp) + x2;
                    int[] sir2 = stack[i3 + radius];
                    sir2[0] = red[yi];
                    sir2[1] = green[yi];
                    sir2[2] = blue[yi];
                    int rbs2 = radiusPlus1 - Math.abs(i3);
                    rsum2 += red[yi] * rbs2;
                    gsum2 += green[yi] * rbs2;
                    bsum2 += blue[yi] * rbs2;
                    if (i3 > 0) {
                        rinsum2 += sir2[0];
                        ginsum2 += sir2[1];
                        binsum2 += sir2[2];
                    } else {
                        routsum2 += sir2[0];
                        goutsum2 += sir2[1];
                        boutsum2 += sir2[2];
                    }
                    // yp stops advancing at the last row, so taps below the bottom repeat that
                    // row.
                    if (i3 < heightIndex) {
                        yp += width;
                    }
                }
                int yi2 = x2;
                int sp2 = radius;
                for (int y2 = 0; y2 < height; y2++) {
                    // Alpha comes from the original pixel, since the horizontal pass never wrote
                    // to pix.
                    pix[yi2] = (0xff000000 & pix[yi2]) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2];
                    rsum2 -= routsum2;
                    gsum2 -= goutsum2;
                    bsum2 -= boutsum2;
                    int[] stackx3 = stack[(sp2 - radius + diameter) % diameter];
                    routsum2 -= stackx3[0];
                    goutsum2 -= stackx3[1];
                    boutsum2 -= stackx3[2];
                    if (x2 == 0) {
                        // vmin is reused for rows here and holds offsets already multiplied by
                        // width; it was sized max(width, height) to serve both passes.
                        vmin[y2] = Math.min(y2 + radiusPlus1, heightIndex) * width;
                    }
                    int p3 = vmin[y2] + x2;
                    stackx3[0] = red[p3];
                    stackx3[1] = green[p3];
                    stackx3[2] = blue[p3];
                    rinsum2 += stackx3[0];
                    ginsum2 += stackx3[1];
                    binsum2 += stackx3[2];
                    rsum2 += rinsum2;
                    gsum2 += ginsum2;
                    bsum2 += binsum2;
                    sp2++;
                    sp2 %= diameter;
                    int[] stackx4 = stack[sp2];
                    routsum2 += stackx4[0];
                    goutsum2 += stackx4[1];
                    boutsum2 += stackx4[2];
                    rinsum2 -= stackx4[0];
                    ginsum2 -= stackx4[1];
                    binsum2 -= stackx4[2];
                    yi2 += width;
                }
            }
            // Only dest receives the result; src is not written.
            dest.setPixels(pix, 0, width, 0, 0, width, height);
        }
    }
}
