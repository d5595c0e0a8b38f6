/*
 * Single-method callback, whose flag is false when the platform did not take the share.
 */
package com.ss.android.essay.base.share.action;

/**
 * Told whether a share was handed to the platform.
 */
public interface ShareResultCallback {
    void onShareResult(boolean success);
}
