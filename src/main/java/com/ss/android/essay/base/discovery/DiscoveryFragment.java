/*
 * Runs a discovery screen: a list of unsubscribed, visible channels topped by a header with an
 * auto-scrolling banner carousel, page dots, a title line and an optional game entry. onCreateView
 * starts a DiscoveryListManager load and registers with EventBus, and results come back as
 * LoadRequest and SubscribeEvent events that rebuild the channel list and the banners. Banner
 * pages come from the inner BannerAdapter, while page dots come from setupDots; both size their
 * view arrays through obtainDotViews, each with its own pool of spare views. Auto-scroll is a
 * single delayed message 1000 on a WeakHandler, handled by handleMsg and re-armed in
 * onPageSelected. The game entry may send the user to a login screen first and opens its URL in
 * onActivityResult once login succeeds.
 */
package com.ss.android.essay.base.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.view.ViewRecycler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.DiscoveryListManager;
import com.ss.android.essay.base.channel.DiscoveryListManager.LoadRequest;
import com.ss.android.essay.base.channel.DiscoveryListManager.SubscribeEvent;
import com.ss.android.essay.base.channel.list.ChannelListAdapter;
import com.ss.android.essay.base.channel.list.ChannelViewHolder;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageLoader;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.BannerItem;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.LoadingDrawable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnPageChangeListener so bannerPager reports page changes here, and
 * WeakHandler.IHandler so the handler field delivers its messages to handleMsg.
 */
public class DiscoveryFragment extends AbsFragment implements ViewPager.OnPageChangeListener, WeakHandler.IHandler {
    /**
     * Passed to the PatchProxy checks at the top of most outer-class methods; when
     * PatchProxy.isSupport returns true, the call is handed to accessDispatch and the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tipView;
    private ListView listView;
    private View.OnClickListener retryListener;
    protected DiscoveryListManager channelManager;
    protected ChannelListAdapter channelAdapter;
    /**
     * The same list instance is handed to channelAdapter; rebuildChannelList clears and refills it
     * rather than replacing it.
     */
    private List<ChannelItem> channelItems;
    private ViewGroup headerView;
    private RelativeLayout bottomBarLayout;
    private SSViewPager bannerPager;
    private LinearLayout dotLayout;
    private ImageLoader imageLoader;
    /**
     * Pool of spare dot views shared across calls to obtainDotViews from setupDots; BannerAdapter
     * keeps its own separate pool.
     */
    private List<View> recycledViews;
    /**
     * Dot views currently shown in dotLayout, indexed by banner position; null until setupDots
     * first runs.
     */
    private View[] dotViews;
    boolean userVisible;
    /**
     * Index of the selected banner page; package-private so BannerAdapter can read it for its log
     * label, and used by onPageSelected to deselect the previous dot.
     */
    int currentPage;
    /**
     * Mirrors the last onHiddenChanged value so onResume and onPause skip the channel view calls
     * while the fragment is hidden.
     */
    private boolean hidden;
    private TextView bannerTip;
    private WeakHandler handler;
    private ColorFilter colorFilter;
    VisibilityListener visibilityListener;
    /**
     * True from onCreateView until the end of the first onResume, so that onResume does not repeat
     * the refresh onCreateView has just started.
     */
    private boolean justCreated;
    private View.OnClickListener gameEntryListener;
    private View gameEntry;
    protected AppData appData;
    protected SpipeData userManager;
    private BannerAdapter bannerAdapter;
    /**
     * Screen width in pixels, which bindBanner uses to scale each banner's height.
     */
    private int screenWidth;

    /**
     * Both click listeners are built once here and reused: retryListener is attached to tipView
     * when loading failed, and gameEntryListener is attached to gameEntry.
     */
    public DiscoveryFragment() {
        this.retryListener = new ActionClickListener(this);
        this.recycledViews = new LinkedList<>();
        this.dotViews = null;
        this.currentPage = 0;
        // Wraps this fragment as its IHandler, so delayed messages posted here arrive in
        // handleMsg.
        this.handler = new WeakHandler(this);
        this.channelItems = new ArrayList<>();
        this.gameEntryListener = new HeaderClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy supports this method, its result replaces the whole body; the same guard
        // opens most methods below.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1186, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1186, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View v = inflater.inflate(R.layout.discovery_fragment, container, false);
        this.listView = (ListView) v.findViewById(R.id.listview);
        this.tipView = (TextView) v.findViewById(R.id.ugc_tip);
        this.gameEntry = v.findViewById(R.id.game_entry);
        this.gameEntry.setOnClickListener(this.gameEntryListener);
        // The isRegistered check prevents a second registration when the view is recreated;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.userManager = SpipeData.getInstance();
        // Set before the refresh so the onResume that follows creation skips its own refresh.
        this.justCreated = true;
        DiscoveryListManager dlm = DiscoveryListManager.getInstance(getActivity());
        // init must run before tryRefresh; the outcome is delivered later as a LoadRequest event
        // to onEvent.
        dlm.init();
        dlm.tryRefresh();
        return v;
    }

    /**
     * Wires the list, banner header, image loader and adapters once the activity exists, then
     * shows whatever data the manager already holds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1187, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1187, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        this.appData = AppData.inst();
        String gameTitle = this.appData.getGameTitle();
        String gameUrl = this.appData.getGameUrl();
        // The game entry is hidden (GONE) unless both its title and its URL are non-empty.
        if (StringUtils.isEmpty(gameTitle) || StringUtils.isEmpty(gameUrl)) {
            this.gameEntry.setVisibility(8);
        } else {
            this.gameEntry.setVisibility(0);
        }
        FragmentActivity context = getActivity();
        this.channelManager = DiscoveryListManager.getInstance(context);
        DownloadErrorCallback downloadErrorCallback = new DownloadErrorCallback();
        Resources resources = getResources();
        // Must run before bannerPager.setAdapter, since it is what assigns bannerPager, and before
        // listView.setAdapter so the headers are in place when the list gets its adapter.
        addBannerHeader(this.listView, getActivity());
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        this.imageLoader = new ImageLoader(context, downloadErrorCallback, 4, 8, 2, new CachePaths(context), screenWidth, (int) UIUtils.dip2Px(context, 500.0f));
        this.bannerAdapter = new BannerAdapter();
        this.bannerPager.setAdapter(this.bannerAdapter);
        this.channelAdapter = new ChannelListAdapter(context, false, 1);
        this.listView.setAdapter(this.channelAdapter);
        // The adapter also serves as the list's recycler listener, so it is told when rows leave
        // the screen.
        this.listView.setRecyclerListener(this.channelAdapter);
        // Scroll events go to ScrollPositionListener, which gets this fragment as its argument.
        this.listView.setOnScrollListener(new ScrollPositionListener(this));
        this.screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Called last because it depends on channelManager, channelAdapter and bannerAdapter all
        // being set.
        refreshContent();
    }

    /**
     * Replaces the carousel content; a null list leaves everything as it was, and an empty list
     * hides the pager and bottom bar and lets the header wrap its content.
     */
    private void showBanners(List<BannerItem> banners) {
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 1188, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 1188, new Class[]{List.class}, Void.TYPE);
        } else if (banners != null) {
            // Any pending tick is cancelled first so a tick scheduled for the old list cannot
            // advance the new one.
            cancelAutoScroll();
            // Reset before setupDots, which marks dot currentPage as selected and reads banner
            // currentPage's title; with the reset that is always the first banner.
            this.currentPage = 0;
            int count = banners.size();
            this.bannerAdapter.setItems(banners);
            this.bannerAdapter.notifyDataSetChanged();
            setupDots(banners);
            if (count > 0) {
                scheduleAutoScroll();
                // 8 is GONE and 0 is VISIBLE; the pager and bottom bar are only toggled when their
                // state actually changes.
                if (this.bannerPager.getVisibility() == 8) {
                    this.bannerPager.setVisibility(0);
                    this.bottomBarLayout.setVisibility(0);
                }
            } else {

                if (this.bannerPager.getVisibility() == 0) {
                    this.bannerPager.setVisibility(8);
                    this.bottomBarLayout.setVisibility(8);
                }
                // -2 is WRAP_CONTENT, so the now-empty header shrinks instead of keeping the last
                // banner's height.
                setBannerHeight(-2);
            }
        }
    }

    // Resizes the view array to newCount, reusing old and recycled views; type 1 builds dot views, any other type banner image views.
    private View[] obtainDotViews(int type, View[] oldViews, int newCount, List<View> recycledViews) {
        // Three cases follow: with the same count the old array is returned as is; when shrinking,
        // surplus views go to the pool; when growing, the old views are kept, then pooled views
        // are used, and any remaining slots get new views.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), oldViews, Integer.valueOf(newCount), recycledViews}, this, changeQuickRedirect, false, 1189, new Class[]{Integer.TYPE, View[].class, Integer.TYPE, List.class}, View[].class)) {
            return (View[]) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), oldViews, Integer.valueOf(newCount), recycledViews}, this, changeQuickRedirect, false, 1189, new Class[]{Integer.TYPE, View[].class, Integer.TYPE, List.class}, View[].class);
        }
        View[] newViews = new View[newCount];
        View[] reusedViews = oldViews == null ? new View[0] : oldViews;
        int oldCount = reusedViews.length;
        if (oldCount == newCount) {
            newViews = reusedViews;
        } else {
            int recycledSize = recycledViews.size();
            if (oldCount >= newCount) {
                // Shrinking keeps the first newCount views in their positions, so the views at the
                // shown indexes stay the same objects.
                System.arraycopy(reusedViews, 0, newViews, 0, newCount);
                for (int i = newCount; i < oldCount; i++) {
                    recycledViews.add(reusedViews[i]);
                    recycledSize++;
                    // Surplus views are only pooled until the add that brings the pool size to six
                    // or more, and any views after that are dropped.
                    if (recycledSize >= 6) {
                        break;
                    }
                }
            } else {
                int offset = 0;
                if (oldCount > 0) {
                    // When growing, the existing views keep their indexes, and filling starts at
                    // oldCount.
                    System.arraycopy(reusedViews, 0, newViews, 0, oldCount);
                    offset = oldCount + 0;
                }
                int i2 = offset;
                // Pooled views are taken from the front of the list, and each one is removed from
                // the pool as it is placed.
                while (i2 < recycledSize && i2 < newCount) {
                    newViews[i2] = recycledViews.get(0);
                    recycledViews.remove(0);
                    i2++;
                }
                int offset2 = i2;
                if (type == 1) {
                    Context context = getActivity();
                    // One LayoutParams object is shared by all new dots: a square of
                    // banner_point_size with a 10dp right margin for spacing.
                    int dimension = getResources().getDimensionPixelSize(R.dimen.banner_point_size);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
                    params.rightMargin = (int) UIUtils.dip2Px(context, 10.0f);
                    for (int i3 = offset2; i3 < newCount; i3++) {
                        newViews[i3] = createDotView();
                        newViews[i3].setLayoutParams(params);
                    }
                } else {
                    // Any other type builds banner pages: WRAP_CONTENT ImageViews that stretch the
                    // bitmap with FIT_XY; bindBanner later sets their real size.
                    for (int i4 = offset2; i4 < newCount; i4++) {
                        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(-2, -2);
                        newViews[i4] = new ImageView(getActivity());
                        newViews[i4].setLayoutParams(params2);
                        ((ImageView) newViews[i4]).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        }
        return newViews;
    }

    /**
     * A plain view whose background is bg_banner_point; setupDots uses its selected state to mark
     * the current page.
     */
    private View createDotView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1190, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1190, new Class[0], View.class);
        }
        View v = new View(getActivity());
        v.setBackgroundResource(R.drawable.bg_banner_point);
        return v;
    }

    /**
     * Rebuilds dotLayout with one dot per banner, marks dot currentPage as selected and shows that
     * banner's title; precondition: currentPage is below banners.size() when the list is not
     * empty.
     */
    private void setupDots(List<BannerItem> banners) {
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 1191, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 1191, new Class[]{List.class}, Void.TYPE);
            return;
        }
        int count = banners.size();
        // All dots are removed first and then added back in order, so the layout's child index
        // matches the banner position that onPageSelected uses.
        this.dotLayout.removeAllViews();
        this.dotViews = obtainDotViews(1, this.dotViews, count, this.recycledViews);
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                View dotView = this.dotViews[i];
                if (i == this.currentPage) {
                    dotView.setSelected(true);
                } else {
                    dotView.setSelected(false);
                }
                // A reused or pooled view may still be attached to a parent, and addView would
                // throw for a view that already has one.
                ViewParent parent = dotView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(dotView);
                }
                this.dotLayout.addView(this.dotViews[i]);
            }
            this.bannerTip.setText(banners.get(this.currentPage).title);
        }
    }

    /**
     * Posts a single tick 3000 ms ahead; the next tick is scheduled by onPageSelected when the
     * page changes, which keeps the cycle going.
     */
    private void scheduleAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1192, new Class[0], Void.TYPE);
        } else {
            // 1000 is the message code that handleMsg treats as an auto-scroll tick and that
            // cancelAutoScroll removes.
            this.handler.sendEmptyMessageDelayed(1000, 3000L);
        }
    }

    private void cancelAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Void.TYPE);
        } else {
            this.handler.removeMessages(1000);
        }
    }

    /**
     * After the first resume, every resume asks the manager to refresh again, restarts image
     * loading and, when not hidden, calls markShown on the visible channel rows.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!this.justCreated) {
            DiscoveryListManager dlm = DiscoveryListManager.getInstance(getActivity());
            dlm.init();
            dlm.tryRefresh();
        }
        // The loader only exists after onActivityCreated, hence the null check.
        if (this.imageLoader != null) {
            this.imageLoader.resume();
        }
        if (!this.hidden) {
            resumeChannelViews();
        }
        this.justCreated = false;
    }

    /**
     * With channel data, the list is rebuilt and any banners are shown; without it, tipView shows
     * either a loading image or a no-connection image with a tap-to-retry listener, depending on
     * whether the manager is still loading.
     */
    private void refreshContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Void.TYPE);
        } else if (!this.channelManager.channelItems.isEmpty()) {
            rebuildChannelList();
            if (!this.channelManager.banners.isEmpty()) {
                showBanners(this.channelManager.banners);
            }
        } else {
            if (this.channelManager.isLoading()) {
                this.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_loading_essay, 0, 0);
                // Text and click listener are cleared so that a tap during loading does nothing.
                this.tipView.setText(null);
                this.tipView.setOnClickListener(null);
            } else {
                this.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_no_connection, 0, 0);
                this.tipView.setText(R.string.click_to_retry);
                this.tipView.setOnClickListener(this.retryListener);
            }
            this.tipView.setVisibility(0);
        }
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Calls bindContent on the visible channel rows, but only while the fragment is not hidden,
     * since onHiddenChanged already did so on hiding.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (!this.hidden) {
            pauseChannelViews();
        }
    }

    /**
     * Records the hidden flag for onResume and onPause, and pauses or resumes the visible channel
     * rows as the fragment is hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1197, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1197, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            pauseChannelViews();
        } else {
            resumeChannelViews();
        }
    }

    /**
     * When the fragment becomes visible, it tells visibilityListener whether the list is scrolled
     * fully to the top.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1198, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1198, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && this.listView != null) {
            boolean z;
            // At the top only when position 0 is first and its view starts at y = 0: scrolled by 5
            // pixels, getTop() is -5 and the result is false; a missing child also gives false.
            if (this.listView.getFirstVisiblePosition() == 0) {
                View v = this.listView.getChildAt(0);
                if (v == null || v.getTop() != 0) {
                    z = false;
                } else {
                    z = true;
                }
            } else {
                z = false;
            }
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChanged(z);
            }
        }
    }

    /**
     * Image loading is paused and the pending auto-scroll tick is dropped so the carousel does not
     * advance while stopped; onResume resumes the loader.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (this.imageLoader != null) {
            this.imageLoader.pause();
        }
        cancelAutoScroll();
    }

    /**
     * Stops the loader, cancels the tick and unregisters from EventBus, the counterpart of the
     * registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        if (this.imageLoader != null) {
            this.imageLoader.stop();
        }
        cancelAutoScroll();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Inflates the carousel header, caches its pager, dot row, bottom bar and title views, and
     * adds it to the list followed by a 10dp spacer header.
     */
    private void addBannerHeader(ListView lv, Context context) {
        if (PatchProxy.isSupport(new Object[]{lv, context}, this, changeQuickRedirect, false, 1201, new Class[]{ListView.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lv, context}, this, changeQuickRedirect, false, 1201, new Class[]{ListView.class, Context.class}, Void.TYPE);
            return;
        }
        // Inflated with the list as parent but not attached, so the header gets layout params that
        // setBannerHeight can later change.
        this.headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.scroll_banner_layout, lv, false);
        this.bottomBarLayout = (RelativeLayout) this.headerView.findViewById(R.id.bottom_bar_layout);
        this.bannerPager = (SSViewPager) this.headerView.findViewById(R.id.scroll_banner);
        this.dotLayout = (LinearLayout) this.headerView.findViewById(R.id.dot_layout);
        this.bannerPager.setOnPageChangeListener(this);
        this.bannerTip = (TextView) this.headerView.findViewById(R.id.banner_tip);
        lv.addHeaderView(this.headerView);
        View view = new View(getContext());
        // The spacer is a second header with MATCH_PARENT width and a fixed height of 10dp
        // converted to pixels.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, (int) UIUtils.dip2Px(getContext(), 10.0f)));
        lv.addHeaderView(view);
    }

    /**
     * EventBus handler for load results; ignored once the view is no longer valid.
     */
    public void onEvent(LoadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 1202, new Class[]{LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 1202, new Class[]{LoadRequest.class}, Void.TYPE);
        } else if (isViewValid()) {
            boolean z = request.hasData;
            // With data, an empty channel map shows an empty-list image with no retry, and
            // otherwise the tip is made INVISIBLE (4) before the list is rebuilt.
            if (z) {
                if (this.channelManager.channelItems.isEmpty()) {
                    this.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_empty_list, 0, 0);
                    this.tipView.setVisibility(0);
                    this.tipView.setText(null);
                    this.tipView.setOnClickListener(null);
                } else {
                    this.tipView.setVisibility(4);
                }
                rebuildChannelList();
            } else if (this.channelManager.channelItems.isEmpty()) {
                this.tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_no_connection, 0, 0);
                this.tipView.setText(R.string.click_to_retry);
                this.tipView.setVisibility(0);
                this.tipView.setOnClickListener(this.retryListener);
            } else {
                this.tipView.setVisibility(4);
            }
            // Banners are refreshed in every case; showBanners ignores a null list.
            showBanners(this.channelManager.getBanners());
        }
    }

    // Lists only the visible channels the user has not subscribed to yet.
    private void rebuildChannelList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Void.TYPE);
            return;
        }
        // The previous contents are dropped first, so each rebuild starts from the manager's
        // current map.
        this.channelItems.clear();
        List<ChannelItem> sortedItems = new ArrayList<>();
        sortedItems.addAll(filterVisibleItems(this.channelManager.channelItems.values()));
        // Ordered by ChannelItem's own compareTo; the skip below counts on subscribed channels
        // sorting first.
        Collections.sort(sortedItems);
        int count = sortedItems.size();
        int i2 = 0;
        // Only the leading run of subscribed items is skipped: sorted [sub, sub, unsub, unsub]
        // gives i2 = 2 and keeps two items; when all are subscribed, i2 equals count and the list
        // stays empty.
        while (i2 < count && ((ChannelItem) sortedItems.get(i2)).is_subscribed) {
            i2++;
        }
        if (i2 < count) {
            this.channelItems.addAll(sortedItems.subList(i2, count));
        }
        // The adapter receives the refilled list even when it is empty, so the list view clears.
        this.channelAdapter.setItems(this.channelItems);
    }

    /**
     * Returns a new list of the items whose isVisible flag is set, in iteration order; the input
     * collection is not changed.
     */
    private Collection<ChannelItem> filterVisibleItems(Collection<ChannelItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1204, new Class[]{Collection.class}, Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1204, new Class[]{Collection.class}, Collection.class);
        }
        Collection<ChannelItem> newItems = new ArrayList<>();
        for (ChannelItem item : items) {
            if (item.isVisible) {
                newItems.add(item);
            }
        }
        return newItems;
    }

    /**
     * Only message 1000 is acted on, and only while the view is valid, so a tick arriving after
     * the view is gone does nothing.
     */
    @Override
    public void handleMsg(Message msg) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1205, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1205, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid()) {
            switch (msg.what) {
                case 1000:
                    // Auto-scroll tick: advance the banner, jumping back to the first page without animation.
                    this.currentPage = this.bannerPager.getCurrentItem();
                    // With three banners on page 2, nextPage is 3, which is not below getCount() =
                    // 3, so it wraps to 0 and z stays false.
                    int nextPage = this.currentPage + 1;
                    if (nextPage >= this.bannerAdapter.getCount()) {
                        nextPage = 0;
                    } else {
                        z = true;
                    }
                    // Changing the page fires onPageSelected, which schedules the next tick.
                    this.bannerPager.setCurrentItem(nextPage, z);
                default:
            }
        }
    }

    /**
     * Makes the list header full width (-1, MATCH_PARENT) with the given height, in pixels or -2
     * for WRAP_CONTENT.
     */
    private void setBannerHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 1206, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 1206, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Relies on the layout params the header received from being inflated with the list as
        // parent.
        ViewGroup.LayoutParams layoutParams = this.headerView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = height;
        this.headerView.setLayoutParams(layoutParams);
    }

    /**
     * EventBus handler for subscription results; on a failed change it shows a toast, and it
     * always rebuilds the list so subscribed channels drop out.
     */
    public void onEvent(SubscribeEvent event) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1207, new Class[]{SubscribeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1207, new Class[]{SubscribeEvent.class}, Void.TYPE);
        } else if (isViewValid()) {
            ChannelItem item = this.channelManager.getChannelItem(event.channelId);
            // An unchanged result for a known channel means the request failed: if the item is
            // still unsubscribed, the failed action was a subscribe, and otherwise an unsubscribe.
            if (!event.changed && item != null) {
                if (!item.is_subscribed) {
                    z = true;
                }
                ToastManager.showSimpleResourceDefault(getActivity(), z ? R.string.subscribe_failed : R.string.unsubscribe_failed);
            }
            rebuildChannelList();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Moves the dot selection and title to the new page, restarts the 3-second timer, and only
     * then records the new page.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1208, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1208, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The dot index equals the banner position because setupDots adds the dots in banner
        // order.
        View view = this.dotLayout.getChildAt(position);
        if (view != null) {
            view.setSelected(true);
        }
        this.bannerTip.setText(this.bannerAdapter.getBanner(position).title);
        // Reads currentPage before it is updated at the end, so it still points to the previously
        // selected dot.
        View oldView = this.dotLayout.getChildAt(this.currentPage);
        if (oldView != null) {
            oldView.setSelected(false);
        }
        // Cancel before scheduling so exactly one tick is pending, whether the page changed by
        // swipe or by auto-scroll.
        cancelAutoScroll();
        scheduleAutoScroll();
        this.currentPage = position;
    }

    /**
     * Calls bindContent on each visible list child whose tag is a ChannelViewHolder; headers and
     * other rows are skipped.
     */
    private void pauseChannelViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], Void.TYPE);
        } else if (this.listView != null) {
            int count = this.listView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = this.listView.getChildAt(i).getTag();
                if (tag != null && (tag instanceof ChannelViewHolder)) {
                    ((ChannelViewHolder) tag).bindContent();
                }
            }
        }
    }

    /**
     * Calls markShown on each visible list child whose tag is a ChannelViewHolder; does nothing
     * before the list exists.
     */
    private void resumeChannelViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1210, new Class[0], Void.TYPE);
        } else if (this.listView != null) {
            int count = this.listView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = this.listView.getChildAt(i).getTag();
                if (tag != null && (tag instanceof ChannelViewHolder)) {
                    ((ChannelViewHolder) tag).markShown();
                }
            }
        }
    }

    /**
     * Logs the game-entry event, then either opens the game directly or, when the game needs login
     * and the user is logged out, shows a toast and starts the login screen.
     */
    final void onGameEntryClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "enter_game", "find");
        if (this.appData.isGameNeedLogin() && !this.userManager.isLogin()) {
            Activity activity = getActivity();
            UIUtils.displayToast(activity, R.string.ugc_toast_setting_need_login, Gravity.CENTER);
            // Request code 1002 is the value that onActivityResult checks before opening the game.
            startActivityForResult(new Intent(activity, EssayLoginActivity.class), 1002);
            return;
        }
        openGameUrl();
    }

    /**
     * Builds the game URL from AppData and opens it in SimpleBrowserActivity, with the game_entry
     * string as the title.
     */
    private void openGameUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        String deviceId = ((TelephonyManager) getActivity().getSystemService("phone")).getDeviceId();
        String url2 = this.appData.getGameUrl();
        // Every "${device_id}" in the URL is replaced by the device id; String.valueOf turns a
        // null id into the text "null" rather than failing.
        String url = url2.replace("${device_id}", String.valueOf(deviceId));
        Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
        intent.putExtra("title", activity.getString(R.string.game_entry));
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Opens the game only when the result comes from the login request and the user is now logged
     * in; the result code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 1213, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 1213, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (requestCode == 1002 && this.userManager.isLogin()) {
            openGameUrl();
        }
    }

    /**
     * Pager adapter for the banner carousel; the banners list is kept parallel to the bannerViews
     * and placeholders arrays, which setItems resizes together.
     */
    class BannerAdapter extends PagerAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        final DiscoveryFragment fragment = DiscoveryFragment.this;
        /**
         * One listener is shared by all banner pages.
         */
        private final View.OnClickListener clickListener = new BannerClickListener(this);
        /**
         * Page views indexed by banner position; null until the first setItems.
         */
        private View[] bannerViews = null;
        /**
         * Spare banner ImageViews kept between calls to obtainDotViews, separate from the outer
         * dot pool.
         */
        private List<View> recycledBannerViews = new LinkedList<>();
        protected List<BannerItem> banners = new ArrayList<>();
        /**
         * Lazily built placeholder per position, recreated whenever prepareViews runs.
         */
        private Drawable[] placeholders = null;

        private BannerAdapter() {
        }

        /**
         * Opens the banner's action string as a URI in SimpleBrowserActivity, passing a title only
         * when the banner has a non-empty one.
         */
        void openWebBanner(BannerItem banner) {
            if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 1172, new Class[]{BannerItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 1172, new Class[]{BannerItem.class}, Void.TYPE);
                return;
            }
            Intent intent = new Intent(DiscoveryFragment.this.getActivity(), SimpleBrowserActivity.class);
            intent.setData(Uri.parse(banner.action));
            if (!StringUtils.isEmpty(banner.title)) {
                intent.putExtra("title", banner.title);
            }
            DiscoveryFragment.this.startActivity(intent);
        }

        /**
         * Takes everything after the nine-character "download:" prefix as the download URL; a null
         * or too-short action throws, is logged and aborts the download.
         */
        void openDownloadBanner(BannerItem banner) {
            if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 1173, new Class[]{BannerItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 1173, new Class[]{BannerItem.class}, Void.TYPE);
                return;
            }
            String url;
            try {
                url = banner.action.substring("download:".length());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            AppUtil.startDownload(url, null, DiscoveryFragment.this.getActivity(), true);
        }

        /**
         * Opens the channel whose id follows the "bar:" prefix; a missing, non-numeric or
         * non-positive id does nothing.
         */
        void openBarBanner(BannerItem banner) {
            if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 1174, new Class[]{BannerItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 1174, new Class[]{BannerItem.class}, Void.TYPE);
                return;
            }
            long barId = parseId(banner.action, "bar:".length());
            if (barId > 0L) {
                // The label counts pages from 1, so a tap while currentPage is 0 logs
                // "find_banner_1".
                AppLogProxy.getInstance().onEvent(DiscoveryFragment.this.getActivity(), "enter_bar", "find_banner_" + (DiscoveryFragment.this.currentPage + 1), barId, 0L);
                AppLogProxy.getInstance().onEvent(DiscoveryFragment.this.getActivity(), "bar", "enter", barId, banner.id);
                // The long id is cast to int for ChannelActivity.start, so only ids within int
                // range arrive unchanged.
                ChannelActivity.start(DiscoveryFragment.this.getActivity(), (int) barId, "bar_feed");
            }
        }

        /**
         * Opens DetailActivity for the id after "detail:", asking it to load the item by id;
         * non-positive ids are ignored.
         */
        final void openDetailBanner(BannerItem banner) {
            if (PatchProxy.isSupport(new Object[]{banner}, this, changeQuickRedirect, false, 1175, new Class[]{BannerItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{banner}, this, changeQuickRedirect, false, 1175, new Class[]{BannerItem.class}, Void.TYPE);
                return;
            }
            long detailId = parseId(banner.action, "detail:".length());
            if (detailId > 0L) {
                Context context = DiscoveryFragment.this.getActivity();
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("get_detail_by_id", true);
                intent.putExtra("detail_id", detailId);
                context.startActivity(intent);
            }
        }

        // Parses the id that follows the scheme prefix; 0 when it is not a number.
        private long parseId(String action, int prefixLength) {
            if (PatchProxy.isSupport(new Object[]{action, Integer.valueOf(prefixLength)}, this, changeQuickRedirect, false, 1176, new Class[]{String.class, Integer.TYPE}, Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[]{action, Integer.valueOf(prefixLength)}, this, changeQuickRedirect, false, 1176, new Class[]{String.class, Integer.TYPE}, Long.TYPE)).longValue();
            }
            try {
                // For "bar:123" with prefix length 4, the text " 123" trims to "123" and gives
                // 123; null, short or non-numeric input is caught and returns 0.
                return Long.parseLong(action.substring(prefixLength).trim());
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }

        /**
         * Resizes the page views to count through obtainDotViews with type 0, which builds
         * ImageViews, and gives every page the shared click listener.
         */
        private void prepareViews(int count) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, false, 1177, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, false, 1177, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            this.bannerViews = DiscoveryFragment.this.obtainDotViews(0, this.bannerViews, count, this.recycledBannerViews);
            for (int i = 0; i < count; i++) {
                this.bannerViews[i].setOnClickListener(this.clickListener);
            }
            // Fresh placeholders are created for each new item list, so cached placeholders never
            // carry over to different banners.
            this.placeholders = new Drawable[count];
        }

        /**
         * Returns null for an index outside the current page array, and instantiateItem passes
         * that null on.
         */
        public View getBannerView(int position) {
            return position >= 0 && position < this.bannerViews.length ? this.bannerViews[position] : null;
        }

        // Level 0 shows the loading animation, level 1 the load-failure image.
        private Drawable createPlaceholder(Resources resources) {
            if (PatchProxy.isSupport(new Object[]{resources}, this, changeQuickRedirect, false, 1178, new Class[]{Resources.class}, Drawable.class)) {
                return (Drawable) PatchProxy.accessDispatch(new Object[]{resources}, this, changeQuickRedirect, false, 1178, new Class[]{Resources.class}, Drawable.class);
            }
            LoadingDrawable loadingDrawable = new LoadingDrawable(resources.getDrawable(R.drawable.scroll_banner_loading_circle), resources.getDrawable(R.drawable.scroll_banner_loading_eyes));
            Drawable failedDrawable = resources.getDrawable(R.drawable.banner_load_fail);
            LevelListDrawable drawable = new LevelListDrawable();
            // Levels start at 0, so a new placeholder shows the loading drawable until its level
            // is changed.
            drawable.addLevel(0, 0, loadingDrawable);
            drawable.addLevel(1, 1, failedDrawable);
            return drawable;
        }

        /**
         * Builds the placeholder for a position on first use and returns the cached one
         * afterwards; position must be below the count given to prepareViews.
         */
        private Drawable getPlaceholder(View view, int position) {
            if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1179, new Class[]{View.class, Integer.TYPE}, Drawable.class)) {
                return (Drawable) PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1179, new Class[]{View.class, Integer.TYPE}, Drawable.class);
            }
            if (this.placeholders[position] != null) {
                return this.placeholders[position];
            }
            this.placeholders[position] = createPlaceholder(view.getResources());
            return this.placeholders[position];
        }

        /**
         * Sets the placeholder, sizes the view to full width with a proportional height, copies
         * that height to the list header and starts the image load.
         */
        private void bindBanner(int position, ImageView view) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), view}, this, changeQuickRedirect, false, 1180, new Class[]{Integer.TYPE, ImageView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), view}, this, changeQuickRedirect, false, 1180, new Class[]{Integer.TYPE, ImageView.class}, Void.TYPE);
                return;
            }
            BannerItem banner = this.banners.get(position);
            if (banner != null) {
                ViewRecycler.setImageDrawable(view, getPlaceholder(view, position));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = -1;
                // Scale the height so the image keeps its aspect ratio at full screen width.
                int height = layoutParams.height = (int) (1.0f * banner.image.mHeight * DiscoveryFragment.this.screenWidth / banner.image.mWidth);
                // For a 640x320 image on a 1080-pixel-wide screen, 1.0f * 320 * 1080 / 640 gives
                // 540; the leading 1.0f makes the arithmetic float so the product cannot overflow
                // int and is not truncated early.
                view.setLayoutParams(layoutParams);
                // The header takes the height of whichever page was bound last.
                DiscoveryFragment.this.setBannerHeight(height);
                DiscoveryFragment.this.imageLoader.bindImage(view, banner.image, false);
            }
        }

        /**
         * Resizes the views before the banner list is replaced, so after it returns the page views
         * and banners have the same length; null returns false and changes nothing.
         */
        public boolean setItems(List<BannerItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1181, new Class[]{List.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1181, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
            }
            if (items == null) {
                return false;
            }
            prepareViews(items.size());
            this.banners.clear();
            this.banners.addAll(items);
            return true;
        }

        /**
         * The page count is the number of banners, which handleMsg uses to wrap around.
         */
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Integer.TYPE)).intValue();
            }
            return this.banners.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity is the match.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * No bounds check; an index outside the list throws from List.get.
         */
        public BannerItem getBanner(int position) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.TYPE}, BannerItem.class)) {
                return (BannerItem) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.TYPE}, BannerItem.class);
            }
            return this.banners.get(position);
        }

        /**
         * Binds the page, applies the fragment's colorFilter, moves the view from any old parent
         * into the pager and returns the view as its key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1184, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1184, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            View view = getBannerView(position);
            if (view == null) {
                return null;
            }
            bindBanner(position, (ImageView) view);
            ((ImageView) view).setColorFilter(DiscoveryFragment.this.colorFilter);
            // The same view object can still sit in a container after a data reset, and addView
            // throws for a view that already has a parent.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * -2 is POSITION_NONE, so notifyDataSetChanged drops and rebuilds every page instead of
         * keeping stale ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * Removes the view now stored at that position, found by index rather than through the
         * object key; an out-of-range position passes null.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 1185, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 1185, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            container.removeView(getBannerView(position));
        }
    }
}
