/*
 * Thin wrappers over android.util.Log; the one-argument forms use the tag Plugin, the two-argument
 * forms the caller's tag.
 */
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

/**
 * The plugin framework's log: one tag for its own messages, or the caller's tag.
 */
public class LogUtil {

    private static final String TAG = "Plugin";

    public static void debug(String msg) {
        // String.valueOf makes a null message log as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        // The stack trace of tr is appended to the entry.
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void errorDetail(String msg, String detail) {
        // Message and detail are joined with one space; either being null prints as null.
        Log.e(TAG, msg + " " + detail);
    }
}
