/*
 * No method carries arguments, so implementers keep track of the current video themselves.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * Told of one video's play life: prepared, started, released.
 */
public interface IPlayListener {

    void onPrepare();

    void onStart();

    void onRelease();
}
