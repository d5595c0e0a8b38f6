/*
 * Registered with the player through IVideoPlayControlService.setVideoViewListener; the nested
 * ListReplayListener is the type the item receives in setListener.
 */
package com.ss.android.essay.mi_videoplay.callback;

/**
 * The list item that plays the video: shows or hides its own end screen, and relays a replay
 * asked from the list back to the controls.
 */
public interface IVideoViewEventListener {

    void showEnd();

    void hideEnd();

    void setListener(ListReplayListener listener);

    void onListReplay();

    void onExitFullScreen();

    /**
     * Told when the list asks for a replay.
     */
    interface ListReplayListener {

        void onListReplay();
    }
}
