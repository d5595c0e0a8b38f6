/*
 * A one-method callback that receives a chosen video's path and the select mode.
 */
package com.ss.android.essay.media.chooser;

/**
 * Told of the video picked in the video chooser.
 */
public interface ISelectVideoView {
    void selectVideo(String path, int selectType);
}
