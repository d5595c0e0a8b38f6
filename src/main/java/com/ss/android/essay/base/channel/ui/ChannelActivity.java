/*
 * Shows one channel's feed screen. start() puts launch options in static fields and passes the
 * category id and source in the intent; init() reads them back, builds the title bar and the
 * publish or go-to-activity button, and puts a ChannelEssayListFragment in the root view. The
 * channel's details arrive later as a ChannelItem on EventBus, which updates the title,
 * participant count, subscribe icon and button choice. Scroll and full-screen events restyle or
 * hide the header. EventBus registration and the video playback environment are set up in onResume
 * and removed in onStop, which also logs how long the screen stayed shown since the last resume.
 */
package com.ss.android.essay.base.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.DiscoveryListManager;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.FullScreenEvent;
import com.ss.android.essay.base.preview.ScrollStateEvent;
import com.ss.android.essay.base.preview.SubscribeChangedEvent;
import com.ss.android.essay.base.feed.ui.ChannelEssayListFragment;
import com.ss.android.essay.base.feed.ui.FollowTipManager;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.main.TopBarHost;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.activity.BaseActivity;

import de.greenrobot.event.EventBus;

public class ChannelActivity extends BaseActivity implements TopBarHost {
    /**
     * Most methods first ask PatchProxy whether a replacement is registered through this field. If
     * one is, they dispatch to it and skip their own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stays null until onEvent(ChannelItem) receives a non-null item. Subscribe updates, title
     * styling, click handling and stay-time logging all check for null before using it.
     */
    ChannelItem channel;
    /**
     * Static, so every instance shares it. start() sets it and each ChannelItem event resets it.
     * It decides whether the go-to-activity view or the publish view is shown, including after
     * full screen ends.
     */
    private static boolean activityOn = false;
    /**
     * Static label set by start(). An empty value turns off subscribe logging in
     * onEvent(SubscribeEvent).
     */
    private static String source = "";

    /**
     * Set by start() and passed to the list fragment as "is_show_ranklist".
     */
    private static boolean showRankList;

    private View titleContainer;
    private FrameLayout popupContainer;
    private View backView;
    private TextView subscribeButton;
    private TextView numberText;
    private View refreshView;
    private View refreshBackground;
    private View publishView;
    private View goToActivityView;
    private ProgressBar progressBar;
    private View titleBarStatus;

    private IVideoPlayControlService videoControl;
    /**
     * Holds the FollowTipManager built in onCreate. Other code reads it through getFeedFragment as
     * an ItemActionCallback.
     */
    private ItemActionCallback feedFragment;
    /**
     * Loaded once by getZoomAnimation and reused. onStop cancels it.
     */
    private Animation zoomAnimation;

    /**
     * True while the feed is scrolled to the top, as reported by ScrollStateEvent. When the
     * channel is not subscribed and has a background, true selects subscribe_default and false
     * selects subscribe.
     */
    private boolean useDefaultIcon = true;

    public ItemActionCallback getFeedFragment() {
        return feedFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 494, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 494, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        popupContainer = (FrameLayout)findViewById(R.id.fl_popup);

        // When the lowest bit of the tint manager's flags is set, the popup container moves down
        // by the status bar height so the popup does not sit under the status bar.
        if (mTintManager != null && (mTintManager.getFlags() & 1) != 0) {
            RelativeLayout.LayoutParams popupLayoutParams = (RelativeLayout.LayoutParams)popupContainer.getLayoutParams();
            popupLayoutParams.topMargin += UIUtils.getStatusBarHeight(this);
            popupContainer.setLayoutParams(popupLayoutParams);
        }
        // Lets the first setUpVideoEnv add the same status bar offset to the video holder, and
        // only once.
        needTopMargin = true;
        // Vertical offset of the follow reminder popup below the channel header
        float top = getResources().getDimension(R.dimen.remind_follow_height)
                + getResources().getDimension(R.dimen.remind_follow_triangle_height)
                + getResources().getDimension(R.dimen.remind_follow_triangle_margin_top)
                + getResources().getDimension(R.dimen.remind_follow_distance)
                + getResources().getDimension(R.dimen.channel_header_height)
                - getResources().getDimension(R.dimen.title_bar_height)
                - getResources().getDimension(R.dimen.channel_title_height);
        // The offset is the reminder and header dimensions minus the title bar and channel title
        // heights. For example, 40+6+4+8+180−48−40 = 150 px, which FollowTipManager receives as
        // the popup's top.
        feedFragment = new FollowTipManager(this, popupContainer, top);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 495, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // Bound before initViews, because initViews calls updateTitleStyle, which colours this
        // view.
        titleBarStatus = findViewById(R.id.title_bar_status);
        if (mTintManager != null) {
            titleBarStatus.setVisibility(View.VISIBLE);
            titleBarStatus.getLayoutParams().height = mTintManager.getStatusBarHeight();
        }
        Intent intent = getIntent();
        // The id is read as a long because start() stores it that way. A missing extra gives -1.
        final int categoryId = (int)intent.getLongExtra("category_id", -1);
        String categorySource = intent.getStringExtra("category_source");
        // An id that is missing, zero or negative closes the screen before any views or fragment
        // are set up.
        if (categoryId <= 0) {
            finish();
            return;
        }
        initViews();

        refreshView = findViewById(R.id.refresh);
        refreshBackground = findViewById(R.id.refresh_background);
        publishView = findViewById(R.id.publish);
        goToActivityView = findViewById(R.id.go_to_activity);
        // Uses the static value that start() set for this launch. A later ChannelItem event can
        // change the choice.
        if (activityOn) {
            goToActivityView.setVisibility(View.VISIBLE);
            publishView.setVisibility(View.GONE);
        } else {
            goToActivityView.setVisibility(View.GONE);
            publishView.setVisibility(View.VISIBLE);
        }
        goToActivityView.setOnClickListener(new PublishClickListener(this));
        publishView.setOnClickListener(new SubscribeClickListener(this));
        // Does nothing here unless channel was already set, because the channel normally arrives
        // later through EventBus.
        updateSubscribeButton();

        ChannelEssayListFragment fragment = new ChannelEssayListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("category_id", categoryId);
        // The fragment receives the id as an int, although the intent carries it as a long.
        bundle.putInt("category_level", 6);
        bundle.putString("category_source", categorySource);
        bundle.putBoolean("is_show_ranklist", showRankList);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view, fragment);
        // Allows the commit even if the activity state is already saved; the transaction is then
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getRootViewId() {
        return R.id.tab_fragment;
    }

    @Override
    public int getWindowsFlags() {
        return 1;
    }

    @Override
    public int getLayout() {
        return R.layout.discovery_activity_layout;
    }

    /**
     * Launch without activity or rank-list options. Both statics are reset to false so values from
     * an earlier launch do not carry over.
     */
    public static void start(Context context, int categoryId, String categorySource) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(categoryId), categorySource}, null, patchRedirect, true, 496, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(categoryId), categorySource}, null, patchRedirect, true, 496, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        source = categorySource;
        activityOn = false;
        showRankList=false;
        Intent intent = new Intent(context, ChannelActivity.class);
        // Stored as a long to match getLongExtra in init. An int extra would read back as -1 and
        // close the screen.
        intent.putExtra("category_id", (long)categoryId);
        intent.putExtra("category_source", categorySource);
        // NEW_TASK lets callers start this from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launch with explicit options. The statics carry them to init, so a later launch overwrites
     * them for every instance.
     */
    public static void start(Context context, int categoryId, String categorySource, boolean onActivity, boolean isShowRankList) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(categoryId), categorySource, new Byte((byte)(onActivity?1:0)), new Byte((byte)(isShowRankList?1:0))}, null, patchRedirect, true, 497, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(categoryId), categorySource, new Byte((byte)(onActivity?1:0)), new Byte((byte)(isShowRankList?1:0))}, null, patchRedirect, true, 497, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        source = categorySource;
        activityOn = onActivity;
        showRankList=isShowRankList;
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("category_id", (long)categoryId);
        intent.putExtra("category_source", categorySource);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 498, new Class[0], Void.TYPE);
            return;
        }
        titleContainer = findViewById(R.id.title_container);
        backView = findViewById(R.id.back);
        subscribeButton = (TextView)findViewById(R.id.subscribe);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        numberText = (TextView)findViewById(R.id.number);

        mTitleView.setText("");
        // Caps the title width at the screen width minus 140dp. For example, a 720 px screen at
        // density 2 gives 720 − 280 = 440 px.
        mTitleView.setMaxWidth(UIUtils.getScreenWidth(this) - (int)UIUtils.dip2Px(this, 140));

        backView.setOnClickListener(clickListener);
        subscribeButton.setOnClickListener(clickListener);

        // Channel is still null here, so this applies the white, opaque title style.
        updateTitleStyle(0);
    }

    /**
     * Uses a transparent header with the title hidden only when the channel has a non-empty
     * topic_background and scrollState is 0. Otherwise it shows a white bar, a visible title and
     * count, the default back arrow, and a status strip whose colour depends on mIsStatusDark.
     */
    private void updateTitleStyle(int scrollState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollState)}, this, patchRedirect, false, 499, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollState)}, this, patchRedirect, false, 499, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (channel == null || TextUtils.isEmpty(channel.topic_background) || scrollState != 0) {
            mTitleView.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.VISIBLE);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

            backView.setBackgroundResource(R.drawable.arrow_channel_default);
            titleBarStatus.setBackgroundColor(mIsStatusDark?getStatusBarBgColor():getSecondStatusBarBgColor());
        } else {
            mTitleView.setVisibility(View.GONE);
            numberText.setVisibility(View.GONE);
            mTitleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            backView.setBackgroundResource(R.drawable.arrow_channel);
            titleBarStatus.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Shows the subscribe button again after onSubscribeClick hid it, and redraws its icon.
     */
    public void onEvent(DiscoveryListManager.SubscribeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 500, new Class[]{DiscoveryListManager.SubscribeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 500, new Class[]{DiscoveryListManager.SubscribeEvent.class}, Void.TYPE);
            return;
        }
        subscribeButton.setVisibility(View.VISIBLE);
        updateSubscribeButton();

        // Logs only when the event reports a subscription change and a source label was set at
        // launch. The channel's current is_subscribed decides between the "subscribe" and
        // "remove_subscribe" events.
        if (event.subscribed && !StringUtils.isEmpty(source)) {
            if (channel.is_subscribed) {
                AppLogProxy.getInstance().onEvent(this, "subscribe", source, channel.id, 0);
            } else {
                AppLogProxy.getInstance().onEvent(this, "remove_subscribe", "bar_feed", channel.id, 0);
            }
        }
    }

    /**
     * A null item is ignored, so the previous channel stays in place.
     */
    public void onEvent(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 501, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 501, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }

        if (item != null) {
            channel = item;
            mTitleView.setText(channel.name);
            // The text is the subscriber count followed by a fixed Chinese suffix.
            numberText.setText(channel.subscribe_count + "位段友参与");
            updateSubscribeButton();

            // Current time in seconds, compared with the activity's start and end. Both bounds are
            // strict: with start 1000 and end 2000, a time of 1500 counts as on, but 1000 or 2000
            // does not.
            long currentTime = System.currentTimeMillis() / 1000;

            if (item.isActivity > 0 && currentTime > item.mActivityStartTime && currentTime < item.mActivityEndTime) {
                // Changes the shared static value, so it also affects FullScreenEvent and
                // SubscribeChangedEvent handling and other instances.
                activityOn = true;
                goToActivityView.setVisibility(View.VISIBLE);
                publishView.setVisibility(View.GONE);
            } else {
                activityOn = false;
                goToActivityView.setVisibility(View.GONE);
                publishView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(SubscribeChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 502, new Class[]{SubscribeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 502, new Class[]{SubscribeChangedEvent.class}, Void.TYPE);
            return;
        }
        // Only ever hides the go-to-activity view, and only when no activity is on. It never shows
        // a view.
        if (!activityOn) {
            goToActivityView.setVisibility(View.GONE);
        }
    }

    private Animation getZoomAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 503, new Class[0], Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 503, new Class[0], Animation.class);
        }
        if (zoomAnimation == null) {
            zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.subscribe_zoom);
        }
        return zoomAnimation;
    }

    private void updateSubscribeButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 504, new Class[0], Void.TYPE);
            return;
        }
        if (channel != null) {
            if (channel.is_subscribed) {
                // The zoom plays on every call while the channel is subscribed, including
                // refreshes after a ChannelItem event.
                subscribeButton.startAnimation(getZoomAnimation());
                if (!TextUtils.isEmpty(channel.topic_background))
                    subscribeButton.setBackgroundResource(R.drawable.icon_aleady_subscribe);
                else
                    subscribeButton.setBackgroundResource(R.drawable.icon_aleady_subcribe_default);
            } else if (!TextUtils.isEmpty(channel.topic_background))
                if (!useDefaultIcon)
                    subscribeButton.setBackgroundResource(R.drawable.subscribe);
                else
                    subscribeButton.setBackgroundResource(R.drawable.subscribe_default);
            else
                subscribeButton.setBackgroundResource(R.drawable.subscribe);
        }
    }

    /**
     * Created when the instance is created, before onCreate. initViews attaches it to the back and
     * subscribe views.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    final void onSubscribeClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 505, new Class[0], Void.TYPE);
            return;
        }
        // With no network, a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToast(this, R.string.network_unavailable);
            return;
        }
        if (channel != null) {
            // Sends the opposite of the current subscription state. The button becomes INVISIBLE,
            // which keeps its layout space, until a SubscribeEvent shows it again.
            DiscoveryListManager.getInstance(this).sendSubscribe(channel, !channel.is_subscribed);
            subscribeButton.setVisibility(View.INVISIBLE);
        }
    }

    final void onPublishClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 506, new Class[0], Void.TYPE);
            return;
        }
        // Only logs the tap, and only after the channel has loaded.
        if (channel != null)
            AppLogProxy.getInstance().onEvent(this, "publish", "submit", channel.id, 0);
    }

    /**
     * Wall-clock time in milliseconds of the last onResume, used by onStop to work out stay time.
     */
    private long resumeTime;

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 507, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The isRegistered check prevents registering twice with EventBus, which would fail, when
        // onResume runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Looks up the video service on every resume, because onStop removes its environment.
        setUpVideoEnv();

        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 508, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Removes the video environment before unregistering, so the next onResume sets it up
        // again.
        cleanVideoEnv();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (channel != null) {
            // Stay time is in milliseconds since the last resume. For example, resumed at 10,000
            // and stopped at 25,000 logs 15,000.
            long time = System.currentTimeMillis() - resumeTime;
            AppLogProxy.getInstance().onEvent(this, "tab_stay_time", "bar", channel.id, time);
        }
        // Stops a zoom that may still be running on the subscribe button.
        if (zoomAnimation != null) {
            zoomAnimation.cancel();
        }
    }

    private void cleanVideoEnv() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 509, new Class[0], Void.TYPE);
            return;
        }
        if (videoControl != null) {
            videoControl.cleanEnv(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 510, new Class[0], Void.TYPE);
            return;
        }
        // The video service can consume the back press. When it returns true, the activity stays
        // open.
        if (videoControl != null && videoControl.onBackPressed())
            return;
        super.onBackPressed();
    }

    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 511, new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 511, new Class[]{BaseEvent.class}, Void.TYPE);
            return;
        }
        // Leaves handling to the event itself, passing this activity as the target.
        event.handle(this);
    }

    public void onEvent(FullScreenEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 512, new Class[]{FullScreenEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 512, new Class[]{FullScreenEvent.class}, Void.TYPE);
        } else if (event.isFullScreen()) {
            titleContainer.setVisibility(View.GONE);
            publishView.setVisibility(View.GONE);
            goToActivityView.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            if (activityOn) {
                goToActivityView.setVisibility(View.VISIBLE);
            } else {
                publishView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(ScrollStateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 513, new Class[]{ScrollStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 513, new Class[]{ScrollStateEvent.class}, Void.TYPE);
            return;
        }
        // The scroll-dependent restyling applies only when the channel has a background image. At
        // scroll state 0 the header goes transparent and the title split is hidden; any other
        // state gives a white header. The subscribe icon matches each state.
        if (channel != null && !TextUtils.isEmpty(channel.topic_background)) {
            if (event.getScrollState() == 0) {
                updateTitleStyle(0);
                mTitleBarSplit.setVisibility(View.INVISIBLE);
                mTitleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                if (channel.is_subscribed) {
                    subscribeButton.setBackgroundResource(R.drawable.icon_aleady_subscribe);
                } else {
                    subscribeButton.setBackgroundResource(R.drawable.subscribe_default);
                }
            } else {
                updateTitleStyle(1);
                mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
                if (channel.is_subscribed) {
                    subscribeButton.setBackgroundResource(R.drawable.icon_aleady_subcribe_default);
                } else {
                    subscribeButton.setBackgroundResource(R.drawable.subscribe);
                }
            }
        }
        // Runs whether or not there is a background. At the top, useDefaultIcon becomes true and
        // the split is hidden. Otherwise the split shows only while the title is visible.
        if (event.isScrolledToTop()) {
            useDefaultIcon = true;
            mTitleBarSplit.setVisibility(View.INVISIBLE);
        } else {
            if (mTitleView.getVisibility() == View.VISIBLE) {
                mTitleBarSplit.setVisibility(View.VISIBLE);
            }
            useDefaultIcon = false;
        }
    }

    /**
     * Set true in onCreate and cleared once the video holder has received its status bar offset.
     */
    private boolean needTopMargin;

    private void setUpVideoEnv() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 514, new Class[0], Void.TYPE);
            return;
        }
        videoControl = ServiceLocator.getService(IVideoPlayControlService.class);
        // Sets up only when the service exists and has no environment for this activity yet.
        if (videoControl != null && !videoControl.isEnvSetUp(ChannelActivity.this)) {
            FrameLayout holderContainer = (FrameLayout)findViewById(R.id.top_video_holder);
            // Adds the status bar height to the holder's top margin once, under the same flag test
            // as the popup in onCreate.
            if (needTopMargin && mTintManager != null && (mTintManager.getFlags() & 1) != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holderContainer.getLayoutParams();
                layoutParams.topMargin += UIUtils.getStatusBarHeight(this);
                needTopMargin = false;
            }
            videoControl.setUpEnv(ChannelActivity.this, holderContainer);
        }
    }

    @Override
    public View getTopBarView() {
        // Exposes the refresh background as the top bar for TopBarHost callers.
        return refreshBackground;
    }

    @Override
    public void setTopBarVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 515, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 515, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            refreshBackground.setVisibility(visibility);
        }
    }

    /**
     * Returns 0 when the publish view is missing or not VISIBLE, for example during an activity or
     * in full screen. Otherwise it returns the measured height, which is 0 until the first layout
     * pass.
     */
    public int getPublishHeight() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 516, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 516, new Class[0], Integer.TYPE)).intValue();
        }
        if (publishView == null || publishView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return publishView.getMeasuredHeight();
    }
}
