/*
 * Renames VideoStatistics calls: each method forwards straight to one superclass method under
 * another name and keeps no state of its own, so what is recorded and reported is decided by
 * VideoStatistics. release passes reportOnly to onStartPlay, and onBufferingUpdate calls
 * onRenderStart.
 */
package com.ss.android.essay.base.quality;

import android.content.Context;

import com.ss.android.essay.base.videostats.VideoStatistics;

/**
 * The play-quality record of one video, under the names the event reporter uses: a
 * VideoStatistics session that starts when the play is prepared and is reported when it ends.
 */
public class VideoQualityStater extends VideoStatistics {

    public VideoQualityStater(Context context, String itemKey, boolean isDirect) {
        super(context, itemKey, isDirect);
    }

    public void start() {
        markPlayTime();
    }

    public void onBufferingUpdate() {
        onRenderStart();
    }

    public void onPrepareTimeout() {
        onTimeout();
    }

    public void setErrorCode(int errorCode) {
        recordErrorCode(errorCode);
    }

    public void onComplete(boolean finished) {
        onPlayFinished(finished);
    }

    public void release(boolean reportOnly) {
        onStartPlay(reportOnly);
    }
}
