/*
 * Declares the player manager's operations. Setters hand it a play config, a control service, an
 * event reporter and one listener. Playback is driven by play with an item and its config, then
 * start, resume, pause and seekTo. Queries report duration, position, buffering percent and the
 * current path.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import com.ss.android.essay.mi_videoplay.callback.IVideoEventReporter;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.callback.IMediaPlayListener;

/**
 * Drives the media player for a controller and reports its events to one listener.
 */
public interface IMediaPlayerManager {

    void setVideoPlayConfig(IVideoPlayConfig videoPlayConfig);

    void setVideoPlayControlService(IVideoPlayControlService videoPlayControlService);

    void setVideoEventReporter(IVideoEventReporter videoEventReporter);

    void setListener(IMediaPlayListener listener);

    boolean isUsePreload();

    void setIsMute(boolean isMute);

    /**
     * Takes the item and its config together; unbindPlayingInfo later takes the same PlayingInfo
     * type back.
     */
    void play(PlayingInfo playingInfo, PlayingConfig playingConfig);

    void start();

    void resume();

    void pause();

    void pauseWithoutCallback();

    void cancelAllActions(int actions);

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    String getCurrentPlayPath();

    void unbindPlayingInfo(PlayingInfo playingInfo);

    int getBufferingPercent();

    boolean isOpPlayer();
}
