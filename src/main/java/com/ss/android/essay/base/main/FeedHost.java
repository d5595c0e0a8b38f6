/*
 * Hosts a horizontally paged set of feed fragments, one page per channel taken from
 * CategoryManager, with a CategoryTabStrip for switching pages, a search button, a login/avatar
 * area and the activity's top video holder. Channels flow from CategoryManager into channelList,
 * and MainPagerAdapter builds a fragment for each entry by its categoryId. The adapter keeps a
 * weak reference to the page currently in front, which the lifecycle, refresh and top-bar methods
 * query as a FeedListener. A background CheckDongtaiUpdateThread reports back through the
 * WeakHandler into handleMsg, which stores the result in AppData for updateDongtaiRedDot to draw.
 * Views are cached in onCreateView, wired together in onActivityCreated, and refreshed on each
 * onResume, so these must run in that order.
 */
package com.ss.android.essay.base.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.viewpager.FragmentPagerAdapter;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.TabFragmentCallback;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.channel.task.CategoryChangeListener;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.feed.ui.EssayBaseFragment2;
import com.ss.android.essay.base.feed.ui.EssayFeedListFragment;
import com.ss.android.essay.base.feed.ui.MixFeedFragment;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.CheckDongtaiUpdateThread;
import com.ss.android.essay.base.main.widget.CategoryTabStrip;
import com.ss.android.essay.base.main.widget.ParentRefreshCallback;
import com.ss.android.essay.base.profile.game.GameEntryManager;
import com.ss.android.essay.base.widget.UserAgreementDialog;
import com.ss.android.essay.baseview.feed.listener.FeedListener;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the WeakHandler target for background replies and as the TabFragmentCallback that
 * shows or hides the top bar. It also listens for category changes to rebuild its pages, receives
 * tab clicks from the strip, and forwards refreshParent to its activity.
 */
public class FeedHost extends AbsFragment implements WeakHandler.IHandler, TabFragmentCallback, CategoryChangeListener, CategoryTabStrip.OnTabClickListener, ParentRefreshCallback {
  /**
   * Most methods here, including those of the inner adapter, first pass this to
   * PatchProxy.isSupport with their own id; when that returns true, the arguments go to
   * PatchProxy.accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Taken from the activity's getTabTipView only when the host is an EssayTabActivity; otherwise
   * it stays null, and onTabSelected checks for that before calling onRetry.
   */
  ItemActionCallback feedController;
  AppData appData;
  /**
   * Copy of CategoryManager's categories. reloadChannels clears and refills this same list object,
   * so the adapter and tab strip, which read it by index, see the new entries. A position here is
   * both the pager page and the tab index.
   */
  List<ChannelRecord> channelList = new ArrayList();
  CategoryTabStrip categoryTabStrip;
  /**
   * Found on the activity rather than in this fragment's layout, so it belongs to the host screen;
   * hideTopBar makes it INVISIBLE while a video unbind is pending.
   */
  View topVideoHolder;
  private SSViewPager viewPager;
  /**
   * Stays null until onActivityCreated, which is why the methods that can run earlier check it
   * before asking for the current feed.
   */
  private MainPagerAdapter pagerAdapter;
  /**
   * Set after the first restoreLastTab run, so the saved tab is reapplied only once per fragment
   * instance, not on every resume.
   */
  private boolean tabPositionRestored = false;
  /**
   * Set by onCategoryChanged while the fragment is not active; onResume then calls reloadChannels,
   * which clears it again.
   */
  private boolean pendingRefresh;
  /**
   * Starts at -101 and is replaced once in onActivityCreated; showTopBar keeps the top bar hidden
   * when it equals -10002.
   */
  int currentCategoryId = -101;
  // for account and login
  private TextView loginText;
  private TextView loginRedDot;
  private SimpleDraweeView avatarView;
  private View loginLayout;
  private android.view.View.OnClickListener searchClickListener;
  private android.view.View.OnClickListener loginClickListener;
  private AccountRefreshListener loginListener;
  /**
   * Receives the dongtai check result, anything GameEntryManager.prefetch posts to it, and the
   * delayed FeedRefreshRunnable and VideoUnbindRunnable tasks; all messages arrive in handleMsg.
   */
  private WeakHandler handler;
  public EssayFeedListFragment cachedFragment;
  /**
   * Last value passed to onHiddenChanged; while it is true, onVisibilityChanged skips stay-time
   * tracking and the prepare/detach calls on the current feed.
   */
  private boolean hidden;
  /**
   * Cleared by messages 1063 and 1064 in handleMsg; while it is true, maybeFetchDongtai starts no
   * new check.
   */
  private boolean dongtaiRequesting;
  /**
   * Time in milliseconds of the last 1063 reply. Starting at 0, it lets the five-minute test pass
   * on the first check.
   */
  private long lastDongtaiMessageTime;
  /**
   * Time in milliseconds when maybeFetchDongtai last started a thread. Starting at 0, it lets the
   * one-minute test pass on the first check.
   */
  private long lastDongtaiRequestTime;
  // when set, clearing the dongtai red dot leaves the new-live flag as it is
  private boolean keepDongtaiLive;
  /**
   * Counts showAgreementDialogIfNeeded calls made while logged in; it is never reset for this
   * instance and is compared against the dialog threshold.
   */
  int agreementCheckCount;
  int accountState;
  public View topEmptyView;
  /**
   * Registered on the tab strip in onActivityCreated, not on the pager directly.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  /**
   * The click listeners, the handler and the page listener are built once per instance and given
   * this, so the same objects are reattached whenever the view is recreated.
   */
  public FeedHost() {
    cachedFragment = null;
    agreementCheckCount = 0;
    searchClickListener = new SearchClickListener(this);
    loginClickListener = new ProfileClickListener(this);
    handler = new WeakHandler(this);
    pageChangeListener = new TabPageChangeListener(this);
  }

  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2672, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2672, new Class[0], Void.TYPE);
    } else {
      super.onStart();
    }
  }

  /**
   * Only caches views and attaches click listeners; binding the adapter and tab strip waits for
   * onActivityCreated, which relies on viewPager and categoryTabStrip being set here.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 2673, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 2673, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    } else {
      View view = inflater.inflate(R.layout.main_fragment, container, false);
      // Looked up through getActivity, so the fragment must already be attached; the result is
      // null if the activity's layout has no such id.
      topVideoHolder = getActivity().findViewById(R.id.top_video_holder);
      viewPager = (SSViewPager) view.findViewById(R.id.view_pager);
      categoryTabStrip = (CategoryTabStrip) view.findViewById(R.id.category_tab);
      topEmptyView = view.findViewById(R.id.top_empty_view);
      ImageView searchIv = (ImageView) view.findViewById(R.id.search_iv);
      searchIv.setOnClickListener(searchClickListener);
      loginLayout = view.findViewById(R.id.login_layout);
      loginText = (TextView) view.findViewById(R.id.login_tv);
      loginRedDot = (TextView) view.findViewById(R.id.login_red_iv);
      avatarView = (SimpleDraweeView) view.findViewById(R.id.avatar_iv);
      loginLayout.setOnClickListener(loginClickListener);
      // Runs after the views are cached so the top bar gets its refresh click as soon as the view
      // exists.
      bindTopViewClick();
      return view;
    }
  }

  /**
   * Gives the activity's top bar view a new RefreshClickListener on each call. It does nothing
   * when the activity is not a TopBarHost. Both onCreateView and showTopBar call it.
   */
  private void bindTopViewClick() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2674, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2674, new Class[0], Void.TYPE);
    } else {
      View holderView = getTopVideoHolderView();
      if (holderView != null) {
        holderView.setOnClickListener(new RefreshClickListener(this));
      }
    }
  }

  /**
   * The dot is shown only when the call comes from an alarm and a user is logged in. For example,
   * bFromAlarm true while logged out hides it, as does any call with bFromAlarm false. The null
   * check covers calls made before onCreateView.
   */
  public void updateLoginRedDot(boolean bFromAlarm) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(bFromAlarm ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2675, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf(bFromAlarm ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2675, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else if (loginRedDot != null) {
      if (!bFromAlarm || !SpipeData.getInstance().isLogin()) {
        loginRedDot.setVisibility(View.GONE);
      } else {
        loginRedDot.setVisibility(View.VISIBLE);
      }
    }

  }

  /**
   * Order matters here. The adapter must be on the pager before the tab strip is bound to it, and
   * reloadChannels needs both pagerAdapter and categoryTabStrip. currentCategoryId is read only
   * here and later compared in showTopBar.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 2676, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 2676, new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onActivityCreated(savedInstanceState);
      currentCategoryId = CategoryManager.getInstance(getActivity()).getCurrentCategoryId();
      appData = AppData.inst();
      pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      categoryTabStrip.setNight(appData.isNightModeToggled());
      categoryTabStrip.setViewPager(viewPager);
      categoryTabStrip.setOnTabClickListener(this);
      categoryTabStrip.addOnPageChangeListener(pageChangeListener);
      CategoryManager.getInstance(getActivity()).addCategoryListener(this);
      reloadChannels();
      // feedController is only set when the host is an EssayTabActivity; with any other activity
      // it stays null.
      if (getActivity() instanceof EssayTabActivity) {
        this.feedController = ((EssayTabActivity) getActivity()).getTabTipView();
      }

      // Created here but registered in onResume and removed in onPause, so it must exist before
      // the first resume.
      loginListener = new FeedAccountRefreshListener(this);
    }
  }

  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2677, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2677, new Class[0], Void.TYPE);
    } else {
      super.onResume();
      // Shows the avatar when logged in and the login text otherwise; this state is rebuilt on
      // every resume from SpipeData.
      if (SpipeData.getInstance().isLogin()) {
        loginText.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setImageURI(SpipeData.getInstance().getAvatarUrl());
      } else {
        loginText.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
      }

      updateVideoActiveRegion();
      // Applies a category change that arrived while the fragment was inactive; reloadChannels
      // clears the flag.
      if (pendingRefresh) {
        reloadChannels();
      }

      restoreLastTab();
      // Posts the delayed FeedRefreshRunnable and starts stay-time tracking for the page in front.
      onVisibilityChanged(true);
      maybeFetchDongtai();
      updateDongtaiRedDot();
      // The handler is passed in, so any reply the prefetch posts arrives in handleMsg.
      GameEntryManager.prefetch(getContext(), handler);
      IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
      // Returning to this screen leaves full-screen video mode if the player service reports it is
      // active.
      if (service != null && service.isFullScreen()) {
        service.exitFullScreen();
      }

      AdInstallDialogManager.getInstance(getActivity().getApplicationContext()).clearFlag(4);

      // Selects the page whose channel type equals the tab type the activity hands over through
      // consumePendingMineTab. The indexes come from CategoryManager's list, which channelList
      // copies in reloadChannels. If no channel has that type, the current page is left as it is.
      if (getActivity() instanceof EssayTabActivity) {
        int tabType = ((EssayTabActivity) getActivity()).consumePendingMineTab();
        List<ChannelRecord> channels = CategoryManager.getInstance(getActivity()).getCategories();
        int len = channels.size();

        for (int i = 0; i < len; ++i) {
          if (channels.get(i).type == tabType) {
            viewPager.setCurrentItem(i);
            break;
          }
        }
      }
      // Paired with removeAccountListener in onPause, so account changes are heard only while the
      // fragment is resumed.
      SpipeData.getInstance().addAccountListener(loginListener);
    }
  }

  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2678, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2678, new Class[0], Void.TYPE);
    } else {
      super.onPause();
      // Passing false posts FeedRefreshRunnable with no delay and closes the stay-time record for
      // the current tab.
      onVisibilityChanged(false);
      SpipeData.getInstance().removeAccountListener(loginListener);
    }
  }

  public void onDestroyView() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2679, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2679, new Class[0], Void.TYPE);
    } else {
      super.onDestroyView();
    }
  }

  public void handleMsg(Message msg) {
    if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 2680, new Class[]{Message.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 2680, new Class[]{Message.class}, Void.TYPE);
    } else {
      // 1063 carries the CheckDongtaiUpdateThread.UpdateState result; its time feeds the
      // five-minute throttle in maybeFetchDongtai, and the flag stored in AppData is what
      // updateDongtaiRedDot reads.
      switch (msg.what) {
        case 1063:
          dongtaiRequesting = false;
          lastDongtaiMessageTime = System.currentTimeMillis();
          CheckDongtaiUpdateThread.UpdateState state = (CheckDongtaiUpdateThread.UpdateState) msg.obj;
          appData.setHasNewDongtai(state.hasNew);
          // The reply can arrive after the view is gone; skipping the redraw then leaves only the
          // AppData flag set.
          if (isViewValid()) {
            updateDongtaiRedDot();
          }
          break;
        // 1064 only clears the in-flight flag and leaves lastDongtaiMessageTime alone. The next
        // maybeFetchDongtai is therefore held back by the one-minute request gap alone, not by the
        // five-minute gap.
        case 1064:
          dongtaiRequesting = false;
        // Control from 1064 falls into default, which does nothing more.
        default:
          break;
        // 1072 switches on the game red dot on the tab strip.
        case 1072:
          categoryTabStrip.setGameRedDotVisibility(true);
      }
    }
  }

  /**
   * Showing delays FeedRefreshRunnable by 1000 ms and hiding posts it with no delay. When not
   * hidden and a current feed exists, the feed's id and top-bar tag go to StayTimeTracker. Then
   * onPrepared is called on show and onDetached on hide.
   */
  private void onVisibilityChanged(boolean visible) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2681, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2681, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      long delay = 1000L;
      if (!visible) {
        delay = 0L;
      }

      handler.postDelayed(new FeedRefreshRunnable(this, visible), delay);
      if (!hidden && pagerAdapter != null) {
        FeedListener current = pagerAdapter.getCurrentFeed();
        if (current != null) {
          String topBarName = current.getTopbarTag();
          int categoryId = current.getFeedId();
          StayTimeTracker.getInstance().trackTabStay(getActivity(), categoryId, topBarName, visible);
          if (visible) {
            current.onPrepared();
          } else {
            current.onDetached();
          }
        }
      }
    }

  }

  /**
   * Called when the fragment is shown again; it repeats the onFeedShown call that setPrimaryItem
   * makes when the page changes.
   */
  private void resumeCurrentFeed() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2682, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2682, new Class[0], Void.TYPE);
    } else if (pagerAdapter != null) {
      FeedListener current = pagerAdapter.getCurrentFeed();
      if (current != null) {
        current.onFeedShown();
      }
    }
  }

  /**
   * Called when the fragment is hidden; it does nothing before the adapter exists or when no page
   * is in front.
   */
  private void pauseCurrentFeed() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2683, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2683, new Class[0], Void.TYPE);
    } else if (pagerAdapter != null) {
      FeedListener current = pagerAdapter.getCurrentFeed();
      if (current != null) {
        current.onFeedHidden();
      }
    }
  }

  /**
   * When position memory is on, it clicks the saved tab's view, so the selection takes the same
   * path as a user tap. If the saved index has no tab view, nothing is selected, but the flag is
   * still set. When memory is off, the saved position is reset to 0.
   */
  private void restoreLastTab() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2684, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2684, new Class[0], Void.TYPE);
    } else if (!tabPositionRestored) {
      if (appData.isRememberPosition()) {
        View lastTabView = categoryTabStrip.getTabView(appData.getLastTabPosition());
        if (lastTabView != null) {
          lastTabView.performClick();
        }
      } else {
        appData.saveLastTabPosition(0);
      }

      tabPositionRestored = true;
    }
  }

  /**
   * Child pages are hosted by getChildFragmentManager, so each non-null child is handed the result
   * before the fragment's own super call.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, quickRedirect, false, 2685, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, quickRedirect, false, 2685, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    } else {
      List fms = getChildFragmentManager().getFragments();
      if (fms != null) {
        Iterator iterator = fms.iterator();

        while (iterator.hasNext()) {
          Fragment fm = (Fragment) iterator.next();
          if (fm != null) {
            fm.onActivityResult(requestCode, resultCode, data);
          }
        }
      }

      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Tapping the tab that is already selected refreshes its feed with the source "refresh_topbar".
   */
  public void onTabReselected(int pos) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pos)}, this, quickRedirect, false, 2686, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pos)}, this, quickRedirect, false, 2686, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      refreshCurrentFeed("refresh_topbar");
    }
  }

  /**
   * Asks the activity to refresh first through refreshParent. An event carrying the feed's top-bar
   * tag and the source is logged only for a non-empty source, but onRefresh receives the source in
   * every case.
   */
  public void refreshCurrentFeed(String refreshSource) {
    if (PatchProxy.isSupport(new Object[]{refreshSource}, this, quickRedirect, false, 2687, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{refreshSource}, this, quickRedirect, false, 2687, new Class[]{String.class}, Void.TYPE);
    } else {
      refreshParent();
      if (pagerAdapter != null) {
        FeedListener current = pagerAdapter.getCurrentFeed();
        if (current != null) {
          if (!TextUtils.isEmpty(refreshSource)) {
            AppLogProxy.getInstance().onEvent(this.getActivity(), current.getTopbarTag(), refreshSource);
          }

          current.onRefresh(refreshSource);
        }
      }
    }

  }

  /**
   * position indexes channelList directly, so it must lie within the current channel count.
   * Passing false jumps to the page without a scroll animation.
   */
  public void onTabSelected(int position) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2688, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2688, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      ChannelRecord record = (ChannelRecord) channelList.get(position);
      AppLogProxy.getInstance().onEvent(this.getActivity(), "click_topbar", record.extra);
      viewPager.setCurrentItem(position, false);
      if (feedController != null) {
        feedController.onRetry();
      }
    }

  }

  /**
   * When the view is not valid nothing is recorded; a newly created view reloads anyway in
   * onActivityCreated. An inactive fragment defers the reload until onResume.
   */
  public void onCategoryChanged() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2689, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2689, new Class[0], Void.TYPE);
    } else if (this.isViewValid()) {
      if (!isActive()) {
        pendingRefresh = true;
      } else {
        reloadChannels();
      }
    }

  }

  /**
   * Example: with a stored threshold of 0, the threshold becomes 2. The second logged-in call then
   * shows the dialog if syncing is due and it was never shown. It is then marked as shown, so it
   * does not appear again.
   */
  public void showAgreementDialogIfNeeded() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2690, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2690, new Class[0], Void.TYPE);
    } else if (SpipeData.getInstance().isLogin()) {
      ++agreementCheckCount;
      boolean sync = appData.shouldShowSyncDialog();
      boolean showed = appData.hasShowedAgreementDialog();
      int threshold = appData.getAgreementDialogThreshold();
      if (threshold <= 0) {
        threshold = 2;
      }

      if (!showed && sync && agreementCheckCount >= threshold) {
        new UserAgreementDialog(getActivity()).show();
        appData.setHasShowedAgreementDialog(true);
      }

    }
  }

  /**
   * Linear scan of channelList matching the type field. No match, or an empty list, gives 0, so an
   * unknown id falls back to the first page.
   */
  private int indexOfChannel(int channelType) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(channelType)}, this, quickRedirect, false, 2691, new Class[]{Integer.TYPE}, Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(channelType)}, this, quickRedirect, false, 2691, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
    } else {
      if (channelList.size() > 0) {
        for (int i = 0; i < channelList.size(); ++i) {
          if (((ChannelRecord) channelList.get(i)).type == channelType) {
            return i;
          }
        }
      }

      return 0;
    }
  }

  /**
   * When CollectionUtils.isEqual finds the lists equal, nothing changes and existing pages are
   * kept. Otherwise the list is refilled before the notifications, because the adapter and strip
   * read channelList while they rebuild, and then the page of the current category is selected.
   */
  private void reloadChannels() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2692, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2692, new Class[0], Void.TYPE);
    } else {
      pendingRefresh = false;
      List newChannels = CategoryManager.getInstance(getActivity()).getCategories();
      if (!CollectionUtils.isEqual(newChannels, channelList)) {
        channelList.clear();
        channelList.addAll(newChannels);
        // The reset makes every existing page report itself gone, so each one is rebuilt through
        // getItem for the new channel list.
        pagerAdapter.notifyDataSetChangedWithReset();
        categoryTabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(indexOfChannel(CategoryManager.getInstance(getActivity()).getCurrentCategoryId()));
      }

    }
  }

  public void showTopBar(TabFragmentCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, 2693, new Class[]{TabFragmentCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, 2693, new Class[]{TabFragmentCallback.class}, Void.TYPE);
    } else {
      View holderView = getTopVideoHolderView();
      // The holder is shown only when the activity supplies it, EssayAdUtils finds no tag on it,
      // and currentCategoryId is not -10002; the click listener is then rebound.
      if (holderView != null && !EssayAdUtils.hasTag(holderView) && -10002 != currentCategoryId) {
        holderView.setVisibility(View.VISIBLE);
        bindTopViewClick();
      }

      // Tells an EssayBaseFragment2 in front that the top bar is shown; other feed types get no
      // call.
      if (pagerAdapter != null) {
        FeedListener current = pagerAdapter.getCurrentFeed();
        if (current instanceof EssayBaseFragment2) {
          ((EssayBaseFragment2) current).onEmptyChange(true);
        }
      }

    }
  }

  public void hideTopBar(TabFragmentCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, 2694, new Class[]{TabFragmentCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, 2694, new Class[]{TabFragmentCallback.class}, Void.TYPE);
    } else {
      View holderView = getTopVideoHolderView();
      // The activity's top bar is left visible while its home tab is showing.
      if (holderView != null && !((EssayTabActivity) getActivity()).isHomeTabShowing()) {
        holderView.setVisibility(View.GONE);
      }

      IVideoPlayControlService service = (IVideoPlayControlService) ServiceLocator.getService(IVideoPlayControlService.class);
      // INVISIBLE keeps the holder's layout space; the service unbind runs 100 ms later through
      // the handler.
      if (service != null && topVideoHolder != null) {
        topVideoHolder.setVisibility(View.INVISIBLE);
        handler.postDelayed(new VideoUnbindRunnable(this, service), 100L);
      }

      if (pagerAdapter != null) {
        FeedListener current = pagerAdapter.getCurrentFeed();
        if (current instanceof EssayBaseFragment2) {
          ((EssayBaseFragment2) current).onEmptyChange(false);
        }
      }

    }
  }

  /**
   * Forwards only when the host activity implements ParentRefreshCallback; otherwise the call does
   * nothing.
   */
  public void refreshParent() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2695, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2695, new Class[0], Void.TYPE);
    } else if (getActivity() instanceof ParentRefreshCallback) {
      ((ParentRefreshCallback) getActivity()).refreshParent();
    }

  }

  public View getView() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2696, new Class[0], View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2696, new Class[0], View.class);
    } else {
      View view = super.getView();
      return view;
    }
  }

  /**
   * Returns null when the activity is not a TopBarHost, so each caller checks before touching the
   * view.
   */
  private View getTopVideoHolderView() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2697, new Class[0], View.class)) {
      return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2697, new Class[0], View.class);
    } else {
      View holderView = null;
      FragmentActivity activity = getActivity();
      if (activity instanceof TopBarHost) {
        holderView = ((TopBarHost) activity).getTopBarView();
      }

      return holderView;
    }
  }

  public void onHiddenChanged(boolean hidden) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2698, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2698, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      super.onHiddenChanged(hidden);
      // Stored before pausing or resuming the feed, so onVisibilityChanged sees the same state.
      this.hidden = hidden;
      if (hidden) {
        pauseCurrentFeed();
      } else {
        // On show, it reapplies the video region, calls onFeedShown on the page in front, and may
        // start a dongtai check.
        updateVideoActiveRegion();
        resumeCurrentFeed();
        maybeFetchDongtai();
      }

    }
  }

  /**
   * Only the top edge is set, to the large title-bar height in pixels. For example, a dimension
   * that resolves to 144 px gives Rect(0, 144, 0, 0).
   */
  private void updateVideoActiveRegion() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2699, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2699, new Class[0], Void.TYPE);
    } else {
      IVideoPlayControlService service = (IVideoPlayControlService) ServiceLocator.getService(IVideoPlayControlService.class);
      if (service != null) {
        int top = this.getResources().getDimensionPixelSize(R.dimen.title_bar_height_large);
        Rect r = new Rect(0, top, 0, 0);
        service.setActiveRegion(r);
      }

    }
  }

  /**
   * Set from outside this class; it is read only by updateDongtaiRedDot.
   */
  public void setKeepDongtaiLive(boolean live) {
    keepDongtaiLive = live;
  }

  /**
   * Reads AppData each time and uses categoryTabStrip without a null check, so it must run after
   * onCreateView. With no new dongtai, the red dot is cleared, and so is the new-live flag unless
   * keepDongtaiLive is set.
   */
  public void updateDongtaiRedDot() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2700, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2700, new Class[0], Void.TYPE);
    } else if (AppData.inst().hasNewDongtai()) {
      categoryTabStrip.setDongtaiRedDotFlag(true);
    } else {
      categoryTabStrip.setDongtaiRedDotFlag(false);
      if (!keepDongtaiLive) {
        categoryTabStrip.setDongtaiNewLiveFlag(false);
      }
    }

  }

  /**
   * Logging out clears the stored flag. Example: a request at t=0 answered at t=5 s means a resume
   * at t=90 s passes the one-minute gap but fails the five-minute gap, since only 85 s have passed
   * since the answer. The earliest new request is at t=305 s.
   */
  private void maybeFetchDongtai() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2701, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2701, new Class[0], Void.TYPE);
    } else {
      boolean logined = SpipeData.getInstance().isLogin();
      if (!logined) {
        AppData.inst().setHasNewDongtai(false);
      }

      if (logined && !appData.hasNewDongtai() && !dongtaiRequesting) {
        long now = System.currentTimeMillis();
        // throttle: at most one request per minute, and none within five minutes of the last answer
        if (now - lastDongtaiRequestTime >= 60000L && now - lastDongtaiMessageTime >= 300000L && NetworkUtils.isNetworkAvailable(this.getActivity())) {
          lastDongtaiRequestTime = now;
          CheckDongtaiUpdateThread.UpdateState state = new CheckDongtaiUpdateThread.UpdateState();
          // The thread is given FollowFansManager's last refresh time as its lower bound and
          // reports back through the handler.
          state.minTime = FollowFansManager.getInstance().getLastRefreshTime();
          (new CheckDongtaiUpdateThread(handler, state)).start();
        }

      }
    }
  }

  /**
   * Builds one fragment per channelList entry and supplies titles and records to the tab strip
   * through TabDataProvider. It tracks the page in front with a weak reference and can force all
   * pages to be rebuilt after the channels change.
   */
  private class MainPagerAdapter extends FragmentPagerAdapter implements CategoryTabStrip.TabDataProvider {
    /**
     * Reflective handle to the base class's mCurTransaction field; it stays null, with a logged
     * warning, when the lookup fails.
     */
    private Field curTransactionField;
    /**
     * Weak, so the adapter does not keep a destroyed page alive; it is read through
     * getCurrentFeed.
     */
    private WeakReference<?> currentFeedRef;
    /**
     * Number of upcoming getItemPosition calls that must still answer that the page is gone.
     */
    private int pendingResetCount;

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
      this.curTransactionField = null;

      try {
        this.curTransactionField = FragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
        this.curTransactionField.setAccessible(true);
      } catch (Exception e) {
        Logger.w("MainFragment", "get mCurTransaction Field exception: " + e);
      }

    }

    public void notifyDataSetChanged() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2662, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2662, new Class[0], Void.TYPE);
      } else {
        super.notifyDataSetChanged();
      }
    }

    public void notifyDataSetChangedWithReset() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2663, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2663, new Class[0], Void.TYPE);
      } else {
        // getCount already reflects the refilled channelList. For example, with 5 channels, the
        // next 5 getItemPosition calls return -2.
        this.pendingResetCount = this.getCount();
        super.notifyDataSetChanged();
      }
    }

    public int getItemPosition(Object object) {
      if (PatchProxy.isSupport(new Object[]{object}, this, quickRedirect, false, 2664, new Class[]{Object.class}, Integer.TYPE)) {
        return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, quickRedirect, false, 2664, new Class[]{Object.class}, Integer.TYPE)).intValue();
      } else if (this.pendingResetCount > 0) {
        // after a reset, report each page as gone so that it is recreated
        --this.pendingResetCount;
        // -2 is PagerAdapter.POSITION_NONE. Once the count is used up, the base class answers
        // again.
        return -2;
      } else {
        return super.getItemPosition(object);
      }
    }

    /**
     * categoryId selects the fragment class. With 1, type -301 plus offline gives MixFeedFragment
     * and anything else gives EssayFeedListFragment; 3 gives DongtaiFragment; 4 gives FeedFragment
     * when the name equals the category_essence string and EssayFeedFragment otherwise; 2 gives
     * EssayBaseFragment2 at category level 6.
     */
    public Fragment getItem(int position) {
      if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 2665, new Class[]{Integer.TYPE}, Fragment.class)) {
        return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, 2665, new Class[]{Integer.TYPE}, Fragment.class);
      } else {
        ChannelRecord channel = (ChannelRecord) channelList.get(position);
        Bundle args = new Bundle();
        Fragment f = null;
        if (channel.categoryId == 1) {
          args.putInt("mix_type", channel.type);
          if (channel.type == -301 && channel.offline) {
            args.putBoolean("is_duan_you_show_double", channel.offline);
            f = new MixFeedFragment();
          } else {
            f = new EssayFeedListFragment();
          }
        } else if (channel.categoryId == 3) {
          f = new com.ss.android.essay.base.feed.ui.DongtaiFragment();
          args.putInt("mix_type", channel.type);
        } else if (channel.categoryId == 4) {
          args.putInt("bundle_list_id", channel.type);
          args.putString("bundle_url", channel.source);
          args.putBoolean("bundle_use_day_night", true);
          String essenceCate = FeedHost.this.getString(R.string.category_essence);
          // For the essence channel, the second put replaces the bundle_url set just above, since
          // a Bundle keeps one value per key.
          if (!TextUtils.isEmpty(essenceCate) && essenceCate.equals(channel.name)) {
            args.putString("bundle_url", "https://ib.snssdk.com/falcon/neihan_app_falcon/page/essence/list/index.html");
            f = new FeedFragment();
          } else {
            f = new EssayFeedFragment();
          }
        } else if (channel.categoryId == 2) {
          args.putInt("mix_type", channel.type);
          args.putInt("category_id", channel.type);
          args.putInt("category_level", 6);
          f = new EssayBaseFragment2();
        }

        // Any categoryId other than 1 to 4 leaves f null, and null is returned without arguments.
        if (f != null) {
          f.setArguments(args);
        }

        return f;
      }
    }

    /**
     * The page count is the channel count, so the pager and tabs always follow channelList's
     * current size.
     */
    public int getCount() {
      return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2666, new Class[0], Integer.TYPE)? ((Integer) PatchProxy
        .accessDispatch(new Object[0], this, quickRedirect, false, 2666, new Class[0], Integer.TYPE)).intValue() : channelList.size();
    }

    public CharSequence getPageTitle(int position) {
      return PatchProxy
        .isSupport(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2667, new Class[]{Integer.TYPE}, CharSequence.class)? (CharSequence) PatchProxy
        .accessDispatch(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2667, new Class[]{Integer.TYPE}, CharSequence.class) :
        ((ChannelRecord) channelList.get(position)).name;
    }

    public ChannelRecord getChannelData(int position) {
      return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2668, new Class[]{Integer.TYPE}, ChannelRecord.class)? (ChannelRecord) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, quickRedirect, false, 2668, new Class[]{Integer.TYPE}, ChannelRecord.class) :
        (ChannelRecord) channelList.get(position);
    }

    /**
     * The pager calls this repeatedly for the same page, so the identity check fires the callbacks
     * only on a real change. Example: going from page A to page B stores B, calls A.onFeedHidden,
     * then B.onFeedShown; further calls with B do nothing. A null object clears the reference
     * without any callbacks.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, quickRedirect, false, 2669, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, quickRedirect, false, 2669, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
      } else {
        super.setPrimaryItem(container, position, object);
        if (object == null) {
          currentFeedRef = null;
        } else {
          Object current = null;
          if (currentFeedRef != null) {
            current = currentFeedRef.get();
          }

          if (current != object) {
            currentFeedRef = new WeakReference(object);
            if (current instanceof FeedListener) {
              ((FeedListener) current).onFeedHidden();
            }

            if (object instanceof FeedListener) {
              ((FeedListener) object).onFeedShown();
            }
          }
        }

      }
    }

    /**
     * After the base class handles the page, the same fragment is also queued for removal on
     * mCurTransaction when one is open; any exception is logged and dropped.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
      if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, quickRedirect, false, 2670, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, quickRedirect, false, 2670, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
      } else {
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
          try {
            Fragment e = (Fragment) object;
            if (mCurTransaction != null) {
              mCurTransaction.remove(e);
            }
          } catch (Exception ex) {
            Logger.w("MainFragment", "destroyItem remove fragment exception: " + ex);
          }
        }

      }
    }

    /**
     * Returns null before the first setPrimaryItem, after a null primary item, once the page has
     * been collected, or when the page is not a FeedListener.
     */
    public FeedListener getCurrentFeed() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2671, new Class[0], FeedListener.class)) {
        return (FeedListener) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2671, new Class[0], FeedListener.class);
      } else {
        if (currentFeedRef != null) {
          Object object = currentFeedRef.get();
          if (object instanceof FeedListener) {
            return (FeedListener) object;
          }
        }

        return null;
      }
    }
  }
}
