/*
 * This callback carries no arguments, so the implementer decides what the tap downloads.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * Told when the download button of the play view is tapped.
 */
public interface IDownloadActionListener {

    void onDownload();
}
