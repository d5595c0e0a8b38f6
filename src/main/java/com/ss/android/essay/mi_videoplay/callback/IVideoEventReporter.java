/*
 * Keeps app-specific reporting out of the player. The player calls these hooks at each stage of a
 * play, from prepare and start through buffering, seeking, pause, resume, loops, retries and
 * errors to completion and release. It passes what it knows as arguments, such as the
 * PlayingConfig, the video URL and flags for direct, automatic and preloaded play.
 */
package com.ss.android.essay.mi_videoplay.callback;

import android.content.Context;
import android.view.View;

import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;

import org.json.JSONObject;

/**
 * Turns the player's events into the app's analytics, monitor metrics and dialogs.
 */
public interface IVideoEventReporter {

    void onPlayOverEvent(PlayingInfo playingInfo, PlayingConfig playingConfig, int position, int duration, boolean isAdBreak, boolean isAutoPlay, Context context);

    void enterFloatModeEvent(Context context, long itemId);

    void enterFullScreenEvent();

    void exitFullScreen();

    /**
     * The two button actions arrive as listeners, so the player decides what continuing or
     * cancelling does while the implementation only shows the dialog.
     */
    void showNetworkChangeDialog(Context context, View.OnClickListener onContinuePlayClickListener, View.OnClickListener onCancelClickListener);

    void saveSettingsEvent(Context context);

    void onResumeEvent(Context context, PlayingConfig playingConfig);

    void onPauseEvent(Context context, PlayingConfig playingConfig, int progress);

    void onSeekStartEvent(Context context);

    void sendVideoPlayEvent(boolean isAdBreak, Context context, PlayingConfig playingConfig, boolean isAutoPlay, boolean isPreLoad);

    void onPrepareEvent(Context context, String videoUrl, PlayingConfig playingConfig, boolean isDirect, boolean isAutoPlay, boolean usePreload, boolean isPreLoad);

    void onStartEvent(Context context, boolean isDirect, boolean isAutoPlay, PlayingConfig playingConfig, long prepareTime, String videoUrl, boolean usePreload);

    void onCompleteEvent(Context context, PlayingInfo playingInfo, PlayingConfig playingConfig, int totalDuration, boolean isDirect);

    void onReleaseEvent(Context context, boolean usePreLoad);

    void onLoopPlayEvent(Context context, PlayingConfig playingConfig, boolean isDirect, String videoUrl);

    /**
     * This is the only hook that returns a value, so after an error the player gets a boolean back
     * from the implementation.
     */
    boolean onErrorEvent(Context context, int errorCode, int errorExtra, PlayingConfig playingConfig, String videoUrl, boolean isDirect, boolean usePreload, boolean isPreLoad);

    void onBufferingUpdateEvent();

    void onInfoEvent(Context context, int what, int extra, boolean usePreLoad, boolean isGif);

    void onPrepareTimeoutEvent();

    void onRetryEvent(String currentPlayingPlayUrl, PlayingConfig playingConfig, boolean isAdBreak);

    void onStartPlayEvent(long duration, boolean isDirect);

    /**
     * Takes the player's state code with a JSON object of details instead of typed parameters.
     */
    void onVideoStatusException(int state, JSONObject jsonObject);
}
