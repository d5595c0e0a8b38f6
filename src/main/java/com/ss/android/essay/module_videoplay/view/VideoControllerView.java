package com.ss.android.essay.module_videoplay.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.widget.DiversionLayout;
import com.ss.android.essay.mi_videoplay.callback.IProgressUpdateListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerClickCallback;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerDiversionCallback;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.essay.mi_videoplay.callback.IVideoViewEventListener;
import com.ss.android.essay.mi_videoplay.model.DiversionData;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module_videoplay.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 视频控制层
 * 包括播放暂停,全屏,数据显示,播放结束页以及分享按钮的控制逻辑
 *
 * 点击事件通过{@link IVideoControllerClickCallback}通知外部
*/
public class VideoControllerView extends RelativeLayout implements WeakHandler.IHandler {
    /**
     * Static, so one value serves every instance; every method passes it to PatchProxy.isSupport,
     * and the method body runs only when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaPlay_VideoControllerView";
    private Context mContext;
    private View mControllerView;
    private ImageView mFullScreenView;//全屏按钮
    private View mExitFullScreenView;//退出全屏按钮

    //播放结束页
    private View mPlayEndView; //播放结束页
    //列表页播放结束页
    View mListEndView;
    private View mListReplayView;//重播按钮;
    private LinearLayout mReplayView;
    //小窗模式下的重播
    private TextView mReplayFolatMode;
    /**
     * Row of quick-share icons on the list end page; it is shown only when mShowShare is true and
     * the view is not in float mode.
     */
    private LinearLayout mQuickShareIcon;
    //全屏播放结束页
    private View mFullScreenEndView;
    private View mFullScreenReplayView;//重播按钮
    private View mFullScreenShareView1;//分享按钮A
    private View mFullScreenShareView2;//分享按钮B
    private View mWeixinSessionView; //分享到微信
    private View mWeixinMomentView; //分享到微信朋友圈
    private View mQQView; //分享到QQ
    private View mQzoneView; //分享到qzone
    private View mXlWeiboView; //分享到微博

    //全屏新增功能button
    TextView mFullScreenBtnFunc;
    //静音按钮
    ImageView mMuteBtn;
    private ImageView mWeixinSessionViewQuickShare; //分享到微信
    private ImageView mWeixinMomentViewQuickShare; //分享到微信朋友圈
    private LinearLayout mQQViewQuickShare; //分享到QQ
    private LinearLayout mQzoneViewQuickShare; //分享到qzone
    /**
     * Starts muted; mMuteListener flips it and passes it to the player, and the mobile-network
     * branch of setIsAdSinglePage sets it to false.
     */
    boolean mIsMute = true;
    /**
     * Read by setMuteBtnVisibility and mReplayListener to decide whether the mute button applies
     * and whether replay should unmute.
     */
    boolean mIsAutoPlay = false;
    /**
     * Together with commentHeight (50dp in pixels), this sets the line below which the video
     * bottom makes show() hide the comment button.
     */
    private int mScreenHeight;
    private int commentHeight;
    /**
     * Records that show() hid the comment button, so hide() brings the button back only in that
     * case.
     */
    private boolean mSendEvent;
    /**
     * Set by reset and setShowShare; it switches between the share row and the plain replay button
     * on both end pages.
     */
    private boolean mShowShare;
    IVideoPlayControlService mPlayerController;
    /**
     * Time of the last accepted play/pause click; clicks less than 200 ms later are dropped.
     */
    long mLastClickedTime;
    private ImageView mMuteNotice;
    DiversionLayout mDiversionLayout;
    /**
     * Set once the mute notice has been shown; nothing in this class clears it, so the notice
     * appears at most once per instance.
     */
    private boolean mShowedNotice = false;

    private boolean mDiversionIsFullVideo;
    /**
     * Tag stored by setDiversionData and passed back in each diversion callback.
     */
    int  mDiversionFromTag;
    IVideoControllerDiversionCallback mDiversionCallback;


    //顶部阴影
    private View mTopShadowView;
    //正常播放数据区
    private View mTimeLineView;
    private TextView mPlayPositionView;
    private TextView mDurationView;
    private SeekBar mPlaySeekbar;
    private ImageView mPlayView;
    private GifClipView mPlayProgress;

    /**
     * Delivers MSG_PROGRESS, MSG_HIDE and MSG_DISMISS_NOTICE to handleMsg, and also runs the
     * float-mode and unmute Runnables posted to it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setSeekBarProgress
     * leaves the bar and labels to the user.
     */
    private boolean mDragging = false;
    private boolean mShowing = false;
    /**
     * Duration in milliseconds from setDuration; used for the duration label in reset and as the
     * seek base when the player still reports 0.
     */
    private int mDuration;
    private static int TOP_START_POS = 0;

    /**
     * Held weakly, so the caller must keep its own strong reference or progress reports stop
     * without error.
     */
    private WeakReference<IProgressUpdateListener> mProgressUpdateListener;
    /**
     * When true, the progress loop does not reschedule itself after the first tick.
     */
    private boolean gifMode;

    private IVideoViewEventListener videoViewEventListener;

    IVideoHelperListener videoHelperListener;

    /**
     * When true, showPlayEndView also tells videoViewEventListener to show or hide its own end
     * view.
     */
    private boolean mShouldReplace;

    //播放状态
    private int mState = STATE_INIT;

    IVideoControllerClickCallback mClickCallback;

    /**
     * Last percent sent to the progress listener; setPlayProgress skips the call when the percent
     * has not changed.
     */
    private int mLastPos = 0;

    /**
     * Returned by needSaveSettings; initView sets it to false.
     */
    private boolean mNeedSaveSettings; //是否需要记录播放位置
    public static final int STATE_INIT = 0; //初始状态 -- 未播放
    public static final int STATE_PLAY = 1; //播放状态 -- 播放中
    public static final int STATE_BUFFING = 2; //缓冲中
    public static final int STATE_PLAY_COMPLETE = 3; //播放结束

    /**
     * Icon states for updateMuteBtnState; only SOUND_OFF also mutes the player, and
     * SOUND_OFF_UNCLICKABLE makes the button ignore taps.
     */
    public static final int SOUND_ON = 1;
    public static final int SOUND_OFF = 2;
    public static final int SOUND_OFF_UNCLICKABLE = 3;

    /**
     * Message codes for mHandler; handleMsg has no branch for MSG_UPDATE_DURATION, so such a
     * message would be ignored.
     */
    private static final int MSG_PROGRESS = 1; //更新进度条
    private static final int MSG_HIDE = 2; //延迟隐藏控制器View
    private static final int MSG_UPDATE_DURATION = 3; //更新播放时长
    //隐藏静音提示
    private static final int MSG_DISMISS_NOTICE = 4;

    /**
     * Auto-hide delay that show() schedules only while the player is playing or the state is
     * buffering.
     */
    private static final long DEFAULT_HIDE_TIMEOUT = 2500L;

    private static final long DEFAULT_REPLAY_INTERVAL = 500L;

    /**
     * Share codes passed to onFullScreenShare; a view id with no mapping sends -1 instead.
     */
    public static final int WEIXIN_FRIEND_ACTION = 0; //分享到微信好友
    public static final int WEIXIN_FRIEND_CIRCLE_ACTION = 1; //分享到微信朋友圈
    public static final int QQ_FRIEND_ACTION = 2; //分享到QQ
    public static final int WEIBO_ACTION = 3; //分享到微博
    public static final int QZONE_ACTION = 4; //分享到Qzone

    /**
     * Handles MSG_PROGRESS by refreshing the seek bar and progress strip and posting the next
     * tick, MSG_HIDE by hiding the panel, and MSG_DISMISS_NOTICE by hiding the mute notice.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5007, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5007, new Class[]{Message.class}, void.class);
            return;
        }

        final int what = msg.what;
        if (MSG_PROGRESS == what) {
            //更新进度的场合
            if (mShowing || !mPlayerController.isIndetail()) {
                setSeekBarProgress();
                if (mDragging) {
                    // Returning here posts no next tick, so the loop stops during a drag until
                    // show or showPlayProgress sends MSG_PROGRESS again.
                    return;
                }
            }
            if (!gifMode) {
                // The loop only keeps going while the player reports playing; after a pause or the
                // end of play, the next show() starts it again.
                if (mPlayerController.isPlaying()) {
                    final int pos = setPlayProgress();
                    msg = mHandler.obtainMessage(MSG_PROGRESS);
                    // The delay lines the next tick up with the next whole 100 ms of position: at
                    // position 12345 it waits 100 - 45 = 55 ms.
                    mHandler.sendMessageDelayed(msg, 100 - (pos % 100));
                }
            }
        } else if (MSG_HIDE == what) {
            hide();
        } else if(MSG_DISMISS_NOTICE == what) {//隐藏静音提示
            mMuteNotice.setVisibility(GONE);
        }
    }

    /**
     * @param msec millisec
     * @return formated timeStr(00:00 or 00:00:00)
     */
    private static String formatTime(int msec) {
        if (PatchProxy.isSupport(new Object[]{msec}, null, changeQuickRedirect, true, 5008, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msec}, null, changeQuickRedirect, true, 5008, new Class[]{int.class}, String.class);
        }
        // Integer division drops part seconds, so 1999 ms shows as one second.
        int second = msec / 1000;
        int ms = second % 60;
        int minute = second / 60;
        int hour = minute / 60;
        minute = minute % 60;
        if (hour == 0) {
            // A fixed locale makes the digits come out the same whatever the device locale is.
            return String.format(Locale.CHINA, "%02d:%02d", minute, ms);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, ms);
        }
    }

    /**
     * All three constructors only call super and then initView, so every instance gets the same
     * inflated layout and listeners.
     */
    public VideoControllerView(final Context context) {
        super(context);
        initView(context);
    }

    public VideoControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoControllerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    IVideoPlayConfig videoPlayConfig;

    /**
     * Setting the config is needed before setMuteBtnVisibility can reach its autoplay check,
     * before setIsAdSinglePage, and before a replay click on a muted autoplay item, because those
     * read videoPlayConfig with no null check; each call also hides the QQ and Qzone quick-share
     * buttons.
     */
    public void setVideoPlayConfig(IVideoPlayConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 4974, new Class[]{IVideoPlayConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 4974, new Class[]{IVideoPlayConfig.class}, void.class);
            return;
        }
        this.videoPlayConfig = config;
        mQQViewQuickShare.setVisibility(GONE);
        mQzoneViewQuickShare.setVisibility(GONE);
    }


    public void setVideoViewEventListener(final IVideoViewEventListener listener){
        this.videoViewEventListener = listener;
    }

    public void setVideoHelperListener(final IVideoHelperListener listener){
        this.videoHelperListener = listener;
    }


    /**
     * 播放结束时是否通知外部显示/隐藏结束页
     */
    public void setShouldReplace(boolean shouldReplace) {
        this.mShouldReplace = shouldReplace;
    }
    /**
     * 初始化数据
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4975, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4975, new Class[]{Context.class}, void.class);
            return;
        }

        // Passing this as the root attaches the inflated layout to this view, so findViewById on
        // this and on v reach the same tree.
        mContext = context;
        View v = LayoutInflater.from(mContext).inflate(getLayoutResId(), this);
        // Screen height and a 50dp strip in pixels are computed once here; show() compares the
        // video bottom against their difference.
        mScreenHeight = UIUtils.getScreenHeight(mContext);
        commentHeight =  (int) UIUtils.dip2Px(mContext,50f);
        mControllerView = v.findViewById(R.id.controller_view);
        mMuteBtn = (ImageView) v.findViewById(R.id.mute_btn);
        mMuteNotice = (ImageView) v.findViewById(R.id.mute_notice);
        mTopShadowView = findViewById(R.id.shadow);


        mExitFullScreenView = findViewById(R.id.exit_full_screen);


        mPlayView = (ImageView) v.findViewById(R.id.play_view);
        mTimeLineView = v.findViewById(R.id.timeline_layout);
        mPlayPositionView = (TextView) v.findViewById(R.id.play_position_view);
        mDurationView = (TextView) v.findViewById(R.id.duration_view);
        mPlaySeekbar = (SeekBar) v.findViewById(R.id.play_seekbar);
        mPlayProgress = (GifClipView) v.findViewById(R.id.play_progress);
        mFullScreenView = (ImageView) v.findViewById(R.id.full_screen);

        mPlayEndView = v.findViewById(R.id.video_play_end_view);
        mListEndView = v.findViewById(R.id.list_end_view);

        mFullScreenEndView = v.findViewById(R.id.full_screen_end_view);
        // Share buttons are looked up inside the full-screen end view, because the list end view
        // uses other ids for its quick-share copies.
        mWeixinSessionView = mFullScreenEndView.findViewById(R.id.weixin_share);
        mWeixinMomentView = mFullScreenEndView.findViewById(R.id.weixin_moment_share);
        mQQView = mFullScreenEndView.findViewById(R.id.qq_share);
        mQzoneView = mFullScreenEndView.findViewById(R.id.qzone_share);
        mXlWeiboView = mFullScreenEndView.findViewById(R.id.xl_weibo_share);
        mFullScreenBtnFunc = (TextView)mFullScreenEndView.findViewById(R.id.full_btn_func);
        mFullScreenReplayView = mFullScreenEndView.findViewById(R.id.replay);
        mFullScreenShareView1 = mFullScreenEndView.findViewById(R.id.full_screen_share_1);
        mFullScreenShareView2 = mFullScreenEndView.findViewById(R.id.full_screen_share_2);

        // Both end pages hold a view with id R.id.replay, so each lookup is limited to its own
        // subtree to get the right button.
        mListReplayView = mListEndView.findViewById(R.id.replay);
        mWeixinSessionViewQuickShare = (ImageView) mListEndView.findViewById(R.id.weixin_quick_share);
        mWeixinMomentViewQuickShare = (ImageView) mListEndView.findViewById(R.id.weixin_moment_quick_share);
        mQQViewQuickShare = (LinearLayout) mListEndView.findViewById(R.id.qq_quick_share);
        mQzoneViewQuickShare = (LinearLayout) mListEndView.findViewById(R.id.qzone_quick_share);
        mQuickShareIcon = (LinearLayout) mListEndView.findViewById(R.id.quick_share_icon);
        mReplayFolatMode = (TextView) mListEndView.findViewById(R.id.replay_floatmode);
        mReplayView = (LinearLayout) mListEndView.findViewById(R.id.replay_view);
        mDiversionLayout = (DiversionLayout) mListEndView.findViewById(R.id.layout_diversion);

        // mShowShare still has its default false here, and reset below applies the same visibility
        // again.
        mQuickShareIcon.setVisibility(mShowShare ? VISIBLE : GONE);

        mPlayView.setOnClickListener(mPlayListener);
        mFullScreenView.setOnClickListener(mFullScreenListener);
        mExitFullScreenView.setOnClickListener(mFullScreenListener);
        mPlaySeekbar.setOnSeekBarChangeListener(mSeekChangeListener);
        mListReplayView.setOnClickListener(mReplayListener);
        mReplayFolatMode.setOnClickListener(mReplayListener);
        mMuteBtn.setOnClickListener(mMuteListener);
        mPlayPositionView.setText(formatTime(0));
        // Dropping the padding lets the seek bar track span the full width of its slot.
        mPlaySeekbar.setPadding(0, 0, 0, 0);

        final Resources res = this.getResources();
        mPlayProgress.setColor(res.getColor(R.color.s20), res.getColor(R.color.s8));

        // Starts every instance in STATE_INIT with zeroed progress, a hidden panel and the
        // non-share replay layout, since mShowShare is false.
        reset(mShowShare);

        mNeedSaveSettings = false;

        // The Runnable passed here sends a list replay from the event listener to listReplay.
        if(videoViewEventListener!=null){
            videoViewEventListener.setListener(new IVideoViewEventListener.ListReplayListener() {
                @Override
                public void onListReplay() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4961, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4961, new Class[0], void.class);
                        return;
                    }

                    listReplay();
                }
            });
        }
    }

    public boolean needSaveSettings() { //是否需要记录播放位置
        return mNeedSaveSettings;
    }

    /**
     * Subclasses may return another layout, but it must hold every id that initView looks up, and
     * it is read from the constructor before any subclass fields are set.
     */
    public int getLayoutResId() {
        return R.layout.video_controller_layout;
    }


    /**
     * Shows or hides the end-page container and, if mShouldReplace is set, forwards the change to
     * videoViewEventListener.
     */
    private void showPlayEndView(boolean show){
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4976, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4976, new Class[]{boolean.class}, void.class);
            return;
        }

        mPlayEndView.setVisibility(show ? VISIBLE : GONE);

        if(mShouldReplace && videoViewEventListener!=null){
            if(show){
                videoViewEventListener.showEnd();
            }else{
                videoViewEventListener.hideEnd();
            }
        }
    }

    //列表页重播
    final void listReplay(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4977, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4977, new Class[0], void.class);
            return;
        }

        //重置列表页播放结束的UI
        showPlayEndView(false);
        mPlaySeekbar.setEnabled(true);

    }

    public void setClickCallback(IVideoControllerClickCallback callback){
        this.mClickCallback = callback;
    }

    public void setDiversionCallback(IVideoControllerDiversionCallback callback){
        this.mDiversionCallback = callback;
    }

    /**
     * Shows the full-screen end page, attaches the replay and share listeners, and shows the two
     * share rows only when the function button is hidden and mShowShare is true; with the function
     * button visible, both rows are hidden even if sharing is allowed.
     */
    private void setFullScreenShareViewVisibile(boolean visible){
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4978, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4978, new Class[]{boolean.class}, void.class);
            return;
        }

        final boolean hasAd = mFullScreenBtnFunc.getVisibility() == VISIBLE;
        final boolean hasShare = !hasAd && mShowShare;//没有功能按钮且允许分享时才显示分享按钮
        mFullScreenEndView.setVisibility(VISIBLE);
        mFullScreenReplayView.setOnClickListener(mReplayListener);
        mWeixinSessionView.setOnClickListener(mShareClickListener);
        mWeixinMomentView.setOnClickListener(mShareClickListener);
        mQQView.setOnClickListener(mShareClickListener);
        mQzoneView.setOnClickListener(mShareClickListener);
        mXlWeiboView.setOnClickListener(mShareClickListener);
        mFullScreenShareView1.setVisibility(hasShare ? VISIBLE : GONE);
        mFullScreenShareView2.setVisibility(hasShare ? VISIBLE : GONE);
    }

    /**
     * Quick-share listeners are attached only while the list end view is visible, which
     * showListEndView makes sure of before it calls here.
     */
    private void setListEndView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4979, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4979, new Class[0], void.class);
            return;
        }
        if (mListEndView.getVisibility() == VISIBLE) {
            mWeixinSessionViewQuickShare.setOnClickListener(mShareClickListener);
            mWeixinMomentViewQuickShare.setOnClickListener(mShareClickListener);
            mQQViewQuickShare.setOnClickListener(mShareClickListener);
            mQzoneViewQuickShare.setOnClickListener(mShareClickListener);
        }
    }

    /**
     * When play is complete, the end page is built again for full screen and the panel is shown
     * without the timeline, so the end page stays on top; the full-screen flag itself comes from
     * mPlayerController, so this method only changes views.
     */
    public void enterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4980, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4980, new Class[0], void.class);
            return;
        }

        if(STATE_PLAY_COMPLETE == mState) {
            final boolean hasAd = mFullScreenBtnFunc.getVisibility() == VISIBLE;
            final boolean isFloatMode = mPlayerController.isFloatMode();
            if(hasAd){
                showAdVideoEnd();
            }else{
                showEssayVideoEnd(isFloatMode);
            }
            mControllerView.setVisibility(VISIBLE);
            mTimeLineView.setVisibility(GONE);

        }
        mExitFullScreenView.setVisibility(VISIBLE);
        mTopShadowView.setVisibility(VISIBLE);

        mFullScreenView.setImageResource(R.drawable.ic_video_exit_full_screen);
        // Puts the diversion layout at the bottom with no margins in full screen; callers
        // reposition it for other layouts.
        relayoutDiversionLayout(0, 0, 0, 0, Gravity.BOTTOM);
    }

    /**
     * When play is complete, the end page is built again and the panel is hidden, since outside
     * full screen the list end page stands alone; videoViewEventListener is told after the views
     * change.
     */
    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4981, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4981, new Class[0], void.class);
            return;
        }

        if(STATE_PLAY_COMPLETE == mState) {
            final boolean hasAd = mFullScreenBtnFunc.getVisibility() == VISIBLE;
            final boolean isFloatMode = mPlayerController.isFloatMode();
            if(hasAd){
                showAdVideoEnd();
            }else{
                showEssayVideoEnd(isFloatMode);
            }
            mControllerView.setVisibility(GONE);
        }
        mExitFullScreenView.setVisibility(GONE);
        mTopShadowView.setVisibility(GONE);


        mFullScreenView.setImageResource(R.drawable.ic_video_enter_full_screen);
        if(videoViewEventListener!=null){
            videoViewEventListener.onExitFullScreen();
        }
    }

    /**
     * Float mode shows a plain replay button instead of the share row and diversion, swaps the
     * timeline for the thin strip while playing, and shrinks the play button to 56dp from the 60dp
     * that exitFloatMode sets.
     */
    public void enterFloatMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4982, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4982, new Class[0], void.class);
            return;
        }

        mQuickShareIcon.setVisibility(GONE);
        mDiversionLayout.setVisibility(GONE);
        mReplayView.setVisibility(VISIBLE);
        mReplayFolatMode.setVisibility(VISIBLE);
        if(STATE_PLAY == mState) {
            mTimeLineView.setVisibility(GONE);
            mPlayProgress.setVisibility(VISIBLE);
        }

        final ViewGroup.LayoutParams lp = mPlayView.getLayoutParams();
        lp.height = (int) UIUtils.dip2Px(mContext, 56);
        lp.width = (int) UIUtils.dip2Px(mContext, 56);
        mPlayView.setLayoutParams(lp);
        // Removing any pending copy first means quick repeated calls post the float-mode event
        // only once, 210 ms after the last call.
        mHandler.removeCallbacks(enterFloatMode);
        mHandler.postDelayed(enterFloatMode, 210);
    }


    /**
     * Posted by enterFloatMode; it reports float mode to videoHelperListener, if one is set, when
     * it runs.
     */
    Runnable enterFloatMode = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4967, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4967, new Class[0], void.class);
                return;
            }

            if(videoHelperListener!=null){
                videoHelperListener.postFloatModelEvent(true);
            }
        }
    };

    /**
     * Puts back the share row when play is complete, or the timeline while playing, and restores
     * the 60dp play button; buffering and initial states only get the size change.
     */
    public void exitFloatMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4983, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4983, new Class[0], void.class);
            return;
        }

        if(STATE_PLAY_COMPLETE == mState) {
            mQuickShareIcon.setVisibility(VISIBLE);
            mReplayView.setVisibility(GONE);
            mReplayFolatMode.setVisibility(GONE);
        }else if(STATE_PLAY == mState) {
            mTimeLineView.setVisibility(VISIBLE);
        }

        final ViewGroup.LayoutParams lp = mPlayView.getLayoutParams();
        lp.height = (int) UIUtils.dip2Px(mContext, 60);
        lp.width = (int) UIUtils.dip2Px(mContext, 60);
        mPlayView.setLayoutParams(lp);
    }


    /**
     * Only reports the tap; the layout switch happens when the caller in turn calls
     * enterFullScreen.
     */
    final void handleEnterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4984, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4984, new Class[0], void.class);
            return;
        }

        if(mClickCallback!=null){
            mClickCallback.onEnterFullScreen();
        }
    }

    /**
     * Only reports the tap; the caller is expected to call exitFullScreen to change the layout.
     */
    final void handleExitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4985, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4985, new Class[0], void.class);
            return;
        }

        if(mClickCallback!=null){
            mClickCallback.onExitFullScreen();
        }
    }


    public void setProgressUpdateListener(final IProgressUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4986, new Class[]{IProgressUpdateListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4986, new Class[]{IProgressUpdateListener.class}, void.class);
            return;
        }

        // A new WeakReference replaces the old one, so only the last listener gets updates.
        mProgressUpdateListener = new WeakReference<IProgressUpdateListener>(listener);
    }

    public void setPlayerController(IVideoPlayControlService playerController){
        this.mPlayerController = playerController;
    }

    /**
     * Converts seconds to milliseconds, so 90 becomes 90000; the value is used only for labels and
     * seek math, not sent to the player.
     */
    public void setDuration(int duration){
        mDuration = duration * 1000;
    }

    /**
     * Only stores the state; the views change at the next updateViewState, which show and reset
     * call.
     */
    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Tap toggle: a showing panel is hidden only while playing, so a paused video keeps its
     * controls; a hidden panel is always shown.
     */
    public void showHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4987, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4987, new Class[0], void.class);
            return;
        }

        if (mShowing) {
            if(mPlayerController.isPlaying()){
                hide();
            }
        }else{
            show();
        }
    }

    /**
     * Shows the thin strip only when the panel is not visible, draws the current percent at once,
     * then starts the progress loop.
     */
    public void showPlayProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], void.class);
            return;
        }

        if (mControllerView.getVisibility() != VISIBLE) {
            mPlayProgress.setVisibility(VISIBLE);
        }
        setPlayProgress();
        mHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * Brings up the panel, refreshes it for the current state, switches to the seek bar from the
     * strip, restarts the progress loop and schedules auto-hide.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4989, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4989, new Class[0], void.class);
            return;
        }

        // The first-show work, including hiding the end page, runs only on a change from hidden,
        // so repeated calls only restart the timers.
        if(!mShowing) {
            setSeekBarProgress();
            mControllerView.setVisibility(VISIBLE);
            setMuteBtnVisibility(false);
            showPlayEndView(false);
            mShowing = true;
        }
        updateViewState();
        mPlayProgress.setVisibility(GONE);
        final boolean isPlaying = mPlayerController.isPlaying();
        mHandler.sendEmptyMessage(MSG_PROGRESS);
        // Any earlier auto-hide is cancelled first, so each show restarts the 2500 ms count; a
        // paused video gets no new timer and stays visible.
        mHandler.removeMessages(MSG_HIDE);
        final boolean isBufferring = STATE_BUFFING == mState;
        if (isPlaying || isBufferring) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, DEFAULT_HIDE_TIMEOUT);
        }

        // If the video bottom falls inside the 50dp comment-bar strip (on a 1920px screen at 3x
        // density, below 1770px) and the view is not in full screen or float mode, the comment
        // button is hidden so it does not cover the controls.
        if(mPlayerController.getVideoBottom()  > mScreenHeight - commentHeight && !mPlayerController.isFullScreen()) {
            if(!mPlayerController.isFloatMode()) {
                if (videoHelperListener != null) {
                    videoHelperListener.postCommentBtnVisibilityEvent(GONE);
                }
                mSendEvent = true;
            }
        } else {
            mSendEvent = false;
        }
    }

    /**
     * Hides the panel but keeps the play button and strip visible, re-checks the mute button, and
     * brings back the comment button only if show() hid it.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4990, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4990, new Class[0], void.class);
            return;
        }

        mShowing = false;
        mPlayView.setVisibility(VISIBLE);
        mControllerView.setVisibility(INVISIBLE);
        setMuteBtnVisibility(true);
        mPlayProgress.setVisibility(VISIBLE);
        // The full-screen check is repeated here because the mode may have changed since show()
        // set mSendEvent.
        if(mSendEvent && !mPlayerController.isFullScreen() && videoHelperListener != null) {
            videoHelperListener.postCommentBtnVisibilityEvent(VISIBLE);
        }
    }

    /**
     * Clears drag and show flags, zeroes both seek bar progresses and the strip, resets both time
     * labels, applies the share choice to the list end page, and returns to STATE_INIT, which
     * hides the panel and end page.
     */
    public void reset(boolean showShare) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showShare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4991, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showShare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4991, new Class[]{boolean.class}, void.class);
            return;
        }


        mDragging = false;
        mShowing = false;
        mPlaySeekbar.setProgress(0);
        mPlaySeekbar.setSecondaryProgress(0);
        mPlaySeekbar.setEnabled(true);
        mPlayProgress.setProgress(0);

        String playPosTxt = formatTime(0);
        // The empty-text check means the label is never given a null string.
        if (TextUtils.isEmpty(playPosTxt)) {
            playPosTxt = "";
        }

        mPlayPositionView.setText(playPosTxt);
        // Uses mDuration, so setDuration must come before reset for the label to show the real
        // length; with 0 it reads "00:00".
        mDurationView.setText(formatTime(mDuration));

        mShowShare = showShare;
        mQuickShareIcon.setVisibility(mShowShare ? VISIBLE : GONE);
        // With sharing on, the share icons replace both replay views; with it off, the replay
        // views are shown instead.
        mReplayFolatMode.setVisibility(mShowShare ? GONE : VISIBLE);
        mReplayView.setVisibility(mShowShare ? GONE : VISIBLE);

        mState = STATE_INIT;
        updateViewState();
    }

    public void setGifMode(boolean b) {
        gifMode = b;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        mIsAutoPlay = autoPlay;
    }

    /**
     * A positive iconResId shows the function button with that icon on top and the given title;
     * zero or less hides it, which also makes later end pages treat the item as having no function
     * button.
     */
    public void resetFuncBtn(int iconResId, String title){
        if (PatchProxy.isSupport(new Object[]{new Integer(iconResId), title}, this, changeQuickRedirect, false, 4992, new Class[]{int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconResId), title}, this, changeQuickRedirect, false, 4992, new Class[]{int.class, String.class}, void.class);
            return;
        }

        if (TextUtils.isEmpty(title)) {
            getResources().getString(R.string.video_share);
        }
        // The default drawable is loaded even when iconResId is zero or less, but it is only
        // applied in the positive branch.
        final int drawableResId = iconResId <= 0 ? R.drawable.ic_video_share : iconResId;
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // An empty title keeps whatever text the button already had.
        if(!TextUtils.isEmpty(title))
            mFullScreenBtnFunc.setText(title);
        if(iconResId > 0) {
            mFullScreenBtnFunc.setCompoundDrawables(null, drawable, null, null);
            mFullScreenBtnFunc.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 0));
            mFullScreenBtnFunc.setVisibility(VISIBLE);
        }
        else mFullScreenBtnFunc.setVisibility(GONE);

        // The mute button depends on the function button's visibility, so it is checked again
        // right after that changes.
        setMuteBtnVisibility(true);
    }

    /**
     * The mute button can show only when the function button is visible, the item is autoplaying
     * and the autoplay setting is off; otherwise both the button and its notice are hidden,
     * whatever the argument.
     */
    private void setMuteBtnVisibility(boolean visibility){
        if (PatchProxy.isSupport(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4993, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4993, new Class[]{boolean.class}, void.class);
            return;
        }

        if(mFullScreenBtnFunc.getVisibility() == VISIBLE
                && mIsAutoPlay
                && !videoPlayConfig.getAutoPlayVideo()){//没有开启自动播放，需要显示
            // The argument picks visible or gone only inside the allowed case: hide() passes true,
            // while show and the state updates pass false.
            mMuteBtn.setVisibility(visibility ? VISIBLE : GONE);
            if(mMuteBtn.getVisibility() == GONE){
                mMuteNotice.setVisibility(GONE);
            }
        } else {
            mMuteBtn.setVisibility(GONE);
            mMuteNotice.setVisibility(GONE);
        }
    }


    /**
     * On a single ad page over a mobile network the sound is turned on after 300 ms and the button
     * hidden; on other networks the notice is hidden or the button set to SOUND_OFF depending on
     * the autoplay setting; off the single page the button is shown as not tappable.
     */
    public void setIsAdSinglePage(boolean isAdSinglePage){
        if (PatchProxy.isSupport(new Object[]{new Byte(isAdSinglePage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4994, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAdSinglePage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4994, new Class[]{boolean.class}, void.class);
            return;
        }

        //单页显示的情况
        if(isAdSinglePage){
            if(videoPlayConfig.isMobile(mContext)){//处于3g/4g模式
                mMuteNotice.setVisibility(GONE);
                // The 300 ms delay lets this run after the mute setup that precedes it; the
                // Runnable also calls mPlayerController, so the controller must be set by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], void.class);
                            return;
                        }

                        mIsMute = false;
                        mMuteBtn.setImageResource(R.drawable.sound_on);
                        mMuteBtn.setClickable(true);
                        mMuteBtn.setVisibility(GONE);
                        mPlayerController.setIsMute(false);
                    }
                }, 300);
            }else{//非3g/4G情况
                if(videoPlayConfig.getAutoPlayVideo()){
                    mMuteNotice.setVisibility(GONE);
                }else{
                    updateMuteBtnState(SOUND_OFF);
                }
            }
        }else{
            updateMuteBtnState(SOUND_OFF_UNCLICKABLE);//不让点了
        }

    }

    /**
     * Sets the mute icon and tap state for SOUND_ON, SOUND_OFF or SOUND_OFF_UNCLICKABLE; an
     * unknown state leaves imgId at -1, so nothing changes.
     */
    final void updateMuteBtnState(final int state){
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 4995, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 4995, new Class[]{int.class}, void.class);
            return;
        }

        int imgId = -1;
        switch (state){
            // SOUND_ON does not call the player, because mMuteListener has already passed the new
            // mute flag; it only hides a notice still on screen and cancels its timer.
            case SOUND_ON:
                imgId = R.drawable.sound_on;
                mMuteBtn.setClickable(true);
                if(mMuteNotice.getVisibility() == VISIBLE){
                    mMuteNotice.setVisibility(GONE);
                    mHandler.removeMessages(MSG_DISMISS_NOTICE);
                }
                break;
            case SOUND_OFF:
                imgId = R.drawable.sound_off;
                mMuteBtn.setClickable(true);
                // SOUND_OFF mutes the player itself, so setIsAdSinglePage can mute with a single
                // call.
                mPlayerController.setIsMute(true);
                // 显示关闭静音提示
                if (!mShowedNotice) {
                    mMuteNotice.setVisibility(VISIBLE);
                    mShowedNotice = true;
                    // The notice is dismissed through MSG_DISMISS_NOTICE after 3000 ms, and
                    // SOUND_ON removes that message if it comes first.
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_NOTICE, 3000);
                }
                break;
            case SOUND_OFF_UNCLICKABLE:
                imgId = R.drawable.sound_off_unclickable;
                mMuteBtn.setClickable(false);
                break;
            default:
                //ignore
                break;
        }
        if(imgId > 0) {
            mMuteBtn.setImageResource(imgId);
        }
    }

    /**
     * The listener goes on the full-screen function button, the one whose visibility marks an item
     * as having a function.
     */
    public void setFuncClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, 4996, new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, 4996, new Class[]{OnClickListener.class}, void.class);
            return;
        }

        mFullScreenBtnFunc.setOnClickListener(onClickListener);
    }


    /**
     * Flips play and pause on the player, then calls show() so the icon, progress loop and
     * auto-hide follow the new state.
     */
    final void playPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4997, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4997, new Class[0], void.class);
            return;
        }

        if (mPlayerController.isPlaying()) {
            mPlayerController.pause();
        } else {
            mPlayerController.resume();
        }
        show();
    }

    /**
     * While playing, the icon offers pause; otherwise it offers play; the button is made visible
     * either way.
     */
    private void updatePlayViewState(boolean isPlaying){
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4998, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4998, new Class[]{boolean.class}, void.class);
            return;
        }

        final int play = R.drawable.ic_play_resume;
        final int pause = R.drawable.ic_play_pause;

        Logger.d(TAG, "updatePlayViewState isPlaying:" + isPlaying);
        final int iconRes = isPlaying ? pause : play;
        mPlayView.setImageResource(iconRes);
        mPlayView.setVisibility(VISIBLE);
    }

    /**
     * Applies mState: INIT hides the panel and end page; PLAY shows the panel, hides the timeline
     * in float mode and sets the play icon; PLAY_COMPLETE builds the end page; BUFFING only hides
     * the play button.
     */
    private void updateViewState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4999, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4999, new Class[0], void.class);
            return;
        }


        if(mState == STATE_INIT){
            showPlayEndView(false);
            mControllerView.setVisibility(INVISIBLE);
            mPlaySeekbar.setEnabled(true);
        }else if(STATE_PLAY == mState) {
            mControllerView.setVisibility(VISIBLE);
            setMuteBtnVisibility(false);
            mPlaySeekbar.setEnabled(true);
            final int visibility = mPlayerController.isFloatMode() ? GONE : VISIBLE;
            mTimeLineView.setVisibility(visibility);
            showPlayEndView(false);
            updatePlayViewState(mPlayerController.isPlaying());
        } else if(STATE_PLAY_COMPLETE == mState) {
            onPlayComplete();
        } else if (STATE_BUFFING == mState){
            mPlayView.setVisibility(GONE);
        }
    }

    /**
     * Shows the end page, locks the seek bar, picks the function-button or normal end page, and
     * hides the play and mute buttons.
     */
    private void onPlayComplete(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0], void.class);
            return;
        }

        showPlayEndView(true);
        final boolean isFullScreen = mPlayerController.isFullScreen();
        final boolean isFloatMode = mPlayerController.isFloatMode();
        final boolean hasAd = mFullScreenBtnFunc.getVisibility() == VISIBLE;
        mPlaySeekbar.setEnabled(false);
        // showEssayVideoEnd hides the panel through showListEndView, so in full screen the panel
        // is made visible again after it, with the timeline hidden.
        if(isFullScreen){
            if(hasAd){
                showAdVideoEnd();
            }else{
                showEssayVideoEnd(isFloatMode);
            }
            mControllerView.setVisibility(VISIBLE);
            mTimeLineView.setVisibility(GONE);
        }else{
            if(hasAd){
                showAdVideoEnd();
            }else{
                showEssayVideoEnd(isFloatMode);
            }
        }
        mPlayView.setVisibility(GONE);
        setMuteBtnVisibility(false);
    }

    /**
     * The ad-style end page uses the full-screen layout and drops the list end view.
     */
    private void showAdVideoEnd(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], void.class);
            return;
        }
        showFullScreenEndView();
        setFullScreenShareViewVisibile(mShowShare);
    }

    /**
     * Shows the list end page; float mode gets only the replay button, while normal mode gets the
     * share or replay layout plus the diversion layout, which is refreshed, started and reported
     * to the diversion callback.
     */
    private void showEssayVideoEnd(boolean isFloatMode){
        if (PatchProxy.isSupport(new Object[]{new Byte(isFloatMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5002, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFloatMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5002, new Class[]{boolean.class}, void.class);
            return;
        }

        showListEndView();

        if(isFloatMode){
            mQuickShareIcon.setVisibility(GONE);
            mReplayFolatMode.setVisibility(VISIBLE);
            mReplayView.setVisibility(VISIBLE);
            mDiversionLayout.setVisibility(GONE);
        }else {
            mQuickShareIcon.setVisibility(mShowShare ? VISIBLE : GONE);
            mReplayFolatMode.setVisibility(mShowShare ? GONE : VISIBLE);
            mReplayView.setVisibility(mShowShare ? GONE : VISIBLE);
            mDiversionLayout.setVisibility(VISIBLE);
            mDiversionLayout.refresh();
            mDiversionLayout.start();
            if(mDiversionCallback!=null){
                mDiversionCallback.onDiversionShow(mDiversionFromTag);
            }
        }
    }

    /**
     * Shows the panel without its timeline so the full-screen end content takes its place, and
     * hides the list end view so only one end page is up.
     */
    private void showFullScreenEndView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5003, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5003, new Class[0], void.class);
            return;
        }

        mControllerView.setVisibility(VISIBLE);
        mTimeLineView.setVisibility(GONE);

        mListEndView.setVisibility(GONE);
    }

    /**
     * Makes the list end view visible before setListEndView runs, since that method attaches
     * listeners only when the view is visible.
     */
    private void showListEndView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], void.class);
            return;
        }
        mListEndView.setVisibility(VISIBLE);
        setListEndView();
        mFullScreenEndView.setVisibility(GONE);
        mControllerView.setVisibility(GONE);
    }

    /**
     * Moves the thin strip to the current percent and reports changed percents to the progress
     * listener; returns the position in milliseconds, or 0 with no controller.
     */
    private int setPlayProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5005, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5005, new Class[0], Integer.TYPE)).intValue();
        }


        int position = 0;
        if (mPlayerController != null) {
            position = mPlayerController.getCurrentPosition();
            final int duration = mPlayerController.getDuration();
            if (duration > 0) {
                // At position 45000 and duration 120000 the percent is 37, and the strip gets
                // 3700; a duration of 0 or less skips the update, which avoids dividing by zero.
                final int percent = (int) (position * 100 / duration);
                mPlayProgress.setProgress(percent * 100);
                final WeakReference<IProgressUpdateListener> listenerRef = mProgressUpdateListener;
                // A percent equal to the last one sent is not reported again, and mLastPos moves
                // only after a listener has actually been called.
                if (listenerRef != null && percent != mLastPos) {
                    final IProgressUpdateListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onProgressUpdate(percent, false);
                        mLastPos = percent;
                    }
                }
            }

        }
        return position;
    }

    /**
     * @return current position
     */
    private int setSeekBarProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], Integer.TYPE)).intValue();
        }

        int position = 0;

        if (mPlayerController == null || mDragging) {
            return position;
        }


        position = mPlayerController.getCurrentPosition();
        final int duration = mPlayerController.getDuration();
        final int percent = mPlayerController.getBufferPercent();

        if (duration > 0) {
            // At position 30000 and duration 120000 the bar gets 25, with labels "00:30" and
            // "02:00"; these values are percents, so the bar is read on a 0 to 100 scale.
            final int progress = position * 100 / duration; //[0,100]

            mPlaySeekbar.setProgress(progress);
            mPlayPositionView.setText(formatTime(position));
            mDurationView.setText(formatTime(duration)); //设置时间

        }

        // Only a positive buffer percent replaces the secondary progress, so a 0 reading leaves
        // the last value until reset clears it.
        if (percent > 0) {
            mPlaySeekbar.setSecondaryProgress(percent);
        }

        return position;
    }

    /**
     * 全屏功能按钮点击监听
     */
    private OnClickListener mFullScreenListener = new OnClickListener() {
        // Kept per listener instance, and moved only when a click is accepted.
        private long lastTime = 0; //上次点击时间

        @Override
        public void onClick(final View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4966, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4966, new Class[]{View.class}, void.class);
                return;
            }

            final int id = v.getId();
            if (R.id.full_screen == id) {
                if(mPlayerController.isFullScreen()){
                    handleExitFullScreen();
                }else{
                    handleEnterFullScreen();
                }
            } else if (R.id.exit_full_screen == id) {
                final long currentTime = System.currentTimeMillis();
                final long diff = currentTime - lastTime;
                if (diff >=  300) {
                    handleExitFullScreen();
                    lastTime = currentTime;
                }

            }
        }
    };

    /**
     * 重播
     */
    private OnClickListener mReplayListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4962, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4962, new Class[]{View.class}, void.class);
                return;
            }

            listReplay();
            // The value from before onReplayClicked decides the unmute below.
            final boolean autoPlayed = mIsAutoPlay; //需要先取
            if(mClickCallback!=null){
                mClickCallback.onReplayClicked();
            }
            if(autoPlayed
                    && mFullScreenBtnFunc.getVisibility() == VISIBLE
                    && !videoPlayConfig.getAutoPlayVideo()) {
                mPlayerController.setIsMute(false);
            }
            if(null != mDiversionLayout)
                mDiversionLayout.stop();
        }
    };

    /**
     * mute开关
     */
    private OnClickListener mMuteListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4963, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4963, new Class[]{View.class}, void.class);
                return;
            }

            if(mPlayerController == null) return;
            mIsMute = !mIsMute;
            mPlayerController.setIsMute(mIsMute);
            int iconRes = mIsMute ? SOUND_OFF : SOUND_ON;
                updateMuteBtnState(iconRes);
        }
    };


    /**
     * 分享点击监听
     */
    private OnClickListener mShareClickListener = new OnClickListener() {


        /**
         * 分享类型
         * 0:分享到微信好友
         * 1:分享到微信朋友圈
         * 2:分享到QQ
         * 4:分享到Qzone
         * 其他:-1
         */
        @Override
        public void onClick(final View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4964, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4964, new Class[]{View.class}, void.class);
                return;
            }

            final int id = v.getId();
            int type = -1;
            // Ids without a mapping here report -1.
            if (R.id.weixin_share == id || R.id.weixin_quick_share == id) {
               type = WEIXIN_FRIEND_ACTION;
            } else if (R.id.weixin_moment_share == id || R.id.weixin_moment_quick_share == id) {
                type = WEIXIN_FRIEND_CIRCLE_ACTION;
            } else if (R.id.qq_share == id || R.id.qq_quick_share == id) {
                type = QQ_FRIEND_ACTION;
            } else if (R.id.qzone_share == id || R.id.qzone_quick_share == id) {
                type = QZONE_ACTION;
            } else if (R.id.xl_weibo_share == id) {
                type = WEIBO_ACTION;
            }

            // The click is forwarded even when type is -1, so the callback must handle an unknown
            // type.
            if(mClickCallback!=null){
                mClickCallback.onFullScreenShare(type);
            }
        }
    };

    /**
     * 拖动seekbar
     */
    private OnSeekBarChangeListener mSeekChangeListener = new OnSeekBarChangeListener();

    /**
     * Shows the target time while the user drags, holds off auto-hide and loop updates during the
     * drag, and seeks once when the finger lifts.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Last bar value set by the user during the current touch; it is cleared to 0 after each
         * seek.
         */
        private int mSeekProgress = 0;

        @Override
        public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
            if (PatchProxy.isSupport(new Object[]{bar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4971, new Class[]{SeekBar.class, int.class, boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{bar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4971, new Class[]{SeekBar.class, int.class, boolean.class}, void.class);
                return;
            }

            Logger.d(TAG, "onProgressChanged called progress " + progress + " fromUser " + fromUser);
            if (fromUser) {
                mSeekProgress = progress;

                // The target time is duration * progress / max, so with duration 120000, progress
                // 25 and max 100 the label reads "00:30".
                int duration = mPlayerController.getDuration();
                //如果数据没有准备好，就不使用controller中的duration
                if (duration == 0) {
                    duration = mDuration;
                }
                final int newposition = duration * mSeekProgress / bar.getMax();
                mPlayPositionView.setText(formatTime(newposition));
            }

            // Every change goes out, including ones set from code by setSeekBarProgress, with
            // fromUser telling the two apart.
            if(mClickCallback!=null){
                mClickCallback.onProgressChanged(progress,fromUser);
            }

        }

        @Override
        public void onStartTrackingTouch(final SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 4972, new Class[]{SeekBar.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 4972, new Class[]{SeekBar.class}, void.class);
                return;
            }

            Logger.d(TAG, "onStartTrackingTouch called ");
            // Setting mDragging stops the loop from moving the bar under the finger, and removing
            // MSG_HIDE keeps the panel up during the drag.
            mDragging = true;
            mSeekProgress = bar.getProgress();
            mHandler.removeMessages(MSG_HIDE);
        }

        @Override
        public void onStopTrackingTouch(final SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 4973, new Class[]{SeekBar.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 4973, new Class[]{SeekBar.class}, void.class);
                return;
            }

            Logger.d(TAG, "onStopTrackingTouch called seek progress " + mSeekProgress);
            // Clearing the flag lets setSeekBarProgress update the bar again; no new MSG_HIDE is
            // posted here, so the panel stays until the next show or hide.
            mDragging = false;

            // Uses the same duration fallback as onProgressChanged, so the seek target matches the
            // time shown while dragging.
            int duration = mPlayerController.getDuration();
            //如果数据没有准备好，就不使用controller中的duration
            if (duration == 0) {
                duration = mDuration;
            }
            // mSeekProgress starts from the thumb position when the touch begins and follows user
            // changes, so a touch with no movement seeks to the current thumb position.
            mPlayerController.seekTo(duration * mSeekProgress / bar.getMax());

            mSeekProgress = 0;
        }
    }

    /**
     * 播放或暂停按钮监听
     */
    private OnClickListener mPlayListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4965, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4965, new Class[]{View.class}, void.class);
                return;
            }


            final long curTime = System.currentTimeMillis();
            if (curTime - mLastClickedTime < 200) { //忽略200ms内的连续点击
                Logger.d(TAG, "111Clicked TOO QUICK!!");
                return;
            }
            mLastClickedTime = System.currentTimeMillis();
            Logger.d(TAG, "video controllerview  clicked playPause");
            playPause();

            // Read after playPause, so it reflects the state after the toggle.
            final boolean playing = mPlayerController.isPlaying();
            if(mClickCallback!=null){
                if(playing){
                    mClickCallback.onPlayClicked();
                }else{
                    mClickCallback.onPauseClicked();
                }
            }
        }
    };

    /**
     * Only stores the flag; it is used the next time an end page is built, and a later reset
     * overwrites it with its own argument.
     */
    public void setShowShare(final boolean showShare) {
        mShowShare = showShare;
    }

    /**
     * With both the list and the config present, the items go to the diversion layout and start at
     * once only if the list end view is on screen; otherwise the layout is reset; the tag and
     * full-video flag are stored in either case.
     */
    public void setDiversionData(final List<DiversionData> diversionDataList, DiversionData.DiversionConfig diversionConfig, int fromTag, boolean isFullVideo) {
        if (PatchProxy.isSupport(new Object[]{diversionDataList, diversionConfig, new Integer(fromTag), new Byte(isFullVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5009, new Class[]{List.class, DiversionData.DiversionConfig.class, Integer.TYPE, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{diversionDataList, diversionConfig, new Integer(fromTag), new Byte(isFullVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5009, new Class[]{List.class, DiversionData.DiversionConfig.class, Integer.TYPE, Boolean.TYPE}, void.class);
            return;
        }

        if(mDiversionLayout != null) {
            Logger.i(TAG, "VideoControllerView setDiversionData");
            if(diversionDataList != null && diversionConfig != null) {
                mDiversionLayout.setData(diversionDataList, diversionConfig, mOnDiversionLayoutCallBack);
                Rect rect = new Rect();
                // getLocalVisibleRect returns true only when part of the end view is visible, so
                // items prepared off screen wait for showEssayVideoEnd to start them.
                if(mListEndView.getLocalVisibleRect(rect)) {
                    mDiversionLayout.refresh();
                    mDiversionLayout.start();
                }
            } else {
                mDiversionLayout.reset();
            }
            mDiversionFromTag = fromTag;
            mDiversionIsFullVideo = isFullVideo;
        }
    }

    /**
     * Passes item clicks and displays to mDiversionCallback, each with the stored
     * mDiversionFromTag.
     */
    private DiversionLayout.OnDiversionItemListener mOnDiversionLayoutCallBack = new DiversionLayout.OnDiversionItemListener() {
        @Override
        public void onItemClick(DiversionData data, DiversionData.DiversionConfig config) {
            if (PatchProxy.isSupport(new Object[]{data, config}, this, changeQuickRedirect, false, 4969, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data, config}, this, changeQuickRedirect, false, 4969, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class}, void.class);
                return;
            }

            if(mDiversionCallback != null)
                mDiversionCallback.onDiversionClicked(data, config, mDiversionFromTag);
        }

        @Override
        public void onItemDisplay(DiversionData data, DiversionData.DiversionConfig config) {
            if (PatchProxy.isSupport(new Object[]{data, config}, this, changeQuickRedirect, false, 4970, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data, config}, this, changeQuickRedirect, false, 4970, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class}, void.class);
                return;
            }

            // A display is reported only while the list end view is actually on screen, so items
            // shown in a hidden layout are not counted.
            if(mDiversionCallback != null && mListEndView != null && mListEndView.getLocalVisibleRect(new Rect()))
                mDiversionCallback.onDiversionDispaly(data, config, mDiversionFromTag);
        }
    };

    /**
     * Sets margins and gravity on the diversion layout; note the argument order left, right, top,
     * bottom, while setMargins takes left, top, right, bottom; the cast needs
     * FrameLayout.LayoutParams, and a missing one is replaced with match-parent width and
     * wrap-content height.
     */
    public void relayoutDiversionLayout(int left, int right, int top , int bottom, int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom), new Integer(gravity)}, this, changeQuickRedirect, false, 5010, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom), new Integer(gravity)}, this, changeQuickRedirect, false, 5010, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class);
            return;
        }

        if(mDiversionLayout != null) {
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)mDiversionLayout.getLayoutParams();
            if(layoutParam == null)
                layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(left, top, right, bottom);
            layoutParam.gravity = gravity;
            mDiversionLayout.setLayoutParams(layoutParam);
        }
    }

    /**
     * Clears and stops the diversion layout after play, so its items stop running once the end
     * page is left.
     */
    public void hideAfterComplete() { //视频播放完成后，隐藏
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5011, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5011, new Class[0], void.class);
            return;
        }

        if(mDiversionLayout != null) {
            mDiversionLayout.reset();
            mDiversionLayout.stop();
        }
    }

    /**
     * Does the same reset and stop of the diversion layout as hideAfterComplete.
     */
    public void syncPositionHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5012, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5012, new Class[0], void.class);
            return;
        }

        if(mDiversionLayout != null) {
            mDiversionLayout.reset();
            mDiversionLayout.stop();
        }
    }
}
