/*
 * Writes the screen's width and height in pixels, taken from the context's resource
 * DisplayMetrics, into outSize; null arguments leave it untouched.
 */
package com.bytedance.common.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public class DisplayUtils {

    public static void getScreenSize(Context context, Point outSize) {
        if (context == null || outSize == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        outSize.set(dm.widthPixels, dm.heightPixels);
    }
}
