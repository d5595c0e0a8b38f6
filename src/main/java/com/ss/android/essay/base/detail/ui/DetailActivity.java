/*
 * Hosts a swipeable pager of feed items (jokes, videos, ads, live entries) in detail view, plus
 * the title bar, a bottom bar for comment, digg and share, a comment dialog with a preview strip
 * of picked media, and video playback through a service found at runtime. init builds the
 * DetailFeedController and share helper first; the pager adapter built by createPagerAdapter then
 * reads both, and the controller's currentIndex is the shared cursor for every later step. Page
 * callbacks (onPageScrolled, onPageSelected, updateTitleAlpha) drive applyTitleColors and
 * updateBottomBar, while EventBus events and onActivityResult change toolbar visibility and the
 * media selection. Registrations come in pairs: EventBus and the video environment are set up in
 * onResume and released in onStop, and the CommentManager listener runs from onCreate to
 * onDestroy.
 */
package com.ss.android.essay.base.detail.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.SimpleAdActivity;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.detail.comment.DetailCommentController;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.CommentBtnVisibilityEvent;
import com.ss.android.essay.base.preview.CommentPicEvent;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.preview.CommentPostedEvent;
import com.ss.android.essay.base.preview.FloatModelEvent;
import com.ss.android.essay.base.preview.FullScreenEvent;
import com.ss.android.essay.base.preview.PauseVideoEvent;
import com.ss.android.essay.base.app.EssayActionHelper;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.detail.comment.DetailCommentController;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdHostContext;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.profile.comment.ProfileComment;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.comment.CommentShareFactory;
import com.ss.android.essay.base.widget.CommentDialog;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.essay.baseview.feed.adapter.DetailPagerAdapter;
import com.ss.android.essay.media.chooser.MediaManager;
import com.ss.android.essay.media.chooser.MediaModel;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.essay.module.ad.SplashAdActivity;
import com.ss.android.essay.module.plugin.MediaChooserLauncher;
import com.ss.android.image.ImageInfo;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.sdk.PlatformAuthHelper;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionAnimView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页Activity
 *
 */
public class DetailActivity extends DetailBaseActivity implements CommentManager.ChangeListener, VideoViewHolder,
        CommentListHost, DetailFeedCallback, VideoFullScreenHost, FeedAdapter, AdHostContext, WeakHandler.IHandler {

    /**
     * Wall-clock time taken at the start of onCreate; in list mode it is handed to the pager
     * adapter through setGroupId.
     */
    private long openTime;
    /**
     * Read from the "auto_play" extra before super.onCreate; init passes it into the
     * DetailFeedController, and it decides whether a tall video shows the overlay toolbar and
     * whether a page change schedules title hiding.
     */
    boolean autoPlay;
    /**
     * True from onCreate until the first onPageSelected, or until init consumes a pending comment
     * or comment-view request; while true, page selection does not schedule title hiding.
     */
    private boolean isFirstLoad;
    /**
     * Makes updateTitleAlpha call updateBottomBar only once in fetch-detail mode; onCommentsLoaded
     * also sets it.
     */
    private boolean hasShownDetail;
    /**
     * Set by updateBottomBar to true when the current video is too tall for the plain toolbar;
     * after leaving full screen, it decides which toolbar comes back.
     */
    private boolean videoFullscreen;
    /**
     * Group id whose live status was last pushed to the header, so updateTitleBar refreshes only
     * when the group changes; it starts at 0.
     */
    private long lastGroupId;
    /**
     * Time of the last page selection; animateCommentBar ignores requests that arrive within 200
     * ms of it.
     */
    private long lastPageChangeTime = 0L;
    boolean isScrolling = false;
    /**
     * Last "out" progress reported for the current essay by updateTitleAlpha.
     */
    float pageOffset;
    /**
     * Last title progress applied while not locked; exitFullScreenMode restores it, and
     * onPageSelected picks the opaque title style only when it is exactly 1.
     */
    private float titleAlpha;
    /**
     * True between enterFullScreenMode and exitFullScreenMode; it forces title progress to 0 and
     * makes toolbar visibility events do nothing.
     */
    private boolean titleLocked;

    /**
     * Keeps the notification "go_detail" event to one log per activity instance, even though
     * onResume runs many times.
     */
    private boolean hasReportedAutoPlay = false;
    /**
     * Set when PlatformAuthHelper handles an activity result; the next onResume shows the login
     * duplicate alert and clears it.
     */
    private boolean returnedFromActivity = false;
    private boolean isAdItem;
    /**
     * True only while a type-5 item is selected; CommentBtnVisibilityEvent then keeps the toolbar
     * invisible.
     */
    private boolean isAdPage;
    /**
     * Set when the media chooser returns a non-empty selection; the next window focus gain reopens
     * comment input and clears it.
     */
    private boolean needsRefresh;
    /**
     * Comment taken from the "feed_fake_comment" extra; init keys it to the current essay, hands
     * it to the adapter and clears it.
     */
    private CommentItem pendingComment = null;

    /**
     * Thumbnails picked in the media chooser, keyed by the FeedItem that was current when the
     * result came back; refreshMediaPreview shows them.
     */
    private Map<FeedItem, List<String>> imageSelectionMap = new HashMap<FeedItem, List<String>>();
    /**
     * File paths of the same picks, in the same order as the thumbnails; they go to the comment
     * dialog and back to the chooser as preselected items. Both maps are emptied on page change
     * and after a comment is posted.
     */
    private Map<FeedItem, List<String>> videoSelectionMap = new HashMap<FeedItem, List<String>>();
    /**
     * Written as a side effect of getVideoInfo (1 for 480p, 0 for 360p, 2 for 720p) and passed to
     * the preload service; it stays unchanged when no video info is found.
     */
    private int videoResolutionIndex = 1;
    /**
     * Last value passed to onScrollIdle, read later by commentScrollTask.
     */
    int pendingPosition = 0;
    private ImageView postImageView;
    private ImageView postImageNoVideoView;
    /**
     * Created on demand by refreshMediaPreview and added to the window's decor view;
     * clearMediaSelection removes it and sets it back to null.
     */
    private SelectedImagePreview imagePreviewBar;

    // 底部相关变量
    EssayShareHelper shareManager;
    private EssayShareHelper.ShareListener shareCallback = new DetailShareListener(this);
    /**
     * Created on first use in onReplyClick and reused, so a draft and its images survive between
     * openings until a page change clears them.
     */
    CommentDialog commentDialog;
    /**
     * Created on first use in showActionMenu and reused for later comment or item menus.
     */
    private MoreActionDialog actionDialog;
    private CommentDetailDialog commentPopup;
    ActionAnimView diggAnimView; // 底部的digg动画
    /**
     * Looked up from ServiceLocator in setUpVideoEnv on each resume and in getVideoPlayService; it
     * can be null, so every use checks it first.
     */
    private IVideoPlayControlService videoPlayService;
    AppData appData;
    ViewGroup.LayoutParams commentLayoutParams;
    /**
     * Collapsed width of the comment field, set in initToolBar as screen width minus 141 dp; for
     * example, a 1080 px screen at density 3 gives 1080 - 423 = 657 px. A wider field counts as
     * expanded.
     */
    int commentBarWidth;
    // 控件
    private TextView titleText;
    private View topBackground;
    View divider;
    private View bottomDivider;

    private TextView rightText;
    private View shareTextView;
    View diggTextView;
    View shareLayout;
    View diggLayout;

    View postCommentView;
    View toolBar;
    private View toolBarNoVideo;
    private View titleItem;
    private View statusBarMask;
    /**
     * Draws the header used for normal items; updateBottomBar binds the item to it, and
     * updateTitleAlpha fades it for tall videos.
     */
    private EssayDetailHeader titleBarHelper;
    ProgressBar progressBar;
    View commentLayout;
    private View commentLayoutNoVideo;

    // 管理器
    DetailFeedController dataManager;
    EssayDetailAdapter pagerAdapter;
    EssayActionHelper shareHelper;

    boolean isPaused = false;
    View errorButton;
    private TextView backButton;

    /**
     * Weak handler with an empty handleMsg; it only carries the delayed runnables posted below.
     */
    private WeakHandler eventHandler = new WeakHandler(this);
    /**
     * Posted 100 ms after onCreate and again after every page selection; any pending copy is
     * removed first, so at most one is queued.
     */
    Runnable hideToolBarTask = new DetailDeferredTask(this);

    /**
     * Builds the adapter through createPagerAdapter, which also keeps it in pagerAdapter.
     */
    @Override
    public DetailPagerAdapter createAdapter() {
        return createPagerAdapter();
    }

    /**
     * Page callback: applies "out" as title progress only when the essay belongs to the current
     * item and the item is shown, switches to the opaque style when out is exactly 1, and maps
     * "in" through mapAlpha for the header fade. In fetch-detail mode the first call also lays out
     * the bottom bar.
     */
    @Override
    public void updateTitleAlpha(Essay essay, float out, float in) {
        FeedItem current = dataManager.getCurrentItem();
        if (current != null && EssayAdUtils.shouldShowItem(current, dataManager.fromAd) && current.essay == essay) {
            applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), out);
            setTitleStyle(true, Float.compare(1.0f, out) == 0);
            updateTitleAlpha(out, DetailCommentController.mapAlpha(in));
            pageOffset = out;
        }
        if (dataManager.needFetchDetail && !hasShownDetail) {
            hasShownDetail = true;
            updateBottomBar();
        }
    }

    /**
     * Returns 0 until initToolBar has found the toolbar, for example while a fetched detail is
     * still loading.
     */
    @Override
    public int getHeaderHeight() {
        return toolBar != null ? toolBar.getMeasuredHeight() : 0;
    }

    /**
     * Posted 300 ms after every page selection, with any earlier copy removed first.
     */
    Runnable hideTitleRunnable = new DetailPreloadTask(DetailActivity.this);

    /**
     * The extras are read before super.onCreate; init later passes autoPlay into the
     * DetailFeedController and consumes pendingComment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        openTime = System.currentTimeMillis();
        Intent intent = getIntent();
        isFirstLoad = true;

        if (intent != null) {
            autoPlay = intent.getBooleanExtra("auto_play", false);
            pendingComment = (CommentItem) intent.getSerializableExtra("feed_fake_comment");
        }

        super.onCreate(savedInstanceState);
        eventHandler.postDelayed(hideToolBarTask, 100);
        CommentManager.INSTANCE.registerChangeListener(this);
        // Keys a pending comment that is still set to the current essay; init clears
        // pendingComment after handing it to the adapter.
        if (dataManager != null) {
            FeedItem feedItem = dataManager.getCurrentItem();
            if (pendingComment != null && feedItem != null && feedItem.getEssay() != null) {
                pendingComment.key = feedItem.getEssay().getItemKey();
            }
        }
        // Gives the root layout a handler for its intercept hook.
        EventRelativeLayout root = (EventRelativeLayout) findViewById(R.id.detail_root_view);
        if (root != null) {
            root.setInterceptHandler(new BackKeyListener(this));
        }
    }

    /**
     * Also passed to the EssayDetailAdapter constructor.
     */
    @Override
    public int getPageType() {
        return 105;
    }

    /**
     * In fetch-detail mode the swipe-back gesture is refused.
     */
    @Override
    public boolean useSwipe() {
        // Swiping back is used only when the base class allows it and the page was not entered
        // directly.
        if (super.useSwipe() && !dataManager.needFetchDetail) {
            return true;
        }
        return false;
    }

    @Override
    public int getScrollHintText() {
        // 0 means no scroll hint in fetch-detail mode.
        return dataManager.needFetchDetail ? 0 : R.string.toast_detail_scroll_first;
    }

    /**
     * Back first goes to the video service; if it consumes the key, only the title lock is lifted.
     * A directly opened detail finishes, and relaunches the app's launch intent when this activity
     * is the task root, so back does not leave the app. In list mode the display index goes back
     * to the caller under "index".
     */
    @Override
    public void onBackPressed() {
        onEvent("back_button");
        if (videoPlayService != null && videoPlayService.onBackPressed()) {
            exitFullScreenMode();
            return;
        }
        if (dataManager.needFetchDetail) {
            if (isFinishing()) {
                return;
            }
            Intent toMain = null;
            // The launch intent is fetched before finish, because isTaskRoot is checked on this
            // activity.
            if (isTaskRoot()) {
                toMain = PackageUtils.getLaunchIntent(this, this.getPackageName());
            }
            finish();
            if (toMain != null) {
                startActivity(toMain);
            }
        } else {
            Intent i = new Intent();
            int position = viewPager.getCurrentItem();
            // Pager positions are mapped to display indexes before they go to the cursor and the
            // result.
            position = dataManager.mapToDisplayIndex(position);
            dataManager.setCursor(position);
            i.putExtra("index", position);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 64 is added here and cleared in onDestroy.
        AdInstallDialogManager.getInstance(getApplicationContext()).addFlag(64);
        if (dataManager.needFetchDetail && !hasReportedAutoPlay
                && dataManager.detailId > 0
                && dataManager.fromNotification) {
            hasReportedAutoPlay = true;
            AppLogProxy.getInstance().onEvent(this, "go_detail", "click_apn", dataManager.detailId, 0);
        }

        if (returnedFromActivity) {
            AdUtils.showLoginDupAlert(this, false, false);
        }

        // When a splash is launched, auto-play title hiding is skipped for this resume.
        boolean showSplash = SplashAdActivity.launchSplash(this, SimpleAdActivity.class, dataManager.fromNotification);

        returnedFromActivity = false;
        // onResume repeats and onStop unregisters, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (autoPlay && !showSplash && pagerAdapter != null) {
            scheduleHideTitle();
        }
        // 初始化视频播放服务
        setUpVideoEnv();
        // Marks the visible page's holder active again after the activity returns.
        if (pagerAdapter != null && dataManager.getCurrentItem() != null) {
            DetailCommentController holder =
                    pagerAdapter.findDetailHolder(dataManager.getCurrentItem().essay);
            if (holder != null) {
                holder.setActive(true);
            }
        }

        FeedItem feedEntry = dataManager.getCurrentItem();
        if (feedEntry != null && feedEntry.essay != null) {
            if (feedEntry.essay.mUserDigg) {
                diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg);
                diggLayout.setBackgroundResource(R.drawable.bg_digg_focus_oval);
            }
        }
        // Ad entries replay page selection for the current index to apply its title and toolbar
        // state.
        if (dataManager.fromAd) {
            onPageSelected(dataManager.currentIndex);
        }

        // In float mode the overlay toolbar stays visible and the media preview is realigned to
        // it.
        if (videoPlayService != null && videoPlayService.isFloatMode()) {
            toolBar.setVisibility(View.VISIBLE);
            refreshMediaPreview();
        }
    }

    /**
     * After the media chooser returns, focus comes back here: if the comment dialog is still
     * showing and the activity is inactive, a runnable is posted; otherwise comment input is
     * opened again. The flag is cleared either way.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (needsRefresh) {
            if (commentDialog != null && commentDialog.isShowing()) {
                if (!isActive()) {
                    eventHandler.post(new DetailWifiPlayRunnable(this));
                }
            } else {
                showCommentInput();
            }
            needsRefresh = false;
        }
    }

    /**
     * 显示评论详情
     */
    public void showCommentDetail(CommentItem comment, int ackCount, boolean alreadyDigg) {
        // createCommentDialog returns null when there is no current essay, and nothing is shown.
        CommentDetailDialog dialog = createCommentDialog(comment, ackCount, alreadyDigg);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Posts a new DetailEnableTask 200 ms later; this does not remove earlier posts.
     */
    private void scheduleHideTitle() {
        eventHandler.postDelayed(new DetailEnableTask(this), 200);
    }

    /**
     * In list mode, saves the visible item's group id as the last one read for this list and
     * category feed; the bounds check covers an empty list.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!dataManager.needFetchDetail) {
            int cid = AppData.generateCategoryFeedId(dataManager.listId, dataManager.categoryId);
            int currentItem = viewPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < dataManager.getDisplayCount()) {
                FeedItem fe = dataManager.getDisplayItem(currentItem);
                if (fe != null) {
                    EssayDatabase.getInstance(this).saveLastReadGroupId(cid, String.valueOf(fe.getGroupId()));
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Video resources are released before super.onStop.
        cleanVideoEnv(); //detail页面退出播放要资源的释放
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (titleBarHelper != null) {
            titleBarHelper.hideLiveAnimation();
        }
        // Undoes the flag added in onResume, and the CommentManager registration made in onCreate.
        AdInstallDialogManager.getInstance(getApplicationContext()).clearFlag(64);
        CommentManager.INSTANCE.unregisterChangeListener(this);
    }

    /**
     * Left empty, so this screen applies no custom transition.
     */
    @Override
    public void superOverridePendingTransition(int enterAnim, int exitAnim) {
    }

    @Override
    public boolean isAdBlocked() {
        // Ad blocking is never reported for this host.
        return false;
    }
    /**
     * controller 里的视频播放环境要释放掉
     */
    private void cleanVideoEnv() {
        if (videoPlayService != null) {
            videoPlayService.cleanEnv(this);
        }
    }

    /**
     * commentPos 2 builds the menu for a comment and 1 builds it for the item. The comment's
     * author gets the full action listener; anyone else sees only the report action, and the
     * report "show" event is logged. The menu is then filled and shown by a share factory.
     */
    private void showActionMenu(FeedItem feedItem, CommentItem comment, int commentPos) {
        if (actionDialog == null) {
            actionDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        }
        if (feedItem == null || feedItem.essay == null) {
            return;
        }
        if (actionDialog == null) {
            actionDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        }
        CommentActionDialogListener moreActionListener = new CommentActionDialogListener(this, commentPos, feedItem, comment);
        // 评论
        if (2 == commentPos) {
            if (comment == null) {
                return;
            }

            // The non-zero check keeps a zero comment user id from matching a logged-out user
            // whose id is also zero.
            if (comment.mUserId != 0 && comment.mUserId == SpipeData.getInstance().getUserId()) {
                actionDialog.setActionListener(moreActionListener);
            } else {
                actionDialog.setOptions(false, false, false, 0, moreActionListener);
                actionDialog.setVisibleActions(false, false, true, false);
                AppLogProxy.getInstance().onEvent(this, "comment_report", "show", comment.mId, 0);
            }
            new CommentShareFactory(this, feedItem.essay, "", comment).showShareDialog(actionDialog);
        }
        if (1 == commentPos) {
            actionDialog.setActionListener(moreActionListener);
            new ShareLauncher(this, feedItem.essay, "").showShareDialog(actionDialog);
        }
    }

    /**
     * Pause and post events are handled here, then every event is passed to dispatchTo with this
     * activity.
     */
    @SuppressWarnings("unused")
    public void onEvent(BaseEvent event) {
        if (event instanceof PauseVideoEvent) {
            pagerAdapter.pauseMedia();
        }

        if (event instanceof CommentPostEvent) {
            CommentPostEvent evt = (CommentPostEvent) event;
            showActionMenu(evt.feedItem, evt.comment, evt.position);
        }

        // 统一处理事件通信
        event.dispatchTo(this);
    }

    /**
     * The controller and share helper are created before super.init; createPagerAdapter reads
     * both, so they must exist before the adapter is built.
     */
    @Override
    public void init() {
        appData = AppData.inst();
        dataManager = new DetailFeedController(this, this, autoPlay);
        shareManager = new EssayShareHelper(this, this);
        shareManager.setListener(shareCallback);

        super.init();

        initTitleBar();

        Bundle bundle = getIntent().getExtras();
        // With no extras nothing can be shown, so the miss is logged and the activity finishes.
        if (bundle == null || bundle.isEmpty()) {
            Logger.w("DetailActivity", "IllegalArguments to registerVideoPlayControlService activity");
            AppLogProxy.getInstance().onEvent(this, "detail_not_enter", "bundle_empty");
            finish();
            return;
        }

        // Arguments the controller rejects also finish the activity.
        if (!dataManager.readArguments(bundle)) {
            finish();
            return;
        }

        FeedItem current = dataManager.getCurrentItem();
        // A fake comment from the feed is keyed to the current essay and given to the adapter;
        // clearing isFirstLoad lets the first page selection schedule title hiding.
        if (pendingComment != null) {
            if (dataManager != null) {
                FeedItem feedItem = dataManager.getCurrentItem();
                if (feedItem != null) {
                    Essay essay = feedItem.getEssay();
                    if (essay != null) {
                        pendingComment.key = essay.getItemKey();
                        pagerAdapter.setPendingComment(pendingComment);
                    }
                }
            }
            pendingComment = null;
            isFirstLoad = false;
        } else if (dataManager.viewComments) {
            pagerAdapter.setInDetailMode(true);
            isFirstLoad = false;
        }
        // A detail loaded by id is fetched with the spinner showing, and the toolbar is set up
        // later in onDetailLoaded; offline, the retry button appears. Otherwise the item is
        // already in hand, so the enter event and action 21 are sent and the toolbar is set up
        // now.
        if (dataManager.needFetchDetail && !dataManager.fromAd) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                dataManager.fetchEssayDetail();
                AppLogProxy.getInstance().onEvent(this, "detail", "enter", dataManager.detailId, 0);
            } else {
                UIUtils.displayToast(DetailActivity.this, R.string.network_unavailable);
                errorButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (current != null && current.essay != null) {
                AppLogProxy.getInstance().onEvent(this, "detail", "enter", dataManager.getCurrentItem().essay.mGroupId, 0);
                new DiggBuryHelper(this, appData).dispatchAction(21, current.essay, dataManager.actionStatisticsString);
            }
            initToolBar();
        }
    }

    /**
     * On API 19 and above the title item gets a top margin equal to the status bar height.
     */
    private void initTitleBar() {
        titleItem = findViewById(R.id.title_item);
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleItem.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleItem.setLayoutParams(layoutParams);
        }

        titleBarHelper = new EssayDetailHeader(this, titleItem);

        backButton = (TextView) mTitleBar.findViewById(R.id.back);
        // The back button and the header share one listener.
        DetailBackClickListener listener = new DetailBackClickListener(this);
        backButton.setOnClickListener(listener);
        titleBarHelper.setBackClickListener(listener);

        errorButton = findViewById(R.id.error_btn);
        errorButton.setOnClickListener(new DetailRetryClickListener(this));

        titleText = (TextView) mTitleBar.findViewById(R.id.title);
        titleText.setText(R.string.title_comment);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText(R.string.label_report);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new DetailReportClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progress);

        topBackground = findViewById(R.id.top_bg);
    }

    /**
     * MoreActionDialog初始化-顶部保存文章的使用场景
     */
    public void setTitleBarDigg(final FeedItem item, boolean alreadyDigg) {
        if (item == null || item.essay == null) {
            return;
        }

        Essay essay = item.essay;
        essay.mUserRepin = FavoriteManager.getInstance().isFavorite(essay.mItemId);
        boolean isSelfItem = (0 != essay.mUserId && essay.mUserId == SpipeData.getInstance().getUserId()) || alreadyDigg;
        MoreActionDialog dialog = createActionDialog();
        final DetailSaveDialogListener moreActionListener = new DetailSaveDialogListener(this, essay, item);
        int deleteTxtType = 0;
        if (essay.mIsVideo) {
            deleteTxtType = 2;
        } else if (essay.mLargeImage != null || essay.mMiddleImage != null) {
            deleteTxtType = 1;
        }

        dialog.setOnDismissListener(new VideoDismissListener(this, essay));
        dialog.setOptions(isSelfItem, essay.mUserRepin, false, deleteTxtType, moreActionListener);
        new ShareLauncher(this, essay, "", new ShareCallbackListener(this)).showShareDialog(dialog);
    }

    /**
     * Returns a new dialog on each call.
     */
    public MoreActionDialog createActionDialog() {
        MoreActionDialog moreActionDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        return moreActionDialog;
    }

    /**
     * Called from init in list mode and from onDetailLoaded after a fetch; it finds both toolbars
     * (overlay and no-video) and wires their clicks.
     */
    private void initToolBar() {
        toolBarNoVideo = findViewById(R.id.tool_bar_novideo);
        toolBar = findViewById(R.id.tool_bar);
        commentLayout = toolBar.findViewById(R.id.rl_comment);
        shareLayout = toolBar.findViewById(R.id.rl_comment_share);
        diggLayout = toolBar.findViewById(R.id.rl_comment_digg);
        shareTextView = toolBar.findViewById(R.id.tv_share);
        diggTextView = toolBar.findViewById(R.id.tv_digg);
        diggAnimView = (ActionAnimView) toolBar.findViewById(R.id.digg_anim);
        commentLayoutNoVideo = toolBarNoVideo.findViewById(R.id.rl_comment);
        commentLayoutParams = commentLayout.getLayoutParams();
        // Fixes the collapsed comment width; onPageSelected and onEvent(FloatModelEvent) compare
        // the live width with commentBarWidth to tell collapsed from expanded.
        commentLayoutParams.width = UIUtils.getScreenWidth(this) -
                (int) UIUtils.dip2Px(this, 141.0f);
        commentLayout.setLayoutParams(commentLayoutParams);
        commentBarWidth = commentLayoutParams.width;
        commentLayoutNoVideo.setOnClickListener(new DetailCommentsClickListener(this));
        postCommentView = toolBar.findViewById(R.id.post_comment);
        commentLayout.setOnClickListener(new DetailCommentsClickListenerAlt(this));
        shareTextView.setOnClickListener(new DetailMoreClickListener(this));
        diggTextView.setOnClickListener(new DetailDiggClickListener(this));
        divider = toolBar.findViewById(R.id.divider);
        bottomDivider = toolBarNoVideo.findViewById(R.id.divider);
        postImageView = (ImageView) toolBar.findViewById(R.id.iv_post_img);
        postImageNoVideoView = (ImageView) toolBarNoVideo.findViewById(R.id.iv_post_img);

        // With image comments off, both image buttons and their dividers are removed.
        if (!appData.getEnableImageComment()) {
            divider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            postImageView.setVisibility(View.GONE);
            postImageNoVideoView.setVisibility(View.GONE);
        }
        CommentPicClickListener commentPicClickListener = new CommentPicClickListener(this);
        postImageView.setOnClickListener(commentPicClickListener);
        postImageNoVideoView.setOnClickListener(commentPicClickListener);

        // Refreshes pages and jumps to the current index, then sets the first title progress:
        // fully opaque for ad entries or items not shown in detail, and transparent otherwise.
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(dataManager.currentIndex);

            // 更换Item的颜色
            FeedItem item = dataManager.getCurrentItem();
            if (item != null) {
                if (EssayAdUtils.shouldShowItem(item, dataManager.fromAd)) {
                    float alpha = dataManager.fromAd ? 1 : 0;
                    applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), alpha);
                    // Items shorter than the space under the title bar take the opaque style at
                    // once.
                    if (!isDetailHeight(item)) {
                        setTitleStyle(true, true);
                    }
                } else {
                    applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), 1);
                }
            }
        }
    }


    /**
     * 加图片的入口
     */
    public void showMediaPicker() {
        if (MobileNavigator.shouldBindMobile(this, null)) {
            return;
        }

        List<String> videos = videoSelectionMap.get(dataManager.getCurrentItem());
        String[] imageArr = null;
        if (videos != null) {
            imageArr = videos.toArray(new String[videos.size()]);
        }
        MediaChooserLauncher.startChooser(this, null, 103, 4, 1, 9, imageArr, 1);
    }

    @Override
    public void onMoreItemsLoaded() {
        if (isViewValid()) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The negative counts that onActivityResult uses as defaults make this return early. Only
     * pages attached to the pager are visited, and every page by the same user is updated (no
     * break), with each change also pushed to the controller.
     */
    public void updateUserFollow(long userId, int ugcCount, int followers, boolean isFollowed) {
        if (!isViewValid() || ugcCount < 0 || followers < 0) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewPager.getChildAt(i);
            if (v != null) {
                Object tag = v.getTag();
                if (tag instanceof DetailCommentController) {
                    DetailCommentController holder = (DetailCommentController) tag;
                    if (holder.detailPager != null) {
                        Essay essay = holder.detailPager.getEssay();
                        if (essay != null && essay.mUserId == userId) {
                            essay.mFollowers = followers;
                            essay.mIsFollowing = isFollowed;
                            essay.mUgcCount = ugcCount;
                            essay.updateUser();
                            holder.detailPager.notifyEssayUpdated();
                            dataManager.updateUserInfo(essay);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes only the first attached page whose item id matches.
     */
    @Override
    public void onEssayUpdated(Essay essay) {
        if (!isViewValid()) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewPager.getChildAt(i);
            if (v != null) {
                Object tag = v.getTag();
                if (tag instanceof DetailCommentController) {
                    DetailCommentController holder = (DetailCommentController) tag;
                    if (holder.essayItem.mItemId == essay.mItemId) {
                        holder.detailPager.notifyEssayUpdated();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gives the returned vote users to the first attached page for that item.
     */
    public void updateFollowList(long itemId, ArrayList<FollowFanItem> followers) {
        if (!isViewValid()) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewPager.getChildAt(i);
            if (v != null) {
                Object tag = v.getTag();
                if (tag instanceof DetailCommentController) {
                    DetailCommentController holder = (DetailCommentController) tag;
                    if (holder.essayItem.mItemId == itemId) {
                        holder.detailPager.setVoteUsers(followers);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes digg counts on the first attached page for the essay's item.
     */
    public void refreshUserInfo(Essay essay) {
        if (!isViewValid()) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewPager.getChildAt(i);
            if (v != null) {
                Object tag = v.getTag();
                if (tag instanceof DetailCommentController) {
                    DetailCommentController holder = (DetailCommentController) tag;
                    if (holder.essayItem.mItemId == essay.mItemId) {
                        holder.detailPager.refreshDiggCounts();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The fetched detail has arrived, so the toolbar is set up and the spinner hidden; in
     * fetch-detail mode the controller reloads.
     */
    @Override
    public void onDetailLoaded() {
        initToolBar();
        progressBar.setVisibility(View.GONE);
        if (dataManager.needFetchDetail) {
            dataManager.reloadDetail();
        }
    }

    /**
     * Hides the spinner, shows the download failure toast and the retry button.
     */
    @Override
    public void onDetailLoadFinished() {
        progressBar.setVisibility(View.GONE);
        UIUtils.displayToast(DetailActivity.this, R.string.downloading_failed);
        errorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses dataManager and shareManager, so both must be set; only in list mode does the adapter
     * get openTime.
     */
    public EssayDetailAdapter createPagerAdapter() {
        pagerAdapter = new EssayDetailAdapter(this, dataManager, false, shareManager, this, getPageType());
        if (!dataManager.needFetchDetail) {
            pagerAdapter.setGroupId(openTime);
        }
        registerLifeCycleMonitor(pagerAdapter);
        return pagerAdapter;
    }

    @Override
    public void onCommentCountChanged(SpipeItem item) {
        // Ignored once the activity is destroyed or before the adapter exists.
        if (item != null && pagerAdapter != null && !isDestroyed2()) {
            pagerAdapter.updateDiggCounts(item);
        }
    }

    /**
     * Opens comment input for the current item, whatever the arguments.
     */
    @Override
    public void openDetail(FeedItem feed, boolean isActionDigg) {
        showCommentInput();
    }

    /**
     * These feed callbacks do nothing on this screen.
     */
    @Override
    public void onCommentClick(FeedItem feedItem, CommentItem comment) {
    }

    @Override
    public void onShareCommentClick(FeedItem feedItem, CommentItem comment) {
    }

    @Override
    public void updateItem(FeedItem feedItem, int action, boolean fromDetail) {
    }

    @Override
    public void openComments(FeedItem feedItem) {
    }

    @Override
    public void onFakeCommentClick(FeedItem feedItem, CommentItem comment) {
    }

    @Override
    public void onCommentSubmitted(FeedItem feedItem) {
    }

    /**
     * Logs the flip direction against the old cursor, sets the title and report button by item
     * type, releases media at the old index and only then moves currentIndex. It collapses an
     * expanded comment bar, re-posts the delayed tasks, and clears picked media and the draft,
     * since they belong to the page being left.
     */
    @Override
    public void onPageSelected(final int position) {
        if (pagerAdapter == null) {
            return;
        }
        if (position >= 0 && position < dataManager.getDisplayCount()) {
            FeedItem item = dataManager.getDisplayItem(position);
            if (item == null) {
                return;
            }
            // 段子流flip_forward统计
            int current = dataManager.currentIndex;
            if (position > current) {
                AppLogProxy.getInstance().onEvent(this, "detail", "flip_forward", item.essay.mGroupId, 0);
            } else if (position < current) {
                AppLogProxy.getInstance().onEvent(this, "detail", "back", item.essay.mGroupId, 0);
            }
            rightText.setText(R.string.label_report);
            // Type 1 uses the header with report; type 5 is an ad, with report shown only in
            // web-view mode; type 8 is live; other types get no title.
            switch (item.type) {
                case 1:
                    titleText.setText(R.string.title_comment);
                    rightText.setVisibility(View.VISIBLE);
                    isAdPage = false;
                    break;
                case 5:
                    titleText.setText(R.string.ad_label_info);
                    rightText.setText(R.string.label_report);
                    boolean isWebViewMode = false;
                    if (item.essay instanceof EssayAd) {
                        EssayAd essayAd = (EssayAd) item.essay;
                        isWebViewMode = essayAd.isVebViewMode();
                    }
                    rightText.setVisibility(isWebViewMode ? View.VISIBLE : View.INVISIBLE);
                    isAdItem = false;
                    isAdPage = true;
                    break;
                case 8:
                    titleText.setText(R.string.category_live);
                    rightText.setVisibility(View.INVISIBLE);
                    isAdItem = false;
                    isAdPage = false;
                    break;
                default:
                    titleText.setText(null);
                    rightText.setVisibility(View.INVISIBLE);
                    isAdItem = false;
                    isAdPage = false;
                    break;
            }

            if (item.type == 1) {
                mTitleBar.setVisibility(View.GONE);
                titleItem.setVisibility(View.VISIBLE);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
                titleItem.setVisibility(View.GONE);
            }
            // Uses the opaque title style only when the stored progress is exactly 1.
            setTitleStyle(EssayAdUtils.shouldShowItem(item, dataManager.fromAd), Float.compare(1.0f, titleAlpha) == 0);
        }

        if (mIsStatusDark) {
            setStatusBarColor2(getStatusBarBgColor());
        } else {
            setStatusBarColor2(getSecondStatusBarBgColor());
        }

        if (!isFirstLoad && !autoPlay) {
            scheduleHideTitle();
        }
        // Must run before the cursor moves, or the new page's media would be released.
        pagerAdapter.releaseMediaAt(dataManager.currentIndex);
        dataManager.currentIndex = position;

        // A comment field wider than its collapsed width means the bar was expanded, so share and
        // digg slide back from -100 px and the post button returns to 0.
        if (commentLayout.getWidth() > commentBarWidth) {
            ObjectAnimator.ofFloat(shareLayout, "translationY", new float[]{-100f, 0f})
                    .setDuration(200).start();
            ObjectAnimator.ofFloat(diggLayout, "translationY", new float[]{-100f, 0f})
                    .setDuration(200).start();
            scrollCommentsToTop();
            ObjectAnimator.ofFloat(postCommentView, "translationX", new float[]{postCommentView.getTranslationX(), 0f})
                    .setDuration(200).start();
        }
        // Removing first keeps a single pending copy of each task after fast swipes.
        eventHandler.removeCallbacks(hideToolBarTask);
        eventHandler.postDelayed(hideToolBarTask, 100);
        eventHandler.removeCallbacks(hideTitleRunnable);
        eventHandler.postDelayed(hideTitleRunnable, 300);
        lastPageChangeTime = System.currentTimeMillis();
        isFirstLoad = false;

        // 清空评论框图片列表
        clearMediaSelection();
        if (commentDialog != null) {
            commentDialog.clearDraft();
        }
    }

    /**
     * 更新底部Bar的状态
     */
    final void updateBottomBar() {
        if (dataManager == null) {
            return;
        }
        FeedItem essay = null;
        if (dataManager.needFetchDetail) {
            essay = dataManager.getCurrentItem();
        } else {
            essay = dataManager.getDisplayItem(dataManager.currentIndex);
        }
        if (essay == null || essay.essay == null) {
            return;
        }

        if (essay.type != 5 && essay.type != 8 && essay.type != 1001) {
            titleBarHelper.bindFeedItem(essay, isDetailHeight(essay));
            mTitleBar.setVisibility(View.GONE);
            titleItem.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            titleItem.setVisibility(View.GONE);
        }

        if (!isDetailHeight(essay)) {
            titleBarHelper.applyOpaqueHeader(essay.essay);
        }

        if (essay.type != 1) {
            toolBarNoVideo.setVisibility(View.GONE);
            toolBar.setVisibility(View.GONE);
            refreshMediaPreview();
        } else {
            if (!essay.essay.mIsVideo) {
                toolBarNoVideo.setVisibility(View.VISIBLE);
                toolBar.setVisibility(View.GONE);
                refreshMediaPreview();
                videoFullscreen = false;
            } else if (getVideoHeight(essay.essay) < UIUtils.getScreenHeight(this) - 100) {
                toolBarNoVideo.setVisibility(View.VISIBLE);
                toolBar.setVisibility(View.GONE);
                refreshMediaPreview();
                videoFullscreen = false;
            } else if (autoPlay) {
                videoFullscreen = true;
                toolBarNoVideo.setVisibility(View.GONE);
                toolBar.setVisibility(View.VISIBLE);
                refreshMediaPreview();
            } else {
                videoFullscreen = true;
                toolBarNoVideo.setVisibility(View.GONE);
                toolBar.setVisibility(View.GONE);
                refreshMediaPreview();
            }
            // Digg icons follow the current item's digg state.
            FeedItem item = dataManager.getCurrentItem();
            if (item != null && item.essay instanceof Essay) {
                if (item.essay.mUserDigg) {
                    diggLayout.setBackgroundResource(R.drawable.bg_digg_focus_oval);
                    diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg_white);
                } else {
                    diggLayout.setBackgroundResource(R.drawable.bg_comment_circle);
                    diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg);
                }
            }
        }
    }

    /**
     * @return true 视频高度大于标题栏以下的屏幕高度
     */
    private boolean isDetailHeight(FeedItem essay) {
        if (essay != null && essay.essay != null) {
            if (getVideoHeight(essay.essay) > UIUtils.getScreenHeight(this) -
                    StatusBarUtils.getStatusBarHeight(this) -
                    getResources().getDimension(R.dimen.title_bar_height) &&
                    essay.essay.mIsVideo) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBar(color);
        }
    }

    /**
     * 获取视频的高度
     */
    private int getVideoHeight(Essay essay) {
        return calcImageHeight(getVideoInfo(essay), essay);
    }

    /**
     * 获取图片的高度
     */
    private int calcImageHeight(ImageInfo image, Essay essay) {
        int height = 0;
        if (image != null) {
            height = (int) (1.0 * image.mHeight * UIUtils.getScreenWidth(this) / image.mWidth);
        }
        return height;
    }

    final void scrollCommentsToTop() {
        commentLayout.post(new DetailLayoutUpdater(this));
    }

    /**
     * 获取视频信息
     */
    private VideoInfo getVideoInfo(Essay obj) {
        if (obj != null) {
            if (obj.m480PVideoInfo != null && !obj.m480PVideoInfo.isEmpty()) {
                videoResolutionIndex = 1;
                return obj.m480PVideoInfo;
            } else if (obj.m360PVideoInfo != null && !obj.m360PVideoInfo.isEmpty()) {
                videoResolutionIndex = 0;
                return obj.m360PVideoInfo;
            } else if (obj.m720PVideoInfo != null && !obj.m720PVideoInfo.isEmpty()) {
                videoResolutionIndex = 2;
                return obj.m720PVideoInfo;
            }
        }
        return null;
    }

    // 视频预下载
    public void preloadVideo(Essay tmpEssay) {
        VideoInfo videoInfo = getVideoInfo(tmpEssay);
        if (tmpEssay != null && tmpEssay.mIsVideo && videoInfo != null
                && !CollectionUtils.isEmpty(videoInfo.mUrlList)
                && NetworkUtils.isWifi(this)) {
            Logger.d("DetailActivity", "preloadVideo mEssay.userName:" + tmpEssay.mUserName
                    + " preloadResolution:" + videoResolutionIndex + "essay.mVideoId:"
                    + tmpEssay.mVideoId + " url:" + videoInfo.mUrlList.get(0));
            if (!tmpEssay.isAd() || AppData.inst().isEnableAdVideoPreload()) {
                // 获取videoId
                String videoId = tmpEssay.mVideoId;
                Logger.d("DetailActivity", "videoId from essay:" + videoId);
                if (TextUtils.isEmpty(videoId)) {
                    if (videoInfo.mUrlList != null && videoInfo.mUrlList.size() > 0) {
                        for (int i = 0; i < videoInfo.mUrlList.size(); i++) {
                            videoId = AdUtils.getUrlParam(videoInfo.mUrlList.get(i), "video_id");
                            if (!TextUtils.isEmpty(videoId)) {
                                break;
                            }
                        }
                        Logger.d("DetailActivity", "videoId from url:" + videoId);
                    }
                }
                IVideoPreloadService preloadService = ServiceLocator.getService(IVideoPreloadService.class);
                if (preloadService != null) {
                    preloadService.addTask(videoId, videoInfo.getVideoCdnPathIfNotExpired(), videoResolutionIndex);
                }
            }
        }
    }

    /**
     * With style on, a fully opaque bar (isAboveTransparent) gets dark icons and a visible title,
     * and a see-through bar gets white icons with the title hidden. With style off, dark icons are
     * used and the top background is hidden.
     */
    private void setTitleStyle(boolean style, boolean isAboveTransparent) {
        if (style) {
            if (isAboveTransparent) {
                rightText.setTextColor(getResources().getColor(R.color.s2));
                backButton.setBackgroundResource(R.drawable.btn_back);
                titleText.setVisibility(View.VISIBLE);
            } else {
                rightText.setTextColor(Color.WHITE);
                backButton.setBackgroundResource(R.drawable.btn_back_white);
                titleText.setVisibility(View.INVISIBLE);
            }
            topBackground.setVisibility(View.VISIBLE);
        } else {
            rightText.setTextColor(getResources().getColor(R.color.s2));
            backButton.setBackgroundResource(R.drawable.btn_back);
            topBackground.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 列表页滑动回调
     */
    @Override
    public void onPageScrolled(int position, float alpha, int offset) {
        if (videoPlayService != null) {
            videoPlayService.syncPosition();
        }
        FeedItem curr = dataManager.getDisplayItem(position);
        FeedItem next = dataManager.getDisplayItem(position + 1);
        if (curr != null && next != null) {
            DetailCommentController key = pagerAdapter.findDetailHolder(curr.essay);
            DetailCommentController item = pagerAdapter.findDetailHolder(next.essay);
            float fromAlpha = 1;
            float toAlpha = 1;
            if (key != null) {
                fromAlpha = key.getVisibleAlpha();
            }
            if (item != null) {
                toAlpha = item.getVisibleAlpha();
            }
            float alpha1 = fromAlpha + (toAlpha - fromAlpha) * alpha;
            applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), alpha1);
        }
    }

    /**
     * The mask is added to the decor view once, at status bar height, and later calls only recolor
     * it.
     */
    private void setTransparentStatusBar(int statusBarColor) {
        if (statusBarMask == null) {
            statusBarMask = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
            statusBarMask.setLayoutParams(params);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusBarMask);
        }

        // 我只需要改statusbar的透明度 所以直接用我传进来的color就好了
        statusBarMask.setBackgroundColor(statusBarColor);
    }

    /**
     * Replaces the alpha byte: subtracting 0xFF000000 clears the alpha of an opaque color, and the
     * OR sets the new one. White at progress 0.5 gives alpha 127, which is 0x7FFFFFFF. Progress
     * above 1 is capped.
     */
    private int blendTitleColor(int sourceColor, float progress) {
        if (progress > 1) progress = 1;
        int alpha = (int) (255 * progress);
        sourceColor = sourceColor - 0xFF000000 | alpha << 24;
        return sourceColor;
    }

    private int getTitleBarColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * While locked, progress is forced to 0 and titleAlpha is left alone, so exitFullScreenMode
     * can restore the value from before.
     */
    private void applyTitleColors(int titleBarColor, int statusBarColor, float progress) {
        if (titleLocked) {
            progress = 0;
        } else {
            titleAlpha = progress;
        }
        int titleY = blendTitleColor(statusBarColor, progress);
        int mainY = blendTitleColor(titleBarColor, progress);
        mTitleBar.setBackgroundColor(blendTitleColor(titleBarColor, progress));
        titleItem.setBackgroundColor(mainY);
        setStatusBarColor2(titleY);
    }

    /**
     * 主要处理透明渐变时候的底部条的效果
     */
    private void updateTitleAlpha(float _outAlpha, float alpha) {
        if (2 * _outAlpha * 255 <= 255) {
            toolBar.getBackground().setAlpha((int) (2 * _outAlpha * 255));
        }
        if (_outAlpha >= 0.27) {
            toolBar.getBackground().setAlpha(255);
            commentLayout.getBackground().setAlpha(12);
            ((TextView) postCommentView).setTextColor(getResources().getColor(R.color.detail_activity_comment_btn));
            diggLayout.getBackground().setAlpha(0);
            shareLayout.getBackground().setAlpha(0);
            shareTextView.setBackgroundResource(R.drawable.ic_share_detail_comment_gray);
            diggTextView.setBackgroundResource(R.drawable.ic_detail_digg_gray);
            FeedItem feedItem = dataManager.getCurrentItem();
            if (feedItem != null && feedItem.essay != null && feedItem.essay instanceof Essay && feedItem.essay.mUserDigg) {
                diggTextView.setBackgroundResource(R.drawable.ic_detail_digg_red);
            }
            postImageView.setImageResource(R.drawable.ic_post_img_gray);
        } else {
            toolBar.getBackground().setAlpha(0);
            commentLayout.getBackground().setAlpha(89);
            ((TextView) postCommentView).setTextColor(getResources().getColor(R.color.detail_activity_comment_btn_black));
            if (appData.getEnableImageComment()) {
                divider.setVisibility(View.INVISIBLE);
            }
            shareLayout.setBackgroundResource(R.drawable.bg_comment_circle);
            diggLayout.setBackgroundResource(R.drawable.bg_comment_circle);
            diggLayout.getBackground().setAlpha(255);
            shareLayout.getBackground().setAlpha(255);
            shareTextView.setBackgroundResource(R.drawable.ic_share_detail_comment);
            diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg);
            FeedItem feedItem = dataManager.getCurrentItem();
            if (feedItem != null && feedItem.essay != null && feedItem.essay instanceof Essay && feedItem.essay.mUserDigg) {
                diggLayout.setBackgroundResource(R.drawable.bg_digg_focus_oval);
                diggTextView.setBackgroundResource(R.drawable.ic_share_detail_digg_white);
            }
            postImageView.setImageResource(R.drawable.ic_post_img_white);
        }
        if (titleBarHelper != null) {
            FeedItem feedItem = dataManager.getCurrentItem();
            if (feedItem != null && feedItem.essay != null && isDetailHeight(feedItem)) {
                titleBarHelper.setHeaderAlpha(feedItem.essay, alpha);
            }
        }
    }

    private boolean isVideoItem(FeedItem item) {
        return item != null ? (item.type == 1) : false;
    }

    /**
     * 日志的事件处理
     */
    public void onEvent(final String tag) {
        AppLogProxy.getInstance().onEvent(this, "detail", tag);
    }

    /**
     * 选择图片的广播事件
     *
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEvent(CommentPicEvent event) {
        // 选择图片入口
        showMediaPicker();
    }

    /**
     * 完成评论提交广播
     *
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEvent(CommentPostedEvent event) {
        clearMediaSelection();
    }

    /**
     * Entering full screen hides both title views and both toolbars. Leaving brings back the
     * overlay toolbar for tall non-ad videos, or the no-video toolbar for type 1, then the plain
     * title bar for ads or the header otherwise.
     */
    @SuppressWarnings("unused")
    public void onEvent(FullScreenEvent event) {
        FeedItem itemEvent = dataManager.getDisplayItem(dataManager.currentIndex);
        isVideoItem(itemEvent);

        if (event.isFullScreen()) {
            mTitleBar.setVisibility(View.GONE);
            toolBar.setVisibility(View.GONE);
            toolBarNoVideo.setVisibility(View.GONE);
            titleItem.setVisibility(View.GONE);
            refreshMediaPreview();
        } else {
            if (videoFullscreen && itemEvent.type != 5) {
                toolBar.setVisibility(View.VISIBLE);
                refreshMediaPreview();
            } else {
                if (itemEvent.type == 1) {
                    toolBarNoVideo.setVisibility(View.VISIBLE);
                    refreshMediaPreview();
                }
            }
            if (itemEvent.type == 5) {
                mTitleBar.setVisibility(View.VISIBLE);
            } else {
                titleItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(FloatModelEvent event) {
        FeedItem item = dataManager.getDisplayItem(dataManager.currentIndex);
        if (item == null || !event.isFloatMode() || getVideoHeight(item.essay) <= UIUtils.getScreenHeight(this) - 100) {
            return;
        }

        toolBarNoVideo.setVisibility(View.GONE);
        toolBar.setVisibility(View.VISIBLE);
        refreshMediaPreview();
        if (commentLayout.getWidth() == commentBarWidth) {
            animateCommentBar(commentLayout, commentLayout.getWidth(), UIUtils.getScreenWidth(this), true);
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(CommentBtnVisibilityEvent event) {
        // Visibility requests are ignored in float mode, under the title lock, for ad items, or
        // when nothing would change.
        if (toolBar != null
                && event.visibility != toolBar.getVisibility()
                && videoPlayService != null && !videoPlayService.isFloatMode()
                && !titleLocked && !isAdItem) {
            toolBar.setVisibility(event.visibility);
            refreshMediaPreview();
        }

        //如果是广告页，就不显示点赞评论按钮
        if (isAdPage) {
            toolBar.setVisibility(View.INVISIBLE);
            refreshMediaPreview();
        }
    }


    /**
     * Request 1007 returns vote users and auth results set returnedFromActivity; both return
     * before super. Profile results update follow counts, 101 updates a comment's digg, 102
     * rebuilds the list and reselects the page, and 103 stores the chooser's picks for the current
     * item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK && intent != null) {
            final ArrayList<FollowFanItem> users = intent.getParcelableArrayListExtra("vote_users");
            if (users != null && !users.isEmpty()) {
                long itemId = intent.getLongExtra("item_id", 0);
                if (itemId > 0) {
                    updateFollowList(itemId, users);
                }
            }
            return;
        }

        if (PlatformAuthHelper.handleActivityResult(requestCode, resultCode, intent)) {
            returnedFromActivity = true;
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ProfileActivity.defaultLimit && intent != null) {
                long userId = intent.getLongExtra("user_id", -1);
                int ugcCount = intent.getIntExtra("ugc_count", -1);
                int followers = intent.getIntExtra("followers", -1);
                boolean isFollowing = intent.getBooleanExtra("is_following", false);
                updateUserFollow(userId, ugcCount, followers, isFollowing);
            } else if (requestCode == 101 && intent != null) {
                long itemId = intent.getLongExtra("digg_comment_id", -1);
                int diggCount = intent.getIntExtra("digg_count", -1);
                View currItemView = pagerAdapter.getPrimaryView();
                if (currItemView != null && currItemView.getTag() instanceof DetailCommentController) {
                    DetailCommentController holder = (DetailCommentController) currItemView.getTag();
                    holder.updateDigg(itemId, diggCount);
                }
            } else if (requestCode == 102) {
                dataManager.rebuildItems();
                // Force refresh is turned on only for this one notify pass.
                pagerAdapter.setForceRefresh(true);
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.setForceRefresh(false);
                onPageSelected(dataManager.currentIndex);
            } else if (requestCode == 103) {
                List<MediaModel> list = MediaManager.instance().getSelectedMedia();
                List<String> list1 = new ArrayList<String>();
                List<String> list2 = new ArrayList<String>();
                // Thumbnails and paths are added in the same order, so index i refers to the same
                // pick in both lists.
                for (MediaModel m : list) {
                    String url = m.getFilePath();
                    list1.add(m.getThumbnail());
                    list2.add(url);
                }
                imageSelectionMap.put(dataManager.getCurrentItem(), list1);
                videoSelectionMap.put(dataManager.getCurrentItem(), list2);
                refreshMediaPreview();
                if (commentDialog != null) {
                    commentDialog.setImageUrls(list2);
                }
                // Only a non-empty pick reopens comment input on the next focus gain.
                if (!CollectionUtils.isEmpty(list)) {
                    needsRefresh = true;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hides the preview when nothing is picked, or when neither toolbar nor the dialog is showing.
     * Otherwise the preview is created if needed and placed below, in this order of preference,
     * the open dialog, the overlay toolbar or the no-video toolbar.
     */
    final void refreshMediaPreview() {
        if (toolBar == null || toolBarNoVideo == null) {
            return;
        }
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        List<String> images = imageSelectionMap.get(dataManager.getCurrentItem());
        boolean dialogShowing = false;
        if (commentDialog != null) {
            dialogShowing = commentDialog.isShowing();
        }
        if (CollectionUtils.isEmpty(images) || ((toolBar.getVisibility() != View.VISIBLE)
                && (toolBarNoVideo.getVisibility() != View.VISIBLE) && !dialogShowing)) {
            if (imagePreviewBar != null) {
                imagePreviewBar.setVisibility(View.INVISIBLE);
                imagePreviewBar.setImages(images);
            }
        } else {
            if (imagePreviewBar == null) {
                imagePreviewBar = new SelectedImagePreview(this, images);
                rootView.addView(imagePreviewBar);
                imagePreviewBar.setImageClickListener(new DetailPicItemClickListener(this));
                imagePreviewBar.setDeleteListener(new DetailPicClearListener(this));
            }
            imagePreviewBar.setVisibility(View.VISIBLE);
            imagePreviewBar.setImages(images);
            if (dialogShowing) {
                imagePreviewBar.alignBelow(commentDialog.getRootView());
            } else if (toolBar.getVisibility() == View.VISIBLE) {
                imagePreviewBar.alignBelow(toolBar);
            } else if (toolBarNoVideo.getVisibility() == View.VISIBLE) {
                imagePreviewBar.alignBelow(toolBarNoVideo);
            }

        }
    }

    /**
     * Opens the report screen for the comment's id, group and author.
     */
    public void reportComment(CommentItem event) {
        if (event == null) {
            return;
        }
        Intent i = new Intent(DetailActivity.this, ReportActivity.class);
        i.putExtra("bundle_id", event.mId);
        i.putExtra("bundle_group_id", event.mGroupId);
        i.putExtra("bundle_user_id", event.mUserId);
        i.putExtra("bundle_type", 2);
        startActivity(i);
    }

    /**
     * Confirming deletes through DeleteEssayClickListener; cancel only closes the dialog.
     */
    void showDeleteDialog(final FeedItem feedItem) {
        AlertDialog.Builder themedBuilder = ThemeConfig.getThemedAlertDlgBuilder(this);
        themedBuilder.setMessage(getString(R.string.batch_delete_one_publish_info));
        themedBuilder.setPositiveButton(R.string.batch_label_confirm_delete, new DeleteEssayClickListener(this, feedItem));
        themedBuilder.setNegativeButton(R.string.batch_label_cancel_delete, null);
        themedBuilder.show();
    }

    public void showCommentInput() {
        FeedItem feedItem = dataManager.getCurrentItem();
        if (feedItem != null) {
            onReplyClick(feedItem.essay, null);
        }

    }

    /**
     * Only Essay items open the dialog. The picked file paths for the current item are restored,
     * and a layout listener is added for each opening and removed on dismiss, so listeners do not
     * pile up.
     */
    @Override
    public void onReplyClick(SpipeItem item, CommentItem comment) {
        if (item != null) {
            AppLogProxy.getInstance().onEvent(this, "xiangping", "detail_comment", item.mItemId, 0);
        }
        Essay essay = null;
        if (item instanceof Essay) {
            essay = (Essay) item;
        }

        if (essay == null) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        commentDialog.setImageCommentEnabled(true);
        commentDialog.showReplyComment(essay, comment);
        List<String> images = videoSelectionMap.get(dataManager.getCurrentItem());
        if (images != null) {
            commentDialog.setImageUrls(images);
        }

        LayoutChangeListener watcher = new LayoutChangeListener(this);
        commentDialog.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        commentDialog.setOnDismissListener(new LayoutListenerRemover(this, watcher));
    }

    /**
     * Looks up the service again and stores it in the field before returning it.
     */
    final IVideoPlayControlService getVideoPlayService() {
        videoPlayService = ServiceLocator.getService(IVideoPlayControlService.class);
        return videoPlayService;
    }


    /**
     * The environment is set up in the top video holder only when the service says it is not
     * already set up for this activity.
     */
    private void setUpVideoEnv() {
        videoPlayService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayService != null && !videoPlayService.isEnvSetUp(this)) {
            FrameLayout topLayout = (FrameLayout) findViewById(R.id.top_video_holder);
            videoPlayService.setUpEnv(this, topLayout);
        }
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void enterFullScreenMode() {
        // Locks the title and makes it fully transparent while video is full screen.
        titleLocked = true;
        applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), 0);
    }

    @Override
    public void exitFullScreenMode() {
        titleLocked = false;
        // Unlocks and brings back the progress saved before the lock.
        applyTitleColors(getTitleBarColor(), mIsStatusDark ? getStatusBarBgColor() : getSecondStatusBarBgColor(), titleAlpha);
    }

    /**
     * Skipped for videos shorter than screen height minus 100 px and within 200 ms of a page
     * change, which also clears isScrolling. Otherwise it animates over 200 ms from 1 to 100, with
     * the width listener scaling between the two widths; the divider shows only when opening.
     */
    void animateCommentBar(final View target, int fromWidth, int toWidth, final boolean isToOpen) {
        FeedItem item = dataManager.getDisplayItem(dataManager.currentIndex);
        if (item == null) {
            return;
        }

        if (getVideoHeight(item.essay) < UIUtils.getScreenHeight(this) - 100
                || System.currentTimeMillis() - lastPageChangeTime < 200) {
            isScrolling = false;
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addListener(new PanelAnimatorListener(this, isToOpen));
        animator.addUpdateListener(new WidthUpdateListener(this, target, fromWidth, toWidth));
        animator.setDuration(200).start();

        if (appData.getEnableImageComment()) {
            divider.setVisibility(isToOpen ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Debounces: each call replaces the pending task, so only the last state within 200 ms is
     * acted on.
     */
    @Override
    public void onScrollIdle(int state) {
        pendingPosition = state;
        eventHandler.removeCallbacks(commentScrollTask);
        eventHandler.postDelayed(commentScrollTask, 200);
    }

    Runnable commentScrollTask = new AutoHideRunnable(this);


    /**
     * 创建评论详情弹窗
     *
     * @param ackCount
     * @param alreadyDigg
     */
    private CommentDetailDialog createCommentDialog(final CommentItem comment, final int ackCount, final boolean alreadyDigg) {
        FeedItem feedItem = dataManager.getCurrentItem();
        if (feedItem == null || feedItem.essay == null) {
            return null;
        }

        View commentView = LayoutInflater.from(this).inflate(R.layout.detail_comment2, null);
        commentPopup = new CommentDetailDialog(this, commentView, comment, ackCount, feedItem.essay, alreadyDigg);
        commentPopup.setListener(new CommentActionCallback(this));
        AppLogProxy.getInstance().onEvent(this, "comment_detail", "enter", comment.mId, 0);
        return commentPopup;
    }

    /**
     * Comments arriving means the bottom bar can be laid out.
     */
    @Override
    public void onCommentsLoaded() {
        hasShownDetail = true;
        updateBottomBar();
    }

    /**
     * 清空图片评论框图片列表
     */
    final void clearMediaSelection() {
        imageSelectionMap.clear();
        videoSelectionMap.clear();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.removeView(imagePreviewBar);
        imagePreviewBar = null;
        if (commentDialog != null) {
            commentDialog.setImageUrls(new ArrayList<String>());
        }
    }

    /**
     * Uses the same item choice as updateBottomBar, and pushes live status only when the group id
     * differs from the last one pushed.
     */
    public void updateTitleBar() {
        if (null == dataManager)
            return;

        FeedItem feedItem;
        if (dataManager.needFetchDetail) {
            feedItem = dataManager.getCurrentItem();
        } else {
            feedItem = dataManager.getDisplayItem(dataManager.currentIndex);
        }

        if (feedItem != null && feedItem.essay != null && titleBarHelper != null) {
            if (lastGroupId != feedItem.essay.mGroupId) {
                titleBarHelper.updateLiveStatus(feedItem.essay);
                lastGroupId = feedItem.essay.mGroupId;
            }
        }
    }

    @Override
    public void onListChanged(List<ProfileComment> list, boolean replace) {
        FeedItem current = dataManager.getCurrentItem();
        // A detail still without its item (opened offline, say) has no essay to attach them to.
        if (!replace && current != null) {
            // Each appended comment is keyed to the current essay before the adapter takes it.
            for (ProfileComment item : list) {
                CommentItem comment = item.comment;
                comment.key = current.getEssay().getItemKey();
                pagerAdapter.updateComment(comment);
            }
        }
    }

    /**
     * The clear and single-item callbacks change nothing here.
     */
    @Override
    public void onCleared() {

    }

    @Override
    public void onItemChanged(ProfileComment item) {
    }

}
