/*
 * Hosts a tabbed set of content feeds: channel records from CategoryManager fill the shared
 * channels list, ShowPagerAdapter turns each record into a child fragment for the view pager, and
 * CategoryExtendTabStrip draws one tab per record. The lifecycle drives this in order:
 * onCreateView binds views, onActivityCreated builds the adapter, wires the strip and registers
 * listeners before the first loadChannels, and onResume reloads if a category change arrived while
 * inactive, then restores the last tab and activates the current feed. The adapter tracks the
 * visible page weakly and tells feeds when they are shown or hidden, while the host activity's top
 * bar, the video play service and the stay-time tracker are updated around those transitions.
 */
package com.ss.android.essay.base.category;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.viewpager.FragmentPagerAdapter;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.TabFragmentCallback;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.channel.task.CategoryChangeListener;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.feed.ui.EssayBaseFragment2;
import com.ss.android.essay.base.feed.ui.EssayFeedListFragment;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.feed.ui.DongtaiFragment;
import com.ss.android.essay.base.feed.ui.MixFeedFragment;
import com.ss.android.essay.base.main.EssayFeedFragment;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.main.TopBarHost;
import com.ss.android.essay.base.main.widget.CategoryExtendTabStrip;
import com.ss.android.essay.base.main.widget.EssayShowViewPager;
import com.ss.android.essay.base.main.widget.ParentRefreshCallback;
import com.ss.android.essay.baseview.feed.callback.FeedListener;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TabEssayShowFragment extends AbsFragment implements WeakHandler.IHandler,
		TabFragmentCallback, CategoryChangeListener, CategoryExtendTabStrip.TabClickListener, ParentRefreshCallback, AccountRefreshListener {

	/**
	 * Most methods below first ask PatchProxy.isSupport with this field and a per-method integer;
	 * when it answers true the call is handed to PatchProxy.accessDispatch and the method's own
	 * body is skipped, so none of the body's side effects run on that path.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String TAG = "TabEssayShowFragment";
	/**
	 * Shared with ShowPagerAdapter, which reads it directly for its count, titles and page
	 * fragments; it is only replaced in loadChannels, just before the adapter is told to rebuild.
	 */
	List<ChannelRecord> channels = new ArrayList<ChannelRecord>();
	/**
	 * Set by onCategoryChanged when a change arrives while the fragment is not active; onResume
	 * then calls loadChannels, which clears it again.
	 */
	private boolean needsRefresh;
	/**
	 * Mirrors the last onHiddenChanged value so setFeedActive can skip stay-time tracking and feed
	 * callbacks while the fragment is hidden.
	 */
	private boolean hidden;
	CategoryExtendTabStrip tabStrip;
	private SSViewPager viewPager;
	private ShowPagerAdapter pagerAdapter;
	/**
	 * Makes restoreLastTab act once per fragment instance, so later resumes do not jump back to
	 * the saved tab.
	 */
	private boolean tabRestored = false;
	AppData appData;
	View topVideoHolder;
	
	/**
	 * Only assigned in onActivityCreated in this class, from the category selected at that time;
	 * showSameCityGuide compares it against the same-city channel type.
	 */
	int currentChannelId = -101;
	/**
	 * Used here only to post delayed runnables; handleMsg has no body.
	 */
	private WeakHandler handler = new WeakHandler(this);

	public View emptyView;
	public ImageView naviIcon;
	TextView sameCityGuide;
	protected Runnable hideGuideRunnable = new FragmentRefreshTask(this);
	ItemActionCallback mainTabController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect,false,1287, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class)){
			return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect,false,1287, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class);
		}
		View rootView = inflater.inflate(R.layout.duanyoushow_fragmengt, container, false);
		// The top video holder lives in the host activity's layout, not in this fragment's view,
		// so it is looked up on getActivity().
		topVideoHolder =getActivity().findViewById(R.id.top_video_holder);
		viewPager = (EssayShowViewPager) rootView.findViewById(R.id.view_pager);
		tabStrip = (CategoryExtendTabStrip)rootView.findViewById(R.id.duanyoushow_category_tab);
		emptyView = rootView.findViewById(R.id.top_empty_view);
		naviIcon = (ImageView)rootView.findViewById(R.id.ic_navi_show);
		sameCityGuide = (TextView)rootView.findViewById(R.id.same_city_guide);

		// The top bar comes from the host activity, so its listener is attached here and again in
		// showTopBar whenever the bar is shown.
		setupClickListeners();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,false,1288, new Class[]{Bundle.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,false,1288, new Class[]{Bundle.class},void.class);
		}else {
			super.onActivityCreated(savedInstanceState);
			// Read before loadChannels so the guide check in showSameCityGuide has the selected
			// channel from the start.
			currentChannelId = CategoryManager.getInstance(getActivity()).getSelectedCategoryId();

			appData = AppData.inst();
			pagerAdapter = new ShowPagerAdapter(getChildFragmentManager());
			// The tab strip is bound to the pager after the adapter is set, so the strip can read
			// page titles and channels from it.
			viewPager.setOffscreenPageLimit(0);
			viewPager.setAdapter(pagerAdapter);
			tabStrip.setNight(appData.isNightModeToggled());
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnTabClickListener(this);
			tabStrip.addOnPageChangeListener(pageChangeListener);

			// The listener is registered before the first load, so any later category change
			// reaches onCategoryChanged and either reloads now or sets needsRefresh.
			CategoryManager.getInstance(getActivity()).addCategoryListener(this);
			loadChannels();

			SpipeData.getInstance().addAccountListener(this);
			if (getActivity() instanceof EssayTabActivity) {
				// Only an EssayTabActivity host supplies this controller; otherwise it stays null
				// and onTabReselect skips the retry call.
				mainTabController = ((EssayTabActivity) getActivity()).getTabTipView();
			}
		}

	}
	

	@Override
	public void onResume() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1289, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1289, new Class[0],void.class);
		}else {
			super.onResume();
			// Order matters: the video active region is set first, then pending channel changes
			// are applied so that the tab restore and feed activation act on the current list.
			updateActiveRegion();
			if (needsRefresh) {
				loadChannels();
			}
			restoreLastTab();
			setFeedActive(true);
			IVideoPlayControlService iVideoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
			// A video left in full screen is taken out of it whenever this screen resumes.
			if (iVideoPlayControlService != null && iVideoPlayControlService.isFullScreen()){
				iVideoPlayControlService.exitFullScreen();
			}
			AdInstallDialogManager.getInstance(getActivity().getApplicationContext()).addFlag(4);

		}
	}
	
	@Override
	public void onPause() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1290, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1290, new Class[0],void.class);
		}else {

			super.onPause();
			setFeedActive(false);
		}
	}

	@Override
	public void onDestroyView() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1291, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1291, new Class[0],void.class);
		}else {
			super.onDestroyView();
		}
	}

	@Override
    public void handleMsg(Message msg) {
    }
	
	/**
	 * Starts or stops the current feed. An EssayShowUpdateTask carrying the flag is posted after
	 * 1000 ms when activating and at once (0 ms) when deactivating; then, unless hidden, the
	 * visible feed's stay time is tracked by its feed id and top-bar tag and the feed gets
	 * onPrepared or onDetached.
	 */
	private void setFeedActive(boolean active) {
		if(PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1292, new Class[]{boolean.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1292, new Class[]{boolean.class},void.class);
		}else {

			long delay = active?1000:0;
			handler.postDelayed(new EssayShowUpdateTask(this,active),delay);
			// pagerAdapter is null until onActivityCreated, and the current feed is null until
			// setPrimaryItem has seen a page.
			if(!hidden && pagerAdapter != null){
				FeedListener feed = pagerAdapter.getCurrentFeed();
				if(feed != null){
					String category = feed.getTopbarTag();
					int categoryid = feed.getFeedId();
					StayTimeTracker.getInstance().trackTabStay(getActivity(), categoryid, category, active);
					if(active){
						feed.onPrepared();
					}else{
						feed.onDetached();
					}
				}
			}
		}
	}
	
	/**
	 * Used by onHiddenChanged when the fragment becomes visible; calls onFeedShown on the page the
	 * adapter last saw as primary, if it is still reachable.
	 */
	private void activateCurrentFeed(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1293, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1293, new Class[0],void.class);
		}else if(pagerAdapter != null){
			FeedListener feed = pagerAdapter.getCurrentFeed();
			if(feed != null){
				feed.onFeedShown();
			}
		}
	}
	
	private void deactivateCurrentFeed(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1294, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1294, new Class[0],void.class);
		}else if(pagerAdapter != null){
			FeedListener feed = pagerAdapter.getCurrentFeed();
			if(feed != null){
				feed.onFeedHidden();
			}
		}
	}

	/**
	 * Selects the saved tab by clicking its view, so the strip's own click handling moves the
	 * pager; if the saved position has no tab view nothing happens. When remembering is off,
	 * position 0 is stored for next time.
	 */
	private void restoreLastTab() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1295, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1295, new Class[0],void.class);
		}else {

			if (!tabRestored) {
				if (appData.isRememberPosition()) {
					// If we're remembering last position, find the view and
					// click it.
					View view = tabStrip.getTabAt(appData.getLastTabPosition());
					if (view != null) {
						view.performClick();
					}
				} else {
					// Remember first item for next resume
					appData.saveLastTabPosition(0);
				}

				tabRestored = true;
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(PatchProxy.isSupport(new Object[]{requestCode,resultCode,data}, this, changeQuickRedirect,false,1296, new Class[]{int.class,int.class,Intent.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{requestCode,resultCode,data}, this, changeQuickRedirect,false,1296, new Class[]{int.class,int.class,Intent.class},void.class);
		}else {
			// Results are passed to every non-null child fragment before the default handling,
			// since the pages are child fragments and would not receive them otherwise.
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}




	@Override
	public void onTabClick(int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,false,1297, new Class[]{int.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect,false,1297, new Class[]{int.class},void.class);
		}else {

			// A tab click always counts as a top-bar refresh, logged and forwarded under the
			// "refresh_topbar" label.
			updateTitle("refresh_topbar");
		}
	}

	/**
	 * Asks the host activity to refresh first, then logs an event built from the visible feed's
	 * top-bar tag and the label (skipped for a null or empty label) and passes the label to the
	 * feed's onRefresh.
	 */
	public void updateTitle(String label){
		if(PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect,false,1298, new Class[]{String.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect,false,1298, new Class[]{String.class},void.class);
		}else {

			refreshParent();
			if(pagerAdapter!=null) {
				FeedListener feedListener = pagerAdapter.getCurrentFeed();
				if (feedListener != null) {
					if (!TextUtils.isEmpty(label)) {
						AppLogProxy.getInstance().onEvent(getActivity(),feedListener.getTopbarTag(),label);
					}
					feedListener.onRefresh(label);
				}
			}
		}
	}

	@Override
	public void onTabReselect(int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,false,1299, new Class[]{int.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect,false,1299, new Class[]{int.class},void.class);
		}else {
			// position must be a valid index into channels; the event is logged with that record's
			// extra before the pager jumps there without a smooth scroll.
			final ChannelRecord channel = channels.get(position);
			AppLogProxy.getInstance().onEvent(getActivity(), "click_topbar",channel.extra);
			viewPager.setCurrentItem(position, false);
			if (mainTabController != null) {
				mainTabController.onRetry();
			}
		}
	}

	/**
	 * Returns the index of the first channel whose type equals id, or 0 when none matches or the
	 * list is empty. Example: types [-301, -302] with id -302 give 1; id 7 gives 0.
	 */
	private int indexOfChannel(int id) {
		int index = 0;
		if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect,false,1301, new Class[]{int.class},int.class)){
			index = (int) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect,false,1301, new Class[]{int.class},int.class);
		} else if (channels.size() > 0) {
			for (int i = 0; i < channels.size(); i++) {
				ChannelRecord channel = channels.get(i);
				if (channel.type == id) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Needs pagerAdapter, tabStrip and viewPager from onActivityCreated. The pager and tabs are
	 * rebuilt only when the new list differs from the held one, but the selected category's page
	 * is selected on every call.
	 */
	private void loadChannels() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1302, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1302, new Class[0],void.class);
		}else {

			needsRefresh = false;

			List<ChannelRecord> newChannels = CategoryManager.getInstance(getActivity()).getCategories();
			if (!CollectionUtils.isEqual(newChannels, channels)) {
				// The list is changed before forceNotifyDataSetChanged, so the adapter's pending
				// count equals the new number of channels.
				channels.clear();
				channels.addAll(newChannels);
				pagerAdapter.forceNotifyDataSetChanged();
				tabStrip.populateTabs();
			}
			int index = indexOfChannel(CategoryManager.getInstance(getActivity()).getSelectedCategoryId());
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void showTopBar(TabFragmentCallback callback) {
		if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect,false,1303, new Class[]{TabFragmentCallback.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect,false,1303, new Class[]{TabFragmentCallback.class},void.class);
		}else {


			View topBar = getTopBar();
			// The bar is left as is when EssayAdUtils reports a tag on it; otherwise it is shown
			// and its click listeners are attached again.
			if (topBar != null && !EssayAdUtils.hasTag(topBar)) {
				topBar.setVisibility(View.VISIBLE);
				setupClickListeners();
			}

			// Tells an EssayBaseFragment2 page that the bar is back by calling
			// onEmptyChange(true); other feed types get no call.
			if (pagerAdapter != null) {
				FeedListener feedListener = pagerAdapter.getCurrentFeed();
				if (feedListener instanceof EssayBaseFragment2) {
					((EssayBaseFragment2) feedListener).onEmptyChange(true);
				}
			}
		}
	}

	/**
	 * Each call attaches new listener objects, replacing any earlier ones on the same views; views
	 * that are null are skipped.
	 */
	private void setupClickListeners() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1304, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1304, new Class[0],void.class);
		}else {
			View topBar = getTopBar();
			if (topBar != null) {
				topBar.setOnClickListener(new RefreshClickListener(this));
			}
			if (naviIcon != null) {
				naviIcon.setOnClickListener(new LocalTipsClickListener(this));
			}

			if (sameCityGuide != null) {
				sameCityGuide.setOnClickListener(new HideTipsClickListener(this));
			}
		}
	}

	@Override
	public void hideTopBar(TabFragmentCallback callback) {
		if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect,false,1305, new Class[]{TabFragmentCallback.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect,false,1305, new Class[]{TabFragmentCallback.class},void.class);
		}else {


			View topBar = getTopBar();
			// The cast runs only when a top bar exists, so a host with a top bar is expected to be
			// an EssayTabActivity; the bar stays visible while the home tab is showing.
			if (topBar != null && !((EssayTabActivity) getActivity()).isHomeTabShowing()) {
				topBar.setVisibility(View.GONE);
			}

			IVideoPlayControlService iVideoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
			// The video holder is hidden at once and the service is handed to an UnbindVideoTask
			// posted 100 ms later.
			if (iVideoPlayControlService != null && topVideoHolder != null) {
				topVideoHolder.setVisibility(View.INVISIBLE);
				handler.postDelayed(new UnbindVideoTask(this,
						iVideoPlayControlService), 100);
			}

			if (pagerAdapter != null) {
				FeedListener feedListener = pagerAdapter.getCurrentFeed();
				if (feedListener instanceof EssayBaseFragment2) {
					((EssayBaseFragment2) feedListener).onEmptyChange(false);
				}
			}

		}
	}



	/**
	 * Builds one child fragment per channel record and exposes records to the tab strip. It also
	 * remembers which page is primary so the outer fragment can reach the visible feed through
	 * getCurrentFeed.
	 */
	class ShowPagerAdapter extends FragmentPagerAdapter implements CategoryExtendTabStrip.ChannelProvider {
		public ChangeQuickRedirect changeQuickRedirect;
		final TabEssayShowFragment fragment = TabEssayShowFragment.this;
		/**
		 * Looked up by reflection on FragmentPagerAdapter's field named mCurTransaction; if the
		 * lookup throws, the failure is logged and the field stays null.
		 */
		private Field transactionField = null;

		/**
		 * Weak, so holding the primary page here does not keep a destroyed fragment from being
		 * collected; getCurrentFeed returns null once it is gone.
		 */
		private WeakReference<?> currentFeedRef;
		/**
		 * Count of upcoming getItemPosition calls that must answer POSITION_NONE; stays 0 after
		 * plain notifyDataSetChanged.
		 */
		private int pendingCount;

		public ShowPagerAdapter(FragmentManager fm) {
			super(fm);

			try {
				transactionField = FragmentPagerAdapter.class
						.getDeclaredField("mCurTransaction");
				transactionField.setAccessible(true);

			} catch (Exception e) {
				Logger.w(TAG, "get mCurTransaction Field exception: " + e);
			}
		}

		@Override
		public void notifyDataSetChanged() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1277, new Class[0],void.class)){
				 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1277, new Class[0],void.class);
			}else {
				super.notifyDataSetChanged();
			}
		}


		/**
		 * Example: with 5 channels pendingCount becomes 5, so the next 5 getItemPosition calls
		 * report POSITION_NONE and the pager drops those pages and builds them again through
		 * getItem from the new channels.
		 */
		public void forceNotifyDataSetChanged() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1278, new Class[0],void.class)){
				 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1278, new Class[0],void.class);
			}else {
				pendingCount = getCount();
				super.notifyDataSetChanged();
			}

		}

		@Override
	    public int getItemPosition(Object object) {
			int result = 0;
			if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect,false,1279, new Class[]{Object.class},int.class)){
				 result = (int) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect,false,1279, new Class[]{Object.class},int.class);
			}else {
				// Each call spends one pending slot; once the count reaches 0 the default answer
				// from the base class is used again.
				if (pendingCount > 0) {
					pendingCount--;
					result = POSITION_NONE;
				} else {
					result = super.getItemPosition(object);
				}
			}
	        return result;
	    }

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,false,1280, new Class[]{int.class},Fragment.class)){
				 fragment = (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect,false,1280, new Class[]{int.class},Fragment.class);
			}else {

				// Fragment type depends on categoryId, and within categoryId 1 on type and
				// offline. Example: categoryId 1, type -302, offline true gives a MixFeedFragment
				// with mix_type -302, is_essay_show_SAME_CITY true, recommend false and
				// is_duan_you_show_double true, plus a banner listener.
				final ChannelRecord channel = channels.get(position);
				Bundle args = new Bundle();

				if (channel.categoryId == 1) {
					args.putInt("mix_type", channel.type);

					if (channel.type == -301 && channel.offline) {
						args.putBoolean("is_essay_show_SAME_CITY", false);
						args.putBoolean("is_essay_show_recommend", true);
						args.putBoolean("is_duan_you_show_double", channel.offline);
						fragment = new MixFeedFragment();
					}
					else if (channel.type == -302 && channel.offline) {
						args.putBoolean("is_essay_show_SAME_CITY", true);
						args.putBoolean("is_essay_show_recommend", false);
						args.putBoolean("is_duan_you_show_double", channel.offline);
						fragment = new MixFeedFragment();
						((MixFeedFragment) fragment).setBannerStateListener(new FeedActionForwarder(this));
					} else {
						fragment = new EssayFeedListFragment();
					}
				} else if (channel.categoryId == 3) {
					fragment = new DongtaiFragment();
					args.putInt("mix_type", channel.type);
				} else if (channel.categoryId == 4) {
					// For categoryId 4 the record's type is passed as the list id and its source
					// as the page URL.
					args.putInt("bundle_list_id", channel.type);
					args.putString("bundle_url", channel.source);
					args.putBoolean("bundle_use_day_night", true);
					fragment = new EssayFeedFragment();
				} else if (channel.categoryId == 2) {
					args.putInt("category_id", channel.type);
					// Other categoryId values create no fragment, and null is returned.
					args.putInt("category_level", 6);
					fragment = new EssayBaseFragment2();
				}

				if (fragment != null) {
					fragment.setArguments(args);
					// Every MixFeedFragment, recommend or same-city, gets a scroll forwarder that
					// holds this adapter.
					if (fragment instanceof MixFeedFragment) {
						((MixFeedFragment) fragment).setScrollListener(new FeedScrollForwarder(this));
					}
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Reads the live channels list, so the pager must be notified after every change to
			// it, as loadChannels does.
			return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1281, new Class[0],int.class)?
					(int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1281, new Class[0],int.class)
					:channels.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,false,1282, new Class[]{int.class},CharSequence.class)
					?(CharSequence) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect,false,1282, new Class[]{int.class},CharSequence.class)
					:channels.get(position).name;
		}

		@Override
		public ChannelRecord getChannel(int position) {
			return	PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect,false,1283, new Class[]{int.class},ChannelRecord.class)
					?(ChannelRecord) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect,false,1283, new Class[]{int.class},ChannelRecord.class)
					:channels.get(position);
		}

	    @Override
	    public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if(PatchProxy.isSupport(new Object[]{container,position,object}, this, changeQuickRedirect,false,1284, new Class[]{ViewGroup.class,int.class,Object.class},void.class)){
				 PatchProxy.accessDispatch(new Object[]{container,position,object}, this, changeQuickRedirect,false,1284, new Class[]{ViewGroup.class,int.class,Object.class},void.class);
			}else {

				// The base class runs first; then a change of primary page calls onFeedHidden on
				// the previous page and onFeedShown on the new one. A repeat call for the same
				// page does nothing, and a null object clears the reference without hiding the old
				// page.
				super.setPrimaryItem(container, position, object);

				if (object == null) {
					currentFeedRef = null;
				} else {
					Object current = null;
					if (currentFeedRef != null) {
						current = currentFeedRef.get();
					}

					if (current != object) {
						currentFeedRef = new WeakReference<>(object);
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
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			if(PatchProxy.isSupport(new Object[]{container,position,object}, this, changeQuickRedirect,false,1285, new Class[]{ViewGroup.class,int.class,Object.class},void.class)){
				 PatchProxy.accessDispatch(new Object[]{container,position,object}, this, changeQuickRedirect,false,1285, new Class[]{ViewGroup.class,int.class,Object.class},void.class);
			}else {
				// After the base class handles the page, the fragment is also queued for removal
				// on mCurTransaction when a transaction is open; any exception is logged and the
				// page is still treated as destroyed.
				super.destroyItem(container, position, object);
				if (object instanceof Fragment) {
					try {
						Fragment fragment = (Fragment) object;
						if (mCurTransaction != null) {
							mCurTransaction.remove(fragment);
						}
					} catch (Exception e) {
						Logger.w(TAG,
								"destroyItem remove fragment exception: " + e);
					}
				}
			}
		}
		
		/**
		 * Returns the page last made primary if it is still reachable and implements FeedListener,
		 * otherwise null.
		 */
		public FeedListener getCurrentFeed(){
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1286, new Class[0],FeedListener.class)){
				return (FeedListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1286, new Class[0],FeedListener.class);
			}
			if(currentFeedRef != null){
				Object obj = currentFeedRef.get();
				if(obj instanceof FeedListener){
					return (FeedListener) obj;
				}
			}
			return null;
		}

	}

	public void attachRecyclerView(RecyclerView recyclerView) {
	}



	public void showSameCityGuide(String guideTxt, boolean autoDismiss) {
		if(PatchProxy.isSupport(new Object[]{guideTxt, new Byte(autoDismiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1311, new Class[]{String.class,boolean.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{guideTxt, new Byte(autoDismiss ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1311, new Class[]{String.class,boolean.class},void.class);
			 return;
		}
		// The guide is shown only while the view exists and the channel chosen at
		// onActivityCreated is the same-city type used in getItem.
		if (!isViewValid() || sameCityGuide == null) return;
		if (currentChannelId != -302) return;

		// With autoDismiss and non-empty text the guide fades in over 800 ms while sliding down
		// 7.5% of its own height and back, repeating; hideGuideRunnable runs after 1600 ms, two
		// 800 ms legs. Any other input hides the guide at once.
		if (autoDismiss && !TextUtils.isEmpty(guideTxt)) {
			sameCityGuide.setVisibility(View.VISIBLE);
			sameCityGuide.setText(guideTxt);
			AnimationSet animationSet = new AnimationSet(true);

			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(800);
			animationSet.addAnimation(alpha);

			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.075f);

			translate.setFillAfter(true);
			translate.setDuration(800);
			translate.setRepeatCount(Animation.INFINITE);
			translate.setRepeatMode(Animation.REVERSE);
			animationSet.addAnimation(translate);

			sameCityGuide.startAnimation(animationSet);
			sameCityGuide.postDelayed(hideGuideRunnable, 1600);
		}
		else  {
			sameCityGuide.setVisibility(View.GONE);
		}
	}


	/**
	 * Starts an 800 ms fade-out on the guide and sets it to GONE in the same call.
	 */
	final void hideSameCityGuide() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1312, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1312, new Class[0],void.class);
			 return;
		}
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(800);
		animationSet.addAnimation(alpha);
		sameCityGuide.startAnimation(animationSet);
		sameCityGuide.setVisibility(View.GONE);
	}

	@Override
	public void onCategoryChanged() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1300, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1300, new Class[0],void.class);
		}else {
			// Ignored without a view; while inactive the reload waits for onResume through
			// needsRefresh, otherwise channels reload right away.
			if (isViewValid()) {
				if (!isActive()) {
					needsRefresh = true;
				} else {
					loadChannels();
				}
			}
		}
	}

	@Override
	public void refreshParent() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1306, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1306, new Class[0],void.class);
		}else {
			// Passes the refresh to the host activity only when it implements
			// ParentRefreshCallback; otherwise nothing happens.
			if (getActivity() instanceof ParentRefreshCallback) {
				((ParentRefreshCallback) getActivity()).refreshParent();
			}
		}
	}

	private View getTopBar() {
		View v = null;
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1307, new Class[0],View.class)){
			v = (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1307, new Class[0],View.class);
		}else {
			FragmentActivity act = getActivity();
			// Returns null when the host activity does not implement TopBarHost, and every caller
			// checks for that.
			v = act instanceof TopBarHost ? ((TopBarHost) act).getTopBarView() : null;
		}
		return v;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		if(PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1308, new Class[]{boolean.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,1308, new Class[]{boolean.class},void.class);
		}else {
			super.onHiddenChanged(hidden);



			// Stored before the feed calls so setFeedActive sees the new state; showing again also
			// resets the video active region before the feed is told it is shown.
			this.hidden = hidden;
			if (hidden) {
				deactivateCurrentFeed();
			} else {
				updateActiveRegion();
				activateCurrentFeed();
			}
		}
	}

	private void updateActiveRegion() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false,1309, new Class[0],void.class)){
			 PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false,1309, new Class[0],void.class);
		}else {
			IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
			if (service != null) {
				Resources res = this.getResources();
				int bottom;
				bottom =  res.getDimensionPixelSize(R.dimen.title_bar_height_large);

				// Only the top edge is set, to the large title bar height in pixels; the other
				// three edges are 0.
				Rect region = new Rect(0, bottom, 0, 0);
				service.setActiveRegion(region);
			}
		}
	}


	@Override
	public void onAccountRefresh(boolean showProgress, int platForm) {
		if(PatchProxy.isSupport(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0),platForm}, this, changeQuickRedirect,false,1310, new Class[]{boolean.class,int.class},void.class)){
			 PatchProxy.accessDispatch(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0),platForm}, this, changeQuickRedirect,false,1310, new Class[]{boolean.class,int.class},void.class);
		}else {


			if (showProgress && SpipeData.getInstance().isLogin()) {}
		}
	}



	/**
	 * Field initializers run during construction, so this listener exists before onActivityCreated
	 * adds it to the tab strip.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);


}
