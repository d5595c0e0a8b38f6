/*
 * A one-way flag shared between a screen and its download threads: cancel and release both set it,
 * and nothing clears it.
 */
package com.ss.android.common.util;

/**
 * The cancel token of a screen's downloads: once cancelled (or released when the screen goes),
 * running downloads stop at their next read and report failure.
 */
public class DownloadErrorCallback {

    /**
     * Volatile so that the download threads see the change.
     */
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Called when the owner is destroyed: nothing more of its downloads is wanted. */
    public void release() {
        canceled = true;
    }
}
