package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (a third-party analytics service; the served
 * analytics jars lack the online-config call this app makes). Events, page resumes and pauses are
 * written to the log instead of being sent to the service; online config has nothing to fetch.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    /**
     * Empty body, whereas Umeng's updateOnlineConfig downloads the app's online parameters in the
     * background.
     */
    public static void updateOnlineConfig(Context context) {
    }
}
