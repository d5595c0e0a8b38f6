/*
 * Runs the main tab screen. onCreate builds the tab list and wires tab clicks, the message-count
 * loader, the category refresh, sign-in monitoring, and EventBus. It also queues the start-up
 * work, which runs through handleMsg after a delay. The resume and stop callbacks set up and clean
 * the video player environment. onTabChanged moves the shared top bar from the old tab's fragment
 * to the new one. The feeds reach the bar through the TopBarHost methods and report their item
 * actions to the follow tips.
 */
package com.ss.android.essay.base.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.BaseTabActivity;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.MainHelper;
import com.ss.android.essay.base.app.TabFragmentCallback;
import com.ss.android.essay.base.category.TabEssayShowFragment;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.discovery.DiscoveryFragment2;
import com.ss.android.essay.base.feed.ui.FollowTipManager;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.message.MessageTabFragment;
import com.ss.android.essay.base.message.UnreadCountLoader;
import com.ss.android.essay.base.profile.game.GameEntryManager;
import com.ss.android.essay.base.profile.ui.MyProfileFragment;
import com.ss.android.essay.baseview.feed.callback.PrimaryPageListener;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.SignInHelper;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: five bottom tabs (home feed, show, discovery, messages, mine) over one
 * fragment container, the refresh bar (which shows the front feed's loading) and follow tips shared
 * by the feeds, the video holder, the message badge, and the app's start-up and quit work through
 * MainHelper.
 */
public class EssayTabActivity extends BaseTabActivity implements TopBarHost, PrimaryPageListener, WeakHandler.IHandler {

    /**
     * These tags identify the tabs for setupTabs, getTabView and setCurrentTabByTag, so each must
     * be unique.
     */
    static final String TAB_HOME = "tab_home";
    static final String TAB_SHOW = "tab_show";
    static final String TAB_DISCOVERY = "tab_discovery";
    static final String TAB_MESSAGE = "tab_message";
    static final String TAB_MINE = "tab_mine";
    /**
     * Tab order matches the order in which onCreate adds the TabInfo entries, and both tab-view
     * loops walk it.
     */
    private static final String[] TAB_TAGS = {TAB_HOME, TAB_SHOW, TAB_DISCOVERY, TAB_MESSAGE, TAB_MINE};

    /** The start-up work (update check, batch actions), queued so the first screen draws first. */
    static final int MSG_STARTUP = 1;
    /**
     * Delay in milliseconds before MSG_STARTUP runs.
     */
    private static final long STARTUP_DELAY = 3000;
    /** No channel of the home tab waits to be shown. */
    static final int NO_PENDING_TAB = Integer.MIN_VALUE;

    /**
     * Messages sent here arrive in handleMsg below. It is public, so other code can post to the
     * same handler.
     */
    public final WeakHandler workHandler = new WeakHandler(this);
    private MainHelper mainHelper;
    private ItemActionCallback tabTipView;
    private View topBar;
    private FrameLayout videoHolder;
    private IVideoPlayControlService videoControl;
    private UnreadCountLoader countLoader;
    /**
     * The same instance is added to the count loader in onCreate.
     */
    private final TabMessageCallback messageCallback = new TabMessageCallback(this);
    /**
     * Only consumePendingMineTab reads this field.
     */
    private int pendingMineTab = NO_PENDING_TAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_tab_activity);
        // Registers this activity as the app's main activity before any tab is built.
        BaseAppData.inst().setMainActivity(this);
        // MainHelper needs this activity. Its start-up, pause, back and destroy work is routed
        // through the callbacks below.
        mainHelper = new MainHelper(this);
        // May be null or a non-TextView. setLoading and setTopBarVisibility check for both cases.
        topBar = findViewById(R.id.refresh_background);
        videoHolder = (FrameLayout) findViewById(R.id.top_video_holder);
        // Follow tips float over the feed list, which starts below the large title bar.
        float top = getResources().getDimension(R.dimen.remind_follow_height)
                + getResources().getDimension(R.dimen.remind_follow_triangle_height)
                + getResources().getDimension(R.dimen.remind_follow_triangle_margin_top)
                + getResources().getDimension(R.dimen.remind_follow_distance)
                - getResources().getDimension(R.dimen.title_bar_height_large);
        // top is the sum of the tip height, triangle height, triangle margin and distance, minus
        // the large title bar height, all in pixels. For example, 40 + 6 + 4 + 8 − 48 gives 10,
        // and the result is negative when the title bar is the taller part.
        tabTipView = new FollowTipManager(this, (FrameLayout) findViewById(R.id.fl_popup), top);

        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(TAB_HOME, R.string.tab_home, R.drawable.ic_tab, FeedHost.class, null));
        tabs.add(new TabInfo(TAB_SHOW, R.string.tab_show, R.drawable.ic_tab, TabEssayShowFragment.class, null));
        tabs.add(new TabInfo(TAB_DISCOVERY, R.string.tab_discovery, R.drawable.ic_tab, DiscoveryFragment2.class, null));
        tabs.add(new TabInfo(TAB_MESSAGE, R.string.tab_message, R.drawable.ic_tab, MessageTabFragment.class, null));
        // Only the mine tab gets arguments, and they are built once, here.
        tabs.add(new TabInfo(TAB_MINE, R.string.tab_mine, R.drawable.ic_tab, MyProfileFragment.class, mineArguments()));
        // The tabs must exist before the loop below, because it calls setOnClickListener on each
        // getTabView result without a null check.
        setupTabs(savedInstanceState, tabs);
        // One listener serves all five tabs; which tab was hit is worked out in onTabClick.
        TabClickListener tabClickListener = new TabClickListener(this);
        for (String tag : TAB_TAGS) {
            getTabView(tag).setOnClickListener(tabClickListener);
        }

        AppData appData = AppData.inst();
        appData.setOnEnterBackListener(new TabDataCallback(this));
        // The loader is created with this activity, true and 10; messageCallback then receives its
        // counts.
        countLoader = appData.getMYSocialUpdateCountHelper(this, true, 10);
        countLoader.addListener(messageCallback);
        // Two different CategoryManager classes: the imported one fetches categories, and the
        // category-package one refreshes its own.
        CategoryManager.getInstance(this).fetchCategories();
        com.ss.android.essay.base.category.CategoryManager.getInstance(this).refreshCategories();
        registerLifeCycleMonitor(new SignInHelper(this));
        // Needed for onEvent to receive GameEntryEvent. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Sent delayed so that the first screen is drawn before the start-up work in handleMsg
        // runs.
        workHandler.sendEmptyMessageDelayed(MSG_STARTUP, STARTUP_DELAY);
    }

    /** The mine tab shows the account's own profile (user id 0 while logged out). */
    private static Bundle mineArguments() {
        SpipeData account = SpipeData.getInstance();
        Bundle args = new Bundle();
        // A logged-out account gets user id 0, and none of the name, avatar or description keys
        // are written.
        args.putLong("user_id", account.isLogin() ? account.getUserId() : 0L);
        if (account.isLogin()) {
            args.putString("user_name", account.getUserName());
            args.putString("user_avatar_url", account.getAvatarUrl());
            args.putString("user_description", account.getUserDescription());
        }
        return args;
    }

    /** The root that the immersive status bar pushes down. */
    @Override
    public int getRootViewId() {
        return R.id.root_view;
    }

    @Override
    protected View createTabIndicator(String tag, int titleResId, int iconResId) {
        // The indicator is inflated against tabWidget for its layout params but not attached
        // (false). The tab host attaches it itself.
        View v = layoutInflater.inflate(R.layout.essay_tab_indicator, tabWidget, false);
        ((TextView) v.findViewById(R.id.indicator_title)).setText(titleResId);
        ((ImageView) v.findViewById(R.id.indicator_icon)).setImageResource(iconResId);
        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded on every resume, so the message badge catches up after returning
        // from other screens.
        countLoader.refresh();
        // The service is looked up again on each resume and may be null when none is registered.
        // Every use checks for that.
        videoControl = ServiceLocator.getService(IVideoPlayControlService.class);
        // onStop cleans the environment, so a later resume sets it up again in videoHolder.
        if (videoControl != null && !videoControl.isEnvSetUp(this)) {
            videoControl.setUpEnv(this, videoHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MainHelper gets the pause; its resume work runs only from the delayed MSG_STARTUP, not
        // from onResume.
        mainHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // videoControl keeps the value from the last onResume, so the check covers the case where
        // no service was found.
        if (videoControl != null) {
            videoControl.cleanEnv(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the start-up message if it is still queued, so a quick exit within the delay never
        // runs it.
        workHandler.removeMessages(MSG_STARTUP);
        EventBus.getDefault().unregister(this);
        mainHelper.onDestroy();
        // The activity's own cleanup comes before the superclass teardown.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player leaves full screen first; the app quits on a second press within 2 s.
        if (videoControl != null && videoControl.onBackPressed()) {
            return;
        }
        // Any back press the player does not consume goes to MainHelper.
        mainHelper.onBackPressed();
    }

    @Override
    public void handleMsg(Message msg) {
        // The start-up work runs once, and only while the activity's views are still valid.
        if (msg.what == MSG_STARTUP && isViewValid()) {
            mainHelper.onResume();
        }
    }

    /**
     * The tab left hides the shared top bar (unless the home tab comes), then the tab shown shows
     * it once its fragment is in place.
     */
    @Override
    protected void onTabChanged(String nextTabTag, final Fragment currentTabFragment, final Fragment lastTabFragment) {
        super.onTabChanged(nextTabTag, currentTabFragment, lastTabFragment);
        // Opening the mine tab clears its dot and tells the game entry config that the main
        // indicator is off, so the dot stays cleared.
        if (TAB_MINE.equals(nextTabTag)) {
            getTabView(TAB_MINE).findViewById(R.id.indicator_dot).setVisibility(View.GONE);
            GameEntryManager.getConfig().setMainIndicator(this, false);
        }
        // Tab fragments that do not implement TabFragmentCallback are passed on as null.
        final TabFragmentCallback current = currentTabFragment instanceof TabFragmentCallback
                ? (TabFragmentCallback) currentTabFragment : null;
        final TabFragmentCallback last = lastTabFragment instanceof TabFragmentCallback
                ? (TabFragmentCallback) lastTabFragment : null;
        if (last != null) {
            // The old tab hides the bar right away. It is told which fragment comes next, so it
            // can leave the bar when the home tab follows.
            last.hideTopBar(current);
        }
        if (current != null) {
            // Showing is posted rather than run inline, because the switch's fragment transaction
            // may still be pending at this point.
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The switch's fragment transaction goes first, so the tab has its views.
                    getSupportFragmentManager().executePendingTransactions();
                    // The post may run after the activity is destroyed or after the fragment is
                    // removed, so both are checked before showing.
                    if (isViewValid() && currentTabFragment.isAdded()) {
                        current.showTopBar(last);
                    }
                }
            });
        }
    }

    /** A new game hall entry marks the mine tab (where the entry is) until that tab is opened. */
    public void onEvent(GameEntryManager.GameEntryEvent event) {
        // Delivered by EventBus for the registration made in onCreate.
        View tab = getTabView(TAB_MINE);
        // The tab view may be missing, so nothing is drawn in that case.
        if (tab != null) {
            tab.findViewById(R.id.indicator_dot).setVisibility(event.mainIndicator ? View.VISIBLE : View.GONE);
        }
    }

    /** Each bottom tab's click: switches to that tab. */
    public void onTabClick(View view) {
        // Matched by identity against each tab's view. A view that is not one of the five does
        // nothing.
        for (String tag : TAB_TAGS) {
            if (getTabView(tag) == view) {
                tabHost.setCurrentTabByTag(tag);
                return;
            }
        }
    }

    /** The message tab's badge: the number of unread messages, hidden when there are none. */
    public void applyMessageCounts(int count) {
        View tab = getTabView(TAB_MESSAGE);
        // With no message tab view there is nothing to update.
        if (tab == null) {
            return;
        }
        TextView badge = (TextView) tab.findViewById(R.id.indicator_badge);
        if (count > 0) {
            // For example, 150 shows as 99+, 99 shows as 99, and 0 or a negative count hides the
            // badge.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /** The follow tips that the home and show feeds report their item actions to. */
    public ItemActionCallback getTabTipView() {
        return tabTipView;
    }

    public boolean isHomeTabShowing() {
        return TAB_HOME.equals(currentTabTag);
    }

    /** The channel type the home tab should bring to front, once; NO_PENDING_TAB when none. */
    public int consumePendingMineTab() {
        // Reading resets the value, so a second call in a row always returns NO_PENDING_TAB.
        int tab = pendingMineTab;
        pendingMineTab = NO_PENDING_TAB;
        return tab;
    }

    /** The feed in front tells whether it loads: the refresh bar says so while it does. */
    @Override
    public void setLoading(boolean loading) {
        // Does nothing when the bar is missing or is not a TextView.
        if (topBar instanceof TextView) {
            ((TextView) topBar).setText(loading ? R.string.main_loading : R.string.main_refresh);
        }
    }

    /**
     * Changes in the feeds' empty states change nothing on this screen.
     */
    @Override
    public void onLoadStateChanged(int listId, boolean empty) {
    }

    @Override
    public View getTopBarView() {
        return topBar;
    }

    @Override
    public void setTopBarVisibility(int visibility) {
        // The bar may be absent from the layout, in which case the call is ignored.
        if (topBar != null) {
            topBar.setVisibility(visibility);
        }
    }
}
