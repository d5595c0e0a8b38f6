/*
 * Shows a user's profile page: a header, three tabs for posts, favorites and comments, and one
 * child list fragment per tab. Tab clicks go through TabClickListener to switchTab, which slides
 * the indicator image, recolors the tab labels and shows or lazily creates the tab's fragment
 * under a tag built from the tab id. The child lists report scrolling to the shared
 * ScrollListener, which turns the list's scroll offset into a vertical position for the header.
 * They also ask getHeaderViews for header rows, and that method caches a count label per tab for
 * later updates. Follow counts arrive from FollowCounter, and comment status and profile updates
 * arrive as sticky EventBus events.
 */
package com.ss.android.essay.base.profile.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.preview.CommentStatusEvent;
import com.ss.android.essay.base.preview.ProfileUpdateEvent;
import com.ss.android.essay.base.followfans.data.FollowCounter;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.profile.comment.ProfileCommentFragment;
import com.ss.android.essay.base.profile.comment.ProfileCommentFragment2;
import com.ss.android.essay.base.profile.data.ProfileData;
import com.ss.android.essay.base.profile.favorite.FavoriteFragment;
import com.ss.android.essay.base.profile.favorite.OtherFavoriteFragment;
import com.ss.android.essay.base.profile.myessay.MyPostListFragment;
import com.ss.android.essay.base.profile.myessay.OtherPostListFragment;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.baseview.feed.callback.FeedCallback;
import com.ss.android.essay.baseview.feed.callback.ScrollableFeed;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as FollowCounter.Listener for follow count changes and as FeedCallback for the tab lists,
 * which request header views and report item count changes through it.
 */
public class ProfileFragment extends AbsFragment implements FollowCounter.Listener, FeedCallback {
    /**
     * Every method's PatchProxy guard checks this; when PatchProxy.isSupport reports a redirect
     * for the method's index, the call is forwarded through accessDispatch and the body after the
     * guard is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Profile owner's id, read from the user_id argument with -1 as the default; it is also copied
     * into each tab fragment's arguments.
     */
    private long userId;
    /**
     * Set once in initViews when the logged-in account's id equals userId and never reset. It
     * selects tab ids 52/54/56 over 53/55/57 and enables the follow-count dot.
     */
    private boolean isSelf;
    /**
     * Last profile passed to bindProfile; count labels stay untouched while this is null, and
     * applyCountText changes its counters in place.
     */
    private ProfileData profile;
    /**
     * Tab indicator image: layoutIndicator sets its width to one tab's share and animateIndicator
     * slides it sideways.
     */
    private ImageView coverImage;
    private TextView postTab;
    private TextView favoriteTab;
    private TextView commentTab;
    /**
     * New-comment dot beside the comment tab; a CommentStatusEvent shows it and switching to tab
     * 56 hides it.
     */
    private TextView commentIndicator;
    /**
     * Header block that ScrollListener moves upward as the list scrolls; its view groups are also
     * collected for tap forwarding.
     */
    LinearLayout headerContainer;
    ProfileView profileView;
    private View fragmentContainer;
    /**
     * Maps each tab id to its indicator slot; its size is the tab count used to split the screen
     * width.
     */
    private SparseIntArray tabRatios = new SparseIntArray();
    /**
     * Fake header views handed out by getHeaderViews, one added per call.
     */
    List<View> fakeHeaders = new ArrayList<View>(4);
    /**
     * Count label per tab id, stored by getHeaderViews so later count changes can update the right
     * label.
     */
    private SparseArray<TextView> tabCountViews = new SparseArray<TextView>();
    /**
     * ViewGroups under the header, each listed after its children, and hit-tested on single taps.
     */
    private List<View> touchableViews = new ArrayList<View>();
    /**
     * Selected tab id, -1 until the first switch. It also keys tabCountViews and picks the counter
     * in applyCountText.
     */
    private int currentTab;
    /**
     * One instance is set on every tab fragment, when it is created and again when it is shown.
     */
    private AbsListView.OnScrollListener scrollListener;
    private View.OnClickListener tabClickListener;
    private Fragment currentFragment;
    GestureDetector gestureDetector;
    /**
     * When true, the first bindProfile call may trigger a follow click; the flag is cleared after
     * that call.
     */
    private boolean autoFollowed;
    /**
     * Assigned in onActivityCreated; until then onFollowCountChanged ignores every change.
     */
    protected SpipeData accountManager;
    private FollowFansManager followManager;
    private FollowCounter followStats;
    /**
     * Last follow count seen on one's own profile, compared with newCount to detect a change.
     */
    private int followCount;

    /**
     * Starts with no tab selected, so the first onResume clicks the post tab.
     */
    public ProfileFragment() {
        this.currentTab = -1;
        this.scrollListener = new ScrollListener();
        this.tabClickListener = new TabClickListener();
    }

    /**
     * Ignores the counter it receives and rereads followStats through refreshFollowCount. It does
     * so only after onActivityCreated has run, while logged in and while the view is valid.
     */
    @Override
    public void onFollowCountChanged(final FollowCounter followCounter) {
        if (PatchProxy.isSupport(new Object[]{followCounter}, this, redirect, false, 3687, new Class[]{FollowCounter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followCounter}, this, redirect, false, 3687, new Class[]{FollowCounter.class}, Void.TYPE);
        } else if (this.accountManager != null && this.isViewValid() && this.accountManager.isLogin()) {
            this.refreshFollowCount(null);
        }
    }

    /**
     * Uses the given counter, or followStats when given null. Returns early when the fragment is
     * inactive, has no valid view or has no counter, and acts only on one's own profile. A change
     * from 0 to 3 shows the profile dot and stores 3; a change down to 0 only stores 0, because
     * the dot is only ever turned on here.
     */
    public void refreshFollowCount(final FollowCounter followCounter) {
        if (PatchProxy.isSupport(new Object[]{followCounter}, this, redirect, false, 3688, new Class[]{FollowCounter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followCounter}, this, redirect, false, 3688, new Class[]{FollowCounter.class}, Void.TYPE);
        } else {
            if (!this.isActive() || !this.isViewValid()) {
                return;
            }
            FollowCounter followCounterLocal = null;
            if (followCounter == null) {
                followCounterLocal = this.followStats;
            }
            else {
                followCounterLocal = followCounter;
            }
            if (followCounterLocal == null) {
                return;
            }
            if (this.isSelf) {
                if (this.followCount != followCounterLocal.newCount) {
                    if (followCounterLocal.newCount > 0 && this.profileView != null) {
                        this.profileView.setDotVisible(true);
                    }
                    this.followCount = followCounterLocal.newCount;
                }
            }
        }
    }

    /**
     * Registers with the shared follow counter before any view exists, which is why
     * refreshFollowCount checks for a valid view first.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 3689, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 3689, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.followManager = FollowFansManager.getInstance();
            this.followStats = this.followManager.getCounter();
            this.followStats.listeners.add(this);
        }
    }

    /**
     * Inflates the layout and wires it through initViews; getArguments must return a bundle, since
     * initViews reads it without a null check.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 3690, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 3690, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);
        this.initViews(view);
        return view;
    }

    private void initViews(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 3691, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 3691, new Class[]{View.class}, Void.TYPE);
            return;
        }
        final Bundle arguments = this.getArguments();
        this.userId = arguments.getLong("user_id", -1L);
        this.autoFollowed = arguments.getBoolean("auto_followed", false);
        // Only a logged-in viewer whose id equals user_id counts as the owner; in every other case
        // isSelf stays false.
        if (SpipeData.getInstance().isLogin() && SpipeData.getInstance().getUserId() == this.userId) {
            this.isSelf = true;
        }
        (this.profileView = (ProfileView) view.findViewById(R.id.profile_view)).initViews();
        this.headerContainer = (LinearLayout) view.findViewById(R.id.profile_header_container);
        this.coverImage = (ImageView) view.findViewById(R.id.cover_image);
        this.postTab = (TextView) view.findViewById(R.id.post_tab);
        this.favoriteTab = (TextView) view.findViewById(R.id.favorite_tab);
        this.commentTab = (TextView) view.findViewById(R.id.comment_tab);
        this.commentIndicator = (TextView) view.findViewById(R.id.comment_indicator_new);
        this.fragmentContainer = view.findViewById(R.id.fragment_container);
        // layoutIndicator divides by tabRatios.size(), so setupTabs has to fill the map first or
        // the division is by zero.
        this.setupTabs();
        this.layoutIndicator();
        // Collects the header's view groups now so that later single taps can be matched against
        // their touchable children.
        this.collectTouchables(this.headerContainer);
        this.postTab.setOnClickListener(this.tabClickListener);
        this.favoriteTab.setOnClickListener(this.tabClickListener);
        this.commentTab.setOnClickListener(this.tabClickListener);
        this.profileView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
    }

    /**
     * The sticky registration delivers the latest ProfileUpdateEvent or CommentStatusEvent posted
     * before this fragment registered; both handlers then remove that event.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 3692, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 3692, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        this.profileView.setActivity(this.getActivity());
        // Created here rather than in initViews because it needs the activity as its context.
        this.gestureDetector = new GestureDetector(this.getActivity(), new GestureListener());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        this.accountManager = SpipeData.getInstance();
    }

    /**
     * Both branches show the favorite tab; they differ only in the three ids they register.
     */
    private void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3693, new Class[0], Void.TYPE);
        } else if (this.isSelf) {
            this.favoriteTab.setVisibility(View.VISIBLE);
            // Tab ids map to slot positions for the indicator: the post tab is slot 0, the favorite
            // tab slot 1 and the comment tab slot 2. The viewer's own profile uses ids 52, 54 and
            // 56, another user's profile uses 53, 55 and 57.
            this.tabRatios.append(52, 0);
            this.tabRatios.append(54, 1);
            this.tabRatios.append(56, 2);
        } else {
            this.favoriteTab.setVisibility(View.VISIBLE);
            this.tabRatios.append(53, 0);
            this.tabRatios.append(55, 1);
            this.tabRatios.append(57, 2);
        }
    }

    /**
     * Gives the indicator one tab's share of the screen after the side insets. With a 1080 px
     * screen, a margin plus padding of 30 px and three tabs, the width is (1080 - 60) / 3 = 340.
     */
    private void layoutIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3694, new Class[0], Void.TYPE);
            return;
        }
        final int paddingMax = this.getActivity().getResources().getDimensionPixelSize(R.dimen.profile_tab_margin) + this.getActivity().getResources().getDimensionPixelSize(R.dimen.profile_tab_padding);
        final int itemWidth = (UIUtils.getScreenWidth(this.getContext()) - paddingMax * 2) / this.tabRatios.size();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.coverImage.getLayoutParams();
        layoutParams.width = itemWidth;
        this.coverImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3695, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // On the first resume no tab is selected yet, so the post tab is clicked to load its
        // list. Later resumes keep whatever tab the user picked.
        if (this.currentTab == -1) {
            this.postTab.performClick();
        }
        // The video play region and the follow count are refreshed on every resume, not only the
        // first.
        this.updateActiveRegion();
        this.refreshFollowCount(null);
    }

    /**
     * Unregisters from EventBus, pairing with the sticky registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3696, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hide and show do not resume a fragment, so becoming visible repeats onResume's region and
     * follow-count refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte)1 : (byte)0)}, this, redirect, false, 3697, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte)1 : (byte)0)}, this, redirect, false, 3697, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                this.updateActiveRegion();
                this.refreshFollowCount(null);
            }
        }
    }

    /**
     * Stores the profile, hands it to ProfileView and redraws the current tab's count label if one
     * has been created.
     */
    public void bindProfile(final ProfileData profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this, redirect, false, 3698, new Class[]{ProfileData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profile}, this, redirect, false, 3698, new Class[]{ProfileData.class}, Void.TYPE);
            return;
        }
        this.profile = profile;
        this.profileView.setProfile(profile);
        this.refreshTabCount();
        // The follow click requested by auto_followed is tried on the first bind only; the flag is
        // cleared whether or not the inner condition held.
        if (this.autoFollowed) {
            if ((!SpipeData.getInstance().isLogin()
                    || SpipeData.getInstance().getUserId() != this.profile.lastLoadTime && !this.profile.isLoading)
                    && this.profileView != null) {
                this.profileView.handleFollowClick();
            }
            this.autoFollowed = false;
        }
    }

    /**
     * Does nothing when the id is already selected. Otherwise it animates the indicator, updates
     * currentTab and colors, then hides the old fragment and shows or adds the new one. currentTab
     * changes before the transaction runs, so code that runs in the new fragment during
     * executePendingTransactions sees the new id.
     */
    private void switchTab(final int currentTab) {
        if (PatchProxy.isSupport(new Object[]{currentTab}, this, redirect, false, 3699, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentTab}, this, redirect, false, 3699, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.currentTab != currentTab) {
            // Must run before currentTab changes, because animateIndicator skips the animation
            // while currentTab is still -1.
            this.animateIndicator(currentTab);
            this.currentTab = currentTab;
            this.updateTabColors(this.currentTab);
            final FragmentManager manager = this.getChildFragmentManager();
            final FragmentTransaction ft = manager.beginTransaction();
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
                ((AbsFragment) this.currentFragment).setUserVisibleHintCompat(false);
            }
            // Each tab id has a single fragment under the tag TabFragment:<id>. Later switches
            // hide and show that fragment instead of replacing it, so it keeps its list and scroll
            // state.
            final String tag = this.makeFragmentTag(currentTab);
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = this.makeFragment(currentTab);
                ft.add(R.id.fragment_container, fragment, tag);
            } else {
                ft.show(fragment);
                // Reattaches the shared scroll listener to a reused fragment; newly built
                // fragments get it in makeFragment.
                if (fragment instanceof ScrollableFeed) {
                    ((ScrollableFeed)fragment).setScrollListener(this.scrollListener);
                }
            }
            ((AbsFragment) fragment).setUserVisibleHintCompat(true);
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, and executePendingTransactions applies it at once. An exception from that
            // step is printed, and the fragment is still recorded as current.
            ft.commitAllowingStateLoss();
            try {
                manager.executePendingTransactions();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.currentFragment = fragment;
        }
    }

    /**
     * Builds the tag from the tab id; for example, 54 gives TabFragment:54.
     */
    private String makeFragmentTag(final int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, redirect, false, 3700, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{i}, this, redirect, false, 3700, new Class[]{Integer.TYPE}, String.class);
        }
        if (Logger.debug()) {
            Logger.d("ProfileFragment", "makeFragmentTag tag is TabFragment:" + i);
        }
        return "TabFragment:" + i;
    }

    /**
     * Ids 52, 54 and 56 build MyPostListFragment, FavoriteFragment and ProfileCommentFragment; 53,
     * 55 and 57 build OtherPostListFragment, OtherFavoriteFragment and ProfileCommentFragment2.
     * Each gets list_id and user_id arguments and the shared scroll listener, and any other id
     * returns null.
     */
    private Fragment makeFragment(final int n) {
        if (PatchProxy.isSupport(new Object[]{n}, this, redirect, false, 3701, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment)PatchProxy.accessDispatch(new Object[]{n}, this, redirect, false, 3701, new Class[]{Integer.TYPE}, Fragment.class);
        }
        if (Logger.debug()) {
            Logger.d("ProfileFragment", "makeFragment called");
        }
        Fragment fragment = null;
        final Bundle arguments = new Bundle();
        switch (n) {
            case 52: {
                fragment = new MyPostListFragment();
                break;
            }
            case 53: {
                fragment = new OtherPostListFragment();
                break;
            }
            case 54: {
                fragment = new FavoriteFragment();
                break;
            }
            case 55: {
                fragment = new OtherFavoriteFragment();
                break;
            }
            case 56: {
                fragment = new ProfileCommentFragment();
                break;
            }
            case 57: {
                fragment = new ProfileCommentFragment2();
                break;
            }
        }
        arguments.putInt("list_id", n);
        arguments.putLong("user_id", this.userId);
        if (fragment != null) {
            fragment.setArguments(arguments);
            ((ScrollableFeed)fragment).setScrollListener(this.scrollListener);
        }
        return fragment;
    }

    /**
     * Colors the selected tab's label s1 and the other two s3. Favorites are 54 and 55, comments
     * 56 and 57, posts 52 and 53 as well as 65 and 66; any other id changes nothing.
     */
    private void updateTabColors(final int n) {
        if (PatchProxy.isSupport(new Object[]{n}, this, redirect, false, 3702, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{n}, this, redirect, false, 3702, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (n) {
            default: {
                return;
            }
            case 54:
            case 55: {
                this.postTab.setTextColor(this.getResources().getColor(R.color.s3));
                this.commentTab.setTextColor(this.getResources().getColor(R.color.s3));
                this.favoriteTab.setTextColor(this.getResources().getColor(R.color.s1));
                return;
            }
            case 56:
            case 57: {
                this.postTab.setTextColor(this.getResources().getColor(R.color.s3));
                this.commentTab.setTextColor(this.getResources().getColor(R.color.s1));
                this.favoriteTab.setTextColor(this.getResources().getColor(R.color.s3));
                // Opening one's own comment tab, 56, hides the new-comment dot, while 57 leaves
                // the dot as it is.
                if (n == 56) {
                    this.setDotVisible(false, this.commentIndicator);
                    return;
                }
                break;
            }
            case 52:
            case 53:
            case 65:
            case 66: {
                this.postTab.setTextColor(this.getResources().getColor(R.color.s1));
                this.commentTab.setTextColor(this.getResources().getColor(R.color.s3));
                this.favoriteTab.setTextColor(this.getResources().getColor(R.color.s3));
            }
        }
    }

    /**
     * Shows the dot at the message_tab_dot size, or at 20 px when detached from an activity, or
     * hides it with GONE so it takes no space.
     */
    private void setDotVisible(boolean b, final TextView textView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), textView}, this, redirect, false, 3703, new Class[]{Boolean.TYPE, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), textView}, this, redirect, false, 3703, new Class[]{Boolean.TYPE, TextView.class}, Void.TYPE);
            return;
        }
        if (b) {
            textView.setVisibility(View.VISIBLE);
            final int dimensionPixelSize = (this.getActivity() != null) ? this.getResources().getDimensionPixelSize(R.dimen.message_tab_dot) : 20;
            textView.getLayoutParams().width = dimensionPixelSize;
            textView.getLayoutParams().height = dimensionPixelSize;
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the current tab's label is redrawn; labels cached for other tabs keep their old text
     * until they are refreshed while selected.
     */
    private void refreshTabCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3704, new Class[0], Void.TYPE);
            return;
        }
        final TextView textView = this.tabCountViews.get(this.currentTab);
        if (textView != null) {
            this.refreshCountText(textView);
        }
    }

    /**
     * Slides the indicator to slot times its measured width over 200 ms. For example, slot 2 with
     * a 340 px indicator moves it to 680 px. The first selection skips the animation because
     * currentTab is still -1.
     */
    private void animateIndicator(final int n) {
        if (PatchProxy.isSupport(new Object[]{n}, this, redirect, false, 3705, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{n}, this, redirect, false, 3705, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.currentTab != -1) {
            final Animator animator = ObjectAnimator.ofFloat(this.coverImage, "translationX", new float[]{this.coverImage.getMeasuredWidth() * this.tabRatios.get(n)});
            animator.setDuration(200L);
            animator.start();
        }
    }

    /**
     * Tells the video play service, when one is registered, that its active region starts below
     * the sum of the title_bar_height and profile_second_header_invisi_height dimensions; the
     * other edges are passed as 0.
     */
    private void updateActiveRegion() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3706, new Class[0], Void.TYPE);
            return;
        }
        final IVideoPlayControlService videoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayControlService != null) {
            videoPlayControlService.setActiveRegion(new Rect(0, this.getResources().getDimensionPixelSize(R.dimen.title_bar_height) + this.getResources().getDimensionPixelSize(R.dimen.profile_second_header_invisi_height), 0, 0));
        }
    }

    /**
     * Builds the current tab's header rows: a fake header with the real header's measured size,
     * plus a count row for post and comment tabs. Every call inflates new views and appends to
     * fakeHeaders and tabCountViews, replacing any label already cached for that tab. The fake
     * header takes a touch listener, so touches on the area behind the real header reach this
     * fragment.
     */
    @Override
    public List<View> getHeaderViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3707, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3707, new Class[0], List.class);
        }
        final List<View> list = new ArrayList<View>();
        final View inflate = this.getActivity().getLayoutInflater().inflate(R.layout.profile_tab_fake_header, null);
        final View viewById = inflate.findViewById(R.id.profile_fake_header);
        viewById.setLayoutParams(new FrameLayout.LayoutParams(this.headerContainer.getMeasuredWidth(), this.headerContainer.getMeasuredHeight()));
        list.add(inflate);
        this.fakeHeaders.add(viewById);
        viewById.setOnTouchListener(new ProfileTouchListener(this));
        // Favorite tabs, 54 and 55, get no count row, so count updates for them find no label.
        if (this.currentTab == 52 || this.currentTab == 53 || this.currentTab == 56 || this.currentTab == 57) {
            final View inflate2 = this.getActivity().getLayoutInflater().inflate(R.layout.profile_tab_count_header, null);
            final TextView textView = (TextView)inflate2.findViewById(R.id.tab_count);
            this.refreshCountText(textView);
            list.add(inflate2);
            this.tabCountViews.append(this.currentTab, textView);
        }
        return list;
    }

    /**
     * Negates the change before applying it: on a post tab with totalCount 10, onItemsChanged(2)
     * shows 8. Nothing happens when the current tab has no cached label.
     */
    @Override
    public void onItemsChanged(int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(n)}, this, redirect, false, 3708, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(n)}, this, redirect, false, 3708, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            final TextView textView = this.tabCountViews.get(this.currentTab);
            if (textView != null) {
                n = -n;
                this.applyCountText(textView, n);
            }
        }
    }

    /**
     * Passes a change of 0, so it redisplays the stored count without changing it.
     */
    private void refreshCountText(final TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, redirect, false, 3709, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, redirect, false, 3709, new Class[]{TextView.class}, Void.TYPE);
        } else {
            this.applyCountText(textView, 0);
        }
    }

    /**
     * Adds n to the current tab's counter in the profile, totalCount for posts and rank for
     * comments, then shows the formatted text. The change stays in the profile, so repeated calls
     * add up. Other tabs leave the string empty and hide the label, and nothing happens while
     * detached or before bindProfile.
     */
    private void applyCountText(final TextView textView, final int n) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(n)}, this, redirect, false, 3710, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(n)}, this, redirect, false, 3710, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.getActivity() == null) {
            return;
        }
        String string = "";
        final Resources resources = this.getActivity().getResources();
        if (resources == null) {
            return;
        }
        if (this.profile == null) {
            return;
        }
        switch (this.currentTab) {
            case 52:
            case 53: {
                final ProfileData profile = this.profile;
                profile.totalCount += n;
                string = resources.getString(R.string.profile_post_count, new Object[] { this.profile.totalCount });
                break;
            }
            case 56:
            case 57: {
                final ProfileData profile2 = this.profile;
                profile2.rank += n;
                string = resources.getString(R.string.profile_comment_count, new Object[] { this.profile.rank });
                break;
            }
        }
        if (!TextUtils.isEmpty(string)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards every activity result to ProfileView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, redirect, false, 3711, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, redirect, false, 3711, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (this.profileView != null) {
            this.profileView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only removes the sticky event so that a later registration does not receive it again.
     */
    public void onEvent(final ProfileUpdateEvent profileUpdateEvent) {
        if (PatchProxy.isSupport(new Object[]{profileUpdateEvent}, this, redirect, false, 3712, new Class[]{ProfileUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profileUpdateEvent}, this, redirect, false, 3712, new Class[]{ProfileUpdateEvent.class}, Void.TYPE);
        } else {
            EventBus.getDefault().removeStickyEvent(profileUpdateEvent);
        }
    }

    /**
     * Shows the comment dot unless one's own comment tab is open, then clears the sticky event.
     */
    public void onEvent(final CommentStatusEvent commentStatusEvent) {
        if (PatchProxy.isSupport(new Object[]{commentStatusEvent}, this, redirect, false, 3713, new Class[]{CommentStatusEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentStatusEvent}, this, redirect, false, 3713, new Class[]{CommentStatusEvent.class}, Void.TYPE);
        } else {
            if (this.currentTab != 56) {
                this.setDotVisible(true, this.commentIndicator);
            }
            EventBus.getDefault().removeStickyEvent(commentStatusEvent);
        }
    }

    /**
     * Walks the tree depth-first and records only ViewGroups, each after its children. Plain views
     * are reached later through getTouchables on their parent group.
     */
    private void collectTouchables(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 3714, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 3714, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null && view instanceof ViewGroup) {
            final int childCount = ((ViewGroup)view).getChildCount();
            for (int i = 0; i < childCount; ++i) {
                this.collectTouchables(((ViewGroup)view).getChildAt(i));
            }
            this.touchableViews.add(view);
        }
    }

    /**
     * Maps the clicked tab view to its tab id according to isSelf and switches to it; a click on
     * any other view is ignored.
     */
    private class TabClickListener implements View.OnClickListener {
        public ChangeQuickRedirect redirect;

        @Override
        public void onClick(final View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 3686, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 3686, new Class[]{View.class}, Void.TYPE);
                return;
            }
            final int id = view.getId();
            if (R.id.post_tab == id) {
                ProfileFragment.this.switchTab(ProfileFragment.this.isSelf ? 52 : 53);
            } else if (R.id.favorite_tab == id) {
                ProfileFragment.this.switchTab(ProfileFragment.this.isSelf ? 54 : 55);
            } else if (R.id.comment_tab == id) {
                if (ProfileFragment.this.isSelf) {
                    ProfileFragment.this.switchTab(56);
                }
                else {
                    ProfileFragment.this.switchTab(57);
                }
            }
        }
    }

    /**
     * On a confirmed single tap, clicks the first touchable child of a visible collected group
     * whose on-screen bounds contain the tap. Returns false only when nothing was collected, and
     * true otherwise, even when no view was hit.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public ChangeQuickRedirect redirect;

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{motionEvent}, this, redirect, false, 3680, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (boolean)PatchProxy.accessDispatch(new Object[]{motionEvent}, this, redirect, false, 3680, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            boolean b = false;
            if (ProfileFragment.this.touchableViews.isEmpty()) {
                return b;
            }
            final Iterator iterator = ProfileFragment.this.touchableViews.iterator();
            while (iterator.hasNext()) {
                final View view = (View)iterator.next();
                if (view.getVisibility() == View.VISIBLE) {
                    final Iterator<View> iterator2 = view.getTouchables().iterator();
                    while (iterator2.hasNext()) {
                        final View view2 = iterator2.next();
                        final int[] array2;
                        final int[] array = array2 = new int[2];
                        final int n = 0;
                        // getLocationOnScreen and the event's raw coordinates share the screen
                        // origin, so both sides of the containment test are in the same space.
                        view2.getLocationOnScreen(array2);
                        final float n2 = (float)array[n];
                        final float n3 = (float)array[1];
                        final float n4 = (float)array[n];
                        final float n5 = (float)view2.getWidth();
                        final float n6 = (float)array[1];
                        if (new RectF(n2, n3, n4 + n5, n6 + view2.getHeight()).contains(motionEvent.getRawX(), motionEvent.getRawY())) {
                            view2.performClick();
                            b = true;
                            break;
                        }
                    }
                    // A view nested in several collected groups appears in each group's touchable
                    // list; stopping here clicks it only once.
                    if (b) {
                        break;
                    }
                }
            }
            return true;
        }
    }

    // Tracks the list's scroll offset and slides the profile header along with it.
    private class ScrollListener implements AbsListView.OnScrollListener {
        public ChangeQuickRedirect redirect;
        /**
         * Last seen height and top of each row, keyed by adapter position; rows never seen count
         * as zero height.
         */
        private SparseArray<ItemHeight> itemHeights;
        private int firstVisiblePosition;
        /**
         * True while fragmentContainer is in front of the header, that is, after the header
         * started moving with the list.
         */
        private boolean headerRaised;

        public ScrollListener() {
            this.itemHeights = new SparseArray<ItemHeight>(0);
            this.firstVisiblePosition = 0;
        }

        /**
         * State 0 is SCROLL_STATE_IDLE; the offset is recomputed once more when the list settles.
         */
        @Override
        public void onScrollStateChanged(final AbsListView absListView, final int n) {
            if (PatchProxy.isSupport(new Object[]{absListView, new Integer(n)}, this, redirect, false, 3681, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{absListView, new Integer(n)}, this, redirect, false, 3681, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (n == 0) {
                this.updateScrollOffset(absListView);
            }
        }

        @Override
        public void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
            if (PatchProxy.isSupport(new Object[]{absListView, new Integer(n), new Integer(n2), new Integer(n3)}, this, redirect, false, 3682, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{absListView, new Integer(n), new Integer(n2), new Integer(n3)}, this, redirect, false, 3682, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                this.updateScrollOffset(absListView);
            }
        }

        /**
         * Records the first visible row's height and top under its position, then moves the header
         * by the recomputed offset. A list with no children changes nothing.
         */
        private void updateScrollOffset(final AbsListView absListView) {
            if (PatchProxy.isSupport(new Object[]{absListView}, this, redirect, false, 3683, new Class[]{AbsListView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{absListView}, this, redirect, false, 3683, new Class[]{AbsListView.class}, Void.TYPE);
                return;
            }
            this.firstVisiblePosition = absListView.getFirstVisiblePosition();
            final View child = absListView.getChildAt(0);
            if (child != null) {
                final ItemHeight itemHeight = this.itemHeights.get(this.firstVisiblePosition);
                ItemHeight itemHeight2;
                if (itemHeight == null) {
                    itemHeight2 = new ItemHeight();
                }
                else {
                    itemHeight2 = itemHeight;
                }
                itemHeight2.height = child.getHeight();
                itemHeight2.top = child.getTop();
                this.itemHeights.append(this.firstVisiblePosition, itemHeight2);
                this.moveHeader(this.computeScrollOffset(absListView));
            }
        }

        /**
         * Adds the stored heights of every row above the first visible one and subtracts that
         * row's top. With rows 0 and 1 seen at 300 and 200 px and row 2 first visible at top -50,
         * the offset is 500 + 50 = 550. Rows never recorded add nothing, so the result can be
         * smaller than the real offset.
         */
        private int computeScrollOffset(final AbsListView absListView) {
            if (PatchProxy.isSupport(new Object[]{absListView}, this, redirect, false, 3684, new Class[]{AbsListView.class}, Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[]{absListView}, this, redirect, false, 3684, new Class[]{AbsListView.class}, Integer.TYPE);
            }
            int topSum = 0;
            for (int i = 0; i < this.firstVisiblePosition; ++i) {
                final ItemHeight itemHeight = this.itemHeights.get(i);
                if (itemHeight != null) {
                    topSum += itemHeight.height;
                }
            }
            ItemHeight itemHeight2 = this.itemHeights.get(this.firstVisiblePosition);
            if (itemHeight2 == null) {
                itemHeight2 = new ItemHeight();
            }
            return topSum - itemHeight2.top;
        }

        /**
         * Within the profile view's height, the header follows the list exactly; with a height of
         * 400 and y = 150 it sits at -150. Past that height, the header is pinned at -400 and
         * brought back in front. headerRaised makes each reordering happen once per crossing, and
         * a first offset already past the limit leaves the header unchanged.
         */
        private void moveHeader(final int y) {
            if (PatchProxy.isSupport(new Object[]{new Integer(y)}, this, redirect, false, 3685, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(y)}, this, redirect, false, 3685, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (y <= ProfileFragment.this.profileView.getMeasuredHeight()) {
                ProfileFragment.this.headerContainer.setY((float)(-y));
                if (!this.headerRaised) {
                    this.headerRaised = true;
                    ProfileFragment.this.fragmentContainer.bringToFront();
                }
            } else if (this.headerRaised) {
                ProfileFragment.this.headerContainer.bringToFront();
                ProfileFragment.this.headerContainer.setY((float)(-ProfileFragment.this.profileView.getMeasuredHeight()));
                this.headerRaised = false;
            }
        }

        /**
         * Size and position of one row when it was last the first visible child.
         */
        class ItemHeight
        {
            int height;
            int top;

            ItemHeight() {
                this.height = 0;
                this.top = 0;
            }
        }
    }
}
