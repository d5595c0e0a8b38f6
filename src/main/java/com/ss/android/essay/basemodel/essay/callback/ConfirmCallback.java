/*
 * A one-method callback that reports how a confirmation ended.
 */
package com.ss.android.essay.basemodel.essay.callback;

/**
 * Told how a confirmation ended, e.g. the anti-spam check a digg, comment or follow waits for:
 * true when the user passed it, false when it failed or was closed.
 */
public interface ConfirmCallback {
    void onConfirm(boolean confirmed);
}
