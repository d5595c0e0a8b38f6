/*
 * Drives Android system media playback for one item at a time by routing each control call to one
 * of two lazily created SystemMediaPlayerWrapper instances, one used when the current
 * PlayingConfig is in gif mode and one otherwise. play binds a PlayingInfo and PlayingConfig,
 * first releasing the previously used wrapper when the new source differs, and most controls such
 * as start, pause, seekTo and release act only while both are bound. unbindPlayingInfo moves the
 * bound pair into the old fields, which play and pauseWithoutCallback consult later. Both wrappers
 * post events to one shared WeakHandler, and handleMsg turns them into IMediaPlayListener
 * callbacks and runs a 500 ms progress loop. Most methods first ask PatchProxy whether a
 * replacement implementation is registered and, if so, dispatch to it instead of running their own
 * body.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.callback.IVideoEventReporter;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.callback.IMediaPlayListener;
import com.ss.android.essay.module_videoplay.controller.VideoControllerManager;

public class SystemMediaPlayerManager implements WeakHandler.IHandler, IMediaPlayerManager {

    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaPlay_LocalMediaPlayerManager";


    /**
     * Progress-loop message id, handled in handleMsg; each tick reposts itself 500 ms later, so
     * the loop keeps running until some path calls removeMessages with this id.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;


    /**
     * Used whenever playingConfig.isGifMode() is false; created on first need and kept for later
     * items, since release calls the wrapper's release without clearing this field.
     */
    private SystemMediaPlayerWrapper videoPlayerWrapper;
    /**
     * Counterpart used when playingConfig.isGifMode() is true; both wrappers are given the same
     * handler, so their events all reach handleMsg.
     */
    private SystemMediaPlayerWrapper gifPlayerWrapper;


    /**
     * Currently bound item and settings; play sets both, but unbindPlayingInfo clears only
     * playingInfo, so playingConfig outlives the binding and still picks the wrapper for setIsMute
     * and cancelAllActions.
     */
    private PlayingInfo playingInfo;
    private PlayingConfig playingConfig;
    private IMediaPlayListener listener;

    /**
     * Snapshot taken by unbindPlayingInfo; play compares oldPlayingInfo with the next source, and
     * pauseWithoutCallback reads oldPlayingConfig to decide whether the video wrapper applies.
     */
    private PlayingInfo oldPlayingInfo;
    private PlayingConfig oldPlayingConfig;

    private Context context;
    /**
     * WeakHandler targeting this object, so messages posted by the wrappers and by the progress
     * loop are delivered to handleMsg.
     */
    private WeakHandler handler;


    /**
     * Last value carried by message 314; play does not reset it, so it holds the previous item's
     * value until a new report arrives.
     */
    private int bufferingPercent;


    /**
     * If VideoControllerManager yields no context, the ensure methods never create a wrapper and
     * getPlayerWrapper returns null.
     */
    public SystemMediaPlayerManager() {
        handler = new WeakHandler(this);
        context = VideoControllerManager.getAppContext();
    }

    @Override
    public void setVideoPlayConfig(IVideoPlayConfig iVideoPlayConfig) {

    }

    @Override
    public void setVideoPlayControlService(IVideoPlayControlService iVideoPlayControlService) {

    }

    @Override
    public void setVideoEventReporter(IVideoEventReporter videoEventReporter) {

    }

    @Override
    public void setListener(IMediaPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isUsePreload() {
        return false;
    }

    /**
     * 设置静音
     *
     * @param isMute
     */
    @Override
    public void setIsMute(boolean isMute) {

        // When PatchProxy supports this method the call is dispatched there; otherwise the flag
        // goes to the wrapper of the current mode. The playingConfig check is needed because
        // getPlayerWrapper dereferences it, and it lets muting work after unbindPlayingInfo has
        // cleared playingInfo.
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4818, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4818, new Class[]{boolean.class}, Void.TYPE);
        } else if (playingConfig != null) {
            getPlayerWrapper().setIsMute(isMute);
        }
    }

    /**
     * Double-checked lazy creation: the unlocked test skips locking once the wrapper exists, and
     * the second test inside the lock stops two threads from each creating one. Nothing is created
     * while context is null.
     */
    private void ensureVideoPlayerWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE);
        } else if (videoPlayerWrapper == null) {
            synchronized (this) {
                if (videoPlayerWrapper == null && context != null) {
                    videoPlayerWrapper = new SystemMediaPlayerWrapper(context, handler);
                }
            }
        }
    }

    /**
     * Same lazy creation as ensureVideoPlayerWrapper, for the gif-mode wrapper.
     */
    private void ensureGifPlayerWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE);
        } else if (gifPlayerWrapper == null) {
            synchronized (this) {
                if (gifPlayerWrapper == null && context != null) {
                    gifPlayerWrapper = new SystemMediaPlayerWrapper(context, handler);
                }
            }
        }
    }

    @Override
    public void play(PlayingInfo playingInfo, PlayingConfig playingConfig) {
        if (PatchProxy.isSupport(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4821, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4821, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "play called.");


        // Null arguments leave every field and wrapper untouched.
        if (playingInfo == null || playingConfig == null) {
            return;
        }

        // Must run before the fields are overwritten: releaseMediaPlayerWhenPlay compares the new
        // source with the still-bound one and uses the still-bound config to pick which wrapper to
        // release. Assigning first would compare the item with itself and could target the new
        // mode's wrapper instead.
        releaseMediaPlayerWhenPlay(playingInfo);

        this.playingInfo = playingInfo;
        this.playingConfig = playingConfig;

        // Picked by the new config's mode, so after a switch between video and gif the other
        // wrapper is left as it was unless the source change released it.
        SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
        if (playerWrapper != null) {
            playerWrapper.startPlay(playingInfo, playingConfig);
        }
    }

    /**
     * Returns the wrapper for the current mode, creating it on first use. Callers must ensure
     * playingConfig is non-null, since it is dereferenced here, and the result is null when no
     * context was available.
     */
    private SystemMediaPlayerWrapper getPlayerWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4822, new Class[0], SystemMediaPlayerWrapper.class)) {
            return (SystemMediaPlayerWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4822, new Class[0], SystemMediaPlayerWrapper.class);
        }

        if (!this.playingConfig.isGifMode()) {
            ensureVideoPlayerWrapper();
            return videoPlayerWrapper;
        } else {
            ensureGifPlayerWrapper();
            return gifPlayerWrapper;
        }
    }


    /**
     * Releases the previously used wrapper only when the source changes. Example: with A bound in
     * video mode, play(B) where A.sameSource(B) is false releases the video wrapper, while play(A)
     * again releases nothing so the same media carries on. After unbindPlayingInfo, oldPlayingInfo
     * stands in for the null playingInfo; with nothing ever bound, nothing is released.
     */
    private void releaseMediaPlayerWhenPlay(PlayingInfo playingInfo) {
        if (PatchProxy.isSupport(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4823, new Class[]{PlayingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4823, new Class[]{PlayingInfo.class}, Void.TYPE);
        } else if ((this.playingInfo != null && !this.playingInfo.sameSource(playingInfo))
                || (this.playingInfo == null && oldPlayingInfo != null && !oldPlayingInfo.sameSource(playingInfo))) {

            // The wrapper is chosen by the outgoing playingConfig, which play has not yet
            // replaced.
            if (playingConfig != null) {
                SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
                if (playerWrapper != null) {
                    playerWrapper.release();
                }
            }
        }
    }

    /**
     * True only from play until unbindPlayingInfo of that same object; most controls do nothing
     * outside that window.
     */
    private boolean validPlay() {
        return (this.playingInfo != null && this.playingConfig != null);
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE);
            return;
        }

        Logger.d(TAG, "start called");

        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            // Keeps a repeated start from restarting a wrapper that is already playing.
            if (!playerWrapper.isPlaying()) {
                playerWrapper.start(true);
            }
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4825, new Class[0], Void.TYPE);
            return;
        }

        Logger.d(TAG, "resume called");

        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            // As in start, skipped while already playing; this goes to the wrapper's resume rather
            // than start(true).
            if (!playerWrapper.isPlaying()) {
                playerWrapper.resume();
            }
        }
    }

    @Override
    public void cancelAllActions(int actions) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actions)}, this, changeQuickRedirect, false, 4826, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actions)}, this, changeQuickRedirect, false, 4826, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "cancelAllActions called");

        // Needs only playingConfig, so it still reaches the wrapper after unbindPlayingInfo; the
        // progress loop is stopped first so no further onPlayingUpdate follows the cancel.
        if (playingConfig != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            getPlayerWrapper().cancelAllActions(actions);
        }

    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4827, new Class[0], Void.TYPE);
            return;
        }

        Logger.d(TAG, "pause called");

        if (validPlay()) {
            // The loop is removed before pausing so the listener gets no position updates while
            // paused.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            getPlayerWrapper().pause();
        }
    }

    @Override
    public void pauseWithoutCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], Void.TYPE);
            return;
        }

        Logger.d(TAG, "pauseWithoutCallback called");

        handler.removeMessages(MSG_UPDATE_PROGRESS);

        // The loop is stopped regardless, but the pause reaches the video wrapper only when
        // unbindPlayingInfo earlier recorded a non-gif config; the gif wrapper is never paused
        // here and no wrapper is created.
        if (oldPlayingConfig != null && !oldPlayingConfig.isGifMode()) {
            if (videoPlayerWrapper != null) {
                videoPlayerWrapper.pauseWithOutCallBack();
            }
        }
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4829, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4829, new Class[0], Integer.TYPE);
        }

        // Gif mode and an unbound state both yield 0, which the progress loop treats as no
        // duration and skips reporting.
        if (validPlay() && !this.playingConfig.isGifMode()) {
            ensureVideoPlayerWrapper();
            return videoPlayerWrapper.getDuration();
        }

        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4830, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4830, new Class[0], Integer.TYPE);
        }

        // Same rule as getDuration: 0 in gif mode or when nothing is bound.
        if (validPlay() && !this.playingConfig.isGifMode()) {
            ensureVideoPlayerWrapper();
            return videoPlayerWrapper.getCurrentPosition();
        }

        return 0;
    }

    public void clearSurfaceHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4831, new Class[0], Void.TYPE);
            return;
        }

        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            if (playerWrapper != null) {
                playerWrapper.clearHolder();
            }
        }

    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4832, new Class[0], Void.TYPE);
            return;
        }

        // Releases only the current mode's wrapper and only while bound; the wrapper object stays
        // cached for the next play.
        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            if (playerWrapper != null) {
                playerWrapper.release();
            }
        }
    }

    public void replay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], Void.TYPE);
            return;
        }

        // Rewinds to 0 without touching the progress loop, unlike seekTo, so updates keep flowing.
        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            // 无回调的seek通知
            playerWrapper.seekToNoCallback(0);
        }

    }

    public void seekToNoCallback(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4834, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4834, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if (validPlay()) {
            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            playerWrapper.seekToNoCallback(position);
        }
    }

    @Override
    public void seekTo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4835, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4835, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if (validPlay()) {
            // The loop stays stopped while seeking; handleMsg restarts it on message 311 if the
            // video wrapper is still playing.
            handler.removeMessages(MSG_UPDATE_PROGRESS);

            SystemMediaPlayerWrapper playerWrapper = getPlayerWrapper();
            playerWrapper.seekTo(position);
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4836, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4836, new Class[0], Boolean.TYPE);
        }

        // The short-circuit keeps getPlayerWrapper from running when nothing is bound.
        return validPlay() && getPlayerWrapper().isPlaying();
    }

    @Override
    public String getCurrentPlayPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4837, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4837, new Class[0], String.class);
        }

        return validPlay() ? getPlayerWrapper().getCurrentPlayPath()
                : null;
    }

    public boolean isPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4838, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4838, new Class[0], Boolean.TYPE);
        }

        return validPlay() && getPlayerWrapper().isPrepared();
    }

    @Override
    public void unbindPlayingInfo(PlayingInfo playingInfo) {

        if (PatchProxy.isSupport(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4839, new Class[]{PlayingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo}, this, changeQuickRedirect, false, 4839, new Class[]{PlayingInfo.class}, Void.TYPE);
        } else if (this.playingInfo == playingInfo) {
            this.oldPlayingInfo = this.playingInfo;
            this.oldPlayingConfig = this.playingConfig;
            this.playingInfo = null;

            Logger.d(TAG, "unbindPlayingInfo local video videoId:"
                    + (playingInfo == null ? null : playingInfo.getPath()));
        }

    }

    @Override
    public int getBufferingPercent() {
        return bufferingPercent;
    }


    @Override
    public boolean isOpPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], Boolean.TYPE);
        }

        // Passes on the wrapper's isOSPlayer answer, or false when nothing is bound.
        return validPlay() && getPlayerWrapper().isOSPlayer();
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4841, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4841, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Each known code is forwarded to its matching listener callback, and the type of msg.obj
        // depends on the code; unknown codes are ignored.
        switch (msg.what) {
            case 301:
                if (listener != null) {
                    listener.onPrepare();
                }
                break;
            case 303:
                if (listener != null) {
                    listener.onPrepared();
                }
                break;
            case 304:
                // Any pending tick is dropped and one is posted at once carrying msg.obj, which
                // the tick reads as its dragging flag; ticks it reposts carry no obj, so the flag
                // affects only that first tick.
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                handler.obtainMessage(MSG_UPDATE_PROGRESS, msg.obj).sendToTarget();
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case 305:
                // Starts the loop with no dragging flag; no removeMessages precedes it here.
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                if (listener != null) {
                    listener.onResume();
                }
                break;
            case 306:
                if (listener != null) {
                    // obj is unboxed as an Integer and passed to onPause.
                    listener.onPause((Integer)msg.obj);
                }
                break;
            case 309:
                // Example: when the previous source's path is released while B is bound, the paths
                // differ and B's loop keeps running; only a non-empty String matching the bound
                // path stops it. The listener is told in every case.
                String doReleasePath = "";
                if(msg.obj instanceof String){
                    doReleasePath = (String)msg.obj;
                }
                if(this.playingInfo != null && !TextUtils.isEmpty(doReleasePath) && doReleasePath.equals(this.playingInfo.getPath())){
                    Logger.d(TAG, "remove MSG_UPDATE_PROGRESS");
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                }

                if (listener != null) {
                    listener.onRelease();
                }
                break;
            case 307:
                // Completion ends the progress loop.
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            case 312:
                if (listener != null) {
                    listener.onLoopPlay();
                }
                break;
            case 311:
                if (listener != null) {
                    int seekTo = (int) msg.obj;
                    listener.onSeekComplete(seekTo);
                }

                // Restart the loop only for a video item whose wrapper is still playing; gif mode
                // has no duration to report.
                if (!(this.playingConfig == null
                        || this.playingConfig.isGifMode()
                        || videoPlayerWrapper == null
                        || !videoPlayerWrapper.isPlaying())) {
                    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                break;
            case 310:
                if (listener != null) {
                    listener.onSeekStart();
                }
                break;
            case 314:
                // Cached first so getBufferingPercent matches what the listener is told.
                bufferingPercent = (int) msg.obj;
                if (listener != null) {
                    listener.onBufferingUpdate(bufferingPercent);
                }
                break;
            case 313:
                if (listener != null) {
                    // obj is a two-element int array forwarded as the error pair.
                    int[] whatArr = (int[]) msg.obj;
                    listener.onError(whatArr[0], whatArr[1]);
                }
                break;
            case 315:
                if (listener != null) {
                    // Values are read by key; Bundle.getInt yields 0 for a missing key.
                    Bundle progressBundle = (Bundle) msg.obj;
                    int position = progressBundle.getInt("position");
                    int totalDuration = progressBundle.getInt("duration");
                    listener.onPlayingUpdate(position, totalDuration);
                }
                break;
            case 316:
                if (listener != null) {
                    // Two-element int array, handled like the error pair.
                    int[] arrInfo = (int[]) msg.obj;
                    listener.onInfo(arrInfo[0], arrInfo[1]);
                }
                break;
            case 317:
                if (listener != null) {
                    listener.onRetry((String)msg.obj);
                }
                break;
            case MSG_UPDATE_PROGRESS:
                // Worked example: with the flag true, position 1200 sends no update while position
                // 300, below 500, still does; with duration 0, as in gif mode, nothing is sent but
                // the loop continues.
                boolean isDraging = msg.obj != null && (boolean) msg.obj;

                int currentPosition = getCurrentPosition();
                int duration = getDuration();

                if (duration > 0 && listener != null && (!isDraging || currentPosition < 500)) {
                    listener.onPlayingUpdate(currentPosition, duration);
                }

                // Reposted unconditionally, so the loop ends only through removeMessages in pause,
                // pauseWithoutCallback, seekTo, cancelAllActions, completion, or a release of the
                // bound path.
                Message msgUpdate = handler.obtainMessage(MSG_UPDATE_PROGRESS);
                handler.sendMessageDelayed(msgUpdate, 500);
                break;
            case 318:
                if (listener != null) {
                    listener.onCancelDone();
                }
                break;
            case 319:
                if(listener != null) {
                    listener.onRestoreView();
                }
                break;
            case 302:
                if(listener != null){
                    listener.onPrepareTimeout();
                }
                break;
        }
    }
}
