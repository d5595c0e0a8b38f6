/*
 * Completion comes through its own method, so it need not be inferred from progress reaching 100.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * Told of the play progress, in percent, and of the end of the play.
 */
public interface IProgressUpdateListener {

    void onPlayComplete();

    void onProgressUpdate(int progress, boolean fromUser);
}
