/*
 * Every overlay control maps to one method. Only seeking and full-screen sharing carry a value;
 * the other taps take no arguments.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * Told of the taps on the controls overlay: play, pause, seek, replay, share and full screen.
 */
public interface IVideoControllerClickCallback {

    void onPlayClicked();

    void onPauseClicked();

    /**
     * fromUser tells a drag by the user apart from progress set by code.
     */
    void onProgressChanged(int progress, boolean fromUser);

    void onReplayClicked();

    void onShareClicked();

    /**
     * @param platform 0 WeChat friend, 1 WeChat moments, 2 QQ, 4 Qzone, -1 other
     */
    void onFullScreenShare(int platform);

    void onEnterFullScreen();

    void onExitFullScreen();
}
