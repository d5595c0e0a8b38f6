/*
 * Stateless helpers: a type check that accepts null, and a bitmap loader that returns null instead
 * of failing.
 */
package com.ss.android.share.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Small helpers of the share platforms.
 */
public class ShareUtils {
    private ShareUtils() {
    }

    /** Whether an object of class {@code type} can serve where {@code wanted} is asked for. */
    public static boolean isAssignable(Class<?> type, Class<?> wanted) {
        // A null on either side gives false rather than an exception. isAssignable(String.class,
        // Object.class) is true, and the reverse is false.
        return type != null && wanted != null && wanted.isAssignableFrom(type);
    }

    /** The image in a local file, or null when the path is empty or the file can't be read. */
    public static Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // An image too large to decode also becomes null, so callers handle a single null case.
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
