/*
 * Two calls that stop and restart a holder's media playback.
 */
package com.ss.android.essay.baseview.feed.playable;

/**
 * A holder that plays media: paused when its row leaves the screen or the feed, resumed when it
 * comes back.
 */
public interface PlayableHolder {
    void pausePlay();

    void resumePlay();
}
