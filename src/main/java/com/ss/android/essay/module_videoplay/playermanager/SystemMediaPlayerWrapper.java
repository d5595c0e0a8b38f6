/*
 * Wraps the platform MediaPlayer so that each player operation is posted as an OP_* message to
 * opHandler and run one at a time in handleMsg on its own HandlerThread, while results reach the
 * caller as CALLBACK_* messages on callbackHandler. currentState shadows the MediaPlayer state
 * machine: most ops check it before touching the player, and the listener callbacks implemented
 * here update it too. Before most ops a delayed watchdog message goes to a separate recover thread
 * and is removed afterwards; if an op stalls past 5 s, RecoverListener rebuilds the op thread and
 * replays pendingActions, the setup messages recorded by startPlay. Prepare timeouts, missing
 * render starts and errors lead to a rebuilt player and a new setup, possibly on the fallback
 * source, until playFail reports the error.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;

import java.util.ArrayList;

/**
 * 封装了系统的MediaPlayer，所有的操作均加入到队列中在单独线程执行。
 */
public class SystemMediaPlayerWrapper implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        WeakHandler.IHandler {

    /**
     * Read by the PatchProxy.isSupport guard at the top of most methods; when the guard reports a
     * redirect, accessDispatch runs instead of the method body and its result, if any, is
     * returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for seekCompleteAction; onSeekComplete decides what a finished seek does from them.
     */
    private static final int SEEK_ACTION_CALLBACK = 0;
    private static final int SEEK_ACTION_START = 1;
    private static final int SEEK_ACTION_NO_CALLBACK = 2;

    /**
     * OP_* values are the what codes posted to opHandler and handled in order by handleMsg on
     * opThread; OP_RECOVER_PLAYER_THREAD (120) goes to recoverHandler instead and is handled by
     * RecoverListener.
     */
    private static final int OP_START = 100;
    private static final int OP_PAUSE = 101;
    private static final int OP_RESET = 102;
    private static final int OP_RELEASE = 103;
    private static final int OP_PREPARE_ASYNC = 104;
    private static final int OP_STOP = 105;
    private static final int OP_SEEKTO = 106;
    private static final int OP_SET_DATASOURCE = 107;
    private static final int OP_REQUEST_DURATION = 108;
    private static final int OP_REQUEST_CUR_POSITION = 109;
    private static final int OP_SET_DISPLAY = 110;
    private static final int OP_SET_SURFACE = 111;
    private static final int OP_PLAYING_UPDATE = 112;

    private static final int OP_PAUSE_WITHOUT_CALLBACK = 113;
    /**
     * Posted with a DEFAULT_FALLBACK_TIMEOUT delay by OP_PREPARE_ASYNC and removed by onPrepared,
     * so it only fires when a prepare has not finished within 10 seconds.
     */
    private static final int OP_PREPARE_TIMEOUT = 114; //***注意，只用于准备超时。
    private static final int OP_CANCEL = 115;
    private static final int OP_RECREATE_PLAYER = 116;

    /**
     * Handled in the first switch of handleMsg, so it still builds a player when mediaPlayer is
     * null.
     */
    private static final int OP_RECREATE_PLAYER_NO_CALLBACK = 117; //*****不做任何的callback动作******
    private static final int OP_RESTORE_VIEW = 118;//恢复holder

    private static final int OP_NOT_RENDERING_RESTART = 119;  //开始播放后5秒内，渲染消息没收到，就重新播放
    /**
     * Not handled by handleMsg; it is the watchdog message on recoverHandler.
     */
    private static final int OP_RECOVER_PLAYER_THREAD = 120;
    private static final int OP_RETRY_PLAY = 121;  //出错时重试播放
    private static final int OP_CLEAR_HOLDER = 122;

    private static final int OP_RESUME = 123;

    /**
     * 10 000 ms: how long a prepare may run before OP_PREPARE_TIMEOUT rebuilds the player and
     * retries, on the fallback source outside gif mode.
     */
    private static final long DEFAULT_FALLBACK_TIMEOUT = 10 * 1000;
    /* package */
    static final int CALLBACK_ON_PREPARE = 301;   //播放前准备
    /**
     * CALLBACK_* codes, starting at 301 above, are the what of messages posted to callbackHandler
     * through callBackOp; obj carries the payload, for example the restart Boolean or null for
     * ON_START, 1 or -1 for ON_PAUSE, int[]{what, extra} for ON_ERROR and ON_INFO, the position
     * for ON_SEEK_COMPLETE and the percentage for ON_BUFFERING_UPDATE.
     */
    static final int CALLBACK_ON_PREPARE_TIMEOUT = 302;
    static final int CALLBACK_ON_PREPARED = 303;
    static final int CALLBACK_ON_START = 304;
    static final int CALLBACK_ON_RESUME = 305;
    static final int CALLBACK_ON_PAUSE = 306;
    static final int CALLBACK_ON_COMPLETE = 307;
    static final int CALLBACK_ON_COMPLETE_ONCE = 308;
    static final int CALLBACK_ON_RELEASE = 309;
    static final int CALLBACK_ON_SEEK_START = 310;
    static final int CALLBACK_ON_SEEK_COMPLETE = 311;
    static final int CALLBACK_ON_LOOP_PLAY = 312;
    static final int CALLBACK_ON_ERROR = 313;
    static final int CALLBACK_ON_BUFFERING_UPDATE = 314;
    static final int CALLBACK_ON_PLAYING_UPDATE = 315;
    static final int CALLBACK_ON_INFO = 316;
    static final int CALLBACK_ON_RETRY = 317;
    static final int CALLBACK_ON_CANCEL_DONE = 318;
    static final int CALLBACK_ON_RESTORE_VIEW = 319;

    /**
     * STAT_* values track the MediaPlayer state machine; the ops in handleMsg test currentState
     * with validState before calling the player and only then move it on, so a call the player
     * would reject in its present state is logged and dropped.
     */
    private static final int STAT_ERROR = 200;
    private static final int STAT_IDLE = 201;
    private static final int STAT_INITIALIZED = 202;
    private static final int STAT_END = 203;
    private static final int STAT_PREPARING = 204;
    private static final int STAT_PREPARED = 205;
    private static final int STAT_STARTED = 206;
    private static final int STAT_PAUSED = 207;
    private static final int STAT_STOPPED = 208;
    private static final int STAT_PLAYBACK_COMPLETED = 209;
    /**
     * Written on the op thread and in the MediaPlayer listener callbacks, and read from the
     * calling thread in startPlay, cancelAllActions and the getters; STAT_END means releasePlayer
     * ran and mediaPlayer is null.
     */
    private int currentState = STAT_IDLE;
    private static final String TAG = "MediaPlay_MediaPlayerWrapper2";
    /**
     * Modes for cancelAllActions; any other value, CANCEL_RELEASE_PLAYER included, only clears the
     * op queue there.
     */
    public static final int CANCEL_CALLBACK = 0; //操作完毕后回调
    public static final int CANCEL_NO_CALLBACK = 1;  //不回调
    public static final int CANCEL_RELEASE_PLAYER = 2;

    /**
     * Guards the swap of mediaPlayer in createMediaPlayer and releasePlayer, and the listener and
     * volume calls made from the calling thread, which can run while the op thread replaces the
     * player.
     */
    private final Object lock = new Object();
    /**
     * Set by startPlay and read by later ops for the surface holder, looping, gif mode and start
     * position; several op handlers use it without a null check, so startPlay must have run first.
     */
    private PlayingConfig playingConfig;
    private Context context;
    /**
     * The source being played; startPlay compares a new request with it through sameSource to
     * choose between reusing this player and rebuilding it.
     */
    private PlayingInfo playingInfo;
    /**
     * Receives every CALLBACK_* message; when null, callBackOp drops them.
     */
    private Handler callbackHandler;
    //错误时候播放位置
    private int playPositionAfterError;
    /**
     * Handles the watchdog message on recoverThread and reaches back into this wrapper to rebuild
     * opThread.
     */
    private WeakHandler.IHandler handleRecover = new RecoverListener(this);
    private HandlerThread recoverThread;
    /**
     * Bound to recoverThread, which is kept apart from opThread so the watchdog still runs while
     * opThread is blocked inside a MediaPlayer call.
     */
    private Handler recoverHandler;

    /**
     * Replaced by createMediaPlayerThread; messages still queued on the old thread are lost when
     * RecoverListener rebuilds it.
     */
    private HandlerThread opThread;
    /**
     * Package-visible so RecoverListener can send the replayed messages to the new handler.
     */
    Handler opHandler;
    /**
     * The data-source, display and prepare messages of the latest startPlay, replayed by
     * RecoverListener after it rebuilds opThread; each startPlay branch clears the list before
     * recording its three messages.
     */
    ArrayList<Message> pendingActions;
    /**
     * Delay of the watchdog message: an op that keeps opThread busy for more than 5 000 ms
     * triggers recovery.
     */
    private static final long DEFAULT_RECOVER_TIMEOUT = 5000L;
    /**
     * Delay of OP_NOT_RENDERING_RESTART after the first start that follows a prepare.
     */
    private static final long DEFAULT_NOT_RENDER_RESTART_TIMEOUT = 5000L;
    /**
     * Error codes from onError, reported by playFail as int[]{what, extra}; cleared before each
     * prepare, on prepare timeout, in tryAgain and in releasePlayer, so a nonzero value in
     * onCompletion belongs to the current attempt.
     */
    private int mPlayerErrorWhat;
    private int mPlayerErrorExtra;
    /**
     * Counts onCompletion retries of errors that happened before preparation; reset by startPlay.
     */
    private int mTryPlayCount;
    /**
     * Set by OP_PREPARE_TIMEOUT outside gif mode and reset only when startPlay gets its first or a
     * different source; restarts keep using the fallback source while it is set, and
     * getCurrentPlayPath reports the fallback path.
     */
    private boolean playingFallback; //是否在播放备用地址
    /**
     * Prepare timeouts for this request: the first four raise it from 0 to 4 and retry on the
     * fallback source, and the fifth finds 4 > 3 with playingFallback already true and calls
     * playFail.
     */
    private int prepareTimeoutRetryTimes; //准备超时重试次数
    /**
     * True from onPrepared until releasePlayer; onCompletion only retries errors seen while it is
     * false.
     */
    private boolean mPrepared;
    /**
     * Null after releasePlayer until createMediaPlayer runs; the player ops in the second switch
     * of handleMsg never run without it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Ratio of stream volume to max volume, in the range 0 to 1, recorded each time the mute
     * state is set. For example, a stream volume of 9 out of 15 gives 0.6.
     */
    private float mLastVolume = 0f;
    /**
     * Installed by cancelAllActions while a prepare is in flight so its late completion is
     * ignored; OP_RESET and startPlay put this wrapper back as listener.
     */
    private MediaPlayer.OnPreparedListener falseOnPreparedListener = new FalsePreparedListener(this);


    /**
     * Mutes by setting the player's own left and right volume to 0, or unmutes with 1, leaving the
     * system stream volume alone; the stream ratio is stored in mLastVolume first. Nothing happens
     * while no player exists.
     */
    public void setIsMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4845, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4845, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mediaPlayer != null) {
            float maxVolume = getMaxVolume();
            // Skipped when getMaxVolume returns 0, which happens without a context or AudioManager
            // and would make the division give NaN or infinity.
            if (maxVolume > 0)
                mLastVolume = getVolume() / maxVolume;
            synchronized (lock) {
                // Checked again under lock because the op thread can release the player between
                // the outer check and here.
                if (mediaPlayer != null)
                    try {
                        if (isMute) {
                            mediaPlayer.setVolume(0f, 0f);
                        } else {
                            mediaPlayer.setVolume(1f, 1f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Shared between the calling thread (startPlay, seekToNoCallback) and onPrepared and
     * onSeekComplete; the mode set before an OP_SEEKTO decides what its completion does.
     */
    private int seekCompleteAction = SEEK_ACTION_CALLBACK;

    /**
     * Current STREAM_MUSIC volume index as a float, 0 without a context or AudioManager; negative
     * values are clamped to 0.
     */
    public float getVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4846, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4846, new Class[0], Float.TYPE)).floatValue();
        }
        if (context == null)
            return 0f;
        AudioManager audioMger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ret = 0;
        if (audioMger != null) {
            ret = audioMger.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return ret < 0 ? 0 : ret;
    }

    /**
     * Maximum STREAM_MUSIC index on the same terms; setIsMute divides by it to get the 0-to-1
     * ratio, so 9 of 15 gives 0.6.
     */
    public float getMaxVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4847, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4847, new Class[0], Float.TYPE)).floatValue();
        }
        if (context == null)
            return 0f;
        AudioManager audioMger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ret = 0;
        if (audioMger != null) {
            ret = audioMger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return ret < 0 ? 0 : ret;
    }

    /**
     * Builds both handler threads and an IDLE player; context must not be null because
     * getApplicationContext is called on it. This player is made on the calling thread, so
     * MediaPlayer delivers its listener callbacks to that thread's looper, or the main looper when
     * it has none, while players rebuilt later on opThread report on opThread.
     */
    public SystemMediaPlayerWrapper(Context context, Handler callbackHandler) {
        // Only the application context is kept; it serves the AudioManager lookups.
        this.context = context.getApplicationContext();
        this.callbackHandler = callbackHandler;
        // opThread must exist before anything posts to opHandler.
        createMediaPlayerThread();
        recoverThread = new HandlerThread("MediaPlayer_Recover_HandlerThread");
        recoverThread.start();
        recoverHandler = new WeakHandler(recoverThread.getLooper(), handleRecover);
        // Created before any startPlay can record into it.
        this.pendingActions = new ArrayList<>();
        // playingConfig is still null here, so this first player starts without looping;
        // onPrepared sets looping from the config later.
        createMediaPlayer();
    }


    /**
     * Stops the op thread: quitting its looper drops every queued op, and the thread is
     * interrupted and forgotten. recoverThread keeps running, which lets RecoverListener call this
     * and then createMediaPlayerThread.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4848, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "destroy media player thread.");
        if (opHandler != null && opHandler.getLooper() != null) {
            try {
                opHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (opThread != null) {
            Thread thread = opThread;
            opThread = null;
            try {
                thread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh op thread and points opHandler at it with this wrapper as message handler;
     * called from the constructor and by RecoverListener after onDestroy.
     */
    final void createMediaPlayerThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4849, new Class[0], Void.TYPE);
            return;
        }
        opThread = new HandlerThread("MediaPlayer_HandlerThread");
        opThread.start();
        opHandler = new WeakHandler(opThread.getLooper(), this);
        Logger.d(TAG, "create media player thread");
    }

    /**
     * Creates a player in STAT_IDLE with this wrapper as all six listeners; looping follows
     * playingConfig. The field is overwritten, so callers release any previous player first.
     */
    private void createMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "createMediaPlayer");
        synchronized (lock) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setLooping(playingConfig != null && playingConfig.isLooping());
            currentState = STAT_IDLE;
        }
    }


    /**
     * Releases the current player, asking the UI to restore its view, and then makes a new one;
     * when no player exists it only creates.
     */
    private void recreateMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE);
            return;
        }
        if (this.mediaPlayer != null) {
            releasePlayer();
            callBackOp(CALLBACK_ON_RESTORE_VIEW, null);
        }
        createMediaPlayer();
    }

    /**
     * Posts what and obj to callbackHandler's looper; delivery is asynchronous, so a callback sent
     * from the calling thread can arrive before ops still queued on opHandler have run.
     */
    private void callBackOp(int what, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 4852, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 4852, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (this.callbackHandler != null)
            this.callbackHandler.obtainMessage(what, obj).sendToTarget();
    }


    /**
     * True while a player exists, false after releasePlayer until one is created again.
     */
    boolean isOSPlayer() {
        return mediaPlayer != null;
    }


    /**
     * Builds a Message with no target so the same object can be sent to opHandler and also
     * recorded in pendingActions.
     */
    private Message makeMsg(int what, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 4853, new Class[]{Integer.TYPE, Object.class}, Message.class)) {
            return (Message) PatchProxy.accessDispatch(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 4853, new Class[]{Integer.TYPE, Object.class}, Message.class);
        }
        Message ret = new Message();
        ret.what = what;
        ret.obj = obj;
        return ret;
    }

    /**
     * Queues detaching the display from the player; it runs after any ops already queued.
     */
    public void clearHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4854, new Class[0], Void.TYPE);
            return;
        }
        Message msg = makeMsg(OP_CLEAR_HOLDER, null);
        opHandler.sendMessage(msg);
    }

    /**
     * Begins or resumes playback, returning without effect when info or config is null or the path
     * is empty. The branch depends on the source: none yet gets a fresh setup, the same source
     * gets steps chosen by currentState, and a different one gets a rebuilt player first. Every
     * branch leaves pendingActions holding exactly its data-source, display and prepare messages
     * for RecoverListener.
     */
    public void startPlay(PlayingInfo playingInfo, PlayingConfig playingConfig) {
        if (PatchProxy.isSupport(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4855, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo, playingConfig}, this, changeQuickRedirect, false, 4855, new Class[]{PlayingInfo.class, PlayingConfig.class}, Void.TYPE);
            return;
        }
        if (playingInfo == null || TextUtils.isEmpty(playingInfo.getPath()) || playingConfig == null) {
            Logger.e(TAG, "startPlay playingInfo or config == null or video path is empty.");
            return;
        }
        // Stored before any message is built, because the op handlers read it when they run.
        this.playingConfig = playingConfig;
        //check media player
        if (this.mediaPlayer == null) {
            // startPlay can follow a release that left mediaPlayer null.
            createMediaPlayer();
        }
        // Counters start over for a new request; playPositionAfterError at 0 keeps onPrepared from
        // resuming at an old position.
        playPositionAfterError = 0;
        //初始化变量
        mPlayerErrorWhat = 0;
        mPlayerErrorExtra = 0;
        mPrepared = false;
        mTryPlayCount = 0;
        prepareTimeoutRetryTimes = 0;

        // First source since construction: the player is still IDLE, so the full set-source,
        // display, prepare sequence is queued and onPrepared starts playback.
        if (this.playingInfo == null) {
            //新播放
            this.playingInfo = playingInfo;
            playingFallback = false;
            Logger.d(TAG, "new source playing normal");
            //直接播放
            Logger.e(TAG, "sending OP_SET_DATASOURCE OP_SET_DISPLAY OP_PREPARE_ASYNC OP_START");
            // A non-empty CDN path takes precedence over the plain path.
            String source = TextUtils.isEmpty(playingInfo.getCdnPath()) ? playingInfo.getPath() : playingInfo.getCdnPath();
            Message initMsg = makeMsg(OP_SET_DATASOURCE, source); //set dataSource
            Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
            Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
            opHandler.sendMessage(initMsg);
            opHandler.sendMessage(displayMsg);
            opHandler.sendMessage(prepareAsync);
            // Cleared after sending; the Message objects just sent are the ones recorded.
            clearActions();
            enqueueActions(initMsg, displayMsg, prepareAsync);
        } else if (this.playingInfo.sameSource(playingInfo)) {
            //同源
            this.playingInfo = playingInfo;
            //优先使用cdnpath
            String src;
            // Same source: the CDN path is preferred over the plain path, and when an earlier
            // attempt switched to the fallback and a fallback path exists, the fallback CDN or
            // plain path is used instead.
            if (TextUtils.isEmpty(playingInfo.getCdnPath()))
                src = playingInfo.getPath();
            else src = playingInfo.getCdnPath();

            if (playingFallback && !TextUtils.isEmpty(playingInfo.getFallbackPath())) {
                Logger.d(TAG, "samesource playing fallback");
                if (TextUtils.isEmpty(playingInfo.getFallbackCdnPath()))
                    src = playingInfo.getFallbackPath();
                else src = playingInfo.getFallbackCdnPath();
            }
            Logger.d(TAG, "samesource playing normal");
            // Player released: stale ops are dropped, a new player replaces it and the full setup
            // is queued.
            if (validState(currentState, STAT_END)) {
                removeAllMsgs();
                releasePlayer();
                createMediaPlayer();
                Logger.e(TAG, "sending OP_SET_DATASOURCE OP_SET_DISPLAY");
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(initMsg);
                opHandler.sendMessage(displayMsg);
                opHandler.sendMessage(prepareAsync);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            } else if (validState(currentState, STAT_ERROR)) {
                // After an error the player has to be reset to IDLE before setDataSource, so
                // OP_RESET is queued ahead of the setup messages.
                Logger.e(TAG, "sending OP_RESET OP_SET_DISPLAY");
                removeAllMsgs();
                Message resetMsg = makeMsg(OP_RESET, null);
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(resetMsg);
                opHandler.sendMessage(initMsg);
                opHandler.sendMessage(displayMsg);
                opHandler.sendMessage(prepareAsync);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            } else if (validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                // Player already prepared: no new source or prepare is sent, and initMsg and
                // prepareAsync are built only to be recorded in pendingActions.
                clearActions();
                Logger.e(TAG, "sending OP_SET_DISPLAY OP_SEEKTO OP_START ");
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(displayMsg);
                // Undoes the swap to falseOnPreparedListener that cancelAllActions makes during a
                // prepare.
                synchronized (lock) {
                    if (mediaPlayer != null)
                        mediaPlayer.setOnPreparedListener(this);
                }
                // Gif mode resumes from the current position without seeking.
                if (playingConfig.isGifMode()) {
                    opHandler.obtainMessage(OP_START).sendToTarget();
                    Logger.e(TAG, "gif same source just resume.");
                    enqueueActions(initMsg, displayMsg, prepareAsync);
                } else {
                    int curPosition = getCurrentPosition();
                    int startPos = playingConfig.getStartPosition();
                    Logger.d(TAG, "currentPos:" + curPosition + "   startPos:" + startPos);
                    // Example: current 1 000 and start 5 000 differ by 4 000 > 300, so it seeks
                    // with SEEK_ACTION_START and onSeekComplete posts OP_START; a gap of 300 ms or
                    // less, or a start position of 0, skips the seek.
                    if (startPos > 0 && Math.abs(curPosition - startPos) > 300) {
                        seekCompleteAction = SEEK_ACTION_START;
                        opHandler.obtainMessage(OP_SEEKTO, (Integer) playingConfig.getStartPosition()).sendToTarget();
                        Logger.e(TAG, "same source seek to position:" + playingConfig.getStartPosition());
                        enqueueActions(initMsg, displayMsg, prepareAsync);
                    } else {
                        // Example: duration 10 000 and current 9 700 leave 300 < 500, so OP_START
                        // carries true; the flag only travels to CALLBACK_ON_START, since OP_START
                        // calls start() the same way either way.
                        if ((getDuration() - curPosition) < 500) {
                            //结束前500ms内，直接重新播放
                            Logger.d(TAG, "restart play video.");
                            opHandler.obtainMessage(OP_START, (Boolean) true).sendToTarget();
                        } else
                            opHandler.obtainMessage(OP_START).sendToTarget();
                        enqueueActions(initMsg, displayMsg, prepareAsync);
                        Logger.e(TAG, "same source just resume.");
                    }
                }
            } else if (validState(currentState, STAT_STOPPED)) {
                // A stopped player keeps its data source but must be prepared again, so only
                // display and prepare are queued.
                Logger.e(TAG, "sending OP_PREPARE_ASYNC OP_SET_DISPLAY OP_START");
                synchronized (lock) {
                    if (mediaPlayer != null)
                        mediaPlayer.setOnPreparedListener(this);
                }
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(displayMsg);
                opHandler.sendMessage(prepareAsync);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            } else if (validState(currentState, STAT_IDLE)) {
                // IDLE player: queued ops are dropped and the full setup is queued.
                removeAllMsgs();
                Logger.e(TAG, "sending OP_SET_DATASOURCE");
                synchronized (lock) {
                    if (mediaPlayer != null)
                        mediaPlayer.setOnPreparedListener(this);
                }
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(initMsg);
                opHandler.sendMessage(displayMsg);
                opHandler.sendMessage(prepareAsync);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            } else if (validState(currentState, STAT_INITIALIZED)) {
                // Source already set but not prepared: only display and prepare are queued.
                Logger.e(TAG, "sending OP_PREPARE_ASYNC OP_SET_DISPLAY OP_START");
                synchronized (lock) {
                    if (mediaPlayer != null)
                        mediaPlayer.setOnPreparedListener(this);
                }
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(displayMsg);
                opHandler.sendMessage(prepareAsync);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            } else if (validState(currentState, STAT_PREPARING)) {
                // A prepare is already running, so only the display is refreshed and onPrepared
                // starts playback.
                Logger.e(TAG, "same source preparing, sending  OP_SET_DISPLAY");
                Message initMsg = makeMsg(OP_SET_DATASOURCE, src);
                Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
                Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
                opHandler.sendMessage(displayMsg);
                clearActions();
                enqueueActions(initMsg, displayMsg, prepareAsync);
            }
        } else {
            //不同源
            this.playingInfo = playingInfo;
            // Different source: any fallback is forgotten, queued ops are dropped, and
            // OP_RECREATE_PLAYER_NO_CALLBACK goes ahead of the setup so the old player is released
            // and a new IDLE one made on opThread before setDataSource runs.
            playingFallback = false;
            Logger.d(TAG, "diff source playing normal");
            removeAllMsgs();
            opHandler.obtainMessage(OP_RECREATE_PLAYER_NO_CALLBACK).sendToTarget();
            //直接播放
            String source = TextUtils.isEmpty(playingInfo.getCdnPath()) ? playingInfo.getPath() : playingInfo.getCdnPath();
            Message initMsg = makeMsg(OP_SET_DATASOURCE, source); //set dataSource
            Message displayMsg = makeMsg(OP_SET_DISPLAY, playingConfig.getSurfaceHolder());
            Message prepareAsync = makeMsg(OP_PREPARE_ASYNC, null);
            opHandler.sendMessage(initMsg);
            opHandler.sendMessage(displayMsg);
            opHandler.sendMessage(prepareAsync);
            clearActions();
            enqueueActions(initMsg, displayMsg, prepareAsync);
        }
    }

    /**
     * Appends the non-null messages to pendingActions; callers clear it first so it holds a single
     * startPlay's set.
     */
    private void enqueueActions(Message... msgs) {
        if (PatchProxy.isSupport(new Object[]{msgs}, this, changeQuickRedirect, false, 4856, new Class[]{Message[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgs}, this, changeQuickRedirect, false, 4856, new Class[]{Message[].class}, Void.TYPE);
        } else if (msgs != null) {
            for (Message msg : msgs) {
                if (msg != null)
                    pendingActions.add(msg);
            }
        }
    }

    /**
     * Package-visible so RecoverListener can empty the list after replaying it.
     */
    final void clearActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4857, new Class[0], Void.TYPE);
        } else {
            this.pendingActions.clear();
        }
    }

    /**
     * True if the player reports playing or currentState is STARTED, which OP_START sets right
     * after start(); any exception from the player gives false.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4858, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4858, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (mediaPlayer != null)
                return mediaPlayer.isPlaying() || currentState == STAT_STARTED;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True in the states reached after a finished prepare, until the player is stopped, reset,
     * errored or released.
     */
    public boolean isPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4859, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4859, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mediaPlayer == null)
            return false;
        return validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED);
    }

    /**
     * Queues the current surface and then OP_RESUME; before the first startPlay there is no config
     * and nothing is queued. Unlike pause, it leaves other queued ops in place.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4860, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "resume! send RESUME msg");
        if (this.playingConfig != null) {
            opHandler.obtainMessage(OP_SET_DISPLAY, this.playingConfig.getSurfaceHolder()).sendToTarget();
            opHandler.obtainMessage(OP_RESUME).sendToTarget();
        }
    }


    /**
     * Clears every queued op, then cancels according to modeCancel, using currentState as read on
     * the calling thread.
     */
    public void cancelAllActions(int modeCancel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(modeCancel)}, this, changeQuickRedirect, false, 4861, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(modeCancel)}, this, changeQuickRedirect, false, 4861, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        removeAllMsgs();
        if (modeCancel == CANCEL_CALLBACK) {
            // A running prepareAsync cannot be interrupted, so its completion is muted by swapping
            // in falseOnPreparedListener and the player is reset. Both callbacks go out at once
            // from this thread, before the queued reset has run.
            if (validState(currentState, STAT_PREPARING)) {
                Logger.d(TAG, "cancelAllActions recreate mediaplayer0");
                synchronized (lock) {
                    if (this.mediaPlayer != null)
                        this.mediaPlayer.setOnPreparedListener(falseOnPreparedListener);
                }
                opHandler.removeMessages(OP_PREPARE_TIMEOUT);
                callBackOp(CALLBACK_ON_RESTORE_VIEW, null);
                opHandler.obtainMessage(OP_RESET).sendToTarget();
                callBackOp(CALLBACK_ON_CANCEL_DONE, null);
            } else {
                // Not preparing: pause without callback, then restore the view and report cancel
                // done from opThread, in that order, so the cancel is reported after the pause has
                // run.
                opHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
                opHandler.obtainMessage(OP_RESTORE_VIEW).sendToTarget();
                opHandler.obtainMessage(OP_CANCEL).sendToTarget();
            }
        } else if (modeCancel == CANCEL_NO_CALLBACK) {
            // Same as above without callbacks; the cancelled prepare has no follow-up.
            if (validState(currentState, STAT_PREPARING)) {
                //如果正在准备，则执行reset，此播放无后续
                Logger.d(TAG, "cancelAllActions recreate mediaplayer 1");
                synchronized (lock) {
                    if (this.mediaPlayer != null)
                        this.mediaPlayer.setOnPreparedListener(falseOnPreparedListener);
                }
                opHandler.removeMessages(OP_PREPARE_TIMEOUT);
                opHandler.obtainMessage(OP_RESET).sendToTarget();
            } else {
                opHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
            }
        }
    }

    /**
     * Reports the plain path, or the plain fallback path while the fallback is in use, even when a
     * CDN variant was loaded; null before any startPlay.
     */
    public String getCurrentPlayPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4862, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4862, new Class[0], String.class);
        }
        if (playingInfo == null)
            return null;
        return playingFallback ? playingInfo.getFallbackPath() : playingInfo.getPath();
    }

    /**
     * With a null token every queued message and runnable on opHandler goes, including the delayed
     * OP_PREPARE_TIMEOUT and OP_NOT_RENDERING_RESTART; recoverHandler is untouched.
     */
    private void removeAllMsgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4863, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "removeAllMsgs");
        opHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues the current surface and then OP_START; isRestart is passed on to CALLBACK_ON_START.
     * Does nothing before the first startPlay.
     */
    public void start(boolean isRestart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4864, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRestart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4864, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.e(TAG, "start! send START msg restart:" + isRestart);
        if (this.playingConfig != null) {
            opHandler.obtainMessage(OP_SET_DISPLAY, this.playingConfig.getSurfaceHolder()).sendToTarget();
            opHandler.obtainMessage(OP_START, (Boolean) isRestart).sendToTarget();
        }
    }

    /**
     * Drops queued starts and resumes so requests still waiting cannot start playback, then queues
     * OP_PAUSE, which reports 1 on success or -1 in a wrong state.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4865, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "pause! send PAUSE msg");
        opHandler.removeMessages(OP_START);
        opHandler.removeMessages(OP_RESUME);
        opHandler.obtainMessage(OP_PAUSE).sendToTarget();
    }

    /**
     * Like pause, but the op sends no callback, and a player in error is released instead of
     * paused.
     */
    public void pauseWithOutCallBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4866, new Class[0], Void.TYPE);
            return;
        }
        Logger.e(TAG, "pauseWithOutCallBack! send PAUSE msg");
        opHandler.removeMessages(OP_START);
        opHandler.removeMessages(OP_RESUME);
        opHandler.obtainMessage(OP_PAUSE_WITHOUT_CALLBACK).sendToTarget();
    }

    /**
     * Duration in ms, or -1 when the state does not allow getDuration or the call throws, for
     * example on a null player.
     */
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4867, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4867, new Class[0], Integer.TYPE)).intValue();
        }
        int ret = -1;
        try {
            ret = validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_STOPPED, STAT_PLAYBACK_COMPLETED) ? mediaPlayer.getDuration() : -1;
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Position in ms, or -1 in STAT_ERROR, without a player, or when the call throws.
     */
    int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], Integer.TYPE)).intValue();
        }
        int ret = -1;
        try {
            ret = validState(currentState, STAT_ERROR) ? -1 : (mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition());
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Queues OP_RELEASE with the plain path as payload, which comes back in CALLBACK_ON_RELEASE;
     * nothing happens before the first startPlay.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4869, new Class[0], Void.TYPE);
        } else if (playingInfo != null)
            opHandler.obtainMessage(OP_RELEASE, playingInfo.getPath()).sendToTarget();
    }

    /**
     * Uses whatever seekCompleteAction is pending, normally SEEK_ACTION_CALLBACK; the int is boxed
     * to the Integer that OP_SEEKTO casts.
     */
    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4870, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4870, new Class[]{Integer.TYPE}, Void.TYPE);
        } else
            opHandler.obtainMessage(OP_SEEKTO, (int) msec).sendToTarget();
    }

    public void seekToNoCallback(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4871, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 4871, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Set before posting so onSeekComplete sends nothing; this replaces a pending
        // SEEK_ACTION_START, whose OP_START is then not sent.
        seekCompleteAction = SEEK_ACTION_NO_CALLBACK;
        opHandler.obtainMessage(OP_SEEKTO, (int) msec).sendToTarget();
    }

    /**
     * Handles each OP_* message on opThread in two passes: the first switch handles ops that need
     * no player, the method then returns while mediaPlayer is null, and the second switch runs the
     * player ops.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4872, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4872, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "mediaplayer handle msg:" + msg.what);
        switch (msg.what) {
            case OP_CANCEL:
                Logger.e(TAG, "OP_CANCEL");
                // Sent from opThread, so it follows every op queued before OP_CANCEL.
                callBackOp(CALLBACK_ON_CANCEL_DONE, null);
                break;
            case OP_RECREATE_PLAYER_NO_CALLBACK:
                Logger.e(TAG, "OP_RECREATE_PLAYER_NO_CALLBACK");
                // In the first switch so it also creates a player when none exists; the delayed
                // watchdog is removed once the rebuild returns.
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                releasePlayer();
                createMediaPlayer();
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            case OP_RESTORE_VIEW:
                Logger.e(TAG, "OP_RESTORE_VIEW");
                callBackOp(CALLBACK_ON_RESTORE_VIEW, null);
                break;
            default:
                break;
        }
        // Every op that needs a player, setup and start included, is dropped silently from here
        // while none exists.
        if (mediaPlayer == null) return;
        switch (msg.what) {
            case OP_START: {
                // Start is allowed only once prepared; from PLAYBACK_COMPLETED the player plays
                // again from the beginning.
                if (validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_START");
                    // If start() blocks past DEFAULT_RECOVER_TIMEOUT the watchdog fires; if it
                    // returns, the removeMessages call below cancels it.
                    recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                    mediaPlayer.start();
                    // Only the first start after a prepare arms the not-rendering restart; onInfo
                    // cancels it when rendering starts while STARTED.
                    if (validState(currentState, STAT_PREPARED)) {
                        opHandler.removeMessages(OP_NOT_RENDERING_RESTART);
                        opHandler.sendEmptyMessageDelayed(OP_NOT_RENDERING_RESTART, DEFAULT_NOT_RENDER_RESTART_TIMEOUT);
                        Logger.d(TAG, "OP_START sending restart msg in 10s.");
                    }
                    currentState = STAT_STARTED;
                    // msg.obj is the restart flag from start(), or null.
                    callBackOp(CALLBACK_ON_START, msg.obj);
                    recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                } else {
                    Logger.e(TAG, "OP_START wrong state!!currentstate:" + currentState);
                }
                break;
            }
            case OP_PAUSE_WITHOUT_CALLBACK: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                if (validState(currentState, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_PAUSE_WITHOUT_CALLBACK");
                    mediaPlayer.pause();
                    currentState = STAT_PAUSED;
                } else {
                    Logger.e(TAG, "OP_PAUSE_WITHOUT_CALLBACK wrong state!!currentstate:" + currentState);
                    // A player in error is released instead, leaving STAT_END, so the next
                    // startPlay of the same source rebuilds it.
                    if (validState(currentState, STAT_ERROR)) {
                        releasePlayer();
                    }
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_PAUSE: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                if (validState(currentState, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_PAUSE");
                    mediaPlayer.pause();
                    currentState = STAT_PAUSED;
                    // Remembered so a restart through tryAgain, prepare timeout or not-rendering
                    // resumes here via onPrepared; startPlay resets it.
                    playPositionAfterError = getCurrentPosition();
                    callBackOp(CALLBACK_ON_PAUSE, 1);
                } else {
                    Logger.e(TAG, "OP_Pause wrong state!!currentstate:" + currentState);
                    callBackOp(CALLBACK_ON_PAUSE, -1);
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_RESET: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                // Every state except STAT_END allows reset.
                if (validState(currentState, STAT_IDLE, STAT_INITIALIZED, STAT_PREPARING, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_STOPPED, STAT_PLAYBACK_COMPLETED, STAT_ERROR)) {
                    Logger.e(TAG, "OP_RESET");
                    try {
                        mediaPlayer.reset();
                        this.currentState = STAT_IDLE;
                        // Detaches the output surface; the setup messages attach one again through
                        // OP_SET_DISPLAY.
                        mediaPlayer.setSurface(null);
                        Logger.d(TAG, "reset player done.");
                    } catch (Exception e) {
                        // If reset throws, a new IDLE player replaces this one.
                        releasePlayer();
                        createMediaPlayer();
                    }
                    // Restores this wrapper as prepared listener, undoing the swap
                    // cancelAllActions makes.
                    synchronized (lock) {
                        if (mediaPlayer != null)
                            mediaPlayer.setOnPreparedListener(this);
                    }
                } else {
                    Logger.e(TAG, "OP_RESET wrong state!!currentstate:" + currentState);
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_RELEASE: {
                Logger.e(TAG, "OP_RELEASE");
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                // The player is gone afterwards (STAT_END); msg.obj is the path given by
                // release().
                releasePlayer();
                callBackOp(CALLBACK_ON_RELEASE, msg.obj);
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_PREPARE_ASYNC: {
                // Only from INITIALIZED or STOPPED; after a failed setDataSource the state stays
                // IDLE and this prepare is dropped.
                if (validState(currentState, STAT_INITIALIZED, STAT_STOPPED)) {
                    recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                    Logger.e(TAG, "OP_PREPARE_ASYNC");
                    callBackOp(CALLBACK_ON_PREPARE, null);
                    opHandler.removeMessages(OP_PREPARE_TIMEOUT);
                    // Arms the 10 s prepare timeout; onPrepared removes it.
                    opHandler.sendEmptyMessageDelayed(OP_PREPARE_TIMEOUT, DEFAULT_FALLBACK_TIMEOUT);
                    currentState = STAT_PREPARING;
                    try {
                        // Cleared so onCompletion only reacts to errors from this prepare.
                        mPlayerErrorWhat = 0;
                        mPlayerErrorExtra = 0;
                        mediaPlayer.prepareAsync();
                    } catch (Throwable ignored) {
                        // A synchronous throw marks the error state; the timeout armed above stays
                        // queued and later drives a retry.
                        currentState = STAT_ERROR;
                    }
                    recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                } else {
                    Logger.e(TAG, "OP_PREPARE_ASYNC wrong state!!currentstate:" + currentState);
                }
                break;
            }
            case OP_STOP: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                if (validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED, STAT_STOPPED)) {
                    Logger.e(TAG, "OP_STOP");
                    mediaPlayer.stop();
                    currentState = STAT_STOPPED;
                    // Remembered as the resume point, as in OP_PAUSE.
                    playPositionAfterError = getCurrentPosition();
                } else {
                    Logger.e(TAG, "OP_STOP wrong state!!currentstate:" + currentState);
                }
                // The surface is detached whatever the state was.
                mediaPlayer.setSurface(null);
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_SEEKTO: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                if (validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    // msg.obj must be an Integer position in ms; it also becomes the resume point
                    // for restarts.
                    Integer pos = (Integer) msg.obj;
                    Logger.e(TAG, "OP_SEEKTO position:" + pos);
                    playPositionAfterError = pos;
                    mediaPlayer.seekTo(pos);
                    callBackOp(CALLBACK_ON_SEEK_START, null);
                } else {
                    Logger.e(TAG, "OP_SEEKTO wrong state!!currentstate:" + currentState);
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_SET_DATASOURCE: {
                // setDataSource is allowed only on an IDLE player.
                if (validState(currentState, STAT_IDLE)) {
                    recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                    try {
                        String videoPath = (String) msg.obj;
                        Logger.e(TAG, "OP_SET_DATASOURCE videoPath:" + videoPath);
                        mediaPlayer.setDataSource(videoPath);
                        currentState = STAT_INITIALIZED;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the state stays IDLE, so the queued OP_PREPARE_ASYNC logs a
                        // wrong state and does nothing.
                        currentState = STAT_IDLE;
                    }
                    recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                } else {
                    Logger.e(TAG, "OP_SET_DATASOURCE wrong state!!currentstate:" + currentState);
                }
                break;
            }
            case OP_SET_DISPLAY: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                try {
                    //避免surface已经失效时的崩溃
                    SurfaceHolder videoSurface = (SurfaceHolder) msg.obj;
                    Logger.e(TAG, "OP_SET_DISPLAY:" + videoSurface);
                    // An invalid surface drops everything queued, including the prepare or start
                    // behind this message, and reports a pause with -1; a null holder throws
                    // inside the try and is only printed.
                    if (videoSurface.getSurface().isValid()) {
                        mediaPlayer.setDisplay(videoSurface);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                    } else {
                        Logger.e(TAG, "surface not valid, pause play.:" + videoSurface);
                        removeAllMsgs();
                        callBackOp(CALLBACK_ON_PAUSE, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_SET_SURFACE: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                try {
                    Surface videoSurface = (Surface) msg.obj;
                    Logger.e(TAG, "OP_SET_SURFACE:" + videoSurface);
                    mediaPlayer.setSurface(videoSurface);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            // Detaches the display without the watchdog or any state check.
            case OP_CLEAR_HOLDER: {
                try {
                    Logger.e(TAG, "OP_CLEAR_HOLDER:");
                    mediaPlayer.setDisplay(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Fires when a prepare has not completed within 10 s; every queued op is dropped, then
            // the player is rebuilt and setup queued again.
            case OP_PREPARE_TIMEOUT: {
                mPlayerErrorWhat = 0;
                mPlayerErrorExtra = 0;
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                removeAllMsgs();
                // Gif mode retries the plain path, not a CDN or fallback one, and leaves
                // prepareTimeoutRetryTimes alone; CALLBACK_ON_RETRY still carries the fallback
                // path.
                if (playingConfig.isGifMode()) {
                    releasePlayer();
                    createMediaPlayer();
                    Logger.e(TAG, "OP_PREPARE_TIMEOUT retry play gif");
                    String source = playingInfo.getPath();
                    opHandler.obtainMessage(OP_SET_DATASOURCE, source).sendToTarget(); //set dataSource
                    callBackOp(CALLBACK_ON_RETRY, playingInfo.getFallbackPath());
                    opHandler.obtainMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder()).sendToTarget();
                    opHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                } else {
                    // Gives up only after more than three retries and with no other source left;
                    // prepareTimeoutRetryTimes shows the count traced through.
                    if (prepareTimeoutRetryTimes > 3 && (playingFallback || TextUtils.isEmpty(playingInfo.getFallbackPath()))) {
                        Logger.e(TAG, "playingFallback:" + playingFallback + "  playingInfo.getFallbackPath():" + playingInfo.getFallbackPath());
                        playFail();
                    } else {
                        prepareTimeoutRetryTimes++;
                        releasePlayer();
                        createMediaPlayer();
                        // From here on, restarts and later same-source startPlay calls use the
                        // fallback source, preferring its CDN path when not empty.
                        playingFallback = true;
                        Logger.e(TAG, "OP_PREPARE_TIMEOUT playing fallback");
                        String source = TextUtils.isEmpty(playingInfo.getFallbackCdnPath()) ? playingInfo.getFallbackPath() : playingInfo.getFallbackCdnPath();
                        opHandler.obtainMessage(OP_SET_DATASOURCE, source).sendToTarget(); //set dataSource
                        callBackOp(CALLBACK_ON_RETRY, playingInfo.getFallbackPath());
                        opHandler.obtainMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder()).sendToTarget();
                        opHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                    }
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_RECREATE_PLAYER: {
                Logger.e(TAG, "OP_RECREATE_PLAYER");
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                // Reports cancel done after the rebuild; recreateMediaPlayer also asks the UI to
                // restore its view when a player existed.
                recreateMediaPlayer();
                callBackOp(CALLBACK_ON_CANCEL_DONE, null);
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            // Fires when no rendering-start info arrived within 5 s of the first start: the player
            // is rebuilt and prepared again from the source in use, fallback or not, CDN path
            // preferred, and onPrepared resumes at playPositionAfterError when it is above 0.
            case OP_NOT_RENDERING_RESTART: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                releasePlayer();
                createMediaPlayer();
                Logger.d(TAG, "not rendering OP_NOT_RENDERING_RESTART");
                String src = playingFallback ? (TextUtils.isEmpty(playingInfo.getFallbackCdnPath()) ? playingInfo.getFallbackPath() : playingInfo.getFallbackCdnPath())
                        : (TextUtils.isEmpty(playingInfo.getCdnPath()) ? playingInfo.getPath() : playingInfo.getCdnPath());
                opHandler.obtainMessage(OP_SET_DATASOURCE, src).sendToTarget();
                opHandler.obtainMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder()).sendToTarget();
                opHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
            case OP_RETRY_PLAY: {
                // msg.obj is the error what from onCompletion, used only for logging.
                tryAgain((Integer) msg.obj);
                break;
            }
            case OP_RESUME: {
                recoverHandler.sendEmptyMessageDelayed(OP_RECOVER_PLAYER_THREAD, DEFAULT_RECOVER_TIMEOUT);
                if (validState(currentState, STAT_PREPARED, STAT_STARTED, STAT_PAUSED, STAT_PLAYBACK_COMPLETED)) {
                    Logger.e(TAG, "OP_RESUME");
                    mediaPlayer.start();
                    currentState = STAT_STARTED;
                    callBackOp(CALLBACK_ON_RESUME, null);
                } else {
                    Logger.e(TAG, "OP_RESUME wrong state!!currentstate:" + currentState);
                    // From error the reset is queued first, so it runs before the setup queued
                    // below and setDataSource meets an IDLE player.
                    if (validState(currentState, STAT_ERROR)) {
                        Logger.e(TAG, "!!!resume when error replay.");
                        opHandler.obtainMessage(OP_RESET).sendToTarget();
                    } else if (validState(currentState, STAT_IDLE)) {
                        Logger.e(TAG, "!!!resume when idle replay.");
                    }
                    // Any state not allowed above re-runs setup; each message checks the state
                    // itself, so from STOPPED or INITIALIZED only the prepare takes effect and
                    // from PREPARING none does.
                    String src = playingFallback ? (TextUtils.isEmpty(playingInfo.getFallbackCdnPath()) ? playingInfo.getFallbackPath() : playingInfo.getFallbackCdnPath())
                            : (TextUtils.isEmpty(playingInfo.getCdnPath()) ? playingInfo.getPath() : playingInfo.getCdnPath());
                    opHandler.obtainMessage(OP_SET_DATASOURCE, src).sendToTarget();
                    opHandler.obtainMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder()).sendToTarget();
                    opHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
                }
                recoverHandler.removeMessages(OP_RECOVER_PLAYER_THREAD);
                break;
            }
        }
    }

    /**
     * Ends the attempt: drops every queued op, reports CALLBACK_ON_ERROR with int[]{what, extra},
     * then, while a player exists, calls release(), whose OP_RELEASE is at that moment the only
     * queued op and adds CALLBACK_ON_RELEASE.
     */
    private void playFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4873, new Class[0], Void.TYPE);
            return;
        }
        opHandler.removeCallbacksAndMessages(null);
        //回调异常
        callBackOp(CALLBACK_ON_ERROR, new int[]{mPlayerErrorWhat, mPlayerErrorExtra});
        if (this.mediaPlayer != null) {
            Logger.d(TAG, "play fail release player.");
            this.release();
        }
    }

    /**
     * Stops the current player and hands it to ReleasePlayerTask on a new max-priority thread, so
     * this thread does not wait on release(); then marks STAT_END, nulls mediaPlayer and clears
     * mPrepared and the error codes. Does nothing without a player.
     */
    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4874, new Class[0], Void.TYPE);
            return;
        }
        synchronized (lock) {
            if (this.mediaPlayer != null) {
                Logger.d(TAG, "do release player.");
                this.mediaPlayer.stop();
                mPlayerErrorWhat = 0;
                mPlayerErrorExtra = 0;
                // Captured before the field is nulled; the release thread works on this reference.
                final MediaPlayer tmpPlayer = this.mediaPlayer;
                Thread tmpThread = new Thread(new ReleasePlayerTask(this, tmpPlayer));
                tmpThread.setPriority(Thread.MAX_PRIORITY);
                tmpThread.start();
                currentState = STAT_END;
                this.mediaPlayer = null;
                mPrepared = false;
            }
        }
    }

    /**
     * Forwards the buffering percentage as an Integer.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(i)}, this, changeQuickRedirect, false, 4875, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(i)}, this, changeQuickRedirect, false, 4875, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
        } else {
            callBackOp(CALLBACK_ON_BUFFERING_UPDATE, i);
        }
    }

    /**
     * Called at the end of playback and, because onError returns false, also after a player error.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4876, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4876, new Class[]{MediaPlayer.class}, Void.TYPE);
            return;
        }
        // A normal end moves to PLAYBACK_COMPLETED and reports it; with looping configured it
        // queues start(true) at once and reports a loop.
        if (validState(currentState, STAT_PLAYBACK_COMPLETED, STAT_STARTED)) {
            this.currentState = STAT_PLAYBACK_COMPLETED;
            callBackOp(CALLBACK_ON_COMPLETE, null);
            if (playingConfig.isLooping()) {
                Logger.d(TAG, "onCompletion looping");
                start(true);
                callBackOp(CALLBACK_ON_LOOP_PLAY, null);
            }
        }
        // The not-rendering restart is no longer wanted once playback has ended or failed.
        opHandler.removeMessages(OP_NOT_RENDERING_RESTART);
        //出错且未准备好时重试，次数用完则回调失败
        if (mPlayerErrorWhat != 0 && !mPrepared) {
            // Example: the first and second errors before preparation (count 1 and 2) drop queued
            // ops and queue OP_RETRY_PLAY; the third (count 3) calls playFail.
            mTryPlayCount++;
            if (mTryPlayCount < 3) {
                opHandler.removeCallbacksAndMessages(null);
                Message msg = opHandler.obtainMessage();
                msg.what = OP_RETRY_PLAY;
                msg.obj = mPlayerErrorWhat;
                opHandler.sendMessageAtTime(msg, 500);
                Logger.d(TAG, "send retry play message with mPlayerError:" + mPlayerErrorWhat);
            } else {
                Logger.d(TAG, "retry 3 times, stop play with mPlayerError:" + mPlayerErrorWhat);
                playFail();
            }
        }
    }

    /**
     * Runs on opThread through OP_RETRY_PLAY: releases the player, clears error codes and queued
     * ops, makes a new IDLE player and queues setup for the source in use, fallback or not, CDN
     * path preferred. If a step throws, the new player is released again.
     */
    private void tryAgain(int errorWhat) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorWhat)}, this, changeQuickRedirect, false, 4877, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorWhat)}, this, changeQuickRedirect, false, 4877, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "try again called with what:" + errorWhat);
        releasePlayer();
        mPlayerErrorWhat = 0;
        mPlayerErrorExtra = 0;
        try {
            removeAllMsgs();
            createMediaPlayer();
            String src = playingFallback ? (TextUtils.isEmpty(playingInfo.getFallbackCdnPath()) ? playingInfo.getFallbackPath() : playingInfo.getFallbackCdnPath())
                    : (TextUtils.isEmpty(playingInfo.getCdnPath()) ? playingInfo.getPath() : playingInfo.getCdnPath());
            opHandler.obtainMessage(OP_SET_DATASOURCE, src).sendToTarget();
            opHandler.obtainMessage(OP_SET_DISPLAY, playingConfig.getSurfaceHolder()).sendToTarget();
            opHandler.obtainMessage(OP_PREPARE_ASYNC).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            this.releasePlayer();
        }
    }

    /**
     * Records the error and moves to STAT_ERROR; returning false makes MediaPlayer call
     * onCompletion next, where the retry logic lives.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4878, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4878, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Logger.e(TAG, "onError called. what:" + what + " extra:" + extra);
        currentState = STAT_ERROR;
        mPlayerErrorWhat = what;
        mPlayerErrorExtra = extra;
        return false;
    }

    /**
     * Ignored after playback completed; otherwise what 3, MEDIA_INFO_VIDEO_RENDERING_START, while
     * STARTED cancels the not-rendering restart, and every info is forwarded as int[]{what,
     * extra}.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4879, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 4879, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (this.currentState == STAT_PLAYBACK_COMPLETED) {
            Logger.d(TAG, "STAT_PLAYBACK_COMPLETED stop info");
        } else {
            if (currentState == STAT_STARTED && what == 3) {
                Logger.d(TAG, "rendering start remove restart msg.");
                opHandler.removeMessages(OP_NOT_RENDERING_RESTART);
            }
            callBackOp(CALLBACK_ON_INFO, new int[]{what, extra});
        }
        return false;
    }

    /**
     * Handles completion of prepareAsync, which decides how playback begins.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4880, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4880, new Class[]{MediaPlayer.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onprepared called");
        // Accepted only from PREPARING or INITIALIZED; otherwise the call is dropped, and when
        // currentState is PAUSED but the player reports playing, it is paused.
        if (!validState(currentState, STAT_PREPARING, STAT_INITIALIZED)) {
            Logger.d(TAG, "onPrepared wrong state:" + currentState + " just return");
            if (currentState == STAT_PAUSED && mediaPlayer.isPlaying())
                mediaPlayer.pause();
            return;
        }
        // Marks the prepare done, cancels the prepare timeout and reports CALLBACK_ON_PREPARED
        // before choosing how to start.
        this.mPrepared = true;
        opHandler.removeMessages(OP_PREPARE_TIMEOUT);
        currentState = STAT_PREPARED;
        callBackOp(CALLBACK_ON_PREPARED, null);
        if (playingInfo == null)
            throw new RuntimeException("playingInfo is null.");
        // Looping is applied again because createMediaPlayer may have run before playingConfig was
        // set.
        this.mediaPlayer.setLooping(playingConfig.isLooping());
        Logger.d(TAG, "mediaPlayer.setLooping(playingConfig.isLooping()):" + playingConfig.isLooping());
        // A restart resumes at the recorded position: OP_START is queued before the seek, so
        // playback starts first and the seek completion only reports its position.
        if (playPositionAfterError > 0) {
            //从出错前的位置继续播放
            opHandler.obtainMessage(OP_START).sendToTarget();
            seekCompleteAction = SEEK_ACTION_CALLBACK;
            Logger.d(TAG, "onprepared called playPositionAfterError > 0");
            opHandler.obtainMessage(OP_SEEKTO, playPositionAfterError).sendToTarget();
        } else if (playingConfig.getStartPosition() > 0) {
            Logger.e(TAG, "onPrepared seek to position:" + playingConfig.getStartPosition());
            // Seeks to the start position; playback starts when the seek completes.
            seekCompleteAction = SEEK_ACTION_START;
            opHandler.obtainMessage(OP_SEEKTO, playingConfig.getStartPosition()).sendToTarget();
        } else {
            Logger.e(TAG, "onPrepared->start");
            opHandler.obtainMessage(OP_START).sendToTarget();
        }
    }

    /**
     * Reports the position, clamped to at least 0, according to seekCompleteAction: CALLBACK only
     * reports, START reports and then queues OP_START, NO_CALLBACK reports nothing. START and
     * NO_CALLBACK reset it to CALLBACK, so they apply to one seek only.
     */
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4881, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 4881, new Class[]{MediaPlayer.class}, Void.TYPE);
            return;
        }
        Logger.e(TAG, "onSeekComplete seekCompleteAction:" + seekCompleteAction);
        int curPos = getCurrentPosition();
        curPos = curPos < 0 ? 0 : curPos;
        switch (seekCompleteAction) {
            case SEEK_ACTION_CALLBACK:
                callBackOp(CALLBACK_ON_SEEK_COMPLETE, curPos);
                break;
            case SEEK_ACTION_START:
                callBackOp(CALLBACK_ON_SEEK_COMPLETE, curPos);
                opHandler.obtainMessage(OP_START).sendToTarget();
                seekCompleteAction = SEEK_ACTION_CALLBACK;
                break;
            case SEEK_ACTION_NO_CALLBACK:
                seekCompleteAction = SEEK_ACTION_CALLBACK;
                break;
        }
    }

    /**
     * True when currentState equals any listed state and false for an empty list; the parameter
     * shadows the field, so callers pass the state to test.
     */
    private boolean validState(int currentState, int... state) {
        for (int i : state)
            if (currentState == i)
                return true;
        return false;
    }
}
