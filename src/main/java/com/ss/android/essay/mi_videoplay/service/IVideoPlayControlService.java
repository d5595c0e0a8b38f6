/*
 * Looked up through the module class named in the annotation. setUpEnv, isEnvSetUp, cleanEnv and
 * unbind take the screen's Context; the set...Listener calls and setVideoPlayConfig hand in the
 * app's callbacks from the callback package; play takes the video and a PlayingConfig.
 */
package com.ss.android.essay.mi_videoplay.service;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ies.sm.service.ServiceModule;
import com.ss.android.essay.mi_videoplay.callback.IProgressUpdateListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoEventReporter;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoViewEventListener;
import com.ss.android.essay.mi_videoplay.model.DiversionData;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;

import java.util.List;

/**
 * The one video player of the app: a screen sets it up in its root view, then plays a video over
 * the view it pins to, in place, in float mode or full screen.
 */
@ServiceModule(moduleClass = "com.ss.android.essay.module_videoplay.VideoPlayModule", modulePackage = "com.ss.android.essay.module_videoplay")
public interface IVideoPlayControlService {

    void setUpEnv(Context context, FrameLayout rootView);

    boolean isEnvSetUp(Context context);

    void cleanEnv(Context context);

    /**
     * Each setter takes one app-side callback: IVideoPlayConfig supplies settings and
     * IVideoHelperListener app services.
     */
    void setVideoEventReporter(IVideoEventReporter videoEventReporter);

    void setVideoPlayConfig(IVideoPlayConfig videoPlayConfig);

    void setVideoViewListener(IVideoViewEventListener videoViewEventListener);

    void setVideoHelperListener(IVideoHelperListener videoHelperListener);

    void setVideoPlayListener(IVideoPlayListener videoPlayListener);

    void setOnProgressUpdateListener(IProgressUpdateListener listener);

    /**
     * Takes one PlayingConfig per call; that object's pinnedView, showShare and surfaceHolder stay
     * changeable through its setters.
     */
    void play(PlayingInfo playingInfo, PlayingConfig playingConfig);

    void replay();

    void resume();

    void pause();

    void restoreStatus();

    void unbind(Context context);

    /**
     * Takes any Object, matching the Object tag a PlayingConfig carries.
     */
    boolean hasBind(Object tag);

    Object getTag();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercent();

    void seekTo(int msec);

    boolean isPlaying();

    boolean isStarted();

    boolean isSystemPlayer();

    boolean isIndetail();

    void setIsAutoPlay(boolean isAutoPlay);

    void setIsMute(boolean isMute);

    void enterFullScreen(boolean showShare);

    void exitFullScreen();

    boolean isFullScreen();

    boolean resumeFromEnterFullScreen();

    boolean resumeFromExitFullScreen();

    /**
     * Takes a gravity plus the margins and size of the floating view, all as ints; exitFloatMode
     * and isFloatMode pair with it.
     */
    void enterFloatMode(int gravity, int leftMargin, int topMargin, int floatWidth, int floatHeight);

    void exitFloatMode();

    boolean isFloatMode();

    boolean onBackPressed();

    void syncPosition();

    void updatePinnedView(View view);

    void setPlayingBackground(Drawable drawable);

    void hideControllerView();

    void showOrHideControllerView();

    void setActiveRegion(Rect region);

    Rect getActivityRegion();

    void setContainerVisibility(int visibility);

    void recoverSurface();

    int getVideoBottom();

    int getVideoHeight();

    /**
     * Fills the caller's Rect instead of returning one, so the caller passes in a Rect, which it
     * may reuse between calls.
     */
    void getEndSize(Rect rect);

    void setFuncClickListener(View.OnClickListener funcClickListener);

    void resetFuncBtn(int type, String desc);

    /**
     * The config can come from DiversionData.DiversionConfig.getDiversionConfig, which never
     * returns null.
     */
    void setDiversionData(List<DiversionData> diversionDataList, DiversionData.DiversionConfig config, int pageType, boolean statusBarOffset);

    /**
     * Takes the video's width and height, the view's height and the top and bottom bounds, all as
     * ints.
     */
    void relayoutDiversionLayout(int videoWidth, int videoHeight, int viewHeight, int top, int bottom);

    void addVideoEndAdView(View view);

    void onAdComplete();
}
