/*
 * A single callback that carries the result flag, an error or message code, and the platform name
 * of one platform operation.
 */
package com.ss.android.sdk.app;

/**
 * Told when binding or updating an account platform finished (SpipeData.notifyPlatformRefresh):
 * whether it worked, the error or message code, and the platform's name.
 */
public interface PlatformListener {
    void onPlatformRefresh(boolean success, int error, String platform);
}
