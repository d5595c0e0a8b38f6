/*
 * Declares the callbacks a player manager uses to report preparation, playback, seeking,
 * buffering, errors, retries and release to the controller that is playing.
 */
package com.ss.android.essay.module_videoplay.callback;

/**
 * The player manager's events, delivered on the main thread to the controller that plays.
 */
public interface IMediaPlayListener {

    void onPrepare();

    void onPrepared();

    void onPrepareTimeout();

    void onStartPlay();

    void onPlay();

    void onStart();

    void onResume();

    void onPause(int did);

    void onComplete();

    void onLoopPlay();

    void onRelease();

    void onSeekStart();

    void onSeekComplete(int position);

    void onBufferingUpdate(int percent);

    /**
     * Carries position and duration together, so a listener can work out progress from a single
     * call.
     */
    void onPlayingUpdate(int position, int duration);

    /**
     * The only callback that returns a value.
     */
    boolean onError(int what, int extra);

    void onInfo(int what, int extra);

    void onRetry(String videoUrl);

    void onCancelDone();

    void onRestoreView();
}
