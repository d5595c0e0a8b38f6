/*
 * Holds one process-wide error callback in a static field that Logger.throwException reads.
 */
package com.bytedance.common.utility;

/**
 * Settings of the base utilities. The callback, when set, is told of the errors that
 * Logger.throwException reports, so that the app's log can record them.
 */
public class UtilityConfig {

    /** Hears the errors that the utilities report. */
    public interface Callback {
        void onException(Throwable t);
    }

    /**
     * volatile so that a callback set on one thread is seen by throwException on any other; null
     * means no one is told.
     */
    private static volatile Callback sCallback;

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
