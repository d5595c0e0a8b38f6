/*
 * Two values; BACK_CONTROL is the one AppConfigUpdater starts with and falls back to.
 */
package com.ss.android.pushmanager.app;

/**
 * How push is shut down when the user leaves the app: left to the server's control, or by
 * closing the push service.
 */
public enum ShutPushType {
    BACK_CONTROL,
    CLOSE_SERVICE
}
