/*
 * Shows one mixed feed tab, picked by the pageType read from the fragment arguments, on top of the
 * base feed fragment's loading machinery. The feed is a single-column list, or a two-column
 * staggered grid when autoPlay is set. Show, hide, pause and resume callbacks record a leave time
 * per pageType and ask for a refresh once the channel's cache lifetime has run out. While a load
 * is running, that refresh waits in pendingRefresh until onFeedLoaded. An optional banner header
 * is fed by onShowItems into BannerPagerAdapter and a row of dots, and handler4 drives both the
 * automatic banner advance and the timed dismissal of the first-time dislike popup.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.view.ViewRecycler;
import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.category.CategoryManager;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.EssayRecyclerAdapter;
import com.ss.android.essay.base.widget.SafeStaggeredGridLayoutManager;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.EssayDialogPresenter;
import com.ss.android.essay.base.preview.FeedItemEvent;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.adapter.FeedAdapter;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.baseview.feed.widget.StaggeredSpanCountLoader;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageLoader;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.BannerItem;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.view.LoadingDrawable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合的Feed显示界面，包括同城，推荐等
 */
public class MixFeedFragment extends EssayBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Channel label cached by getCategoryName, such as "hot_topbar" for a channel whose extra is
     * "hot". It is null until that method runs or when no channel matches, and it is forwarded to
     * the detail screen.
     */
    protected String mixEvent;
    // nested view pager to display banner images
    private SSViewPager bannerPager;
    private TextView bannerTip;
    private RelativeLayout bottomBarLayout;
    private LinearLayout dotLayout;
    private ViewGroup bannerContainer;

    private BannerPagerAdapter bannerAdapter;
    /**
     * One indicator dot per banner, resized through ensureBannerViews with recycledBannerViews as
     * its spare pool.
     */
    private View[] dotViews = null;
    private View bannerView;
    /**
     * Milliseconds between automatic banner advances; onShowItems overwrites it with its seconds
     * argument times 1000.
     */
    private int bannerInterval = 3000;   // default 3 seconds

    /**
     * When true the feed uses the two-column grid, inserts no refresh tip, skips the dislike guide
     * and adds a play event to detail intents.
     */
    protected boolean autoPlay;
    private boolean showRecommend;
    private boolean showSameCity;
    
    private List<View> recycledBannerViews = new LinkedList<View>();

    private BannerStateListener listener;
    private ImageLoader imageLoader;

    private int screenWidth;
    
    /**
     * Whether the banner layout is currently attached as an adapter header, so onShowItems adds or
     * removes it only once.
     */
    private boolean bannerShown;

    /**
     * Carries two message codes handled in handleMsg: 1000 advances the banner pager and 4096
     * dismisses the dislike popup.
     */
    WeakHandler handler4 = new WeakHandler(this);

    public MixFeedFragment() {

    }

    @Override
    public FeedAdapter createAdapter() {
        // The adapter is built by pauseVideo, which reads pageType and autoPlay, so both must
        // already be set.
        return pauseVideo();
    }

    @Override
    public int getListId() {
        // Turns a possibly negative pageType into a positive list id, e.g. -101 gives 101 * 100 +
        // 1 = 10101.
        return Math.abs(pageType) * 100 + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before super.onActivityCreated, so pageType and the three flags are
        // already set when the base setup runs. Missing keys fall back to -101 and false.
        Bundle b = getArguments();
        if (b != null) {
            pageType = b.getInt("mix_type", -101);
            autoPlay = b.getBoolean("is_duan_you_show_double", false);
            showRecommend = b.getBoolean("is_essay_show_recommend", false);//是否显示推荐
            showSameCity = b.getBoolean("is_essay_show_SAME_CITY", false);//是否显示同城
           //当前停留页面
            if (this.getUserVisibleHintCompat() && this.appData.getEssayShowCurrentVisibleFeedId() != pageType) {
                this.appData.setEssayShowCurrentVisibleFeedId(pageType);
                registerPageCallback();
            }
        }
        super.onActivityCreated(savedInstanceState);
        // Visibility may arrive before the adapter and list exist; the deferred onShow is
        // delivered once here and the flag is cleared.
        if (pendingVisibleHint && adapter != null && recyclerView != null) {
            adapter.onShow(recyclerView);
            pendingVisibleHint = false;
        }

        // The image loader exists only from this point, which is why onResume, onStop and
        // onDestroyView check it for null.
        DownloadErrorCallback callback = new DownloadErrorCallback();
        imageLoader = new ImageLoader(getActivity(), callback, 4, 8, 2, new CachePaths(getActivity()),
            UIUtils.getScreenWidth(getActivity()), (int) UIUtils.dip2Px(getActivity(), 500));

        // Opens tab-stay tracking (true); onFeedHidden closes it with false.
        StayTimeTracker.getInstance()
            .trackTabStay(activity, pageType, getCategoryName(), true);

        // bindBannerImage uses this width to scale each banner to full screen width.
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        // Grid mode adds a divider decoration and right padding to the list before building the
        // two-span manager.
        if (autoPlay) {
            if (recyclerView != null) {
                int drawableId = R.drawable.essay_recycler_divider;
                int height = activity.getResources().getDimensionPixelOffset(
                    R.dimen.essay_item_show_recycler_divider_height);
                recyclerView.addItemDecoration(new StaggeredSpanCountLoader(activity, drawableId, height));
                int paddingRight = activity.getResources().getDimensionPixelOffset(
                    R.dimen.essay_item_show_recycler_divider_padding_right);
                recyclerView.setPadding(0, 0, paddingRight, 0);
            }
            layoutManager = new SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            ((StaggeredGridLayoutManager)layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.addOnScrollListener(new FeedScrollListener2(this));
        } else {
            // Non-grid mode uses a plain vertical list.
            layoutManager = new LinearLayoutManager(activity);
        }
        return layoutManager;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        // prepare banner scroller ui
        View decorMoreView = inflater.inflate(R.layout.scroll_banner_layout, null);

        // The tip, bottom bar and dot row are looked up even when showRecommend is false; only the
        // pager wiring below depends on it.
        bannerContainer = (ViewGroup) decorMoreView;
        bannerTip = (TextView) bannerContainer.findViewById(R.id.banner_tip);
        this.bottomBarLayout = (RelativeLayout) this.bannerContainer.findViewById(R.id.bottom_bar_layout);
        dotLayout = (LinearLayout) bannerContainer.findViewById(R.id.dot_layout);
        // bannerPager, bannerAdapter and bannerView are set only here, so without showRecommend
        // the banner branch of onShowItems does nothing.
        if (showRecommend) {
            bannerPager = (SSViewPager) decorMoreView.findViewById(R.id.scroll_banner);
            // The layout was inflated without a parent, so it gets RecyclerView layout params
            // spanning the full width.
            if (decorMoreView.getLayoutParams() == null) {
                StaggeredGridLayoutManager.LayoutParams params =
                    new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                decorMoreView.setLayoutParams(params);
            }
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setOnPageChangeListener(this);
            bannerView = decorMoreView;
        }
        // The banner layout is not returned here; onShowItems attaches it later with
        // adapter.addHeader once banner items arrive.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // pageType is saved under the same key as the argument.
            outState.putInt("mix_type", pageType);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Bundle.getInt yields 0 if the key is absent from the restored bundle.
            pageType = savedInstanceState.getInt("mix_type");
        }
    }

    @Override
    public String getCategoryName() {
        // Linear search over the channel list for the entry whose type equals pageType, appending
        // "_topbar" to its extra. The result stays null when none matches.
        String extra = null;
        List<ChannelRecord> channels = CategoryManager.getInstance(getActivity()).getCategories();
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            ChannelRecord channelRecord = channels.get(i);
            if (channelRecord.type == pageType) {
                extra = channelRecord.extra;
                extra += "_topbar";
                break;
            }
        }

        // Side effect: every call refreshes mixEvent, which onPrepareDetailIntent reads later.
        mixEvent = extra;
        return extra;
    }

    @Override
    public void onInitData() {
        // listId 64 is the value filterDuplicates checks before it reports repeated items.
        listId = 64;
    }

    @Override
    public int getFeedId() {
        return pageType;
    }

    @Override
    public void onNotifyText(final String text) {
        super.onNotifyText(text);
        if (text.equals("refresh_pulldown")) {
            if (getFeedId() != -301 && getFeedId() == -302) {
            }
        } else if (text.equals("auto_refresh")) {
            if (getFeedId() != -301 && getFeedId() == -302) {
            }
        }
    }

    @Override
    public void loadMore() {
        super.loadMore();
        if (getFeedId() != -301 && getFeedId() == -302) {
        }
    }

    @Override
    public void applyRequestFlags(FeedListParams params) {
        super.applyRequestFlags(params);
        // The request carries pageType as its mode so the server returns this mixed feed.
        params.mode = pageType;
        params.errorCode = 1;
    }

    @Override
    public void onPrepareDetailIntent(Intent intent, FeedItem feedItem) {
        super.onPrepareDetailIntent(intent, feedItem);
        intent.putExtra("mix_type", pageType);
        intent.putExtra("mix_event", mixEvent);
        // The statistics label is "mix_feed_" plus pageType, e.g. "mix_feed_-101".
        intent.putExtra("action_statistics_string", "mix_feed_" + String.valueOf(pageType));
        intent.putExtra("auto_play", autoPlay);
        if (autoPlay) {
            intent.putExtra("extra_play_event", mixEvent);
        }
    }

    @Override
    public void onEmptyData() {
        // The empty-data load runs only while visible or when nothing is loaded yet. Its start
        // time goes into requestTime, which onRefreshEnd turns into a duration.
        if (visibleToUser || CollectionUtils.isEmpty(feedItems)) {
            Logger.d("ExecuteTime", "put into thread pool time " + String.valueOf(System.currentTimeMillis()));
            super.onEmptyData();
            requestTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean shouldScrollToRestore() {
        // Scroll position is restored only when the cache-expiry check says no refresh is due.
        return !showShareCommentGuide();
    }

    /**
     * Builds the feed adapter rather than touching playback; it is passed this fragment as a
     * callback twice and gets its category from getCategoryName, which also sets mixEvent.
     */
    public EssayRecyclerAdapter pauseVideo() {
        int guideTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height_large);
        String actionStatisticsString = "mix_feed_" + String.valueOf(pageType);
        EssayRecyclerAdapter adapter = new EssayRecyclerAdapter(activity, false, this,
            shareHelper, getCategoryName(),
            false, guideTitleBarHeight, "feed", actionStatisticsString, true, pageType,
            true, autoPlay, showSameCity, this);
        return adapter;
    }

    private void indexOfItem(FeedItem feedItem) {
        // Removes a disliked item from the list. Items carrying an essay are also handed to a
        // background thread, then the list is refreshed and a sticky toast is shown.
        if (feedItem != null) {
            feedItems.remove(feedItem);
            if (feedItem.essay != null) {
                new ThreadPlus(new FeedItemReportRunnable(this, feedItem), "remove-db-list-item-thread", true).start();
            }
            onDataChanged();
            ToastManager.showStickyResource(getActivity(), 1, R.string.dislike_notify);
        }
    }

    //第一次引导显示dislike弹窗
    PopupWindow dislikePopup;

    @Override
    public void afterFeedLoaded() {
        // In grid mode neither the first-dislike guide nor the base afterFeedLoaded runs;
        // otherwise the guide is posted 600 ms later.
        if (!autoPlay) {
            if (appData.isFirstDislikeShow()) {
                handler4.postDelayed(new FirstDislikeShowRunnable(this), 600);
            }
            super.afterFeedLoaded();
        }
    }

    /**
     * Shows the first-time dislike popup next to the first item that allows dislike. It returns
     * true only when that popup was actually shown.
     */
    final boolean resumeVideo() {
        if (feedItems != null && !feedItems.isEmpty()) {
            int index = 0;
            // Scans for the first item that allows dislike; index reaches size when none does.
            while (index < feedItems.size() && !feedItems.get(index).isAllowDislike()) {
                 index++;
            }
            if (index < feedItems.size()) {
                int pos = adapter.getPositionOf(feedItems.get(index));
                // Adapter positions exclude headers, so the header count is added to get the list
                // position.
                pos += recyclerView.getHeaderViewsCount();

                int first = recyclerView.getFirstVisiblePosition();
                int last = recyclerView.getLastVisiblePosition();
                // The popup is anchored only if that row is on screen; its child view index is pos
                // - first.
                if (pos >= first && pos <= last) {
                    final View targetPlayerView = recyclerView.getChildAt(pos - first);
                    if (targetPlayerView != null) {
                        Resources res = activity.getResources();
                        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_dislike_guide, null);
                        dislikePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                        dislikePopup.setOutsideTouchable(true);
                        dislikePopup.setFocusable(true);
                        dislikePopup.setBackgroundDrawable(new BitmapDrawable(res, ""));
                        popupView.setOnClickListener(new PopupDismissClickListener2(this));

                        int[] locations = new int[2];
                        targetPlayerView.getLocationInWindow(locations);
                        // With Gravity.RIGHT the x value is an offset from the right edge, so it
                        // is a fixed 10dp. y is the row's top in the window plus 32dp.
                        locations[0] = (int) UIUtils.dip2Px(activity, 10);
                        locations[1] += (int) UIUtils.dip2Px(activity, 32);
                        if (isViewValid()) {
                            dislikePopup.showAtLocation(targetPlayerView, Gravity.TOP | Gravity.RIGHT, locations[0],
                                locations[1]);
                            // Message 4096 dismisses the popup after 30 seconds unless onPause has
                            // removed it first.
                            handler4.sendEmptyMessageDelayed(4096, 30 * 1000);
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onFeedShown() {
        // The visible id is recorded before the base class runs, so code reacting to the page
        // switch sees this page as current. The pager calls this before onCreate has set appData.
        AppData.inst().setEssayShowCurrentVisibleFeedId(pageType);
        super.onFeedShown();
        visibleToUser = true;
        if (isActive()) {
            boolean isShowComments = showShareCommentGuide();
            // A refresh requested during a load is deferred through pendingRefresh and issued by
            // onFeedLoaded. The flag passed to requestFeed is the negation of the cache-expiry
            // check.
            if (!loadInProgress) {
                requestFeed(!isShowComments);
                pendingRefresh = false;
            } else {
                pendingRefresh = true;
            }
            // Reopens tab-stay tracking each time the page becomes active and visible.
            StayTimeTracker.getInstance().trackTabStay(activity, pageType, getCategoryName(), true);
        }
    }

    /**
     * Returns true when auto-positioning is on and this channel's cache lifetime has passed since
     * the page was last left.
     */
    private boolean showShareCommentGuide() {
        boolean shouldRefresh = false;
        if (AppData.inst().isAutoPosition()) {
            // 检测此频道是否自动刷新
            long cacheTtl = -1;
            List<ChannelRecord> channels = CategoryManager.getInstance(getActivity()).getCategories();
            int size = channels.size();
            for (int i = 0; i < size; i++) {
                ChannelRecord cr = channels.get(i);
                if (cr.type == pageType) {
                    cacheTtl = cr.cacheTtl;
                    // Lifetimes below one hour are raised to 3600 seconds, so a channel with
                    // cacheTtl 600 still waits an hour.
                    if (cacheTtl < 3600L) {
                        cacheTtl = 3600L;
                    }
                    break;
                }
            }
            if (cacheTtl >= 3600L) {
                long leaveTime = AppData.inst().getLastLeaveTimeStamp(pageType);
                // cacheTtl is in seconds and the timestamps in milliseconds. With cacheTtl 3600, a
                // page left more than 3,600,000 ms ago is refreshed; a leave time of 0 (never
                // left) never triggers it.
                if (leaveTime > 0 && System.currentTimeMillis() - leaveTime > 1000 * cacheTtl) {
                    shouldRefresh = true;
                }
            }
        }
        return shouldRefresh;
    }

    @Override
    public void onFeedHidden() {
        super.onFeedHidden();
        visibleToUser = false;
        pendingRefresh = false;
        if (isActive()) {
            // This leave time is what the cache-expiry check compares against when the page comes
            // back.
            AppData.inst().setLastLeaveTimeStamp(pageType, System.currentTimeMillis());
            StayTimeTracker.getInstance()
                .trackTabStay(activity, pageType, getCategoryName(), false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (imageLoader != null) {
            imageLoader.resume();
        }
        // Coming back to a visible page after its cache lifetime triggers a refresh, or defers it
        // while a load is running.
        boolean shouldRefresh = showShareCommentGuide();
        if (visibleToUser && shouldRefresh) {
            if (!loadInProgress) {
                requestFeed(false);
                pendingRefresh = false;
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (imageLoader != null) {
            imageLoader.pause();
        }
    }

    @Override
    public void onFeedLoaded(boolean remote, FeedListParams params) {
        // Drops results that are stale (params.id no longer equals refreshCount), lack essays, or
        // arrive after the view is gone.
        if (!isViewValid() || params == null || params.id != refreshCount || params.essays == null) {
            return;
        }
        if (listener != null) {
            // For same-city feeds, a pulled refresh that returns ten or fewer essays during a
            // pending reload tells the listener that the local-tip state exists and logs the tip.
            // Every other result reports that it does not.
            if (showSameCity && params.essays.size() <= 10 && pendingReload
                && refreshing) {
                tipEnabled = false;
                listener.onStateChanged(params.source, !tipEnabled);
                AppLogProxy.getInstance().onEvent(activity, "personal_show_local_tips", "show");
            } else {
                tipEnabled = true;
                listener.onStateChanged(params.source, !tipEnabled);
            }
        }
        super.onFeedLoaded(remote, params);
        // A refresh deferred while this load was running is issued now and the flag is cleared.
        if (pendingRefresh) {
            boolean shouldAutoPosition = showShareCommentGuide();
            requestFeed(!shouldAutoPosition);
            pendingRefresh = false;
        }
    }

    @Override
    public List<FeedItem> filterDuplicates(List<FeedItem> fetchedFeedItems, String source) {
        List<FeedItem> list = appData.getCleanList(feedItems, fetchedFeedItems);
        if (listId == 64) {
            // When the cleaned list is shorter, the difference is reported; e.g. 20 fetched and 17
            // kept logs 3 repeats.
            if (fetchedFeedItems != null && list != null && fetchedFeedItems.size() != 0 && fetchedFeedItems.size() > list.size()) {
                AppLogProxy.getInstance().onEvent(getActivity(),"repetition", String.valueOf(pageType),
                    fetchedFeedItems.size() - list.size(), 0L, buildRepeatReport(fetchedFeedItems, list, source));
            }
        }
        return list;
    }

    @Override
    public void onRefreshEnd() {
        super.onRefreshEnd();
        // requestTime switches meaning here, from the start time set in onEmptyData to the elapsed
        // time.
        requestTime = (System.currentTimeMillis() - requestTime);
        // Only durations between 0 and 5 minutes are reported. If no start time was recorded, the
        // difference is the full current time and is skipped.
        if (requestTime > 0 && requestTime < 300000) {
            // Nothing is reported when pageType maps to no source key. The city is included only
            // when a location address is known.
            String eventKey = AdUtils.getSourceForCode(pageType);
            if (!TextUtils.isEmpty(eventKey)) {
                Address address = LocationRefresher.getInstance(activity).getAddress();
                String city = null;
                if (address != null) {
                    city = address.getLocality();
                }
                JSONObject value = new JSONObject();
                JSONObject categoryExtra = new JSONObject();
                try {
                    value.put(eventKey, (float) requestTime);
                    categoryExtra.put("city", city);
                    categoryExtra.put("host", "feed.example");
                } catch (JSONException e) {
                    // impossible
                }
                EssayMonitor.monitorDuration("essay_feed_refresh", value, categoryExtra);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page closes the guide popup and drops its pending auto-dismiss message.
        if (dislikePopup != null && dislikePopup.isShowing()) {
            dislikePopup.dismiss();
            dislikePopup = null;
            handler4.removeMessages(4096);
        }
        pendingRefresh = false;
        // The leave time is stored only if the page was visible, so the cache-expiry check
        // measures real absence.
        if (visibleToUser) {
            AppData.inst().setLastLeaveTimeStamp(pageType, System.currentTimeMillis());
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof FeedItemEvent) {
            FeedItem info = ((FeedItemEvent) event).getFeedItem();
            // A dislike event removes the item first, then runs the event and marks the
            // first-dislike guide as done so it is not shown again.
            indexOfItem(info);
            event.execute(getActivity());
            AppData.inst().setFirstDislikeShow(false);
        } else if (event instanceof EssayDialogPresenter) {
            // For dialog events the adapter is told it is shown again before the event runs.
            adapter.onShow(recyclerView);
            event.execute(getActivity());
        } else {
            super.onEvent(event);
        }
    }
    /**
     * Index of the selected banner. It is read by onPageSelected to clear the previous dot and is
     * clamped by setBannerData.
     */
    int currentBannerIndex = 0;

    @Override
    public boolean insertRefreshTip(List<FeedItem> list, boolean cached) {
        // Grid mode never inserts the refresh tip item.
        if (!autoPlay) {
            return super.insertRefreshTip(list, cached);
        } else {
            return false;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selects the new dot and tip before clearing the dot at the previous index, which is
        // still held in currentBannerIndex.
        View childAt = dotLayout.getChildAt(position);
        if (childAt != null) {
            childAt.setSelected(true);
        }
        bannerTip.setText(bannerAdapter.getBannerItem(position).title);
        childAt = dotLayout.getChildAt(currentBannerIndex);
        if (childAt != null) {
            childAt.setSelected(false);
        }
        // Restarts the advance timer so each page stays for a full interval after any selection,
        // manual or automatic.
        removeRefreshTip();
        scheduleBannerAdvance();
        currentBannerIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages banner images whose ImageViews are pre-built by setBanners and reused rather than
     * created per page.
     */
    class BannerPagerAdapter extends PagerAdapter {
        
        final MixFeedFragment feedFragment = MixFeedFragment.this;
        /**
         * One listener is shared by every banner view.
         */
        private final View.OnClickListener clickListener = new BannerClickListener(this);
        /**
         * Views indexed by banner position, sized to the banner list by createBannerViews.
         */
        private View[] bannerViews = null;
        private List<View> recycledViews = new LinkedList<View>();
        protected List<BannerItem> banners = new ArrayList<BannerItem>();
        /**
         * Per-position loading placeholders, created lazily and reset whenever the views are
         * rebuilt.
         */
        private Drawable[] loadingDrawables = null;

        private BannerPagerAdapter() {
        }
        
        void openWebPage(BannerItem banner) {
            // Opens the banner URL in the in-app browser, passing the title only when it is
            // non-empty.
            final Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
            Uri uri = Uri.parse(banner.url);
            intent.setData(uri);
            if (!StringUtils.isEmpty(banner.title))
            intent.putExtra("title", banner.title);
            startActivity(intent);
        }

        void openDownload(BannerItem banner) {
            String url = null;

            try {
                // Strips the "download:" prefix; any exception, such as a null URL, aborts without
                // starting a download.
                url = banner.url.substring("download:".length());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            AppUtil.startDownload(url, null, getActivity(), true);
        }

        void openChannel(BannerItem banner) {
            // Reads the channel id after "bar:"; ids of 0 or less, including parse failures, open
            // nothing.
            long channelId = parseIdFromUrl(banner.url, "bar:".length());
            if (channelId > 0) {
               
                AppLogProxy.getInstance().onEvent(getActivity(), "bar", "enter", banner.extra, channelId, 0L, null);
                ChannelActivity.start(getActivity(), (int) channelId, "bar_feed");
            }
        }

        void openDetail(BannerItem banner) {
            // Reads the item id after "detail:" and opens the detail screen by id; ids of 0 or
            // less open nothing.
            long groupId = parseIdFromUrl(banner.url, "detail:".length());
            if (groupId > 0) {
                Context activity = getActivity();
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("get_detail_by_id", true);
                intent.putExtra("detail_id", groupId);
                activity.startActivity(intent);
            }
        }

        /**
         * Returns the number after the prefix, e.g. "detail: 123" with length 7 gives 123. A
         * missing, non-numeric or null URL yields 0.
         */
        private long parseIdFromUrl(String url, int prefixLength) {
            long longValue = 0;
            try {
                String lValueStr = url.substring(prefixLength).trim();
                longValue = Long.parseLong(lValueStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return longValue;
        }

        /**
         * Resizes the view array to count through ensureBannerViews (type 0, image views) and
         * resets the placeholder cache to match.
         */
        private void createBannerViews(int count) {
            // ensure bannerViews length
            bannerViews = ensureBannerViews(0, bannerViews, count, recycledViews);
            for (int i = 0; i < count; i++) {
                bannerViews[i].setOnClickListener(clickListener);
            }
            loadingDrawables = new Drawable[count];
        }
        
        public View getBannerView(int i) {
            // Returns null for out-of-range positions so instantiateItem can skip them.
            return i >= 0 && i < bannerViews.length ? bannerViews[i] : null;
        }
        
        /**
         * Level 0 shows the animated loading drawable and level 1 the load-failure image.
         */
        private Drawable createLoadingDrawable(Resources res) {
            Drawable eye = res.getDrawable(R.drawable.scroll_banner_loading_eyes);
            Drawable circle = res.getDrawable(R.drawable.scroll_banner_loading_circle);
            Drawable loading = new LoadingDrawable(circle, eye);
            Drawable failed = res.getDrawable(R.drawable.banner_load_fail);
            LevelListDrawable d = new LevelListDrawable();
            d.addLevel(0, 0, loading);
            d.addLevel(1, 1, failed);
            return d;
        }
        
        /**
         * Creates the placeholder for a position once and reuses it on later binds.
         */
        private Drawable getLoadingDrawable(View v, int i) {
            if (loadingDrawables[i] != null) {
                return loadingDrawables[i];
            }

            loadingDrawables[i] = createLoadingDrawable(v.getResources());
            return loadingDrawables[i];
        }
        
        /**
         * The whole banner container takes the given height, so the most recently bound page
         * decides it.
         */
        private void setBannerHeight(int h) {
            ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = h;
            bannerContainer.setLayoutParams(params);
        }

        private void bindBannerImage(int i, ImageView v) {
            BannerItem banner = banners.get(i);
            if (banner != null) {
                ViewRecycler.setImageDrawable(v, getLoadingDrawable(v, i));
                // The height keeps the image aspect ratio at screen width plus 5dp; e.g. a 750x300
                // image on a 1080px screen gives 432px plus 5dp.
                int h = (int) ((1f * banner.image.mHeight * screenWidth) / banner.image.mWidth)
                        + (int) UIUtils.dip2Px(getActivity(), 5);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = h;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
                setBannerHeight(h);
                imageLoader.displayImage(v, banner.image, false);
            }
        }
        
        public boolean setBanners(List<BannerItem> list) {
            // Views are resized before the data is replaced; a null list leaves both untouched and
            // returns false.
            if (list != null) {
                createBannerViews(list.size());
                banners.clear();
                banners.addAll(list);
                return true;
            }
            return false;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public BannerItem getBannerItem(int index) {
            return banners.get(index);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View bannerView = getBannerView(position);
            if (bannerView == null) return null;
            bindBannerImage(position, (ImageView) bannerView);
            // Reused views may still sit in a pager container, so they are detached before being
            // added.
            ViewParent parent = bannerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            container.addView(bannerView);
            return bannerView;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page after new banners
            // arrive.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, looking the view up again in bannerViews instead of using the
            // passed object.
            container.removeView(getBannerView(position));
        }
    }
    
    /**
     * Set by onFeedShown and cleared by onFeedHidden; gates the empty-data load, resume refresh
     * and leave timestamps.
     */
    private boolean visibleToUser = false;
    /**
     * Marks a refresh asked for while a load was running; onFeedLoaded issues it, onPause and
     * onFeedHidden drop it.
     */
    private boolean pendingRefresh = false;
    private void setBannerData(List<BannerItem> list) {
        int count = list.size();
        
        // All dots are removed before the dot array is resized, so only the current count is
        // shown.
        dotLayout.removeAllViews();
        dotViews = ensureBannerViews(1, dotViews, count, recycledBannerViews);
        
        if (count == 0) {
            return;
        }
        // A shorter new list than the selected index selects its last banner, where the pager
        // keeps its current item.
        if (currentBannerIndex >= count) {
            currentBannerIndex = count - 1;
        }

        for (int i = 0; i < count; i++) {
            View dot = dotViews[i];
            if (i == currentBannerIndex) {
                dot.setSelected(true);
            } else {
                dot.setSelected(false);
            }
            // Dots are detached from any former parent before being added to the row again.
            ViewParent parent = dot.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(dot);
            }
            dotLayout.addView(dotViews[i]);
        }
        // The tip text follows the selected banner after clamping.
        bannerTip.setText(list.get(currentBannerIndex).title);
    }

    private void scheduleBannerAdvance() {
        // Queues one advance message after bannerInterval; onPageSelected queues the next, so
        // advancing continues as long as selections happen.
        handler4.sendEmptyMessageDelayed(1000, bannerInterval);
    }

    private void removeRefreshTip() {
        // Removes any queued banner-advance message, which keeps at most one pending.
        handler4.removeMessages(1000);
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages arriving after the view is gone are ignored.
        if (isViewValid()) {
            if (1000 == msg.what) {
                currentBannerIndex = bannerPager.getCurrentItem();
                int index = currentBannerIndex + 1;
                boolean smoothScroll = true;
                // Past the last banner it wraps to the first page without animation. With a single
                // banner the target equals the current page.
                if (index >= bannerAdapter.getCount()) {
                    index = 0;
                    smoothScroll = false;
                }
                bannerPager.setCurrentItem(index, smoothScroll);
            } else if (msg.what == 4096) {
                if (dislikePopup != null && dislikePopup.isShowing()) {
                    dislikePopup.dismiss();
                }
            }
        }
    }
    
    // reduce allocation and deallocation of dynamic views
    private View[] ensureBannerViews(int type, View[] oldArray, int newLength, List<View> recycledViews) {
        // Resizes a view array to newLength, reusing old entries and a spare pool. Type 1 builds
        // dot views and any other type builds image views.
        View[] newArray = new View[newLength];
        View[] freeViews;
        if (oldArray == null) {
            freeViews = new View[]{};
        } else {
            freeViews = oldArray;
        }
        
        int length = freeViews.length;
        // Equal lengths return the old array itself; with no old array and a length of 0 the
        // result is an empty array.
        if (length == newLength) {
            newArray = freeViews;
        } else {
            int recycledSize = recycledViews.size();
            if (length >= newLength) {
                for (int i = 0; i < newLength; i++) {
                    newArray[i] = freeViews[i];
                }
                // Surplus views on shrinking go to the pool, stopping once the pool holds at least
                // three.
                for (int i = newLength; i < length; i++) {
                    recycledViews.add(freeViews[i]);
                    recycledSize++;
                    if (recycledSize >= 3) {
                        break;
                    }
                }
            } else {
                int i = 0;
                if (length > 0) {
                    for (i = 0; i < length; i++) {
                        newArray[i] = freeViews[i];
                    }
                }
                // On growth, pooled views are taken from the front only for slots whose index is
                // below the pool size at entry; the rest are created new.
                for (; i < recycledSize && i < newLength; i++) {
                    newArray[i] = recycledViews.get(0);
                    recycledViews.remove(0);
                }
                
                switch (type) {
                case 1:
                    // New dots are square at banner_point_size with a 10dp right margin and all
                    // share one params object.
                    int dotViewSize = getResources().getDimensionPixelSize(R.dimen.banner_point_size);
                    int margin = (int) UIUtils.dip2Px(getActivity(), 10);
                    android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(dotViewSize, dotViewSize);
                    linearLayoutParams.rightMargin = margin;
                    
                    for (; i < newLength; i++) {
                        newArray[i] = getFirstItemTime();
                        newArray[i].setLayoutParams(linearLayoutParams);
                    }
                    break;
                case 0:
                default:
                    // New banner slots are wrap-content ImageViews stretched to fit with FIT_XY.
                    for (; i < newLength; i++) {
                        ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        newArray[i] = new ImageView(getActivity());
                        newArray[i].setLayoutParams(viewGroupParams);
                        ((ImageView) newArray[i]).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        }

        return newArray;
    }
    
    /**
     * Creates one indicator dot view with the banner-point background.
     */
    private View getFirstItemTime() {
        View v;
        v = new View(getActivity());
        v.setBackgroundResource(R.drawable.bg_banner_point);
        return v;
    }
    
    public void setScrollListener(ScrollListener l) {
        // Stores the listener in the base class's scrollListener2 field.
        this.scrollListener2 = l;
    }
    
    public void setBannerStateListener(BannerStateListener listener) {
        this.listener = listener;
    }
    
    /**
     * exist is true when the same-city local tip is to be shown and false otherwise.
     */
    public interface BannerStateListener {
        void onStateChanged(String source, boolean exist);
    }
    
    /**
     * A non-null list installs the banners and restarts advancing at i seconds per page, e.g. 5
     * gives 5000 ms. A null list removes the header and stops advancing.
     */
    @Override
    public void onShowItems(List<BannerItem> bannerItems, int i) {
       
        if (bannerItems != null) {
            // The header is added only while not yet shown, which avoids a duplicate header on
            // repeated banner updates.
            if (adapter != null && !bannerShown) {
                adapter.addHeader(bannerView);
            }
            if (null != bannerPager) {
                bannerShown = true;
                bannerPager.setVisibility(View.VISIBLE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                bannerAdapter.setBanners(bannerItems);
                bannerAdapter.notifyDataSetChanged();
                setBannerData(bannerItems);
                bannerInterval = i * 1000;
                removeRefreshTip();
                scheduleBannerAdvance();
            }
        } else {
            // Hiding needs an adapter, a shown banner and a pager; advancing is stopped by
            // removing the queued message.
            if (adapter != null && bannerShown && null != bannerPager) {
                adapter.removeHeader(bannerView);
                bannerShown = false;
                bannerPager.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
                removeRefreshTip();
            }
        }
    }
}
