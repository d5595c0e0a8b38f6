/*
 * Sends the offline interceptor's debug and error lines to the Android log under one tag.
 */
package com.bytedance.ies.offline.intercept;

import android.util.Log;

/**
 * The offline interceptor's log.
 */
class Logger2 {
    private static final String TAG = "OfflineIntercept";

    static void debug(String msg) {
        Log.d(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }
}
