/*
 * Drives video playback on the platform media player for this module. play() decides, for each
 * request, whether to start the player at once, wait for a cancel already sent to the player, or
 * first fetch playable CDN addresses on a single background thread. That fetch task writes the
 * addresses into the pending PlayingInfo and posts message 101 to a main-looper handler, whose
 * handleMsg makes the pending info and config current and calls doPlay. Player callbacks move
 * controllerState, toggle the cover, buffering bar, controller view and download button, and
 * forward events to the reporter, the play listener and VideoLogRecorder. doCleanEnv also drops
 * context and views, so play() does nothing until context is set again.
 */
package com.ss.android.essay.module_videoplay.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.mi_videoplay.callback.IPlayListener;
import com.ss.android.essay.mi_videoplay.model.DataInfo;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.model.VideoMeta;
import com.ss.android.essay.mi_videoplay.model.VideoResponse;
import com.ss.android.essay.module_videoplay.playermanager.SystemMediaPlayerManager;
import com.ss.android.essay.module_videoplay.videolog.VideoLogRecorder;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * newPlayingInfo and newPlayingConfig hold the most recent request, while playingInfo and
 * playingConfig hold what was last handed to doPlay; every path that starts playback copies the
 * first pair into the second just before doPlay.
 */
public class SystemVideoController extends BaseVideoPlayController implements IHandler {
    private static final String TAG = "MediaPlay_DefaultVideoPlayController";

    /**
     * 异步任务线程池
     */
    private ExecutorService redirectService = Executors.newSingleThreadExecutor();
    /**
     * Future of the latest submitted redirectTask, kept so that a new play(), restoreStatus() or
     * doCleanEnv() can cancel a fetch that is still running.
     */
    private Future<String[]> redirectFuture;

    /**
     * Static hook read by every method: when PatchProxy.isSupport reports a redirect for the
     * method's id, the call goes through PatchProxy.accessDispatch instead of the body that
     * follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 异步任务：获取视频地址
     */
    private Callable<String[]> redirectTask = new Callable<String[]>() {
        // Runs on redirectService's single thread, so submitted fetches run one at a time in
        // order. It returns the chosen main and backup URLs, or null when there is no pending
        // request or no video id, and in that null case no 101 message is posted.
        @Override
        public String[] call() throws Exception {
            // The same dispatch guard opens every method below, each with its own id; only the
            // else branch holds the real logic.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4790, new Class[0], String[].class)) {
                return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4790, new Class[0], String[].class);
            }
            Logger.d(TAG, "Callable execute in Thread:" + Thread.currentThread().getName());
            // The pending request is captured once so the 101 message carries this exact object;
            // handleMsg compares it by reference with newPlayingInfo, which play() may replace
            // while the fetch runs.
            PlayingInfo requestInfo = newPlayingInfo;
            if (requestInfo == null || newPlayingConfig == null) {
                return null;
            } else {
                String videoId = getVideoId(requestInfo);
                String[] urls;
                if (TextUtils.isEmpty(videoId)) {
                    Logger.e(TAG, "cannot get video id.!");
                    return null;
                } else {
                    // Cleared here so the 101 message sent below is honoured. play() sets it back
                    // to true before any new submit, and handleMsg drops a 101 whose PlayingInfo
                    // is no longer the pending one.
                    abandonPlayMsg = false;
                    // Starts as two nulls, so a failed fetch or a missing DataInfo leaves both
                    // entries empty and the cdn paths below are not overwritten.
                    urls = new String[2];
                    VideoResponse response = null;
                    // fetchVideoUrl throws on network or JSON failure; catching it here lets the
                    // task still post 101 so playback is tried with the paths already on the
                    // PlayingInfo.
                    try {
                        response = fetchVideoUrl(videoId);
                    } catch (Exception e) {
                        Logger.e(TAG, "fetchurl failed:" + e);
                    }

                    if (response != null && response.getVideoInfo() != null) {
                        DataInfo infos = response.getVideoInfo().getDataInfo();
                        if (infos != null) {
                            urls = pickVideoUrl(infos.getVideoMetas());
                        }
                    }
                    Logger.d(TAG, "urls[0]:" + urls[0] + "  urls[1]:" + urls[1]);

                    // Re-read after the network call because play() may have switched to another
                    // video meanwhile; the new paths are written only if the id still matches.
                    String newVideoId = getVideoId(newPlayingInfo);
                    Logger.d(TAG, "profile videoId:" + videoId + " newVideoId:" + newVideoId);
                    // Both URLs must be non-empty, so a response with only a main URL leaves the
                    // old paths in place.
                    if (videoId.equals(newVideoId) && !TextUtils.isEmpty(urls[0]) && !TextUtils.isEmpty(urls[1])) {
                        Logger.d(TAG, "update cdn path videoId:" + videoId);
                        newPlayingInfo.setCdnPath(urls[0]);
                        newPlayingInfo.setFallbackCdnPath(urls[1]);
                    }
                    // Posted even when no new URL was found; the hop to the main looper makes
                    // handleMsg, and therefore doPlay, run on the UI thread.
                    mainHandler.obtainMessage(101, requestInfo).sendToTarget();
                    return urls;
                }
            }
        }
    };
    /**
     * 是否丢弃播放消息
     */
    boolean abandonPlayMsg;

    /**
     * 主线程handler
     */
    WeakHandler mainHandler;

    /**
     * Package-private, so instances are created from this package; the platform player manager is
     * handed to the base class.
     */
    SystemVideoController() {
        super(new SystemMediaPlayerManager());
        // WeakHandler bound to the main looper with this controller as IHandler, so 101 messages
        // from the fetch thread end up in handleMsg on the UI thread.
        this.mainHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * Full teardown: the steps of restoreStatus' non-resume branch plus pausing without callbacks,
     * saving settings and dropping the context and every view reference.
     */
    @Override
    public void doCleanEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4792, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "doCleanEnv called .do cleanEnv.");
        super.doCleanEnv();
        // The surface is hidden and its container removed from the root before the view fields are
        // cleared at the end, since afterwards there is no reference left to remove it through.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (rootView != null) {
            Logger.d(TAG, "remove surface container 3");
            rootView.removeView(surfaceViewContainer);
        }
        if (shouldReplace()) {
            if (videoViewEventListener != null) {
                videoViewEventListener.hideEnd();
            }
        }
        // State 105 is left through exitFullScreen and 106 through exitFloatMode before the views
        // go away.
        if (currentState == 105) {
            exitFullScreen();
        }
        if (currentState == 106) {
            exitFloatMode();
        }
        // cancel(true) interrupts the fetch thread, but a task already past its network call can
        // still post 101; handleMsg then drops it because newPlayingInfo is nulled below.
        if (redirectFuture != null && !redirectFuture.isDone()) {
            Logger.d(TAG, "doCleanEnv canceled:" + redirectFuture.cancel(true));
        }
        // The listener of the still-pending request is told it was released before the pending
        // request is cleared.
        if (newPlayingConfig != null && newPlayingConfig.getPlayListener() != null) {
            Logger.d(TAG, "0pause user name:" + newPlayingConfig.getUserName());
            newPlayingConfig.getPlayListener().onRelease();
        }
        pauseNoCallback();
        // Must run before context and videoControllerView are nulled, because saveSettings returns
        // without action when either is null.
        saveSettings();
        mResumeFromExitFullScreenTimeStamp = 0;
        mResumeFromEnterFullScreenTimeStamp = 0;
        // The current playingInfo is unbound from the player manager but the field itself is kept.
        mediaPlayerManager.unbindPlayingInfo(this.playingInfo);
        this.newPlayingInfo = null;
        this.newPlayingConfig = null;
        unRegisterConnectivityChange();
        // With context null, play() returns at its first check, so setUpEnv has to run again
        // before any new playback.
        context = null;
        rootView = null;
        coverView = null;
        videoControllerView = null;
        surfaceViewContainer = null;
        surfaceView = null;
        bufferPregressBar = null;
        downloadBtn = null;
        mStarted = false;
    }

    /**
     * 保存播放设置
     */
    private void saveSettings() {
        // Reports a settings-save event only when context, the controller view and the reporter
        // all exist and the controller view says its settings need saving.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4793, new Class[0], Void.TYPE);
        } else if (context != null && videoControllerView != null && videoControllerView.needSaveSettings()) {
            if (videoEventReporter != null) {
                Logger.d(TAG, "saveSettings called.");
                videoEventReporter.saveSettingsEvent(context);
            }
        }
    }

    @Override
    public void setUpEnv(Context context, FrameLayout videoViewContainer) {
        if (PatchProxy.isSupport(new Object[]{context, videoViewContainer}, this, changeQuickRedirect, false, 4794, new Class[]{Context.class, FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoViewContainer}, this, changeQuickRedirect, false, 4794, new Class[]{Context.class, FrameLayout.class}, Void.TYPE);
            return;
        }
        // After the base setup, the log recorder is tagged with this player's version strings so
        // later traces belong to the platform player.
        super.setUpEnv(context, videoViewContainer);
        VideoLogRecorder.RECORDER.setPlayerVersion("OS Player");
        VideoLogRecorder.RECORDER.setEngineVersion("null");
    }

    /**
     * Returns the controller to idle without dropping the context or views, unless this call is
     * the resume that follows leaving full screen.
     */
    @Override
    public void restoreStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4795, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "restoreStatus called.");
        // Both the resumeFromExitFullScreen() check and the flag must be true; in that case only
        // the flag is cleared and playback, surface and bindings stay as they are.
        if (resumeFromExitFullScreen() && resumeFromExitFullScreen) {
            resumeFromExitFullScreen = false;
            Logger.d(TAG, "unbind called .do unbind 1.");
        } else {
            resumeFromExitFullScreen = false;
            Logger.d(TAG, "unbind called .do unbind 2.");
            // Same exit order as doCleanEnv: full screen (105) and float mode (106) are left
            // before the surface is removed.
            if (currentState == 105) {
                exitFullScreen();
            }
            if (currentState == 106) {
                exitFloatMode();
            }
            if (redirectFuture != null && !redirectFuture.isDone()) {
                Logger.d(TAG, "unbind canceled:" + redirectFuture.cancel(true));
            }
            String reason = "";
            // reason stays empty unless bound; it ends up in the trace as "restoreStatus cancel",
            // "restoreStatus over" or "restoreStatus ".
            if (isBinded()) {
                Logger.d(TAG, "pause called. controllerState:" + controllerState);
                // From state 2 the controller moves to 3, gives up audio focus if the config
                // requested it, and asks the player manager to cancel all actions.
                if (controllerState == 2) {
                    controllerState = 3;
                    Logger.d(TAG, "9 controllerState = STAT_ENV_PAUSING");
                    if (playingConfig.isRequestAudioFocus()) {
                        abandonAudioFocus();
                    }
                    Logger.d(TAG, "cancelAllActions 2");
                    reason = "cancel";
                    this.mediaPlayerManager.cancelAllActions(0);
                } else if (!mComplete && controllerState == 4) {
                    reason = "over";
                    onPlayOverEvent();
                }
            }
            Logger.d(TAG, "remove surface container 2");
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            if (rootView != null) {
                rootView.removeView(surfaceViewContainer);
            }
            if (shouldReplace() && videoViewEventListener != null) {
                videoViewEventListener.hideEnd();
            }
            mResumeFromExitFullScreenTimeStamp = 0;
            mResumeFromEnterFullScreenTimeStamp = 0;
            // Unbinds the current info from the manager and clears the pending pair, so any 101
            // still queued fails handleMsg's identity check.
            this.mediaPlayerManager.unbindPlayingInfo(this.playingInfo);
            this.newPlayingInfo = null;
            this.newPlayingConfig = null;
            unRegisterConnectivityChange();
            mStarted = false;
            // mComplete is set true here so a later restoreStatus in state 4 does not send the
            // play-over event again.
            mComplete = true;
            VideoLogRecorder.RECORDER.addTrace("restoreStatus " + reason);
        }
    }

    @Override
    public void unbind(Context c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 4796, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 4796, new Class[]{Context.class}, Void.TYPE);
        } else if (!isEnvSetUp(c)) {
            Logger.e(TAG, "unbind called wrong context, just return.");
        } else {
            // Base unbind runs first, then restoreStatus resets the playback state.
            super.unbind(c);
            Logger.e(TAG, "unbind called .do unbind.");
            restoreStatus();
        }
    }

    @Override
    public void play(PlayingInfo playingInfo, PlayingConfig playingConfig) {
        if (PatchProxy.isSupport(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4797, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4797, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE);
        } else if (playingInfo != null && playingConfig != null && this.context != null) {
            this.mOnlyShowFirstFrame = playingConfig.isOnlyShowFirstFrame();
            String currentContextName = this.context.getClass().getSimpleName();
            Logger.d(TAG, "current context name:" + currentContextName);
            String newContextName = playingConfig.getContextName();
            Logger.d(TAG, "newContextName context name:" + newContextName);
            // The request is honoured only if the simple class name of the set-up context equals
            // the config's context name; for example a set-up context of class DetailActivity
            // ignores a request whose config names FeedActivity.
            if (!currentContextName.equals(newContextName)) {
                Logger.d(TAG, "wrong context return:" + currentContextName);
            } else {
                super.play(playingInfo, playingConfig);
                // The recorder receives both the old current pair and the new request, since the
                // fields are not reassigned until later.
                VideoLogRecorder.RECORDER.startRecord(this.playingInfo, this.playingConfig, playingInfo, playingConfig);
                mStarted = false;
                // Set before any new submit so a 101 from an older fetch is dropped; the new task
                // clears it again once it starts.
                abandonPlayMsg = true;
                // Cancelling a fetch still in progress also forces the controller to the released
                // state, which sends a different-source request down the immediate-play branch
                // below.
                if (redirectFuture != null && !redirectFuture.isDone()) {
                    Logger.d(TAG, "1 play canceled:" + redirectFuture.cancel(true));
                    Logger.d(TAG, "restoreView when cancel");
                    controllerState = STAT_ENV_RELEASED;
                }
                // The previous pending request, if any, is told it was released before it is
                // replaced.
                if (this.newPlayingConfig != null && this.newPlayingConfig.getPlayListener() != null) {
                    Logger.d(TAG, "onrelase user name:" + this.newPlayingConfig.getUserName());
                    newPlayingConfig.getPlayListener().onRelease();
                }
                //如果还没有播放的消息，那么就先去除
                mainHandler.removeMessages(101);
                // From here on the request is pending; it becomes current only where playingInfo
                // and playingConfig are assigned right before doPlay.
                this.newPlayingInfo = playingInfo;
                this.newPlayingConfig = playingConfig;
                // 判断播放的视频是否是当前的
                if (this.playingInfo == null || this.playingInfo.sameSource(this.newPlayingInfo)) {
                    // Nothing current or same source: gif items play directly without a URL fetch.
                    if (this.newPlayingConfig.isGifMode()) {
                        this.playingInfo = this.newPlayingInfo;
                        this.playingConfig = this.newPlayingConfig;
                        Logger.d(TAG, "doPlay gif 1");
                        this.doPlay();
                    } else {
                        // With nothing current, a local video plays at once and a remote one needs
                        // a fetch first; play then continues from handleMsg.
                        if (this.playingInfo == null) {
                            Logger.d(TAG, "302 video 1.2");
                            if (this.newPlayingInfo.isLocalVideo()) {
                                this.playingInfo = newPlayingInfo;
                                this.playingConfig = newPlayingConfig;
                                Logger.d(TAG, "doPlay local video 1");
                                doPlay();
                            } else {
                                redirectFuture = redirectService.submit(redirectTask);
                            }
                        } else if (this.playingInfo.sameSource(this.newPlayingInfo)) {
                            if (!this.newPlayingInfo.isLocalVideo()) {
                                Logger.d(TAG, "302 video 1.1");
                                this.newPlayingInfo.setCdnPath(this.playingInfo.getCdnPath());
                            }
                            this.playingInfo = this.newPlayingInfo;
                            this.playingConfig = this.newPlayingConfig;
                            this.doPlay();
                        }
                    }
                    VideoLogRecorder.RECORDER.addTrace("play");
                } else {
                    // Different source: how to proceed depends on whether the player is already
                    // released and whether the surface is still valid.
                    Logger.d(TAG, "12 controllerState :" + controllerState);
                    // Released player: gif and local items play at once, remote items go through
                    // the fetch task.
                    if (controllerState == STAT_ENV_RELEASED) {
                        if (this.newPlayingConfig.isGifMode()) {
                            this.playingInfo = this.newPlayingInfo;
                            this.playingConfig = this.newPlayingConfig;
                            Logger.d(TAG, "doPlay gif 3");
                            this.doPlay();
                        } else if (this.newPlayingInfo.isLocalVideo()) {
                            this.playingInfo = this.newPlayingInfo;
                            this.playingConfig = this.newPlayingConfig;
                            Logger.d(TAG, "doPlay local video 3");
                            this.doPlay();
                        } else {
                            Logger.d(TAG, "302 video 3");
                            redirectFuture = redirectService.submit(redirectTask);
                        }
                    } else {
                        // State 105 means full screen, which is left before the new item is set
                        // up.
                        if (currentState == 105) {
                            exitFullScreen();
                        }
                        // Without a valid surface there is nothing to cancel on screen, so the
                        // view is restored and the new item is started the same three ways as
                        // above.
                        if (!surfaceValid) {
                            restoreView();
                            if (this.newPlayingConfig.isGifMode()) {
                                this.playingInfo = this.newPlayingInfo;
                                this.playingConfig = this.newPlayingConfig;
                                Logger.d(TAG, "doPlay gif 2");
                                this.doPlay();
                            } else if (this.newPlayingInfo.isLocalVideo()) {
                                this.playingInfo = this.newPlayingInfo;
                                this.playingConfig = this.newPlayingConfig;
                                Logger.d(TAG, "doPlay local video 2");
                                this.doPlay();
                            } else {
                                Logger.d(TAG, "302 video 2");
                                redirectFuture = redirectService.submit(redirectTask);
                            }
                        } else {
                            // With a valid surface the running playback is cancelled first;
                            // playAfterCancel makes onCancelDone start the pending request once
                            // the player reports the cancel.
                            Logger.d(TAG, "cancelAllActions 1");
                            this.mediaPlayerManager.cancelAllActions(0);
                            playAfterCancel = true;
                        }
                    }
                    VideoLogRecorder.RECORDER.addTrace("play");
                }
            }
        }
    }

    /**
     * Picks one definition from the list and returns its main and backup URLs, with 480p
     * preferred, then 360p, then 720p.
     */
    final String[] pickVideoUrl(List<VideoMeta> videoList) {
        if (PatchProxy.isSupport(new Object[]{videoList}, this, changeQuickRedirect, false, 4798, new Class[]{List.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{videoList}, this, changeQuickRedirect, false, 4798, new Class[]{List.class}, String[].class);
        } else {
            String[] urls = new String[2];
            // quality records what has been taken so far: 0 nothing, 1 a 720p entry, 2 a 360p
            // entry.
            int quality = 0;

            // Entries with an empty definition are skipped, and a definition matching none of the
            // three leaves urls untouched; if nothing matches, both entries stay null.
            for (VideoMeta meta : videoList) {
                if (!TextUtils.isEmpty(meta.getDefinition())) {
                    // 720p is taken only while nothing has been chosen; for the list [360p, 720p]
                    // the 720p entry is skipped because quality is already 2.
                    if (meta.getDefinition().contains("720p") && 0 == quality) {
                        quality = 1;
                        urls[0] = meta.getMainUrl();
                        urls[1] = meta.getBackUpUrl();
                    } else if (meta.getDefinition().contains("360p") && quality <= 1) {
                        quality = 2;
                        urls[0] = meta.getMainUrl();
                        urls[1] = meta.getBackUpUrl();
                    } else if (meta.getDefinition().contains("480p")) {
                        urls[0] = meta.getMainUrl();
                        urls[1] = meta.getBackUpUrl();
                        return urls;
                    }
                }
            }
            return urls;
        }
    }

    /**
     * Called on the main looper; only message 101 from the fetch task is handled.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4799, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4799, new Class[]{Message.class}, Void.TYPE);
        } else if (101 == msg.what) {
            // Dropped when play() has marked messages as abandoned or when the message's
            // PlayingInfo is no longer the pending object, for example after a newer play() or
            // after a teardown nulled newPlayingInfo.
            if (abandonPlayMsg || msg.obj != newPlayingInfo) {
                return;
            }
            Logger.d(TAG, "start to play video. do play 6");
            this.playingInfo = newPlayingInfo;
            this.playingConfig = newPlayingConfig;
            doPlay();
        }
    }

    /**
     * Delegates to the PlayingInfo's own id; used both to build the fetch URL and to check that
     * the pending request has not changed.
     */
    final String getVideoId(PlayingInfo playingInfo) {
        return PatchProxy.isSupport(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4800, new Class[]{PlayingInfo.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4800, new Class[]{PlayingInfo.class}, String.class) : playingInfo.getVideoId();
    }

    /**
     * Runs on the redirect thread. A network failure or bad JSON throws to the task, which then
     * plays with the cdn paths it already had.
     */
    final VideoResponse fetchVideoUrl(String videoId) throws Exception {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 4801, new Class[]{String.class}, VideoResponse.class)) {
            return (VideoResponse) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 4801, new Class[]{String.class}, VideoResponse.class);
        } else {
            // A request URL is built from the video id alone; an empty result returns null, so the
            // task posts 101 without new URLs.
            String url = ttVideoApiParser.urlWithVideoId(videoId, (String) null);
            if (TextUtils.isEmpty(url)) {
                return null;
            } else {
                // The body goes straight to JSONObject, whose constructor throws for invalid JSON;
                // the exception reaches the task's catch.
                String response = NetworkUtils.executeGet(0, -1, url, true, false);
                Logger.d(TAG, "fetchurl response:" + response);
                return VideoResponse.fromJson(new JSONObject(response));
            }
        }
    }

    /**
     * The player manager has finished cancelling: the surface is hidden and removed, then either
     * the request saved by play() is started or the controller stays released.
     */
    @Override
    public void onCancelDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4802, new Class[0], Void.TYPE);
        } else {
            super.onCancelDone();
            Logger.d(TAG, "onCancelDone called.");
            if (surfaceView != null) {
                Logger.d(TAG, "remove surface container 4");
                surfaceView.setVisibility(View.GONE);
            }
            if (rootView != null) {
                Logger.d(TAG, "remove surface container 4.1");
                rootView.removeView(surfaceViewContainer);
            }
            if (shouldReplace()) {
                if (videoViewEventListener != null) {
                    videoViewEventListener.hideEnd();
                }
            }
            // Needs both playAfterCancel and a pending config; the choice between gif, local and
            // remote mirrors play() so a deferred request behaves like an immediate one.
            if (playAfterCancel && newPlayingConfig != null) {
                if (newPlayingConfig.isGifMode()) {
                    playingConfig = newPlayingConfig;
                    playingInfo = newPlayingInfo;
                    Logger.d(TAG, "doPlay gif 4");
                    doPlay();
                } else if (newPlayingInfo != null && newPlayingInfo.isLocalVideo()) {
                    playingConfig = newPlayingConfig;
                    playingInfo = newPlayingInfo;
                    Logger.d(TAG, "doPlay local video 4");
                    doPlay();
                } else {
                    Logger.d(TAG, "302 video 4");
                    redirectFuture = redirectService.submit(redirectTask);
                }
                // Cleared only on this branch, after the deferred request has been started or
                // submitted.
                playAfterCancel = false;
            } else {
                // With nothing deferred the controller settles as released, which makes the next
                // different-source play() start immediately.
                controllerState = STAT_ENV_RELEASED;
                Logger.d(TAG, "1 controllerState = STAT_ENV_RELEASED");
            }
            VideoLogRecorder.RECORDER.addTrace("onCancelDone");
        }
    }

    /**
     * Left empty, so this player callback changes no state here.
     */
    @Override
    public void onStartPlay() {
    }

    /**
     * Left empty as well; playback state changes happen in onPrepare and onStart.
     */
    @Override
    public void onPlay() {
    }

    /**
     * Player prepared: the controller enters playing state, the reporter gets the prepare event,
     * and the listener is told.
     */
    @Override
    public void onPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4803, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onPrepare() called.");
            // Ignored when not bound, so a prepare that arrives after unbind changes neither state
            // nor listeners.
            if (isBinded()) {
                super.onPrepare();
                controllerState = STAT_ENV_PLAYING;
                String currentPlayPath = getCurrentPlayPath();
                if (videoEventReporter != null) {
                    // The reporter sees hasSendPlayEventInPrepare before it is set below, so the
                    // first prepare of a non-gif item reports false and later ones true.
                    videoEventReporter.onPrepareEvent(context, currentPlayPath, playingConfig, isOpPlayer(), hasSendPlayEventInPrepare, true, mIsAutoPlay);

                }
                // Gif items do not watch connectivity; other items register and mark the play
                // event as sent.
                if (!playingConfig.isGifMode()) {
                    registerConnectivityChange();
                    if (!hasSendPlayEventInPrepare) {
                        hasSendPlayEventInPrepare = true;
                    }
                }
                IPlayListener listener = getPlayListener();
                if (listener != null) {
                    listener.onPrepare();
                }
                mComplete = false;
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4804, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onStart() called.");
            // mStarted and the playing state are set before the UI work so that a teardown
            // triggered from a listener sees the started state.
            mStarted = true;
            controllerState = STAT_ENV_PLAYING;
            Logger.d(TAG, "2 controllerState = STAT_ENV_PLAYING");
            // 开始播放结束再去掉封面
            if (coverView != null) {
                // The cover stays visible for 100 ms after start, then is hidden and the
                // controller view switches to state 1 and shows progress; the run re-checks both
                // views because teardown may have nulled them during the delay.
                coverView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4791, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4791, new Class[0], Void.TYPE);
                        } else {
                            if (coverView != null) {
                                Logger.e(TAG, "mCoverView.setVisibility(View.INVISIBLE) 1");
                                coverView.setVisibility(View.INVISIBLE);
                            }
                            if (videoControllerView != null) {
                                videoControllerView.setState(1);
                                videoControllerView.showPlayProgress();
                            }
                        }
                    }
                }, 100L);
            }
            if (bufferPregressBar != null) {
                bufferPregressBar.setVisibility(View.GONE);
            }
            if (playingConfig != null && playingConfig.isShowDownload() && downloadBtn != null) {
                downloadBtn.setVisibility(View.VISIBLE);
            }
            acquireLock();
            // Elapsed time since mPlayTime in milliseconds; for example mPlayTime 1000 ms before
            // now gives 1000.
            long playTime = System.currentTimeMillis() - this.mPlayTime;
            if (this.videoEventReporter != null) {
                this.videoEventReporter.onStartEvent(this.context, this.onPrepareCalled, this.mComplete, this.playingConfig, playTime, this.getCurrentPlayPath(), false);
            }
            // Reset after the reporter has read onPrepareCalled and mComplete, so the start event
            // carries the values from before this start.
            onPrepareCalled = false;
            mComplete = false;
            // Sends the play event and then tells the listener playback has started.
            sendVideoPlayEvent(false);
            IPlayListener listener = getPlayListener();
            if (listener != null) {
                listener.onStart();
            }
            VideoLogRecorder.RECORDER.addTrace("onStart");
        }
    }

    /**
     * Playback reached the end: the controller completes, non-gif items show the controller view
     * in state 3, and the wake lock is released.
     */
    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4805, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onComplete() called.");
            controllerState = STAT_ENV_COMPLETED;
            Logger.d(TAG, "4 controllerState = STAT_ENV_COMPLETED");
            if (playingConfig != null && !playingConfig.isGifMode() && videoControllerView != null) {
                videoControllerView.setState(3);
                videoControllerView.show();
            }
            releaseLock();
            if (videoEventReporter != null) {
                // The reporter receives mPlayDuration before it is reset to 0, so the completed
                // play's duration is reported once.
                videoEventReporter.onCompleteEvent(context, playingInfo, playingConfig, mPlayDuration, mIsAutoPlay);
            }
            mPlayDuration = 0;
            mComplete = true;
            mStarted = false;
            // The cover and controller are handled by hideAfterComplete only after mComplete and
            // mStarted have been updated.
            hideAfterComplete();
            VideoLogRecorder.RECORDER.addTrace("onComplete");
        }
    }

    /**
     * Player released: reports the release, tells the listener, shows the cover again and resets
     * the controller view.
     */
    @Override
    public void onRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4806, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onRelease() called.");
            // Runs only once per release; a second onRelease while already released does nothing,
            // so the listener and reporter are not called twice.
            if (controllerState != STAT_ENV_RELEASED) {
                mStarted = false;
                if (videoEventReporter != null && context != null) {
                    videoEventReporter.onReleaseEvent(context.getApplicationContext(), mComplete);
                }
                controllerState = STAT_ENV_RELEASED;
                Logger.d(TAG, "5 controllerState = STAT_ENV_RELEASED");
                IPlayListener listener = getPlayListener();
                if (listener != null) {
                    listener.onRelease();
                }
                // The cover comes back so the item shows its still image instead of an empty
                // surface.
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                if (videoControllerView != null) {
                    videoControllerView.hide();
                    videoControllerView.reset(playingConfig != null && playingConfig.isShowShare());
                }
                releaseLock();
                // Non-gif items send the play-over event and stop watching connectivity; gif items
                // only hide the download button. Position and duration are reset in both cases.
                if (isBinded()) {
                    if (!playingConfig.isGifMode()) {
                        onPlayOverEvent();
                        unRegisterConnectivityChange();
                    } else if (downloadBtn != null) {
                        downloadBtn.setVisibility(View.GONE);
                    }
                    mPlayDuration = 0;
                    mPlayPosition = 0;
                    VideoLogRecorder.RECORDER.addTrace("onRelease");
                }
            }
        }
    }

    /**
     * The player looped back to the start: when bound, the controller returns to playing, hides
     * buffering, shows controller state 1 and hides the cover.
     */
    @Override
    public void onLoopPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4807, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onLoopPlay() called.");
            if (this.isBinded()) {
                this.controllerState = STAT_ENV_PLAYING;
                Logger.d(TAG, "7 controllerState = STAT_ENV_PLAYING");
                if (this.bufferPregressBar != null) {
                    this.bufferPregressBar.setVisibility(View.GONE);
                }
                if (this.videoControllerView != null) {
                    this.videoControllerView.setState(1);
                    this.videoControllerView.show();
                }
                if (coverView != null) {
                    coverView.setVisibility(View.INVISIBLE);
                    Logger.e(TAG, "mCoverView.setVisibility(View.INVISIBLE) 2");
                }
                if (videoEventReporter != null) {
                    videoEventReporter.onLoopPlayEvent(context, playingConfig, isOpPlayer(), getCurrentPlayPath());
                }
                VideoLogRecorder.RECORDER.addTrace("onLoopPlay");
            }
        }
    }

    /**
     * Records the error through the reporter and the trace, clears mComplete, and returns false.
     */
    @Override
    public boolean onError(int errorCode, int innerErrorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode, innerErrorCode}, this, changeQuickRedirect, false, 4808, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{errorCode, innerErrorCode}, this, changeQuickRedirect, false, 4808, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        } else {
            Logger.d(TAG, "onError() called.");
            mComplete = false;
            if (videoEventReporter != null) {
                // The reporter receives whether an error log was already sent and returns the new
                // flag, which is kept for the next error.
                mHasSentErrorLog = videoEventReporter.onErrorEvent(context, errorCode, innerErrorCode, playingConfig, getCurrentPlayPath(), mHasSentErrorLog, false, false);
            }
            VideoLogRecorder.RECORDER.addTrace("onError what:" + errorCode + " extra:" + innerErrorCode);
            return false;
        }
    }

    /**
     * Only forwards the event; the percent value is not used.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 4809, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 4809, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (videoEventReporter != null) {
            videoEventReporter.onBufferingUpdateEvent();
        }
    }

    /**
     * Translates player info codes into UI state: buffering start shows the progress bar with
     * controller state 2, buffering end hides it with state 1.
     */
    @Override
    public void onInfo(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{what, extra}, this, changeQuickRedirect, false, 4810, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{what, extra}, this, changeQuickRedirect, false, 4810, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Logger.d(TAG, "onInfo() called. what:" + what + "  extra:" + extra);
            // Marks a buffering start on a bound gif item as a loop play for the reporter; it is
            // false for every other combination.
            boolean isLoopPlay = isBinded() && playingConfig.isGifMode() && MediaPlayer.MEDIA_INFO_BUFFERING_START == what;
            if (videoEventReporter != null) {
                videoEventReporter.onInfoEvent(context, what, extra, true, isLoopPlay);
            }
            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                if (bufferPregressBar != null) {
                    bufferPregressBar.setVisibility(View.VISIBLE);
                }
                if (videoControllerView != null) {
                    videoControllerView.setState(2);
                    videoControllerView.show();
                }
            } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                if (bufferPregressBar != null) {
                    bufferPregressBar.setVisibility(View.GONE);
                }
                if (videoControllerView != null) {
                    videoControllerView.setState(1);
                    videoControllerView.show();
                }
            } else if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                // First frame rendered: the play duration counter restarts at 0.
                mPlayDuration = 0;
                // If the controller was already released, for example by a cancel that ran while
                // the player was still preparing, the first frame means playback started anyway,
                // so audio focus is given up and the player is paused without callbacks.
                if (controllerState == STAT_ENV_RELEASED) {
                    Logger.d(TAG, "canceled but still playing,so cancel again!!!");
                    abandonAudioFocus();
                    mediaPlayerManager.pauseWithoutCallback();
                }
            }
            VideoLogRecorder.RECORDER.addTrace("onInfo what:" + what + " extra:" + extra);
        }
    }

    /**
     * Only reports the prepare timeout; controller state and UI are left unchanged.
     */
    @Override
    public void onPrepareTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "onPrepareTimeout() called.");
            if (videoEventReporter != null) {
                videoEventReporter.onPrepareTimeoutEvent();
            }
        }
    }

    /**
     * Only reports which URL the player is retrying with, together with the current config.
     */
    @Override
    public void onRetry(String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl}, this, changeQuickRedirect, false, 4812, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl}, this, changeQuickRedirect, false, 4812, new Class[]{String.class}, Void.TYPE);
        } else {
            Logger.d(TAG, "onRetry() called.");
            if (videoEventReporter != null) {
                videoEventReporter.onRetryEvent(videoUrl, playingConfig, isOpPlayer());
            }
        }
    }
}
