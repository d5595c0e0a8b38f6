/*
 * Has one no-argument callback, registered through IVideoPlayControlService.setVideoPlayListener.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * Told each time a (non-GIF) video is played or resumed.
 */
public interface IVideoPlayListener {

    void onVideoPlay();
}
