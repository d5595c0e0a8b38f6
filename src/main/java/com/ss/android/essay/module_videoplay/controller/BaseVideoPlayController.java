/*
 * Drives one embedded video view for a host screen. It inflates a container holding a SurfaceView,
 * a controller overlay, a cover image and a buffering spinner, lays that container over a pinned
 * list item inside a FrameLayout root, and switches it among inline, full-screen and floating
 * layouts. Actual playback is delegated to an IMediaPlayerManager, which reports back through the
 * IMediaPlayListener callbacks (onPrepared, onResume, onPause, the seek callbacks) that move
 * controllerState and refresh the overlay. Call order matters: the config and listener setters
 * come before setUpEnv, which inflates the views and registers this object with the manager.
 * doPlay then attaches the container, and the creation of its surface is what asks the manager to
 * play, once playingInfo and playingConfig are both set. Most methods first offer the call to
 * PatchProxy and return early when a redirect is installed.
 */
package com.ss.android.essay.module_videoplay.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.statusbar.TintManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.mi_videoplay.callback.IPlayListener;
import com.ss.android.essay.mi_videoplay.callback.IProgressUpdateListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoEventReporter;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoViewEventListener;
import com.ss.android.essay.mi_videoplay.model.DiversionData;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.R;
import com.ss.android.essay.module_videoplay.callback.IMediaPlayListener;
import com.ss.android.essay.module_videoplay.playermanager.IMediaPlayerManager;
import com.ss.android.essay.module_videoplay.utils.BindImageHelper;
import com.ss.android.essay.module_videoplay.videolog.VideoLogRecorder;
import com.ss.android.essay.module_videoplay.view.VideoControllerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements both the service interface that callers drive (play, pause, full screen, float) and
 * the listener interface the media player manager reports through. That is why setUpEnv hands this
 * same instance to the manager twice.
 */
public abstract class BaseVideoPlayController implements IVideoPlayControlService, IMediaPlayListener {

    protected static final String TAG = "MediaPlay_BaseVideoPlayController";
    /**
     * Layout modes kept in currentState. Much of the code compares currentState with the bare
     * literals 104, 105 and 106 rather than with these names, so changing a value here means
     * changing those literals as well.
     */
    protected static final int STAT_FULL_SCREEN = 105;
    protected static final int STAT_FLOAT = 106;
    protected static final int STAT_NORMAL = 104;

    /**
     * Playback states kept in controllerState, which the methods write and compare as the literals
     * 2 to 6. The value 6 is both the starting value and the one that stops surfaceCreated from
     * starting playback.
     */
    protected static final int STAT_ENV_PLAYING = 2;
    protected static final int STAT_ENV_PAUSEING = 3;
    protected static final int STAT_ENV_PAUSED = 4;
    protected static final int STAT_ENV_COMPLETED = 5;
    protected static final int STAT_ENV_RELEASED = 6;

    /**
     * Redirect hook read at the top of most methods: when PatchProxy.isSupport answers true for a
     * method's index, the arguments go to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by setUpEnv and compared by reference in isEnvSetUp. Several methods (requestAudioFocus,
     * resume, enterFullScreen) dereference it without a null check, so setUpEnv must run first.
     */
    protected Context context;
    /**
     * FrameLayout that receives the inflated container in doPlay. Its own margin layout params act
     * as the active region, and adjustActiveRegion writes to them.
     */
    protected FrameLayout rootView;
    /**
     * Container inflated by initVideoController on each setUpEnv. It is detached from any former
     * parent and re-added to rootView on every doPlay, and its size is rewritten by the adjust
     * methods.
     */
    protected View surfaceViewContainer;
    protected SurfaceView surfaceView;
    protected VideoControllerView videoControllerView;
    protected ImageView downloadBtn;
    protected SimpleDraweeView coverView;
    protected ProgressBar bufferPregressBar;

    /**
     * Reused output buffers for getLocationOnScreen in syncPosition, so a scroll-driven sync does
     * not allocate a new array on every call.
     */
    protected int[] pinLoc = new int[2];
    protected int[] rootLoc = new int[2];
    /**
     * Holds root view margins (left, top, right, bottom), not screen coordinates. doPlay captures
     * them and setActiveRegion sets them. enterFullScreen zeroes the root margins without touching
     * this copy, so exitFullScreen can write it back.
     */
    protected Rect activeRegion = new Rect();

    /**
     * While true, enterFullScreen returns without changing anything.
     */
    protected boolean playAfterCancel;
    //记录当前状态, default normal
    protected int currentState = STAT_NORMAL;
    /**
     * Playback state, starting at 6. isPlaying reports true only at 2, pause and pauseNoCallback
     * act only from 2, and onPause returns early when it is already at 4, so the pause report and
     * wake-lock release happen once per pause.
     */
    protected int controllerState = 6;
    protected IMediaPlayerManager mediaPlayerManager;

    /**
     * Set by onPrepare. Nothing in this class clears it.
     */
    protected boolean onPrepareCalled;
    /**
     * Filled in by setUpEnv; screenHeight comes from real display metrics where available.
     * enterFullScreen swaps the two for landscape videos, so a 1080 by 1920 screen yields a 1920
     * by 1080 full-screen box.
     */
    protected int screenWidth, screenHeight;
    // 导航栏（HOME键，返回键）的高度差值
    protected int naviBarHeightDiff;
    /**
     * Background stored by setPlayingBackground. exitFullScreen reapplies it because
     * enterFullScreen paints the container black.
     */
    protected Drawable mContainerBackgroundDrawable;
    protected IVideoPlayConfig videoPlayConfig;
    protected IVideoViewEventListener videoViewEventListener;
    protected IVideoHelperListener videoHelperListener;
    protected IVideoEventReporter videoEventReporter;

    private static final int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x00002000;
    // 进入全屏前的系统UI可见性标志，退出全屏时恢复
    private int systemUiVisibility;
    /**
     * Created in the constructor so that setVideoHelperListener can forward to it even before
     * setUpEnv has run.
     */
    protected TTVideoApiParser ttVideoApiParser;

    /**
     * Current item. isBinded needs both playingInfo and playingConfig to be non-null, and most
     * playback, layout and reporting methods do nothing until then.
     */
    protected PlayingInfo playingInfo;
    protected PlayingConfig playingConfig;
    /**
     * Item that hasBind checks a tag against. It is kept apart from playingInfo and playingConfig,
     * so hasBind and getTag can answer for different items.
     */
    protected PlayingInfo newPlayingInfo;
    protected PlayingConfig newPlayingConfig;
    /**
     * Reset to false at the start of every doPlay.
     */
    protected boolean mHasSentErrorLog;

    protected static final int MSG_REDIRECT = 100;
    protected static final int MSG_PLAY = 101;

    //起播时间戳
    protected long mPlayTime;
    /**
     * mPlayDuration is the milliseconds of playback accumulated by onPlayingUpdate from small
     * position steps, and mPlayPosition is the last reported position. Both are passed to the
     * reporter in onPlayOverEvent.
     */
    protected int mPlayDuration;
    protected int mPlayPosition;
    //是否播放完成
    protected boolean mComplete;
    //是否是自动播放
    protected boolean mIsAutoPlay;
    //网络状态广播接收器
    protected ConnectivityChangeReceiver mConnectivityChangeReceiver;
    //注册网络状态广播接收器标识
    protected volatile boolean mRegistered;

    /**
     * Container size last written by adjustViewSize. recoverSurface restores it after
     * hideAfterComplete has shrunk the container to 0 by 0, and getEndSize reports it.
     */
    protected int mEndHeight;
    protected int mEndWidth;
    /**
     * Float size stored by enterFloatMode even when that call then returns early. doPlay uses it
     * in float mode, or when the pinned view has no layout params.
     */
    protected int mFloatHeight;
    protected int mFloatWidth;

    /**
     * Only stores the manager and creates the parser. The manager is wired to this object later,
     * in setUpEnv, so no player callbacks arrive before that.
     */
    public BaseVideoPlayController(IMediaPlayerManager iMediaPlayerManager) {
        this.mediaPlayerManager = iMediaPlayerManager;
        ttVideoApiParser = new TTVideoApiParser();
    }

    /**
     * Returns the display height in pixels, or 0 when context is null. On API 17 and later an
     * Activity reads getRealMetrics, the full display size. Older Activities read getMetrics, and
     * non-Activity contexts use the resource display metrics.
     */
    private int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4705, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4705, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        int heightPixels = 0;
        if (context != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (Build.VERSION.SDK_INT >= 17) {
                    act.getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
                } else {
                    act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                }
            } else {
                displaymetrics = context.getResources().getDisplayMetrics();
            }
            if (displaymetrics != null) {
                heightPixels = displaymetrics.heightPixels;
            }
        }
        return heightPixels;
    }

    /**
     * Must be called before doPlay. It throws on a null root, then measures the screen, inflates a
     * new container and registers this object with the manager. The config and listeners must be
     * set before this call, because initVideoController copies them into the new controller view
     * here, and later setter calls only update the fields.
     */
    @Override
    public void setUpEnv(Context context, FrameLayout rootView) {
        if (PatchProxy.isSupport(new Object[]{context, rootView}, this, changeQuickRedirect, false, 4706, new Class[]{Context.class, FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, rootView}, this, changeQuickRedirect, false, 4706, new Class[]{Context.class, FrameLayout.class}, Void.TYPE);
        } else if (rootView == null) {
            throw new IllegalArgumentException("root view can not be null!");
        } else {
            // A different context, or none yet, runs doCleanEnv first; here that only logs a trace
            // and saves the recorder. Calling again with the same context redoes the setup without
            // cleaning.
            if (!isEnvSetUp(context)) {
                doCleanEnv();
            }
            this.context = context;
            this.rootView = rootView;
            this.screenWidth = UIUtils.getScreenWidth(context);
            this.screenHeight = getScreenHeight(context);
            // Set to 0 here instead of being measured, so the horizontal full-screen width in
            // enterFullScreen is just screenHeight.
            this.naviBarHeightDiff = 0;
            initVideoController(R.layout.video_play_controller_layout);
            // Registers this object both as the player listener and as the control service, so the
            // manager's callbacks land in the IMediaPlayListener methods below.
            this.mediaPlayerManager.setListener(this);
            this.mediaPlayerManager.setVideoPlayControlService(this);
            this.mediaPlayerManager.setVideoPlayConfig(this.videoPlayConfig);
            VideoLogRecorder.RECORDER.setup(context);
            Logger.d(TAG, "setUpEnv Done. Context Name:" + context.getClass().getSimpleName());
        }
    }

    /**
     * Compares by reference. It is false while no environment is set up, and false for any other
     * context object, even one of the same Activity class.
     */
    @Override
    public boolean isEnvSetUp(Context context) {
        return this.context != null && this.context == context;
    }

    /**
     * Inflates the layout with the given id into a new container and looks up its child views. It
     * connects the controller view to this controller and registers the surface callback that
     * later starts playback.
     */
    public void initVideoController(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 4707, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 4707, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // attachToRoot is false. The root still generates FrameLayout layout params, which
            // adjustVideoContainerLoc casts later, but the container only joins the hierarchy in
            // doPlay.
            this.surfaceViewContainer = LayoutInflater.from(this.context).inflate(i, this.rootView, false);
            this.surfaceView = (SurfaceView) this.surfaceViewContainer.findViewById(R.id.video);
            this.videoControllerView = (VideoControllerView) this.surfaceViewContainer.findViewById(R.id.video_controller_view);
            this.coverView = (SimpleDraweeView) this.surfaceViewContainer.findViewById(R.id.cover_image);
            this.bufferPregressBar = (ProgressBar) this.surfaceViewContainer.findViewById(R.id.buffer_progress);
            this.downloadBtn = (ImageView) this.surfaceViewContainer.findViewById(R.id.video_download);
            // These listener and config values are whatever the fields hold right now. Changing a
            // field afterwards does not update the controller view.
            this.downloadBtn.setOnClickListener(this.mDownloadActionListener);
            this.videoControllerView.setPlayerController(this);
            this.videoControllerView.setVideoPlayConfig(this.videoPlayConfig);
            this.videoControllerView.setVideoHelperListener(this.videoHelperListener);
            this.videoControllerView.setVideoViewEventListener(this.videoViewEventListener);
            // Format -3 and type 3 are passed as given. The callback added next is what calls
            // mediaPlayerManager.play once a surface exists.
            SurfaceHolder sh = this.surfaceView.getHolder();
            sh.setFormat(-3);
            sh.setType(3);
            sh.addCallback(this.mSurfaceCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context that set up the environment may clean it. Any other context just gets an
     * error log line.
     */
    @Override
    public void cleanEnv(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4708, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4708, new Class[]{Context.class}, Void.TYPE);
        } else if (!isEnvSetUp(context)) {
            Logger.e(TAG, "cleanEnv called wrong context, just return.");
        } else {
            doCleanEnv();
        }
    }

    /**
     * Only records a trace and saves the recorder to preferences. No views are removed and no
     * listeners are detached here.
     */
    public void doCleanEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4709, new Class[0], Void.TYPE);
            return;
        }
        VideoLogRecorder.RECORDER.addTrace("doCleanEnv");
        VideoLogRecorder.RECORDER.saveToPref();
    }

    /**
     * True only when both the current info and config are non-null. This guard is used throughout,
     * before dereferencing playingConfig.
     */
    public boolean isBinded() {
        return this.playingInfo != null && this.playingConfig != null;
    }

    @Override
    public void setVideoEventReporter(IVideoEventReporter iVideoEventReporter) {
        this.videoEventReporter = iVideoEventReporter;
    }

    @Override
    public void setVideoPlayConfig(IVideoPlayConfig iVideoPlayConfig) {
        this.videoPlayConfig = iVideoPlayConfig;
    }

    /**
     * Reports the finished viewing to the event reporter with the accumulated position, play
     * duration, completion and auto-play flags. Nothing is sent without a config or a reporter.
     */
    public void onPlayOverEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4710, new Class[0], Void.TYPE);
        } else if (this.playingConfig != null && this.videoEventReporter != null) {
            this.videoEventReporter.onPlayOverEvent(this.playingInfo, this.playingConfig, this.mPlayPosition, this.mPlayDuration, this.mComplete, this.mIsAutoPlay, this.context);
        }
    }

    /**
     * In this class play only notifies videoPlayListener, and only for a non-null, non-GIF item.
     * It does not bind the arguments or touch the player.
     */
    @Override
    public void play(PlayingInfo playingInfo2, PlayingConfig playingConfig2) {
        if (PatchProxy.isSupport(new Object[]{playingInfo2, playingConfig2}, this, changeQuickRedirect, false, 4711, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo2, playingConfig2}, this, changeQuickRedirect, false, 4711, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE);
        } else if (playingInfo2 != null && playingConfig2 != null && !playingConfig2.isGifMode() && this.videoPlayListener != null) {
            this.videoPlayListener.onVideoPlay();
        }
    }

    /**
     * Shows the bound item: it resets the per-play flags, configures the controller overlay from
     * playingConfig, places and sizes the container, binds the cover, and optionally grabs audio
     * focus or goes full screen. Playback itself starts when the newly attached SurfaceView
     * creates its surface.
     */
    public void doPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4712, new Class[0], Void.TYPE);
        } else if (isBinded() && this.videoControllerView != null) {
            // Per-play flags reset before anything else. Setting controllerState to 2 here means
            // isPlaying is already true before onPrepared arrives.
            this.mHasSentErrorLog = false;
            this.hasSendPlayEventInPrepare = false;
            this.mPlayTime = System.currentTimeMillis();
            this.controllerState = 2;
            this.videoControllerView.setDuration(this.playingInfo.getDuration());
            this.videoControllerView.setVisibility(this.playingConfig.isGifMode() ? 8 : 0);
            this.videoControllerView.setClickCallback(this.playingConfig.getVideoControllerClickCallback());
            this.videoControllerView.setDiversionCallback(this.playingConfig.getVideoControllerDiversionCallback());
            this.videoControllerView.setGifMode(this.playingConfig.isGifMode());
            this.videoControllerView.setIsAdSinglePage(this.playingConfig.isAdSinglePage());
            this.videoControllerView.setShouldReplace(shouldReplace());
            // A View can have only one parent, and addView on an attached view throws, so the
            // container is first removed from wherever the previous play left it.
            if (this.surfaceViewContainer.getParent() != null) {
                Logger.d(TAG, "remove surface container 1");
                ((ViewGroup) this.surfaceViewContainer.getParent()).removeView(this.surfaceViewContainer);
            }
            // Saves the root's current margins so that exitFullScreen can put them back after
            // enterFullScreen zeroes them.
            ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) this.rootView.getLayoutParams();
            this.activeRegion.set(rootLayoutParams.leftMargin, rootLayoutParams.topMargin, rootLayoutParams.rightMargin, rootLayoutParams.bottomMargin);
            Logger.d(TAG, "play addView called " + System.currentTimeMillis());
            this.rootView.addView(this.surfaceViewContainer);
            // The container has to be in rootView before syncPosition moves it, because
            // syncPosition rewrites its FrameLayout margins.
            syncPosition();
            this.videoControllerView.reset(this.playingConfig.isShowShare());
            View pinnedView = this.playingConfig.getPinnedView();
            ViewGroup.LayoutParams layoutParams = null;
            if (pinnedView != null) {
                layoutParams = pinnedView.getLayoutParams();
            }
            // In float mode, or with no pinned layout params, the stored float size is used with
            // showAllVideoRegion true. Otherwise the container takes the pinned view's width and
            // height. For example, a pinned box of 1080 by 600 and a 720 by 1280 video give a 1080
            // by 600 container with a 337 by 600 surface.
            if (this.currentState == 106 || layoutParams == null) {
                adjustViewSize(this.mFloatWidth, this.mFloatHeight, true);
            } else {
                adjustViewSize(layoutParams.width, layoutParams.height, false);
            }
            // Runs after adjustViewSize because that call sets the cover's layout size, which is
            // the size the image is requested at.
            BindImageHelper helper = new BindImageHelper(this.context, this.coverView);
            ViewGroup.LayoutParams coverLayoutParams = this.coverView.getLayoutParams();
            helper.bindImage(null, true, this.playingConfig.getCoverImageInfo(), coverLayoutParams.width, coverLayoutParams.height, null, null, this.playingConfig.getLoadImagePref(), this.videoHelperListener);
            // First-frame mode sets the surface and spinner to visibility 8 and the state to 4,
            // and shows the overlay. doResume later switches both views to 0, clears the flag and
            // restarts the play timer.
            if (this.mOnlyShowFirstFrame) {
                this.surfaceView.setVisibility(8);
                this.bufferPregressBar.setVisibility(8);
                this.controllerState = 4;
                this.videoControllerView.setState(1);
                this.videoControllerView.show();
            } else {
                this.surfaceView.setVisibility(0);
                this.bufferPregressBar.setVisibility(0);
            }
            // Audio focus is requested only when the item asks for it. pause and doResume follow
            // the same flag, so focus is requested and abandoned in matching pairs.
            if (this.playingConfig.isRequestAudioFocus()) {
                requestAudioFocus();
            }
            if (this.playingConfig.isEnterFullScreen()) {
                enterFullScreen(this.playingConfig.isShowShare());
            }
            if (pinnedView != null) {
                Logger.d(TAG, "do play pinnedView:" + pinnedView.hashCode());
            }
            VideoLogRecorder.RECORDER.addTrace("doPlay");
        }
    }

    /**
     * Marks the playback as released (6), which also stops a later surfaceCreated from calling
     * play, then tells the bound item's play listener through onRelease.
     */
    public void restoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4713, new Class[0], Void.TYPE);
            return;
        }
        this.controllerState = 6;
        Logger.d(TAG, "15 controllerState = STAT_ENV_RELEASED");
        IPlayListener listener = getPlayListener();
        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * Restarts playback from state 2 via mediaPlayerManager.start and resets the overlay, keeping
     * the share option only when the config is present and asks for it. recoverSurface undoes the
     * 0 by 0 container that hideAfterComplete may have left.
     */
    @Override
    public void replay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4714, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "replay called");
        this.controllerState = 2;
        this.mediaPlayerManager.start();
        if (this.videoControllerView != null) {
            VideoControllerView controller = this.videoControllerView;
            boolean z = false;
            if (this.playingConfig != null && this.playingConfig.isShowShare()) {
                z = true;
            }
            controller.reset(z);
        }
        recoverSurface();
        VideoLogRecorder.RECORDER.addTrace("replay");
    }

    /**
     * User-facing resume with network checks. Offline, it shows a toast unless the item is a GIF.
     * On a mobile connection the first time, it shows the network-change dialog instead of
     * resuming. Otherwise it goes straight to doResume.
     */
    @Override
    public void resume() {
        int showShow = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4715, new Class[0], Void.TYPE);
        } else if (!NetworkUtils.isNetworkAvailable(this.context) && this.playingConfig != null && !this.playingConfig.isGifMode()) {
            UIUtils.displayToast(this.context, R.string.network_unavailable);
        } else {
            if (this.videoPlayConfig != null && this.videoPlayConfig.getHasShowNetworkChangeWhilePlayVideo()) {
                showShow = 1;
            }
            // Takes NetworkUtils.isMobile's result under this name. The dialog is offered only
            // while the config has not recorded it as shown.
            boolean isWifi = NetworkUtils.isMobile(this.context);
            if (showShow == 0 && isWifi) {
                Logger.d(TAG, "ConnectivityChangeReceiver pause 1");
                // After the dialog call the method returns, so resuming waits for the dialog's
                // continue button. If showNetworkChangeDialog throws, control falls through to
                // doResume. If the context is not an Activity, the dialog call does nothing and
                // playback stays paused.
                try {
                    showNetworkChangeDialog();
                    return;
                } catch (Exception e) {
                }
            }
            doResume();
        }
    }

    /**
     * Resumes without network checks. The network dialog's continue button calls it directly, so
     * it cannot loop back into the dialog. It sets state 2, re-requests audio focus, and then
     * either reveals the hidden first-frame views or calls the manager's resume.
     */
    public void doResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4716, new Class[0], Void.TYPE);
            return;
        }
        this.controllerState = 2;
        if (isBinded() && this.playingConfig.isRequestAudioFocus()) {
            requestAudioFocus();
        }
        // In first-frame mode nothing has been paused in the player, so the views are revealed and
        // the timer restarted instead of calling mediaPlayerManager.resume.
        if (this.mOnlyShowFirstFrame) {
            this.surfaceView.setVisibility(0);
            this.bufferPregressBar.setVisibility(0);
            this.mOnlyShowFirstFrame = false;
            this.mPlayTime = System.currentTimeMillis();
        } else {
            this.mediaPlayerManager.resume();
        }
        if (this.videoPlayListener != null) {
            this.videoPlayListener.onVideoPlay();
        }
        if (this.videoControllerView != null) {
            this.videoControllerView.show();
        }
        VideoLogRecorder.RECORDER.addTrace("doResume");
    }

    /**
     * Pauses only from state 2 and moves to 3. Reaching 4 is left to the manager's onPause
     * callback. Calling it again in 3 or 4 does nothing, so the audio focus is abandoned once.
     */
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4717, new Class[0], Void.TYPE);
        } else if (isBinded()) {
            Logger.d(TAG, "pause called. controllerState:" + this.controllerState);
            if (this.controllerState == 2) {
                this.controllerState = 3;
                if (this.playingConfig.isRequestAudioFocus()) {
                    abandonAudioFocus();
                }
                this.mediaPlayerManager.pause();
                VideoLogRecorder.RECORDER.addTrace("pause");
            }
        }
    }

    /**
     * Pauses without waiting for the player. It cancels the manager's pending actions, runs
     * onPause itself with -2, and then onRestoreView, which goes on to onRelease. Because -2 is
     * not positive, onPause leaves the overlay alone.
     */
    public void pauseNoCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4718, new Class[0], Void.TYPE);
        } else if (isBinded()) {
            Logger.d(TAG, "0pause called. controllerState:" + this.controllerState);
            if (this.controllerState == 2) {
                this.controllerState = 3;
                Logger.d(TAG, "19 controllerState = STAT_ENV_PAUSING");
                if (this.playingConfig.isRequestAudioFocus()) {
                    abandonAudioFocus();
                }
                Logger.d(TAG, "cancelAllActions 4");
                this.mediaPlayerManager.cancelAllActions(1);
                // controllerState is already 3 at this point, so onPause's early return for state
                // 4 does not trigger, and the pause is reported and the lock released.
                onPause(-2);
                onRestoreView();
            }
            VideoLogRecorder.RECORDER.addTrace("pauseNoCallback");
        }
    }

    /**
     * Delegates to the manager with no bound check. The same goes for getCurrentPosition and
     * getBufferPercent.
     */
    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4719, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4719, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mediaPlayerManager.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4720, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4720, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mediaPlayerManager.getCurrentPosition();
    }

    /**
     * Seeks only when the network is available, when there is no config, or when the item is a
     * GIF. Otherwise the request is dropped silently and no trace is written.
     */
    @Override
    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4721, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4721, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (NetworkUtils.isNetworkAvailable(this.context) || this.playingConfig == null || this.playingConfig.isGifMode()) {
            this.mediaPlayerManager.seekTo(msec);
            VideoLogRecorder.RECORDER.addTrace("seekTo:" + msec);
        }
    }

    /**
     * Reads controllerState only. It becomes true from doPlay, replay, doResume, onPrepared or
     * onResume, not only once the player reports playback.
     */
    @Override
    public boolean isPlaying() {
        return this.controllerState == 2;
    }

    @Override
    public boolean isStarted() {
        // Returns mStarted, which no method in this class writes.
        return this.mStarted;
    }

    @Override
    public int getBufferPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4722, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4722, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mediaPlayerManager.getBufferingPercent();
    }

    /**
     * Download button click. It forwards to the config's download listener when both the config
     * and the listener exist.
     */
    protected View.OnClickListener mDownloadActionListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4695, new Class[] { View.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4695, new Class[] { View.class }, Void.TYPE);
                return;
            }
            if ((BaseVideoPlayController.this.playingConfig != null) && (BaseVideoPlayController.this.playingConfig.getDownloadActionListener() != null))
                BaseVideoPlayController.this.playingConfig.getDownloadActionListener().onDownload();
        }
    };

    /**
     * Switches to full screen on an Activity context. It zeroes the root margins, pins the
     * container to the top-left at screen size, paints it black, and rotates to orientation 0 for
     * landscape videos. The prior system UI flags are saved for exitFullScreen. A bound item is
     * required, because playingConfig and playingInfo are dereferenced without checks.
     */
    @Override
    public void enterFullScreen(boolean isPlay) {
        int screenW;
        int screenH;
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4723, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4723, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if ((this.context instanceof Activity) && this.surfaceViewContainer != null && this.videoControllerView != null && !this.playAfterCancel) {
            Logger.d(TAG, "enterFullScreen");
            this.currentState = 105;
            // The argument is stored as the config's share option, so isPlay decides whether
            // sharing shows in full screen. doPlay passes isShowShare here.
            this.playingConfig.setShowShare(isPlay);
            if (this.videoEventReporter != null) {
                this.videoEventReporter.enterFullScreenEvent();
            }
            // Float division, so 1280 by 720 gives 1.78 and counts as horizontal, while 720 by
            // 1280 gives 0.56. A height of 0 yields infinity or NaN instead of an exception.
            boolean horizontalVideo = ((float) this.playingInfo.getWidth()) / ((float) this.playingInfo.getHeight()) > 1.0f;
            Activity mActivity = (Activity) this.context;
            if (horizontalVideo) {
                // For a horizontal video on a 1080 by 1920 portrait screen, the box is 1920 by
                // 1080 (plus naviBarHeightDiff, which setUpEnv sets to 0), so a 1280 by 720 video
                // fills it exactly.
                screenW = this.screenHeight + this.naviBarHeightDiff;
                screenH = this.screenWidth;
            } else {
                screenW = this.screenWidth;
                screenH = this.screenHeight;
            }
            // Status bar style 8 on entering. exitFullScreen passes 0 back only in its
            // not-in-detail branch.
            setStatusBarStatus(mActivity, mActivity.getWindow(), 8);
            // showAllVideoRegion is false, so the container takes the whole screen box and only
            // the surface and cover are fitted inside it.
            adjustViewSize(screenW, screenH, false);
            adjustActiveRegion(new Rect(0, 0, 0, 0));
            // Gravity 51 with zero margins. adjustActiveRegion on the line before has already
            // removed the root's margins.
            adjustVideoContainerLoc(51, 0, 0);
            this.videoControllerView.enterFullScreen();
            // The click listener is swapped in so that taps on the container toggle the overlay
            // while in full screen.
            this.surfaceViewContainer.setOnClickListener(this.surfaceContainerClickListener);
            this.surfaceViewContainer.setBackgroundColor(this.context.getResources().getColor(R.color.black));
            if (horizontalVideo) {
                mActivity.setRequestedOrientation(0);
            }
            Window mWindow = mActivity.getWindow();
            // Saved before being overwritten, so exitFullScreen can restore the exact prior flags
            // when the item is not in detail.
            this.systemUiVisibility = mWindow.getDecorView().getSystemUiVisibility();
            if (this.playingConfig.isInDetail() && Build.VERSION.SDK_INT >= 19) {
                mWindow.getDecorView().setSystemUiVisibility(5638);
            } else if (Build.VERSION.SDK_INT >= 19) {
                mWindow.getDecorView().setSystemUiVisibility(5638);
            } else {
                mWindow.setFlags(1024, 1024);
            }
            // Starts the 400 ms window that resumeFromEnterFullScreen reports.
            this.mResumeFromEnterFullScreenTimeStamp = System.currentTimeMillis();
            VideoLogRecorder.RECORDER.addTrace("enterFullScreen");
        }
    }

    /**
     * Forwards diversion data to the controller view when it exists. Otherwise the data is
     * dropped.
     */
    @Override
    public void setDiversionData(List<DiversionData> diversionDataList, DiversionData.DiversionConfig config, int currentOrientation, boolean firstShow) {
        if (PatchProxy.isSupport(new Object[]{diversionDataList, config, new Integer(currentOrientation), new Byte(firstShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4724, new Class[]{List.class, DiversionData.DiversionConfig.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diversionDataList, config, new Integer(currentOrientation), new Byte(firstShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4724, new Class[]{List.class, DiversionData.DiversionConfig.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.setDiversionData(diversionDataList, config, currentOrientation, firstShow);
        }
    }

    /**
     * Forwards the layout values unchanged to the controller view when it exists.
     */
    @Override
    public void relayoutDiversionLayout(int videoWidth, int videoHeight, int viewHeight, int t, int b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(viewHeight), new Integer(t), new Integer(b)}, this, changeQuickRedirect, false, 4725, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(viewHeight), new Integer(t), new Integer(b)}, this, changeQuickRedirect, false, 4725, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.relayoutDiversionLayout(videoWidth, videoHeight, viewHeight, t, b);
        }
    }

    /**
     * @param mActivity 当前的Activity
     * @param mWindow   当前的window
     * @param style     传给状态栏着色管理器的style
     */
    public boolean setStatusBarStatus(Activity mActivity, Window mWindow, int style) {
        // The local body changes the style only when the window has either of the two checked flag
        // bits set and the activity is an AbsActivity with a tint manager. On every path the local
        // body returns false.
        if (PatchProxy.isSupport(new Object[]{mActivity, mWindow, new Integer(style)}, this, changeQuickRedirect, false, 4726, new Class[]{Activity.class, Window.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mActivity, mWindow, new Integer(style)}, this, changeQuickRedirect, false, 4726, new Class[]{Activity.class, Window.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        WindowManager.LayoutParams winParams = mWindow.getAttributes();
        if (((winParams.flags & 67108864) != 0 || (winParams.flags & Integer.MIN_VALUE) != 0) && (mActivity instanceof AbsActivity)) {
            TintManager tintManager = ((AbsActivity) mActivity).getTintManager();
            if (tintManager != null) {
                tintManager.setStatusBarStyle(style);
            }
        }
        return false;
    }

    /**
     * Only sets onPrepareCalled and adds a trace. UI changes for a ready player happen in
     * onPrepared.
     */
    @Override
    public void onPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4727, new Class[0], Void.TYPE);
            return;
        }
        this.onPrepareCalled = true;
        VideoLogRecorder.RECORDER.addTrace("onPrepare");
    }

    /**
     * Leaves full screen on an Activity context with a bound item and live views. It sizes the
     * container back to the item's maximum box, requests orientation 1, and restores the saved
     * root margins and window flags. It then re-syncs over the pinned view on the next message
     * loop pass.
     */
    @Override
    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4728, new Class[0], Void.TYPE);
        } else if (this.context instanceof Activity) {
            Logger.d(TAG, "exitFullScreen");
            if (isBinded() && this.surfaceViewContainer != null && this.videoControllerView != null) {
                this.currentState = 104;
                if (this.videoEventReporter != null) {
                    this.videoEventReporter.exitFullScreen();
                }
                // Uses the item's max width and height as the box with showAllVideoRegion false,
                // so the container takes that box and the surface is fitted inside it.
                adjustViewSize(this.playingInfo.getMaxWidth(), this.playingInfo.getMaxHeight(), false);
                Activity mActivity = (Activity) this.context;
                mActivity.setRequestedOrientation(1);
                // Writes back the margins captured in doPlay or setActiveRegion, undoing the zero
                // region set by enterFullScreen.
                adjustActiveRegion(this.activeRegion);
                this.videoControllerView.exitFullScreen();
                this.surfaceViewContainer.setClickable(false);
                // Posted with delay 0 instead of called directly, so the pinned view's position is
                // read after the orientation and size changes are laid out.
                postSyncPosition(0);
                Window mWindow = mActivity.getWindow();
                // Outside detail, the saved flags come back and style 0 is applied. In detail,
                // fixed flags are set on API 19 and later, and older versions only clear flag
                // 1024.
                if (!this.playingConfig.isInDetail()) {
                    mWindow.getDecorView().setSystemUiVisibility(this.systemUiVisibility);
                    mWindow.clearFlags(1024);
                    setStatusBarStatus(mActivity, mWindow, 0);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    mWindow.getDecorView().setSystemUiVisibility(9472);
                    mWindow.addFlags(-2147483648);
                } else {
                    mWindow.clearFlags(1024);
                }
                // Marks the exit so that resumeFromExitFullScreen is true for a short window.
                // updatePinnedView ignores pinned-view changes during that window.
                this.mResumeFromExitFullScreenTimeStamp = System.currentTimeMillis();
                this.resumeFromExitFullScreen = true;
                // Reapplies the background from setPlayingBackground, replacing the black set on
                // entry. Without a stored drawable, the container stays black.
                if (this.mContainerBackgroundDrawable != null) {
                    this.surfaceViewContainer.setBackgroundDrawable(this.mContainerBackgroundDrawable);
                }
                this.videoControllerView.setShouldReplace(shouldReplace());
                VideoLogRecorder.RECORDER.addTrace("exitFullScreen");
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return this.currentState == 105;
    }

    /**
     * Set when float mode is entered and cleared when it is left. isFloatMode reads currentState
     * 106, not this field.
     */
    private boolean isEnterFloat = false;

    /**
     * Shrinks the container to a floating box at the given gravity and margins, shown whole, and
     * makes taps pause or resume. It does nothing while full screen. The size is stored first, so
     * a later doPlay can reuse it even if this call returns early.
     */
    @Override
    public void enterFloatMode(int gravity, int leftMargin, int topMargin, int floatWidth, int floatHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity), new Integer(leftMargin), new Integer(topMargin), new Integer(floatWidth), new Integer(floatHeight)}, this, changeQuickRedirect, false, 4729, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity), new Integer(leftMargin), new Integer(topMargin), new Integer(floatWidth), new Integer(floatHeight)}, this, changeQuickRedirect, false, 4729, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.mFloatWidth = floatWidth;
            this.mFloatHeight = floatHeight;
            if (this.surfaceViewContainer != null && this.videoControllerView != null) {
                if (isFullScreen()) {
                    Logger.d(TAG, "enterFloatMode full screen mode return");
                } else {
                    Logger.d(TAG, "enterFloatMode");
                    this.surfaceViewContainer.setOnClickListener(this.surfaceContainerClickListener);
                    adjustViewSize(floatWidth, floatHeight, true);
                    adjustVideoContainerLoc(gravity, leftMargin, topMargin);
                    this.videoControllerView.enterFloatMode();
                    recoverSurface();
                    // Reported only on the transition into float mode. Repeated calls that
                    // reposition the float do not send the event again.
                    if (this.currentState != 106) {
                        long groupId = this.playingConfig != null ? this.playingConfig.getGroupId() : 0;
                        if (this.videoEventReporter != null) {
                            this.videoEventReporter.enterFloatModeEvent(this.context, groupId);
                        }
                    }
                    this.currentState = 106;
                    isEnterFloat = true;
                    this.surfaceViewContainer.setVisibility(0);
                    Logger.d(TAG, "surfaceViewContainer visibility:" + this.surfaceViewContainer.getVisibility());
                    VideoLogRecorder.RECORDER.addTrace("enterFloatMode");
                }
            }
        }
    }

    /**
     * Returns to normal mode. It sizes the container to the video's own width and height with the
     * surface fitted inside. If the overlay reports state 3 on leaving float, hideAfterComplete
     * runs, which can shrink the container to 0 by 0.
     */
    @Override
    public void exitFloatMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4730, new Class[0], Void.TYPE);
        } else if (this.surfaceViewContainer != null && this.videoControllerView != null) {
            Logger.d(TAG, "exitFloatMode");
            this.surfaceViewContainer.setClickable(false);
            if (this.playingInfo != null) {
                adjustViewSize(this.playingInfo.getWidth(), this.playingInfo.getHeight(), false);
            }
            this.videoControllerView.exitFloatMode();
            this.currentState = 104;
            this.isEnterFloat = false;
            if (this.videoControllerView.getState() == 3) {
                hideAfterComplete();
            }
            VideoLogRecorder.RECORDER.addTrace("exitFloatMode");
        }
    }

    @Override
    public boolean isFloatMode() {
        return this.currentState == 106;
    }

    /**
     * Consumes the back press only in full screen, by leaving it. In every other mode it returns
     * false so the host can handle the press.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4731, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4731, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!isFullScreen()) {
            return false;
        }
        exitFullScreen();
        return true;
    }

    /**
     * Queues syncPosition on the root view's message queue after the delay. It does nothing when
     * setUpEnv has not set a root.
     */
    public void postSyncPosition(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 4732, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 4732, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.rootView != null) {
            this.rootView.postDelayed(new Runnable() {
                public void run()
                {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE))
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE);
                    else
                        BaseVideoPlayController.this.syncPosition();
                }
            }, delay);
        }
    }

    /**
     * True only when a config exists and marks the item as an ad.
     */
    public boolean isAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4733, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4733, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.playingConfig == null || !this.playingConfig.isAd()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps the inline container over the pinned view in normal mode. Full screen and float are
     * skipped, as are unbound items and configs without a tag. It reads both screen positions,
     * sets visibility 4 when the pinned view's bottom is at or above activeRegion.top, and
     * otherwise sets visibility 0.
     */
    @Override
    public void syncPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE);
        } else if (this.rootView != null && this.currentState != 105 && this.currentState != 106 && isBinded() && this.playingConfig.getTag() != null) {
            this.rootView.getLocationOnScreen(this.rootLoc);
            View pinnedView = this.playingConfig.getPinnedView();
            if (pinnedView != null) {
                // If reading the pinned view's location throws, the sync is abandoned and the
                // container keeps its old place.
                try {
                    pinnedView.getLocationOnScreen(this.pinLoc);
                } catch (Exception e) {
                    return;
                }
                // A pinned view at screen position 0,0 is skipped unless the item is an ad,
                // leaving the container where it was.
                if (isAd() || this.pinLoc[0] != 0 || this.pinLoc[1] != 0) {
                    Rect activityRegion = getActivityRegion();
                    // Compares the pinned view's screen bottom with the top margin held in
                    // activeRegion. With a top of 100, a pinned view at y 650 and 300 tall has its
                    // bottom at 950 and stays visible.
                    if (this.pinLoc[1] + pinnedView.getMeasuredHeight() <= activityRegion.top) {
                        setContainerVisibility(4);
                        if (this.videoControllerView != null) {
                            this.videoControllerView.syncPositionHide();
                        }
                    } else {
                        setContainerVisibility(0);
                    }
                    // The top margin is taken relative to the root, but the left margin uses the
                    // absolute x. With the root at y 200 and the pinned view at x 0, y 650, the
                    // container goes to margins 0 and 450.
                    int relativeTopMargin = this.pinLoc[1] - this.rootLoc[1];
                    int mLeftMargin = this.pinLoc[0];
                    Logger.v(TAG, "do syncPosition topMargin\u009a" + relativeTopMargin + "  leftMargin:" + mLeftMargin + "  pinnedView:" + pinnedView.hashCode());
                    adjustVideoContainerLoc(51, mLeftMargin, relativeTopMargin);
                }
            }
        }
    }

    /**
     * True when the pending item is complete and its config tag is the same object as the
     * argument. It compares with != rather than equals, and reads newPlayingInfo and
     * newPlayingConfig, not the current item.
     */
    @Override
    public boolean hasBind(Object tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 4735, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 4735, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this.newPlayingInfo == null || this.newPlayingConfig == null || this.newPlayingConfig.getTag() != tag) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the pinned view only when it differs and the layout is not full screen or just
     * leaving it. Calling resumeFromExitFullScreen here can also clear its flag once the window
     * has passed.
     */
    @Override
    public void updatePinnedView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4736, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4736, new Class[]{View.class}, Void.TYPE);
        } else if (view != null && this.playingConfig != null && this.currentState != 105 && !resumeFromExitFullScreen() && this.playingConfig.getPinnedView() != view) {
            this.playingConfig.setPinnedView(view);
        }
    }

    /**
     * Tag of the currently bound item, or null when nothing is bound.
     */
    @Override
    public Object getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4737, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4737, new Class[0], Object.class);
        } else if (isBinded()) {
            return this.playingConfig.getTag();
        } else {
            return null;
        }
    }

    /**
     * Stores the drawable for exitFullScreen to reuse, then applies it at once. A null drawable
     * paints the container black instead.
     */
    @Override
    public void setPlayingBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 4738, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 4738, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.mContainerBackgroundDrawable = drawable;
        if (this.surfaceViewContainer != null && this.context != null) {
            if (drawable == null) {
                this.surfaceViewContainer.setBackgroundColor(this.context.getResources().getColor(R.color.black));
            } else {
                this.surfaceViewContainer.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void hideControllerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.hide();
        }
    }

    @Override
    public void showOrHideControllerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4740, new Class[0], Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.showHide();
        }
    }

    /**
     * Copies the values into the controller's own Rect, so changes the caller later makes to its
     * Rect have no effect. It then applies them as the root's margins.
     */
    @Override
    public void setActiveRegion(Rect region) {
        if (PatchProxy.isSupport(new Object[]{region}, this, changeQuickRedirect, false, 4741, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{region}, this, changeQuickRedirect, false, 4741, new Class[]{Rect.class}, Void.TYPE);
            return;
        }
        this.activeRegion.set(region.left, region.top, region.right, region.bottom);
        adjustActiveRegion(this.activeRegion);
    }

    @Override
    public Rect getActivityRegion() {
        return this.activeRegion;
    }

    /**
     * Skips the call when the container already has the requested visibility, because syncPosition
     * calls this on every scroll update.
     */
    @Override
    public void setContainerVisibility(int v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(v)}, this, changeQuickRedirect, false, 4742, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(v)}, this, changeQuickRedirect, false, 4742, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.surfaceViewContainer != null && v != this.surfaceViewContainer.getVisibility()) {
            this.surfaceViewContainer.setVisibility(v);
        }
    }

    /**
     * True within 400 ms after the last enterFullScreen. The timestamp starts at 0, so before any
     * full screen it is false.
     */
    @Override
    public boolean resumeFromEnterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4743, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4743, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return System.currentTimeMillis() - this.mResumeFromEnterFullScreenTimeStamp < 400;
    }

    /**
     * Set by exitFullScreen and cleared by resumeFromExitFullScreen once its time window has
     * passed.
     */
    protected boolean resumeFromExitFullScreen;

    /**
     * True within 500 ms of the last exitFullScreen for videos wider than tall, and within 400 ms
     * otherwise. Unbound, it is false. Once the window has passed, it also clears the flag field
     * of the same name, so it has a side effect.
     */
    @Override
    public boolean resumeFromExitFullScreen() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4744, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4744, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (isBinded()) {
            if (this.playingInfo.getWidth() > this.playingInfo.getHeight()) {
                result = System.currentTimeMillis() - this.mResumeFromExitFullScreenTimeStamp < 500;
            } else {
                result = System.currentTimeMillis() - this.mResumeFromExitFullScreenTimeStamp < 400;
            }
            if (!result) {
                this.resumeFromExitFullScreen = false;
            }
        }
        return result;
    }

    /**
     * Forwards the listener to the controller view when it exists. Otherwise it is dropped and not
     * kept for later.
     */
    @Override
    public void setFuncClickListener(View.OnClickListener funcClickListener) {
        if (PatchProxy.isSupport(new Object[]{funcClickListener}, this, changeQuickRedirect, false, 4745, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{funcClickListener}, this, changeQuickRedirect, false, 4745, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.setFuncClickListener(funcClickListener);
        }
    }

    /**
     * Forwards the type and description to the controller view when it exists.
     */
    @Override
    public void resetFuncBtn(int type, String desc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), desc}, this, changeQuickRedirect, false, 4746, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), desc}, this, changeQuickRedirect, false, 4746, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.videoControllerView != null) {
            this.videoControllerView.resetFuncBtn(type, desc);
        }
    }

    /**
     * Fits the video into a wMax by hMax box while keeping its aspect ratio. The container and
     * overlay get either the whole box or, with showAllVideoRegion, just the fitted size. The
     * surface and cover always get the fitted size. Nothing changes when the video's width or
     * height is 0.
     */
    public void adjustViewSize(int wMax, int hMax, boolean showAllVideoRegion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(wMax), new Integer(hMax), new Byte(showAllVideoRegion ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4747, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(wMax), new Integer(hMax), new Byte(showAllVideoRegion ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4747, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.playingInfo != null) {
            int originWidth = this.playingInfo.getWidth();
            int originHeight = this.playingInfo.getHeight();
            if (originWidth != 0 && originHeight != 0) {
                int w = wMax;
                // Width is tried first, then height if it overflows the box. A 1280 by 720 video
                // in 1080 by 1920 gives h = 1080*720/1280 = 607, which fits, so the result is 1080
                // by 607. In 1920 by 600 the first try gives h = 1080, which is too tall, so w =
                // 1280*600/720 = 1066 and h = 600.
                int h = (wMax * originHeight) / originWidth;
                if (h > hMax) {
                    w = (originWidth * hMax) / originHeight;
                    h = hMax;
                }
                // With showAllVideoRegion, the container shrinks to the fitted size, so a floating
                // window has no bars. Without it, the container keeps the full box and the video
                // sits inside it.
                if (showAllVideoRegion) {
                    wMax = w;
                }
                if (showAllVideoRegion) {
                    hMax = h;
                }
                // Saved for recoverSurface and getEndSize.
                this.mEndWidth = wMax;
                this.mEndHeight = hMax;
                adjustSurfaceContainerSize(wMax, hMax);
                adjustVideoControllerSize(wMax, hMax);
                // The fitted size is passed as the new box. adjustSurfaceSize and adjustCoverSize
                // fit again, which normally reproduces these same values.
                adjustSurfaceSize(w, h);
                adjustCoverSize(w, h);
            }
        }
    }

    /**
     * Resets the container to the size last set by adjustViewSize. replay and enterFloatMode call
     * it to undo the 0 by 0 container left by hideAfterComplete.
     */
    @Override
    public void recoverSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE);
        } else {
            adjustSurfaceContainerSize(this.mEndWidth, this.mEndHeight);
        }
    }

    @Override
    public void setVideoViewListener(IVideoViewEventListener iVideoViewEventListener) {
        this.videoViewEventListener = iVideoViewEventListener;
    }

    /**
     * Unlike the other listener setters, this one also forwards to the parser. It still does not
     * update an existing controller view, which received the listener in initVideoController.
     */
    @Override
    public void setVideoHelperListener(IVideoHelperListener iVideoHelperListener) {
        if (PatchProxy.isSupport(new Object[]{iVideoHelperListener}, this, changeQuickRedirect, false, 4749, new Class[]{IVideoHelperListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iVideoHelperListener}, this, changeQuickRedirect, false, 4749, new Class[]{IVideoHelperListener.class}, Void.TYPE);
            return;
        }
        this.videoHelperListener = iVideoHelperListener;
        this.ttVideoApiParser.setVideoHelperListener(iVideoHelperListener);
    }

    /**
     * Reacts to connectivity broadcasts while registered. The first time on a mobile connection,
     * it pauses and shows the network dialog. When the network is lost, it shows a toast and
     * pauses. Other changes do nothing, and playback is never resumed from here.
     */
    protected class ConnectivityChangeReceiver extends BroadcastReceiver {

        public ChangeQuickRedirect changeQuickRedirect;

        public ConnectivityChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int showShow = 0;
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 4704, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 4704, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            Logger.d(BaseVideoPlayController.TAG, "network change called");
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (BaseVideoPlayController.this.videoPlayConfig != null && BaseVideoPlayController.this.videoPlayConfig.getHasShowNetworkChangeWhilePlayVideo()) {
                    showShow = 1;
                }
                boolean isWifi = NetworkUtils.isMobile(context);
                // Once the dialog's continue button has saved the shown flag, later mobile
                // switches skip this branch. They reach the offline check only when no network is
                // available.
                if (showShow == 0 && isWifi) {
                    Logger.d(BaseVideoPlayController.TAG, "ConnectivityChangeReceiver pause 1");
                    BaseVideoPlayController.this.pause();
                    // Pause happens before the dialog, so playback has stopped even if showing the
                    // dialog throws and the exception is swallowed.
                    try {
                        BaseVideoPlayController.this.showNetworkChangeDialog();
                    } catch (Exception e) {
                    }
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    UIUtils.displayToast(context, R.string.network_unavailable);
                    Logger.d(BaseVideoPlayController.TAG, "ConnectivityChangeReceiver pause 2");
                    BaseVideoPlayController.this.pause();
                }
            }
        }
    }

    /**
     * Installed in full screen and float mode. In float mode a tap toggles pause and resume using
     * isPlaying, then shows the overlay. Otherwise it toggles the overlay's visibility.
     */
    protected View.OnClickListener surfaceContainerClickListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4701, new Class[] { View.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4701, new Class[] { View.class }, Void.TYPE);
                return;
            }
            if (BaseVideoPlayController.this.currentState == 106)
            {
                if (BaseVideoPlayController.this.isPlaying())
                    BaseVideoPlayController.this.pause();
                else
                    BaseVideoPlayController.this.resume();
                BaseVideoPlayController.this.videoControllerView.show();
                return;
            }
            BaseVideoPlayController.this.videoControllerView.showHide();
        }
    };
    /**
     * Tracks whether the SurfaceView's surface exists. surfaceCreated is where playback actually
     * starts, and surfaceDestroyed only marks the surface invalid without stopping the player.
     */
    protected SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
        {
            if (PatchProxy.isSupport(new Object[] { surfaceholder, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) }, this, changeQuickRedirect, false, 4697, new Class[] { SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE))
                PatchProxy.accessDispatch(new Object[] { surfaceholder, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) }, this, changeQuickRedirect, false, 4697, new Class[] { SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            else
                Logger.d("MediaPlay_BaseVideoPlayController", "surfaceChanged called");
        }

        public void surfaceCreated(SurfaceHolder surfaceholder)
        {
            if (PatchProxy.isSupport(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4696, new Class[] { SurfaceHolder.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4696, new Class[] { SurfaceHolder.class }, Void.TYPE);
                return;
            }
            Logger.d("MediaPlay_BaseVideoPlayController", (new StringBuilder()).append("surfaceCreated called controllerState:").append(BaseVideoPlayController.this.controllerState).toString());
            BaseVideoPlayController.this.surfaceValid = true;
            // Starts only for a bound item not in released state 6. The holder goes into the
            // config before play, so the manager can render to it. A surface recreated after
            // restoreView therefore stays idle.
            if ((BaseVideoPlayController.this.isBinded()) && (BaseVideoPlayController.this.controllerState != 6))
            {
                BaseVideoPlayController.this.playingConfig.setSurfaceHolder(surfaceholder);
                BaseVideoPlayController.this.mediaPlayerManager.play(BaseVideoPlayController.this.playingInfo, BaseVideoPlayController.this.playingConfig);
            }
        }

        public void surfaceDestroyed(SurfaceHolder surfaceholder)
        {
            if (PatchProxy.isSupport(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4698, new Class[] { SurfaceHolder.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { surfaceholder }, this, changeQuickRedirect, false, 4698, new Class[] { SurfaceHolder.class }, Void.TYPE);
                return;
            } else
            {
                Logger.d("MediaPlay_BaseVideoPlayController", "surfaceDestroyed called");
                BaseVideoPlayController.this.surfaceValid = false;
                return;
            }
        }
    };

    /**
     * Applies the same aspect-ratio fit as adjustViewSize to the SurfaceView's layout params, and
     * does nothing for a zero video dimension. Integer division truncates, so 720 by 1280 in 1080
     * by 600 gives 337 by 600.
     */
    public void adjustSurfaceSize(int wMax, int hMax) {
        if (PatchProxy.isSupport(new Object[]{new Integer(wMax), new Integer(hMax)}, this, changeQuickRedirect, false, 4750, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(wMax), new Integer(hMax)}, this, changeQuickRedirect, false, 4750, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.playingInfo != null) {
            int originWidth = this.playingInfo.getWidth();
            int originHeight = this.playingInfo.getHeight();
            if (originWidth != 0 && originHeight != 0) {
                int w = wMax;
                int h = (wMax * originHeight) / originWidth;
                if (h > hMax) {
                    w = (originWidth * hMax) / originHeight;
                    h = hMax;
                }
                ViewGroup.LayoutParams lp = this.surfaceView.getLayoutParams();
                lp.width = w;
                lp.height = h;
                this.surfaceView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Same fit as adjustSurfaceSize, applied to the cover image, so the cover and the video frame
     * cover the same area.
     */
    public void adjustCoverSize(int wMax, int hMax) {
        if (PatchProxy.isSupport(new Object[]{new Integer(wMax), new Integer(hMax)}, this, changeQuickRedirect, false, 4751, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(wMax), new Integer(hMax)}, this, changeQuickRedirect, false, 4751, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.playingInfo != null) {
            int originWidth = this.playingInfo.getWidth();
            int originHeight = this.playingInfo.getHeight();
            if (originWidth != 0 && originHeight != 0) {
                int w = wMax;
                int h = (wMax * originHeight) / originWidth;
                if (h > hMax) {
                    w = (originWidth * hMax) / originHeight;
                    h = hMax;
                }
                ViewGroup.LayoutParams lp = this.coverView.getLayoutParams();
                lp.width = w;
                lp.height = h;
                this.coverView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Writes the size straight into the container's layout params without fitting.
     * hideAfterComplete passes 0 by 0 and recoverSurface passes the last saved size.
     */
    public void adjustSurfaceContainerSize(int width, int hight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(hight)}, this, changeQuickRedirect, false, 4752, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(hight)}, this, changeQuickRedirect, false, 4752, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.surfaceViewContainer != null) {
            ViewGroup.LayoutParams lp = this.surfaceViewContainer.getLayoutParams();
            lp.width = width;
            lp.height = hight;
            this.surfaceViewContainer.setLayoutParams(lp);
        }
    }

    /**
     * Writes the size into the overlay's layout params, so the overlay matches the container box
     * rather than the fitted video.
     */
    public void adjustVideoControllerSize(int width, int hight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(hight)}, this, changeQuickRedirect, false, 4753, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(hight)}, this, changeQuickRedirect, false, 4753, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.videoControllerView != null) {
            ViewGroup.LayoutParams lp = this.videoControllerView.getLayoutParams();
            lp.width = width;
            lp.height = hight;
            this.videoControllerView.setLayoutParams(lp);
        }
    }

    /**
     * Uses the Rect's four values as the root's margins, not as a position and size. It casts the
     * root's params to MarginLayoutParams, so the root's parent must supply margin-capable params.
     */
    public void adjustActiveRegion(Rect region) {
        if (PatchProxy.isSupport(new Object[]{region}, this, changeQuickRedirect, false, 4754, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{region}, this, changeQuickRedirect, false, 4754, new Class[]{Rect.class}, Void.TYPE);
        } else if (this.rootView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.rootView.getLayoutParams();
            lp.leftMargin = region.left;
            lp.topMargin = region.top;
            lp.rightMargin = region.right;
            lp.bottomMargin = region.bottom;
            this.rootView.setLayoutParams(lp);
        }
    }

    /**
     * Casts to FrameLayout params, which hold because the container was inflated against, and
     * added to, the FrameLayout root.
     */
    public void adjustVideoContainerLoc(int gravity, int leftMargin, int topMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity), new Integer(leftMargin), new Integer(topMargin)}, this, changeQuickRedirect, false, 4755, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity), new Integer(leftMargin), new Integer(topMargin)}, this, changeQuickRedirect, false, 4755, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.surfaceViewContainer != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.surfaceViewContainer.getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            lp.gravity = gravity;
            this.surfaceViewContainer.setLayoutParams(lp);
        }
    }

    /**
     * One listener object is used for both the request and the abandon, so the abandon releases
     * the same request.
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int i)
        {
            if (PatchProxy.isSupport(new Object[] { Integer.valueOf(i) }, this, changeQuickRedirect, false, 4700, new Class[] { Integer.TYPE }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { Integer.valueOf(i) }, this, changeQuickRedirect, false, 4700, new Class[] { Integer.TYPE }, Void.TYPE);
                return;
            }
            Logger.e("MediaPlay_BaseVideoPlayController", (new StringBuilder()).append("requestAudioFocus focusChange is ").append(i).toString());
            // pause on permanent or transient focus loss, not on ducking (-3)
            if ((i < 0) && (i > -3))
                BaseVideoPlayController.this.pause();
        }
    };

    /**
     * Asks the system audio service through the application context, with arguments 3 and 1, and
     * only logs the result code. Playback goes ahead whether or not focus is granted.
     */
    public void requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE);
        } else {
            Logger.d(TAG, "requestAudioFocus result is " + ((AudioManager) this.context.getApplicationContext().getSystemService("audio")).requestAudioFocus(this.audioFocusChangeListener, 3, 1));
        }
    }

    /**
     * Skipped without a context. It is called from pause and pauseNoCallback only when the item
     * asked for focus.
     */
    public void abandonAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4757, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "abandonAudioFocus");
        if (this.context != null) {
            ((AudioManager) this.context.getApplicationContext().getSystemService("audio")).abandonAudioFocus(this.audioFocusChangeListener);
        }
    }

    /**
     * Set only when acquireLock actually acquires. releaseLock checks it, so a wake lock this
     * controller did not acquire is not released here.
     */
    protected boolean mHoldingWakeLock = false;

    /**
     * Returns 0 when the device reports both a permanent menu key and key code 4. Otherwise it
     * returns the difference between two system dimensions, choosing the second resource name by
     * isTablet. If the key query throws, hasKey2 stays true.
     */
    public int getNavigationBarHeightDiff(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4758, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4758, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        boolean hasKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasKey2 = true;
        try {
            hasKey2 = KeyCharacterMap.deviceHasKey(4);
        } catch (Exception e) {
        }
        if (hasKey && hasKey2) {
            return 0;
        }
        if (isTablet(context)) {
            return naviHeightDiff(context, "navigation_bar_height", "navigation_bar_height_landscape");
        }
        return naviHeightDiff(context, "navigation_bar_height", "navigation_bar_width");
    }

    /**
     * Compares the screen layout size bits, masked with 15, against 3 or more.
     */
    public boolean isTablet(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4759, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4759, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Looks up both names as dimen resources in the system package. It returns 0 when either
     * lookup or either pixel size is not positive, and otherwise height minus the other. For
     * example, 144 and 126 pixels give 18.
     */
    public int naviHeightDiff(Context context, String heightKey, String weightKey) {
        if (PatchProxy.isSupport(new Object[]{context, heightKey, weightKey}, this, changeQuickRedirect, false, 4760, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, heightKey, weightKey}, this, changeQuickRedirect, false, 4760, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)).intValue();
        }
        Resources res = context.getResources();
        int resID1 = res.getIdentifier(heightKey, "dimen", "android");
        int resID2 = res.getIdentifier(weightKey, "dimen", "android");
        if (resID1 <= 0 || resID2 <= 0) {
            return 0;
        }
        int dimensionHeight = res.getDimensionPixelSize(resID1);
        int dimensionWidth = res.getDimensionPixelSize(resID2);
        if (dimensionHeight <= 0 || dimensionWidth <= 0) {
            return 0;
        }
        return dimensionHeight - dimensionWidth;
    }

    /**
     * Play listener of the bound config, or null when nothing is bound. restoreView and
     * onCancelDone both use it for onRelease.
     */
    public IPlayListener getPlayListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4761, new Class[0], IPlayListener.class)) {
            return (IPlayListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4761, new Class[0], IPlayListener.class);
        }
        if (isBinded()) {
            return this.playingConfig.getPlayListener();
        }
        return null;
    }

    public String getCurrentPlayPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4762, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4762, new Class[0], String.class);
        }
        return this.mediaPlayerManager.getCurrentPlayPath();
    }

    public boolean isOpPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mediaPlayerManager.isOpPlayer();
    }

    @Override
    public boolean isSystemPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4764, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4764, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mediaPlayerManager.isOpPlayer();
    }

    /**
     * Stored both for the play and play-over reports and in the controller view. Without a
     * controller view, only the field changes.
     */
    @Override
    public void setIsAutoPlay(boolean isAutoPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4765, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4765, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsAutoPlay = isAutoPlay;
        if (this.videoControllerView != null) {
            this.videoControllerView.setIsAutoPlay(isAutoPlay);
        }
    }

    /**
     * True only for a bound item whose config is marked in detail.
     */
    @Override
    public boolean isIndetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4766, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4766, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!isBinded() || !this.playingConfig.isInDetail()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Screen y of the pinned view's bottom edge: its top from getLocationOnScreen plus its
     * measured height. It returns -1 when there is no config or pinned view, or when reading the
     * location throws.
     */
    @Override
    public int getVideoBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4767, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4767, new Class[0], Integer.TYPE)).intValue();
        } else if (this.playingConfig != null) {
            View pinnedView = this.playingConfig.getPinnedView();
            if (pinnedView != null) {
                int[] loc = new int[2];
                try {
                    pinnedView.getLocationOnScreen(loc);
                } catch (Exception e) {
                    return -1;
                }
                return loc[1] + pinnedView.getMeasuredHeight();
            }
        }
        return -1;
    }

    /**
     * Cleared in doPlay and not set anywhere in this class.
     */
    protected boolean hasSendPlayEventInPrepare;
    /**
     * Set to true from outside this class. doPlay then shows only the cover and overlay, and
     * doResume clears it.
     */
    protected boolean mOnlyShowFirstFrame;
    protected boolean mStarted;
    /**
     * Timestamps of the last full-screen exit and entry, read by the resumeFrom methods. Both
     * start at 0.
     */
    protected long mResumeFromExitFullScreenTimeStamp;
    protected long mResumeFromEnterFullScreenTimeStamp;

    /**
     * Player is ready. It moves to state 2, hides the buffering spinner, and reapplies a mute
     * setting that setIsMute marked as pending, clearing the mark so it is applied once per
     * setIsMute call.
     */
    @Override
    public void onPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onPrepared() called.");
        this.controllerState = 2;
        if (this.bufferPregressBar != null) {
            this.bufferPregressBar.setVisibility(8);
        }
        if (this.mediaPlayerManager != null && this.needSetMute) {
            this.mediaPlayerManager.setIsMute(this.isMute);
            this.needSetMute = false;
        }
        VideoLogRecorder.RECORDER.addTrace("onPrepared");
    }

    /**
     * Mute value and pending flag shared by setIsMute and onPrepared.
     */
    protected boolean isMute;
    protected boolean needSetMute;
    /**
     * Maintained by the surface callback. No method in this class reads it.
     */
    protected boolean surfaceValid;

    /**
     * Applies the mute now and also marks it pending, so onPrepared applies it again when the
     * current or next preparation completes.
     */
    @Override
    public void setIsMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4769, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4769, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mediaPlayerManager != null) {
            this.mediaPlayerManager.setIsMute(isMute);
        }
        this.needSetMute = true;
        this.isMute = isMute;
    }

    /**
     * Player reports playback. It moves to state 2, shows the overlay, and for a bound item
     * acquires the wake lock and sends the play and resume reports.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4770, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onResume() called.");
        this.controllerState = 2;
        Logger.d(TAG, "3 controllerState = STAT_ENV_PLAYING");
        if (this.videoControllerView != null) {
            this.videoControllerView.setState(1);
            this.videoControllerView.show();
        }
        if (isBinded()) {
            acquireLock();
            sendVideoPlayEvent(true);
            if (this.videoEventReporter != null) {
                this.videoEventReporter.onResumeEvent(this.context, this.playingConfig);
            }
            VideoLogRecorder.RECORDER.addTrace("onResume");
        }
    }

    /**
     * Player reports a pause with the given reason value. Repeats while in state 4 are ignored.
     * The first one sets 4, releases the wake lock and reports, and a positive value also shows
     * the overlay. pauseNoCallback passes -2, so the overlay is left as is.
     */
    @Override
    public void onPause(int did) {
        if (PatchProxy.isSupport(new Object[]{new Integer(did)}, this, changeQuickRedirect, false, 4771, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(did)}, this, changeQuickRedirect, false, 4771, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onPause() called.:" + did);
        if (this.controllerState == 4) {
            Logger.d(TAG, "already paused, return.");
            return;
        }
        this.controllerState = 4;
        releaseLock();
        if (!(this.videoEventReporter == null || this.context == null)) {
            this.videoEventReporter.onPauseEvent(this.context, this.playingConfig, did);
        }
        if (did > 0 && this.videoControllerView != null) {
            this.videoControllerView.setState(1);
            this.videoControllerView.show();
        }
        VideoLogRecorder.RECORDER.addTrace("onPause");
    }

    @Override
    public void onAdComplete() {
    }

    @Override
    public void addVideoEndAdView(View view) {
    }

    private View mVideoEndAdView;

    /**
     * Removes the end-of-video ad view from the container and drops the reference. The context
     * argument is not used, and playback state is unchanged.
     */
    @Override
    public void unbind(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4772, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4772, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        removeVideoEndAdView();
        this.mVideoEndAdView = null;
    }

    /**
     * Fills the rect with the last container size, bottom-aligned to the pinned view. With the
     * bottom at 950 and a 1080 by 607 size, the rect is left 0, top 343, right 1080, bottom 950.
     * With no pinned view, the bottom is -1.
     */
    @Override
    public void getEndSize(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 4788, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 4788, new Class[]{Rect.class}, Void.TYPE);
        } else if (rect != null) {
            rect.bottom = getVideoBottom();
            rect.top = rect.bottom - this.mEndHeight;
            rect.left = 0;
            rect.right = this.mEndWidth;
        }
    }

    /**
     * Removes whatever mVideoEndAdView holds from the container, which is cast to ViewGroup.
     */
    private void removeVideoEndAdView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4789, new Class[0], Void.TYPE);
            return;
        }
        ViewGroup sfv = (ViewGroup) this.surfaceViewContainer;
        if (sfv != null) {
            sfv.removeView(this.mVideoEndAdView);
        }
    }

    /**
     * True only in inline normal mode for a bound, non-ad, non-GIF item. That is when a finished
     * video may shrink away in hideAfterComplete. doPlay and exitFullScreen also pass it to the
     * controller view.
     */
    public boolean shouldReplace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4773, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4773, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!isFullScreen() && !isAd() && this.playingConfig != null && !this.playingConfig.isGifMode() && !isFloatMode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * After completion, the inline case collapses the container to 0 by 0 and lets the overlay
     * hide. A full-screen non-ad item instead notifies the progress listener, using the weak
     * reference from setOnProgressUpdateListener. Float mode and ads get neither.
     */
    public void hideAfterComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4774, new Class[0], Void.TYPE);
        } else if (shouldReplace()) {
            adjustSurfaceContainerSize(0, 0);
            if (this.videoControllerView != null) {
                this.videoControllerView.hideAfterComplete();
            }
        } else if (isFullScreen() && !isAd()) {
            IProgressUpdateListener progressListener = this.mProgressUpdateListener.get();
            if (progressListener != null) {
                progressListener.onPlayComplete();
            }
        }
    }

    /**
     * Shows the spinner and overlay state 2 while a seek is running, and reports the seek start.
     * onSeekComplete reverses the spinner and sets state 1.
     */
    @Override
    public void onSeekStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4775, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onSeekStart() called.");
        if (this.bufferPregressBar != null) {
            this.bufferPregressBar.setVisibility(0);
        }
        if (this.videoControllerView != null) {
            this.videoControllerView.setState(2);
            this.videoControllerView.show();
        }
        if (this.videoEventReporter != null) {
            this.videoEventReporter.onSeekStartEvent(this.context);
        }
        VideoLogRecorder.RECORDER.addTrace("onSeekStart");
    }

    /**
     * The argument is not used. It always hides the spinner and returns the overlay to state 1.
     */
    @Override
    public void onSeekComplete(int did) {
        if (PatchProxy.isSupport(new Object[]{new Integer(did)}, this, changeQuickRedirect, false, 4776, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(did)}, this, changeQuickRedirect, false, 4776, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onSeekComplete() called.");
        if (this.bufferPregressBar != null) {
            this.bufferPregressBar.setVisibility(8);
        }
        if (this.videoControllerView != null) {
            this.videoControllerView.setState(1);
            this.videoControllerView.show();
        }
        VideoLogRecorder.RECORDER.addTrace("onSeekComplete");
    }

    /**
     * Adds only steps under one second to the play duration, so seeks are not counted as watched
     * time. From 5000 to 5500 adds 500. A jump to 20000 adds nothing but still moves the stored
     * position, and small backward steps count because of Math.abs.
     */
    @Override
    public void onPlayingUpdate(int position, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 4777, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 4777, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int plusTime = Math.abs(position - this.mPlayPosition);
        if (plusTime < 1000) {
            this.mPlayDuration += plusTime;
        }
        Logger.v(TAG, "onPlayingUpdate() called.mPlayPosition:" + this.mPlayPosition + "  position:" + position + "  duration:" + duration + "  mPlayDuration:" + this.mPlayDuration);
        this.mPlayPosition = position;
    }

    /**
     * Only GIF items get an onRelease notice when cancelling completes. Other items just log a
     * trace.
     */
    @Override
    public void onCancelDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4778, new Class[0], Void.TYPE);
        } else if (isBinded()) {
            if (this.playingConfig.isGifMode()) {
                IPlayListener listener = getPlayListener();
                if (listener != null) {
                    listener.onRelease();
                }
            }
            VideoLogRecorder.RECORDER.addTrace("onCancelDone");
        }
    }

    /**
     * Hands over to onRelease, then logs. pauseNoCallback relies on this after its own onPause.
     */
    @Override
    public void onRestoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4779, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onRestoreView called.");
        onRelease();
        VideoLogRecorder.RECORDER.addTrace("onRestoreView");
    }

    /**
     * Registers the receiver at most once, guarded by mRegistered, and creates it lazily. Without
     * a context nothing is registered and the flag stays false, so a later call can try again.
     */
    public void registerConnectivityChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], Void.TYPE);
        } else if (!this.mRegistered) {
            if (this.mConnectivityChangeReceiver == null) {
                this.mConnectivityChangeReceiver = new ConnectivityChangeReceiver();
            }
            if (this.context != null) {
                this.context.registerReceiver(this.mConnectivityChangeReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                this.mRegistered = true;
            }
        }
    }

    /**
     * Unregisters only when registered and a context exists. Exceptions from unregisterReceiver
     * are swallowed. The receiver is dropped either way, so the next register creates a new one.
     */
    public void unRegisterConnectivityChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], Void.TYPE);
        } else if (this.mConnectivityChangeReceiver != null && this.mRegistered && this.context != null) {
            try {
                this.context.unregisterReceiver(this.mConnectivityChangeReceiver);
            } catch (Throwable th) {
            }
            this.mConnectivityChangeReceiver = null;
            this.mRegistered = false;
        }
    }

    /**
     * Shows the reporter's network dialog only for an Activity context with a reporter. Otherwise
     * it returns without showing anything and without resuming. Because the continue button goes
     * to doResume, the dialog does not come up again from it.
     */
    public void showNetworkChangeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4782, new Class[0], Void.TYPE);
        } else if ((this.context instanceof Activity) && this.videoEventReporter != null) {
            // The dialog's continue choice resumes playback; its pause choice pauses.
            this.videoEventReporter.showNetworkChangeDialog(this.context, new View.OnClickListener() {
                public void onClick(View view)
                {
                    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4702, new Class[] { View.class }, Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4702, new Class[] { View.class }, Void.TYPE);
                        return;
                    }
                    // Saving the flag makes resume and the connectivity receiver skip the dialog
                    // from then on.
                    if (BaseVideoPlayController.this.videoPlayConfig != null)
                        BaseVideoPlayController.this.videoPlayConfig.saveHasShowNetWorkChangeWilePlayVideo(true);
                    Logger.d("MediaPlay_BaseVideoPlayController", "mNetworkChangeDialog resume 2");
                    BaseVideoPlayController.this.doResume();
                }
            }, new View.OnClickListener() {
                public void onClick(View view)
                {
                    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4703, new Class[] { View.class }, Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4703, new Class[] { View.class }, Void.TYPE);
                        return;
                    } else
                    {
                        Logger.d("MediaPlay_BaseVideoPlayController", "mNetworkChangeDialog pause 2");
                        BaseVideoPlayController.this.pause();
                        return;
                    }
                }
            });
        }
    }

    /**
     * Acquires the config's wake lock for bound non-GIF items that supply one, and records that
     * this controller holds it. onResume calls it on every resume.
     */
    public void acquireLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4783, new Class[0], Void.TYPE);
        } else if (isBinded() && this.playingConfig.getWakeLock() != null && !this.playingConfig.isGifMode()) {
            Logger.d(TAG, "wakelock acquired.");
            this.playingConfig.getWakeLock().acquire();
            this.mHoldingWakeLock = true;
        }
    }

    /**
     * For a bound item, releases only a lock this controller acquired that is still held,
     * swallowing any error. The held mark is cleared even when nothing was released.
     */
    public void releaseLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4784, new Class[0], Void.TYPE);
        } else if (isBinded()) {
            if (this.playingConfig.getWakeLock() != null && this.mHoldingWakeLock && this.playingConfig.getWakeLock().isHeld()) {
                try {
                    Logger.d(TAG, "wakelock release.");
                    this.playingConfig.getWakeLock().release();
                } catch (Throwable th) {
                }
            }
            this.mHoldingWakeLock = false;
        }
    }

    /**
     * Sends the play report with the auto-play and completion flags. It is skipped when nothing is
     * bound or there is no reporter.
     */
    public void sendVideoPlayEvent(boolean isPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4785, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4785, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isBinded() && this.videoEventReporter != null) {
            this.videoEventReporter.sendVideoPlayEvent(isPlay, this.context, this.playingConfig, this.mIsAutoPlay, this.mComplete);
        }
    }

    /**
     * Current laid-out height of the cover image, which adjustCoverSize keeps in step with the
     * surface. Before layout this can be 0.
     */
    @Override
    public int getVideoHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4786, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4786, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.coverView != null) {
            return this.coverView.getHeight();
        }
        return 0;
    }

    protected IVideoPlayListener videoPlayListener;

    @Override
    public void setVideoPlayListener(IVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Held weakly, so the controller does not keep the listener alive. hideAfterComplete reads it
     * with get.
     */
    private WeakReference<IProgressUpdateListener> mProgressUpdateListener;

    /**
     * Passes the listener to the controller view, if one exists, and always keeps a weak reference
     * for hideAfterComplete.
     */
    @Override
    public void setOnProgressUpdateListener(IProgressUpdateListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 4787, new Class[]{IProgressUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 4787, new Class[]{IProgressUpdateListener.class}, Void.TYPE);
            return;
        }
        if (this.videoControllerView != null) {
            this.videoControllerView.setProgressUpdateListener(l);
        }
        this.mProgressUpdateListener = new WeakReference<>(l);
    }
}
