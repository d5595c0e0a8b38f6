/*
 * Fills a Point with a Display's size in pixels, and leaves outSize untouched when either argument
 * is null.
 */
package com.bytedance.common.compat;

import android.graphics.Point;
import android.view.Display;

/** The size of a display in pixels. */
public class DisplayCompat {

    public static void getSize(Display display, Point outSize) {
        if (display != null && outSize != null) {
            display.getSize(outSize);
        }
    }
}
