/*
 * Wraps android.util.Log behind one static threshold, sLevel: each call logs only when its own
 * priority is at or above it, and debug() exposes the same test so that callers can skip building
 * messages. setLogLevel changes the threshold for every later call. throwException ties this to
 * UtilityConfig, throwing at debug level and otherwise logging the error and passing it to the
 * registered callback.
 */
package com.bytedance.common.utility;

import android.util.Log;

/**
 * The app's log: writes to android.util.Log at or above the current level. debug() tells callers
 * whether debug output is on, so that they can skip building costly messages.
 */
public class Logger {

    /**
     * Starts at WARN, so verbose, debug and info output stays silent until setLogLevel lowers it;
     * setting Log.VERBOSE enables everything.
     */
    private static int sLevel = Log.WARN;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (sLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable t) {
        if (sLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        d("Logger", msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        if (sLevel <= Log.INFO) Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String msg) {
        w("Logger", msg);
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sLevel <= Log.WARN) Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        e("Logger", msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Reports an error that the caller recovers from: logs it and hands it to the utility callback
     * (the app log records it); in debug builds it is thrown, so that the fault shows at once.
     */
    public static void throwException(Throwable t) {
        // At debug level the error is thrown wrapped in a RuntimeException, and it is then neither
        // logged here nor passed to the callback.
        if (debug()) {
            throw new RuntimeException(t);
        }
        Log.e("Logger", "exception", t);
        UtilityConfig.Callback callback = UtilityConfig.getCallback();
        if (callback != null) {
            callback.onException(t);
        }
    }
}
