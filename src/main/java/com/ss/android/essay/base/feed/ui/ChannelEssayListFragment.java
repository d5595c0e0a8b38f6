/*
 * Shows one channel's feed list with a topic header above it. The view comes from the parent
 * layout plus a hidden footer, and the header is inflated in createHeaderView. onActivityCreated
 * starts a RankingLoadTask whose result reaches handleMsg through messageHandler and shows or
 * hides the ranking strip. A successful feed load that carries a channel stores it in topic, fills
 * the header through bindTopicHeader and switches between the background views and a plain spacer.
 * Scrolling posts one reused ScrollStateEvent on the EventBus, which getScrollOffset reads back,
 * and the host's top bar view acts as the refresh button.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.task.RankingLoadTask;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.channel.ui.TopicHeaderView;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.main.TopBarHost;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.EssayDialogPresenter;
import com.ss.android.essay.base.preview.FeedItemEvent;
import com.ss.android.essay.base.preview.FullScreenEvent;
import com.ss.android.essay.base.preview.ScrollStateEvent;
import com.ss.android.essay.base.preview.SubscribeChangedEvent;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.baseview.feed.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements WeakHandler.IHandler so that messageHandler can route the ranking task's messages to
 * handleMsg.
 */
public class ChannelEssayListFragment extends FeedItemCommentFragment implements WeakHandler.IHandler {
	/**
	 * Passed to every PatchProxy.isSupport and accessDispatch call in this class, which decide
	 * whether a method's own body runs or the call is handed to accessDispatch.
	 */
	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Created with the fragment and handed to the RankingLoadTask, so ranking results come back as
	 * messages in handleMsg.
	 */
	private WeakHandler messageHandler = new WeakHandler(this);
	private Animation refreshAnimation;
	private String categorySource;
	private boolean showRanklist;
	private TopicHeaderView rankingController;
	private LinearLayout topicContent;
	private View rankingList;
	/**
	 * Channel from the latest successful feed load. It stays null until then, and dispatchScroll
	 * and reportStats both check for that.
	 */
	ChannelItem topic = null;
	private SimpleDraweeView topicPic;
	private View topicMask;
	private SimpleDraweeView topicIcon;
	private TextView topicName;
	private TextView topicNumber;
	private TextView topicText;
	private View emptyView;
	/**
	 * A single instance is reused for every post from dispatchScroll, so the state left by the
	 * last scroll callback is what getScrollOffset sees.
	 */
	ScrollStateEvent topicScrollEvent = new ScrollStateEvent();
	/**
	 * Visible only while the list has items and the last load reported more to come, as set in
	 * onFeedLoaded.
	 */
	private View footerView;

	@Override
	public int getLayoutId() {
		return R.layout.channel_essay_list_fragment;
	}

	@Override
	public int getFeedId() {
		return 102;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When PatchProxy.isSupport accepts this signature, accessDispatch supplies the view and
		// none of the setup below runs. Every method in this class opens with the same guard.
		if (PatchProxy.isSupport(new Object[] { inflater, container,
				savedInstanceState }, this, quickRedirect, false, 1858,
				new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { inflater,
					container, savedInstanceState }, this, quickRedirect, false, 1858,
					new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
		}
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The top bar view doubles as the refresh button. It is null when the activity is not a
		// TopBarHost, and then no click listener is set.
		View anchor = isPositionChanged();
		if (anchor != null) {
			anchor.setOnClickListener(new RefreshClickListener(this));
		}
		// emptyListView and loadingView are inherited fields, bound here to this layout's views.
		emptyListView = (ImageView) v.findViewById(R.id.empty_list);
		loadingView = (LoadingView) v.findViewById(R.id.loading_view);
		footerView = inflater.inflate(R.layout.feed_footer, null, false);
		// The footer starts hidden and is added before any data arrives. onFeedLoaded shows it
		// only when more pages remain.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		return v;
	}

	@Override
	public FeedListAdapter createAdapter() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1863,
				new Class[0], FeedListAdapter.class)) {
			return (FeedListAdapter) PatchProxy.accessDispatch(new Object[0],
					this, quickRedirect, false, 1863, new Class[0], FeedListAdapter.class);
		}
		// The large title bar height in pixels is passed as the adPosition argument. The
		// statistics tag is built from categoryId, so category 5 gives "bar_feed_5".
		int adPosition = this.getResources().getDimensionPixelSize(
				R.dimen.title_bar_height_large);
		String tag = "bar_feed_" + String.valueOf(categoryId);
		MultiPartFeedAdapter mFeedAdapter = new MultiPartFeedAdapter(
				activity, false, this, shareHelper, getFeedTag(), false,
				adPosition, "feed", tag, true, 0, true);
		mFeedAdapter.setFooterMode(categoryId);
		return mFeedAdapter;
	}

	@Override
	public void onInitData() {
		listId = 67;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (PatchProxy.isSupport(new Object[] { view, firstVisibleItem,
				visibleItemCount, totalItemCount }, this, quickRedirect, false,
				1859, new Class[] { AbsListView.class, int.class, int.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { view, firstVisibleItem,
					visibleItemCount, totalItemCount }, this, quickRedirect,
					false, 1859, new Class[] { AbsListView.class, int.class, int.class, int.class },
					void.class);
			return;
		}
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this,
				quickRedirect, false, 1860, new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this,
					quickRedirect, false, 1860, new Class[] { Bundle.class }, void.class);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// Requires the fragment to have an arguments bundle; without one these reads throw.
		categorySource = getArguments().getString("category_source");
		showRanklist = getArguments().getBoolean("is_show_ranklist");
		// Loaded here so that updateEmptyState has an animation to start on the top bar view
		// whenever loading is in progress.
		refreshAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.refresh);
		// The ranking strip is fetched in the background, and its visibility is settled later in
		// handleMsg from the result.
		RankingLoadTask mRankingLoadTask = new RankingLoadTask(getActivity(),
				messageHandler, categoryId, 0);
		mRankingLoadTask.start();
	}

	@Override
	public int pauseVideo() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1861,
				new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this,
					quickRedirect, false, 1861, new Class[0], int.class);
		}
		// Returns 150 dp converted to pixels for the screen density. At density 2.0 that is 300.
		return (int) UIUtils.dip2Px(activity, 150);
	}

	/**
	 * Starts or stops the refresh button animation according to the load state
	 */
	@Override
	public void updateEmptyState(boolean state) {
		if (PatchProxy.isSupport(new Object[] { new Byte(state ? (byte) 1 : (byte) 0) }, this, quickRedirect,
				false, 1862, new Class[] { boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(state ? (byte) 1 : (byte) 0) }, this,
					quickRedirect, false, 1862, new Class[] { boolean.class }, void.class);
			return;
		}
		// After the parent has updated, the animation follows the inherited loadInProgress flag,
		// not the state argument: it spins while loading and stops otherwise.
		super.updateEmptyState(state);
		View refreshButton = isPositionChanged();
		if (refreshButton != null) {
			if (loadInProgress) {
				refreshButton.startAnimation(refreshAnimation);
			} else {
				refreshButton.clearAnimation();
			}
		}
	}

	@Override
	public void onEvent(BaseEvent event) {
		if (PatchProxy.isSupport(new Object[] { event }, this,
				quickRedirect, false, 1864, new Class[] { BaseEvent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { event }, this,
					quickRedirect, false, 1864, new Class[] { BaseEvent.class }, void.class);
			return;
		}
		// Feed item events remove their item from the list before the event executes. Dialog
		// presenter events get the list view attached to the adapter first, and every other event
		// falls through to the parent.
		if (event instanceof FeedItemEvent) {
			FeedItem item = ((FeedItemEvent) event).getFeedItem();
			indexOfItem(item);
			event.execute(getActivity());
		} else if (event instanceof EssayDialogPresenter) {
			adapter.setListView(listView);
			event.execute(getActivity());
		} else {
			super.onEvent(event);
		}
	}

	/**
	 * dislike 弹窗弹出
	 */
	@Override
	public void onEvent(final DislikeEvent event) {
		if (PatchProxy.isSupport(new Object[] { event }, this,
				quickRedirect, false, 1865, new Class[] { DislikeEvent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { event }, this,
					quickRedirect, false, 1865, new Class[] { DislikeEvent.class }, void.class);
			return;
		}
		// The handled flag is set before the dialog opens, so the same event reaching another
		// subscriber does not open a second dialog.
		if (event.handled) {
			return;
		}
		
		event.handled = true;
		
		showFeedbackDialog(event);
	}
	/**
	 * 显示 dislike 反馈弹窗
	 */
	private void showFeedbackDialog(DislikeEvent item) {
		if (PatchProxy.isSupport(new Object[] { item }, this, quickRedirect,
				false, 1866, new Class[] { DislikeEvent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { item }, this,
					quickRedirect, false, 1866, new Class[] { DislikeEvent.class }, void.class);
			return;
		}
		DislikeDialog d = new DislikeDialog(getActivity());

		// The dismiss listener is attached before show, so closing the dialog on a video item can
		// resume playback through DislikeDismissListener.
		d.setOnDismissListener(new DislikeDismissListener(this, item));
		d.setFeedItem(item.feedItem);
		d.setFeedPosition(item.position);
		d.setSource(item.source);

		d.show();
	}

	@Override
	public void onPrepareDetailIntent(Intent intent, FeedItem itemObj) {
		if (PatchProxy.isSupport(new Object[] { intent, itemObj }, this,
				quickRedirect, false, 1867, new Class[] { Intent.class, FeedItem.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { intent, itemObj }, this,
					quickRedirect, false, 1867, new Class[] { Intent.class, FeedItem.class }, void.class);
			return;
		}
		super.onPrepareDetailIntent(intent, itemObj);
		// Uses the same "bar_feed_" plus categoryId tag as the adapter, so the detail screen is
		// tagged with this channel's statistics string.
		intent.putExtra("action_statistics_string",
				"bar_feed_" + String.valueOf(categoryId));
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1868,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
					false, 1868, new Class[0], void.class);
			return;
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1869,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
					false, 1869, new Class[0], void.class);
			return;
		}
		super.onPause();
	}

	/**
	 * 从列表中删除 item
	 */
	private void indexOfItem(FeedItem item) {
		if (PatchProxy.isSupport(new Object[] { item }, this, quickRedirect,
				false, 1870, new Class[] { FeedItem.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { item }, this,
					quickRedirect, false, 1870, new Class[] { FeedItem.class }, void.class);
			return;
		}
		// A null item is ignored. The item leaves the in-memory list at once, and only items with
		// an essay are also removed from the database, on a separate thread that the list refresh
		// and toast do not wait for.
		if (null != item) {
			feedItems.remove(item);
			if (item.essay != null) {
				new ThreadPlus(new RemoveDbItemTask(this, item), "remove-db-list-item-thread", true)
						.start();
			}
			onDataChanged();
			ToastManager.showStickyResource(getActivity(), 1,
					R.string.dislike_notify);
		}
	}

	/**
	 * Returns the host's top bar view, or null when the activity is not a TopBarHost. Callers
	 * treat this view as the refresh button.
	 */
	private View isPositionChanged() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1871,
				new Class[0], View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[0], this,
					quickRedirect, false, 1871, new Class[0], View.class);
		}
		View view = null;
		FragmentActivity activity = getActivity();
		if (activity instanceof TopBarHost) {
			view = ((TopBarHost) activity).getTopBarView();
		}
		return view;
	}

	public void onEvent(FullScreenEvent e) {
		if (PatchProxy.isSupport(new Object[] { e }, this, quickRedirect,
				false, 1872, new Class[] { FullScreenEvent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { e }, this,
					quickRedirect, false, 1872, new Class[] { FullScreenEvent.class }, void.class);
			return;
		}
		View anchor = isPositionChanged();
		if (anchor != null) {
			// Entering full screen hides the top bar. Leaving full screen shows it again only when
			// EssayAdUtils.hasTag is false for it, so a tagged bar keeps its current visibility.
			if (e.isFullScreen()) {
				anchor.setVisibility(View.GONE);
			} else if (!EssayAdUtils.hasTag(anchor)) {
				anchor.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View createHeaderView(LayoutInflater inflater) {
		if (PatchProxy.isSupport(new Object[] { inflater }, this,
				quickRedirect, false, 1873, new Class[] { LayoutInflater.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { inflater },
					this, quickRedirect, false, 1873, new Class[] { LayoutInflater.class }, View.class);
		}
		View bottomview = inflater.inflate(
				R.layout.list_channel_emtty_header_item, null, false);
		// rankingList and rankingController wrap the same view, so hiding rankingList hides
		// whatever the controller has bound.
		rankingList = (View) bottomview.findViewById(R.id.ranking_list);
		rankingController = new TopicHeaderView(getActivity(),
				bottomview.findViewById(R.id.ranking_list));
		topicPic = (SimpleDraweeView) bottomview.findViewById(R.id.topic_pic);
		topicMask = bottomview.findViewById(R.id.topic_mask);
		topicIcon = (SimpleDraweeView) bottomview.findViewById(R.id.topic_icon);
		topicContent = (LinearLayout) bottomview
				.findViewById(R.id.topic_content);
		topicName = (TextView) bottomview.findViewById(R.id.topic_name);
		topicNumber = (TextView) bottomview.findViewById(R.id.topic_number);
		topicText = (TextView) bottomview.findViewById(R.id.topic);
		emptyView = bottomview.findViewById(R.id.empty_view);
		// The spacer is as tall as the header offset, so the list content starts below the title
		// bar, and below the status bar too when tinting is on.
		android.view.ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
		lp.height = getHeaderOffset();
		emptyView.setLayoutParams(lp);
		return bottomview;
	}

	@Override
	public void dispatchScrollState(AbsListView view, int scrollState) {
		if (PatchProxy.isSupport(new Object[] { view, scrollState }, this,
				quickRedirect, false, 1874, new Class[] { AbsListView.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { view, scrollState }, this,
					quickRedirect, false, 1874, new Class[] { AbsListView.class, int.class }, void.class);
			return;
		}
		super.dispatchScrollState(view, scrollState);
	}

	@Override
	public void dispatchScroll(AbsListView view, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (PatchProxy.isSupport(new Object[] { view, scrollState,
				firstVisibleItem, visibleItemCount, totalItemCount }, this,
				quickRedirect, false, 1875,
				new Class[] { AbsListView.class, int.class, int.class, int.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { view, scrollState,
					firstVisibleItem, visibleItemCount, totalItemCount }, this,
					quickRedirect, false, 1875,
					new Class[] { AbsListView.class, int.class, int.class, int.class, int.class }, void.class);
			return;
		}
		super.dispatchScroll(view, scrollState, firstVisibleItem,
				visibleItemCount, totalItemCount);
		// With a background topic, the posted state depends on where the first child sits. Without
		// one, state is always 1 and only atTop changes.
		if (topic != null && !TextUtils.isEmpty(topic.topic_background)) {
			View child = listView.getChildAt(firstVisibleItem);
			// This branch runs only when the first visible position is 0 or less and a child
			// exists at that index. In every other case state 1 with atTop false is posted.
			if (child != null && firstVisibleItem <= 0) {
				if (firstVisibleItem > 0) {
					topicScrollEvent.setAtTop(false);
					topicScrollEvent.setState(1);
					EventBus.getDefault().post(topicScrollEvent);
					return;
				}
				int location[] = new int[2];
				child.getLocationInWindow(location);
				// Once the child is more than 165 dp above the window top, state 1 is posted. At
				// density 2.0 the limit is -330 px, so a y of -400 qualifies and -200 does not.
				if (location[1] < -UIUtils.dip2Px(activity, 165)) {
					topicScrollEvent.setAtTop(false);
					topicScrollEvent.setState(1);
					EventBus.getDefault().post(topicScrollEvent);
					return;
				}
				// atTop is true only when the first child's top is exactly 0. State 0 is posted
				// for any position within the 165 dp limit.
				if (firstVisibleItem == 0) {
					View c = listView.getChildAt(0);
					if (c != null && c.getTop() == 0) {
						topicScrollEvent.setAtTop(true);
					} else {
						topicScrollEvent.setAtTop(false);
					}
				}
				topicScrollEvent.setState(0);
				EventBus.getDefault().post(topicScrollEvent);
			} else {
				topicScrollEvent.setState(1);
				topicScrollEvent.setAtTop(false);
				EventBus.getDefault().post(topicScrollEvent);
			}
		} else {
			if (firstVisibleItem == 0) {
				View c = listView.getChildAt(0);
				if (c != null && c.getTop() == 0) {
					topicScrollEvent.setState(1);
					topicScrollEvent.setAtTop(true);
					EventBus.getDefault().post(topicScrollEvent);
				} else {
					topicScrollEvent.setState(1);
					topicScrollEvent.setAtTop(false);
					EventBus.getDefault().post(topicScrollEvent);
				}
			} else {
				topicScrollEvent.setState(1);
				topicScrollEvent.setAtTop(false);
				EventBus.getDefault().post(topicScrollEvent);
			}
		}
	}

	public int getHeaderOffset() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1876,
				new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this,
					quickRedirect, false, 1876, new Class[0], int.class);
		}
		// Requires the activity to be an AbsActivity, or the cast throws. The offset is the large
		// title bar height, plus the status bar height when bit 0 of the tint manager's flags is
		// set. For example, a 48 px bar plus a 24 px status bar gives 72.
		int offset = 0;
		AbsActivity activity = (AbsActivity) getActivity();
		final com.bytedance.ies.uikit.statusbar.TintManager manager = activity
				.getTintManager();
		if (null != manager && (manager.getFlags() & (1 << 0)) != 0) {
			offset = getResources().getDimensionPixelOffset(
					R.dimen.title_bar_height_large);
			offset += manager.getStatusBarHeight();
		} else {
			offset = getResources().getDimensionPixelOffset(
					R.dimen.title_bar_height_large);
		}
		return offset;
	}

	@Override
	public void reportStats(String tag, String label) {
		if (PatchProxy.isSupport(new Object[] { tag, label }, this,
				quickRedirect, false, 1877, new Class[] { String.class, String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { tag, label }, this,
					quickRedirect, false, 1877, new Class[] { String.class, String.class }, void.class);
			return;
		}
		// Events are logged with topic id 0 until a channel has been loaded.
		int topicId = 0;
		if (null != topic) {
			topicId = topic.id;
		}
		AppLogProxy.getInstance().onEvent(getActivity(), tag, label, topicId, 0L);
	}

	@Override
	public void onRefresh(String categorySource) {
		if (PatchProxy.isSupport(new Object[] { categorySource }, this,
				quickRedirect, false, 1878, new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { categorySource }, this,
					quickRedirect, false, 1878, new Class[] { String.class }, void.class);
			return;
		}
		super.onRefresh(categorySource);
		onNotifyText("refresh_button");
	}

	private void bindTopicHeader(ChannelItem topic) {
		if (PatchProxy.isSupport(new Object[] { topic }, this,
				quickRedirect, false, 1879, new Class[] { ChannelItem.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { topic }, this,
					quickRedirect, false, 1879, new Class[] { ChannelItem.class }, void.class);
			return;
		}
		// Only topics with a background image fill the header. onFeedLoaded hides these views for
		// all other topics.
		if (null == topic || TextUtils.isEmpty(topic.topic_background))
			return;
		topicName.setText(topic.name);
		topicName.setSelected(true);
		// The count text is built from subscribe_count, so 120 gives "120位段友参与".
		topicNumber.setText(topic.subscribe_count + "位段友参与");
		if (!TextUtils.isEmpty(topic.intro)) {
			topicText.setVisibility(View.VISIBLE);
			// The intro is rendered as HTML, and the text view is hidden when there is no intro.
			topicText.setText(Html.fromHtml(topic.intro));
		} else {
			topicText.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(topic.icon)) {
			Uri imageUri = Uri.parse(topic.icon);
			topicIcon.setImageURI(imageUri);
		}
		if (!TextUtils.isEmpty(topic.topic_background)) {
			Uri topicUri = Uri.parse(topic.topic_background);
			topicPic.setImageURI(topicUri);
		}
	}

	@Override
	public void onFeedLoaded(boolean success, FeedListParams params) {
		if (PatchProxy.isSupport(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), params }, this,
				quickRedirect, false, 1880, new Class[] { boolean.class, FeedListParams.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), params }, this,
					quickRedirect, false, 1880, new Class[] { boolean.class, FeedListParams.class }, void.class);
			return;
		}
		super.onFeedLoaded(success, params);
		// Only a successful load that carries a channel updates the header. Any other outcome
		// posts a SubscribeChangedEvent instead.
		if (success && null != params.channel) {
			topic = params.channel;
			rankingController.setChannelItem(topic);
			// mShowRanking 0 hides the ranking strip. Any other value leaves its visibility to
			// handleMsg.
			if (topic.mShowRanking == 0) {
				rankingList.setVisibility(View.GONE);
			}
			EventBus.getDefault().post(topic);
			// With a background image, the picture, content and mask replace the plain spacer.
			// Without one, the spacer alone keeps the title bar gap.
			if (topic != null && !TextUtils.isEmpty(topic.topic_background)) {
				topicPic.setVisibility(View.VISIBLE);
				topicContent.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				topicMask.setVisibility(View.VISIBLE);
			} else {
				topicPic.setVisibility(View.GONE);
				topicContent.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				topicMask.setVisibility(View.GONE);
			}
			bindTopicHeader(topic);
			// topic_type is set before FeedAdMarkRunnable starts on its own thread.
			topic.topic_type = 2;
			new ThreadPlus(new FeedAdMarkRunnable(this), "insert-db-topic-item-thread",
					true).start();
			if (!TextUtils.isEmpty(topic.topic_background)) {
				emptyListView.setVisibility(View.GONE);
			}
			// 当有数据并且没有加载完的时候显示footerView
			if (feedItems != null && feedItems.size() > 0 && params.isEnd == false) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		} else {
			EventBus.getDefault().post(new SubscribeChangedEvent());
		}
	}

	@Override
	public boolean isPrependEnabled() {
		return true;
	}

	@Override
	public boolean shouldUseCache() {
		return false;
	}

	@Override
	public int getChannelType() {
		return 4;
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1882,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
					false, 1882, new Class[0], void.class);
			return;
		}
		super.onDestroyView();
		pauseVideo();
	}

	@Override
	public void handleMsg(Message m) {
		if (PatchProxy.isSupport(new Object[] { m }, this, quickRedirect,
				false, 1883, new Class[] { Message.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { m }, this, quickRedirect,
					false, 1883, new Class[] { Message.class }, void.class);
			return;
		}
		// The local topic shadows the field and holds the ranking list, not the channel. A null or
		// empty list hides the strip, the same as code 101.
		switch (m.what) {
		case 100: // ranking list loaded
			ArrayList topic = (ArrayList) m.obj;
			if (null != topic && topic.size() > 0) {
				rankingController.bind(topic, categoryId);
				rankingList.setVisibility(View.VISIBLE);
			} else {
				rankingList.setVisibility(View.GONE);
			}
			break;
		case 101: // ranking list failed to load
			rankingList.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public int getScrollOffset() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1884,
				new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this,
					quickRedirect, false, 1884, new Class[0], int.class);
		}
		int offset = 0;
		// The offset equals the header offset only while the last posted scroll state is 1.
		// Otherwise it is 0.
		if (topicScrollEvent != null && topicScrollEvent.getState() == 1) {
			offset = getHeaderOffset();
		}
		return offset;
	}

	public int getChannelId() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1885,
				new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this,
					quickRedirect, false, 1885, new Class[0], int.class);
		}
		// Returns the ChannelActivity's getPublishHeight value, or 0 in any other activity.
		int channelId = 0;
		FragmentActivity activity = this.getActivity();
		if (activity instanceof ChannelActivity) {
			ChannelActivity ccomActivity = (ChannelActivity) activity;
			channelId = ccomActivity.getPublishHeight();
		}
		return channelId;
	}

	@Override
	public void prepareAdapter() {
	}

	@Override
	public void onScrolledTo(int poisition) {
	}

}
