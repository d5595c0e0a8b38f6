/*
 * Shows a paged list of users with follow buttons, as a base fragment that subclasses adjust
 * through overridable hooks. Data comes from FetchFansListThread, started by requestData with
 * weakHandler, and results arrive in handleMsg, which passes them to onDataLoaded; that method
 * merges the page into dataSet and pushes it to the adapter. The loading, refreshing and
 * loadingMore flags are shared by refresh, loadMore, loadFromNetwork and handleMsg, so a new fetch
 * is refused while one runs and each result either replaces or extends the list. Follow and
 * unfollow clicks run PostFollowUsersTask on executor, and its reply updates the item's status
 * and, if the item's holder still shows it, its button. Setup runs in onCreate, onCreateView, then
 * onActivityCreated, which sets context and accountManager before the first load.
 */
package com.ss.android.essay.base.followfans.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.followfans.data.FollowCounter;
import com.ss.android.essay.base.followfans.data.FollowFanDataSet;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.FansCountListener;
import com.ss.android.essay.base.followfans.task.FansListState;
import com.ss.android.essay.base.followfans.task.FetchFansListThread;
import com.ss.android.essay.base.followfans.task.PostFollowUsersTask;
import com.ss.android.essay.base.followfans.widget.TaggedImageView;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.ActionAnimView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;

/**
 * Implements WeakHandler.IHandler to receive fetch and follow results in handleMsg, and
 * FansCountListener so FollowFansManager can ask it to reload when counts change; it registers as
 * a listener in onActivityCreated and unregisters in onDestroyView.
 */
public class BaseFollowFanFragment extends AbsFragment implements WeakHandler.IHandler, FansCountListener {

    /**
     * Keeps its own copy of the item list and binds each row by handing the follow button, name,
     * description and extra fields back to the owning fragment, so subclasses change row content
     * by overriding those bind methods rather than the adapter.
     */
    public static class FollowFanAdapter extends BaseAdapter {

        private List<FollowFanItem> items = new ArrayList<>();
        private BaseFollowFanFragment fragment;

        // 粉丝列表成员
        public static class FollowFanViewHolder {

            public static String STYLE_FOLLOW;
            public static String STYLE_FOLLOWED;
            public TaggedImageView avatarView;
            /**
             * 用户是否是知名人士的标记
             */
            public ImageView proIcon;
            public TextView userName;
            public TextView userVotes;
            public TextView userFollowers;
            public TextView userDescription;
            public TextView actionButton;
            public ProgressBar progressBar;
            public TextView newMsgView;
            public Animation followAnimation;
            public ActionAnimView followAnimView;
            public View userNameWrapper;
            public LinearLayout userInfoLayout;

            /**
             * Stores the same item on every clickable view so the shared click listener can find
             * the row's item whichever view was tapped; because row views are reused, this tag
             * tells which item a holder shows right now.
             */
            public void setItemTag(Object o) {
                avatarView.setCustomTag(o);
                actionButton.setTag(o);
                userDescription.setTag(o);
                userName.setTag(o);
                userVotes.setTag(o);
                userFollowers.setTag(o);
                userInfoLayout.setTag(o);
            }

            /**
             * Reads only actionButton's tag, relying on setItemTag having put the same object on
             * every view; handleMsg compares it with a finished item to learn whether this holder
             * was reused for another row.
             */
            public Object getItemTag() {
                return actionButton.getTag();
            }


            /**
             * Created per holder, so each holder's animation has its own listener bound to that
             * holder.
             */
            public Animation.AnimationListener animationListener = new HolderAnimationListener(this);
        }

        public FollowFanAdapter(BaseFollowFanFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Clears first, then copies the given elements into this adapter's own list, so a null
         * argument leaves the list empty and later edits to the passed list show only after
         * another setItems call.
         */
        public void setItems(List<FollowFanItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside 0 to size minus one yield null instead of throwing.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FollowFanViewHolder holder;

            // An out-of-range position returns no view at all.
            if (position < 0 || position >= items.size()) {
                return null;
            }

            // A new row is inflated, its views looked up once and cached in a holder kept as the
            // view's tag; a reused convertView takes that holder back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.follow_fan_item_layout, parent,
                        false);

                holder = new FollowFanViewHolder();
                holder.avatarView = (TaggedImageView)convertView.findViewById(R.id.avatar);
                holder.proIcon = (ImageView)convertView.findViewById(R.id.pro_user_ic);
                holder.userNameWrapper = convertView.findViewById(R.id.user_name_wrapper);
                holder.userInfoLayout = (LinearLayout)convertView.findViewById(R.id.user_info_layout);
                holder.userName = (TextView)convertView.findViewById(R.id.user_name);
                holder.userDescription = (TextView)convertView.findViewById(R.id.user_description);
                holder.actionButton = (TextView)convertView.findViewById(R.id.action_btn);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
                holder.newMsgView = (TextView)convertView.findViewById(R.id.new_msg);
                holder.userVotes = (TextView)convertView.findViewById(R.id.user_votes);
                holder.userFollowers = (TextView)convertView.findViewById(R.id.user_followers);
                holder.followAnimView = (ActionAnimView)convertView.findViewById(R.id.follow_anim);
                holder.followAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.follow_success);
                holder.followAnimation.setAnimationListener(holder.animationListener);

                // All five views share the fragment's single click listener, which reads the item
                // from the tags set by setItemTag below.
                holder.actionButton.setOnClickListener(fragment.itemClickListener);
                holder.avatarView.setOnClickListener(fragment.itemClickListener);
                holder.userName.setOnClickListener(fragment.itemClickListener);
                holder.userDescription.setOnClickListener(fragment.itemClickListener);
                holder.userInfoLayout.setOnClickListener(fragment.itemClickListener);

                convertView.setTag(holder);

                // Hook for subclasses to adjust a freshly built holder; it runs once per inflated
                // row, not on each bind.
                fragment.onViewHolderCreated(holder);
            } else {
                holder = (FollowFanViewHolder)convertView.getTag();
            }

            // Binding runs for new and reused rows alike. attachedHolder links the item back to
            // its holder so a follow result can update the button; a reused holder may later show
            // another item, which handleMsg detects through getItemTag.
            FollowFanItem item = items.get(position);
            bindItem(holder, item);
            holder.setItemTag(item);
            item.attachedHolder = holder;

            return convertView;
        }

        /**
         * Sets the new-message badge, avatar and pro icon directly, then calls the fragment's bind
         * methods for follow state, name, description and extras in that order.
         */
        private void bindItem(FollowFanViewHolder holder, FollowFanItem item) {
            if (item.isNew) {
                holder.newMsgView.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgView.setVisibility(View.GONE);
            }

            fragment.imageLoader.load(holder.avatarView, item.avatarUrl);
            holder.proIcon.setVisibility(item.isProUser ? View.VISIBLE : View.GONE);

            fragment.bindFollowState(holder, item);

            fragment.bindName(holder, item);

            fragment.bindDescription(holder, item);

            fragment.bindExtra(holder, item);
        }
    }

    /**
     * Set false in onResume and true in onPause; onFollowCountChanged uses it to judge whether
     * this fragment may be on screen.
     */
    protected boolean paused = false;
    protected final View.OnClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Owner of the shown list, taken from a parent FollowFansFragment or the user_id argument in
     * onActivityCreated; compared with the logged-in user to tell one's own list from another
     * user's.
     */
    protected long userId = 0;
    protected WeakHandler weakHandler = new WeakHandler(this);
    /**
     * loading is true from requestData until handleMsg gets a list result. refreshing is set by
     * refresh and cleared when the result or a network failure ends it; loadingMore marks a page
     * append and decides in onDataLoaded between replacing and appending.
     */
    protected boolean loading = false;
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected BaseAdapter adapter;
    protected Context context;
    /**
     * 异步加载的线程池
     */
    protected Executor executor;
    protected TextView noContentTip;
    protected TextView noContentTip2;
    protected View noContentLayout;
    protected TextView notifyView;
    protected AppData appData;
    protected SpipeData accountManager;
    protected String followTip;
    protected String followedTip;
    protected String followEachOther;
    protected FollowFansManager followFanManager;
    protected FansCallback callback;

    /**
     * 异步加载头像的工具
     */
    protected AvatarImageLoader imageLoader;
    protected DownloadErrorCallback taskQueue;
    /**
     * Accumulated pages: items is replaced on a fresh load and extended on loadMore, and hasMore
     * gates further loadMore calls.
     */
    protected FollowFanDataSet dataSet = new FollowFanDataSet();

    protected final Runnable hideNotifyRunnable = new HideViewRunnable(this);

    /**
     * Does nothing for a userId of zero or less. The viewer's own profile opens without a result;
     * any other profile opens for a result, with this fragment and request code 1 in
     * RecommendFriendFragment, and with the parent fragment and request code 0 otherwise.
     */
    void openProfile(long userId, FollowFanItem item) {
        if (userId > 0) {
            if (accountManager.isLogin() && accountManager.getUserId() == userId) {
                ProfileActivity.startProfile(getActivity(), userId);
            } else {
                if (this instanceof RecommendFriendFragment) {
                    ProfileActivity.startProfileForResult(this, getActivity(), userId, 1);
                } else {
                    ProfileActivity.startProfileForResult(getParentFragment(), getActivity(), userId, 0);
                }
            }
        }
    }

    /**
     * Only builds views; data loading waits for onActivityCreated, where context and
     * accountManager are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);

        bindViews(root);

        initListView();

        return root;
    }

    /**
     * Subclasses may return another layout, but it must hold the ids that bindViews looks up.
     */
    public int getLayoutId() {
        return R.layout.following_frag_layout;
    }

    /**
     * By default long clicks are not consumed.
     */
    public boolean onItemLongClick(View view, FollowFanItem item) {
        return false;
    }

    /**
     * Always returns true, marking the click handled even when nothing is sent. Without network it
     * only shows a toast; when logged out it shows a toast and calls onFollowStateChanged so
     * subclasses can react.
     */
    public boolean onFollowClick(View view, FollowFanItem item) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UIUtils.displayToast(context, R.string.network_unavailable);
            return true;
        }

        if (!accountManager.isLogin()) {
            ToastManager.showResource(getActivity(), R.string.login_first);
            onFollowStateChanged(item);
            return true;
        }
        // Bit 1 of status marks a user the viewer follows: statuses 1 and 3 have it, 2 does not.
        // For such a user the unfollow waits for the confirm dialog, while a follow is tracked and
        // sent at once.
        if ((item.status & 1) != 0) {
            // You click on 'Followed' means you want to unfollow him/her
            EssayAdUtils.showConfirmDialog(getActivity(),
                    getString(R.string.confirm_to_unfollow), new RemoveFollowListener(this, item),
                    new CancelClickListener(this));
        } else {
            trackFollowEvent("follow", item);
            startFollowTask(item);
        }

        return true;
    }

    public void onFollowStateChanged(FollowFanItem item) {
    }

    /**
     * Sends tag as the event name with "follow" as the label.
     */
    public void trackFollowEvent(String tag, FollowFanItem item) {
        AppLogProxy.getInstance().onEvent(context, tag, "follow");
    }

    /**
     * Swaps the button for the progress bar if the item has a holder, then queues the request on
     * executor.
     */
    public void startFollowTask(FollowFanItem item) {
        Runnable task = createFollowTask(item);
        if (item.attachedHolder instanceof FollowFanAdapter.FollowFanViewHolder) {
            FollowFanAdapter.FollowFanViewHolder holder = (FollowFanAdapter.FollowFanViewHolder)item.attachedHolder;
            holder.actionButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        executor.execute(task);
    }

    /**
     * useAltUrl is true exactly when status bit 1 is clear, so status 2 gives true and 1 or 3 give
     * false. running is set before the task runs so any rebind during the request keeps the
     * progress bar showing.
     */
    public Runnable createFollowTask(FollowFanItem item) {
        PostFollowUsersTask task = new PostFollowUsersTask();
        task.context = context;
        task.useAltUrl = (item.status & 1) == 0;
        task.handler = weakHandler;
        task.userId = item.id;
        task.extra = item;

        item.running = true;

        return task;
    }

    /**
     * Returning false keeps the refresh spinner off and also blocks loadMore.
     */
    public boolean canRefresh() {
        return true;
    }

    /**
     * Must run after bindViews, since it uses listView and swipeRefreshLayout; the swipe layout
     * may be absent and is checked for null.
     */
    public void initListView() {
        adapter = createAdapter();
        listView.setDivider(getResources().getDrawable(R.drawable.follow_fan_item_selector));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.s4));
            swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
        listView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * With autoHide false the notice stays until something else hides it.
     */
    public void showNotify(String tip, boolean autoHide) {
        notifyView.setText(tip);
        notifyView.setVisibility(View.VISIBLE);

        if (autoHide) {
            // Hide notify_text 3 seconds later.
            notifyView.postDelayed(hideNotifyRunnable, 3000);
        }
    }

    /**
     * While a fetch runs the user only sees a notice. Otherwise the list jumps to the top, and
     * because loadingMore is cleared the request starts at offset 0 and its result replaces the
     * list.
     */
    public void refresh(boolean userReq) {
        if (loading) {
            showNotify(getString(R.string.downloading_in_progress), true);
            return;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(canRefresh());
            listView.setSelection(0);
        }

        refreshing = true;
        loadingMore = false;
        loadFromNetwork();
    }

    /**
     * Builds the page request: with loadingMore set and items present, offset is the count already
     * held, so 20 loaded rows give offset 20 and the next ten; otherwise offset is 0.
     */
    public FansListState createRequestParams() {
        FansListState state = new FansListState();

        if (dataSet.items != null && loadingMore) {
            state.offset = dataSet.items.size();
        } else {
            state.offset = 0;
        }

        state.count = 10;
        state.hasMore = false;

        return state;
    }

    /**
     * Sets loading before starting the thread so scroll and refresh calls made meanwhile are
     * refused; the thread is given weakHandler to report to.
     */
    public void requestData() {
        loading = true;

        FansListState params = createRequestParams();

        new FetchFansListThread(userId, weakHandler, params).start();
    }

    /**
     * Returns at once while a fetch runs. Without network no request is made: an empty list shows
     * the network error, and a pending refresh is ended with its spinner stopped and a notice
     * shown.
     */
    public void loadFromNetwork() {
        if (loading) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if (dataSet.items == null || dataSet.items.isEmpty()) {
                showNetworkError();
            }
            if (refreshing) {
                refreshing = false;
                showNotify(getString(R.string.network_unavailable), true);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            loading = false;

            return;
        }

        requestData();
    }

    /**
     * Fills the empty layout only when nobody is logged in or the list belongs to another user;
     * for one's own list this method changes nothing.
     */
    public void showEmptyView() {
        if (!accountManager.isLogin() || accountManager.getUserId() != userId) {
            noContentLayout.setVisibility(View.VISIBLE);
            noContentTip2.setVisibility(View.VISIBLE);
            noContentTip.setText(R.string.other_have_no_followings);
            noContentTip2.setText("");
        }
    }

    /**
     * Final, so every subclass reports follow results under the same event name.
     */
    public final void reportEvent(String label) {
        AppLogProxy.getInstance().onEvent(getActivity(), "follow", label);
    }

    /**
     * Unlike showNetworkError it does not make noContentLayout visible, so the tip shows only if
     * that layout is already shown.
     */
    public void showErrorTip() {
        noContentTip2.setVisibility(View.GONE);
        noContentTip.setVisibility(View.VISIBLE);
        noContentTip.setText(R.string.please_try_again);
    }

    public void showNetworkError() {
        noContentLayout.setVisibility(View.VISIBLE);
        noContentTip2.setVisibility(View.GONE);
        noContentTip.setVisibility(View.VISIBLE);
        noContentTip.setText(R.string.network_unavailable);
    }

    /**
     * Loads the next page when the last row is visible: first 5 with 5 visible of 10 total reaches
     * 10 and calls loadMore. A list of one row never triggers it, nor does any scroll while
     * loading or before a page has arrived.
     */
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (loading) {
            return;
        }
        if (dataSet.items == null || dataSet.items.isEmpty()) {
            return;
        }
        if (totalItemCount > 1 && totalItemCount == (firstVisibleItem + visibleItemCount)) {
            loadMore();
        }
    }

    /**
     * hasMore comes from the last response, and canRefresh false also blocks paging. Setting
     * loadingMore first makes createRequestParams use the current size as offset and onDataLoaded
     * append.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        if (!dataSet.hasMore || !canRefresh()) {
            return;
        }
        refreshing = false;
        loadingMore = true;
        loadFromNetwork();
    }

    /**
     * Subclasses may supply another adapter; onDataLoaded only pushes items into a
     * FollowFanAdapter.
     */
    public BaseAdapter createAdapter() {
        return new FollowFanAdapter(this);
    }

    /**
     * swipeRefreshLayout may be null when the layout lacks it; listView is used directly and must
     * exist.
     */
    public void bindViews(View root) {
        noContentTip = (TextView)root.findViewById(R.id.no_content_tip);
        noContentLayout = root.findViewById(R.id.no_content_layout);
        noContentTip2 = (TextView)root.findViewById(R.id.no_content_tip2);
        notifyView = (TextView)root.findViewById(R.id.notify_view);
        swipeRefreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipe_refresh);
        listView = (ListView)root.findViewById(R.id.listview);
        listView.setScrollingCacheEnabled(false);
    }

    /**
     * Uses a parent FollowFansFragment's executor when nested in one; otherwise creates its own,
     * which onDestroy later shuts down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        followFanManager = FollowFansManager.getInstance();

        Fragment parent = getParentFragment();
        if (parent instanceof FollowFansFragment) {
            this.executor = ((FollowFansFragment)parent).getExecutor();
        } else {
            this.executor = FollowFansFragment.createExecutor();
        }
    }

    /**
     * Matches the addFanListener in onActivityCreated, so count changes stop reaching a fragment
     * whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        followFanManager.removeFanListener(this);
    }

    /**
     * Cached once, in onActivityCreated.
     */
    public void loadButtonTexts() {
        followTip = getString(R.string.follow_tip);
        followedTip = getString(R.string.followed_tip);
        followEachOther = getString(R.string.follow_each_other);
    }

    /**
     * Context, account and manager are set here, before the first load, because the bind and load
     * code read them. The parent's userId wins; the user_id argument is read only when that gives
     * none, so a standalone fragment needs it in its arguments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        appData = AppData.inst();
        accountManager = SpipeData.getInstance();
        followFanManager = FollowFansManager.getInstance();

        loadButtonTexts();

        Fragment parent = getParentFragment();
        if (parent instanceof FollowFansFragment) {
            userId = ((FollowFansFragment)parent).getUserId();
        }

        if (userId <= 0) {
            Bundle args = getArguments();
            if (args != null) {
                userId = args.getLong("user_id");
            }
        }

        Resources res = context.getResources();
        int defaultAvatar = R.drawable.ss_avatar;
        int avatarSize = res.getDimensionPixelSize(R.dimen.follow_fan_list_avatar_size);
        int avatarCorner = res.getDimensionPixelSize(R.dimen.follow_fan_list_avatar_corner);

        imageLoader = new AvatarImageLoader(defaultAvatar, taskQueue, new ImageCacheManager(context), avatarSize, false, avatarCorner, true);

        loadingMore = false;

        followFanManager.addFanListener(this);

        loadFromNetwork();
    }

    /**
     * Resumes avatar loading paused in onStop and marks the fragment as possibly visible for
     * onFollowCountChanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        imageLoader.resume();

        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        imageLoader.pause();
    }

    /**
     * Releases the avatar loader and cancels taskQueue when one is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        imageLoader.release();
        if (taskQueue != null) {
            taskQueue.cancel();
        }
        // Only an executor service this fragment created is shut down; the reference is cleared so
        // no task is queued after destroy.
        if (executor instanceof AbstractExecutorService && !(getParentFragment() instanceof FollowFansFragment)) {
            ((AbstractExecutorService)executor).shutdown();
        }
        executor = null;
    }

    /**
     * Results may arrive after the view is destroyed, so they are dropped then.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!isViewValid()) {
            return;
        }

        switch (msg.what) {
        // Both codes carry the item the request was for; 1005 updates counts and status, while
        // 1006 only restores the button with a retry toast.
        case 1005:
        case 1006:
            if (msg.obj instanceof FollowFanItem) {
                FollowFanItem item = (FollowFanItem)msg.obj;

                if (msg.what == 1005) {
                    // Status still holds the value from before the request: bit 1 set means it was
                    // an unfollow, so the count drops by one and the manager refreshes that user;
                    // otherwise the count rises by one.
                    followFanManager.addFollowCount((item.status & 1) != 0 ? -1 : 1);
                    if ((item.status & 1) != 0) {
                        followFanManager.refresh(item.id, true);
                    }
                    // New status: an unfollow gives 2; a follow gives 3 when item.followed is set
                    // and 1 otherwise, so status 2 with followed true becomes 3.
                    if ((item.status & 1) == 0) {
                        if (!item.followed) {
                            item.status = 1;
                            reportEvent("follow_one_way");
                        } else {
                            item.status = 3;
                            reportEvent("follow_each_other");
                        }
                    } else {
                        item.status = 2;
                        reportEvent("remove_follow");
                    }
                }

                // Cleared before rebinding so bindFollowState shows the button again.
                item.running = false;

                FollowFanAdapter.FollowFanViewHolder holder = null;
                FollowFanItem tempItem = null;
                // A null or foreign attachedHolder lands in the catch blocks and leaves tempItem
                // null, which skips the view update below.
                try {
                    holder = (FollowFanAdapter.FollowFanViewHolder)item.attachedHolder;
                    tempItem = (FollowFanItem)holder.getItemTag();
                } catch (ClassCastException e) {
                    // Ignore
                } catch (NullPointerException e) {
                }

                // Identity check against the holder's current tag: a holder reused for another row
                // is left alone, and this item gets its new state when it is bound again.
                if (tempItem == item && item != null && tempItem != null) {
                    // The holder still shows this item.
                    if (msg.what != 1005) {
                        UIUtils.displayToast(getActivity(), R.string.please_try_again);
                    }

                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);

                    // Follow success, play some animation.

                    if ((item.status & 1) != 0 && !(this instanceof BlackListFragment)) {
                        // Follow success.
                        holder.followAnimView.setVisibility(View.VISIBLE);
                        holder.followAnimView.startAnimation(holder.followAnimation);
                        // Set before the bindFollowState call below, which would otherwise clear
                        // the animation just started.
                        item.animationRunning = true;
                    }

                    bindFollowState(holder, item);
                }
            }
            break;
        // List results: each one ends the fetch and any refresh spinner. During a refresh, 1057
        // also resets the counter's new count, notifies its listeners and stores totalCount as the
        // unread count.
        case 1055:
        case 1056:
        case 1057:
        case 1058:
        case 1059:
        case 1060:
            loading = false;
            if (refreshing) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                refreshing = false;

                if (msg.what == 1057) {
                    FollowCounter counter = followFanManager.getCounter();
                    counter.newCount = 0;
                    counter.notifyListeners();

                    if (msg.obj instanceof FansListState) {
                        FansListState params = (FansListState)msg.obj;
                        followFanManager.setUnreadCount(params.totalCount);
                    }
                }
            }
            // These three codes are handled as failures: a notice, the error tip if nothing is
            // loaded, and no change to the data or to loadingMore.
            if (msg.what == 1056 || msg.what == 1058 || msg.what == 1060) {

                showNotify(getString(R.string.get_content_fail), true);
                if (dataSet.items == null || dataSet.items.isEmpty()) {
                    showErrorTip();
                }
                return;
            }

            // 1055 passes type 0, while 1057 and 1059 pass type 1, which reaches
            // callback.onUpdate.
            onDataLoaded(msg.obj, msg.what != 1055 ? 1 : 0);
            break;

        case 1069:
            // Shows AntiSpamActivity as a dialog, with a LoadCallback built from this fragment and
            // the message object.
            new AntiSpamActivity(context, new LoadCallback(this, msg.obj))
                    .show();
            break;
        }
    }

    /**
     * Anything other than a FansListState is ignored, and cached results do not reach the
     * callback. The empty view shows only when both the held and new lists are empty. A fresh load
     * takes the response list itself as items, while loadingMore appends to it; the adapter then
     * gets a copy, and loadingMore is cleared.
     */
    public void onDataLoaded(Object obj, int type) {
        if (obj instanceof FansListState) {
            FansListState state = (FansListState)obj;

            if (callback != null && !state.fromCache) {
                callback.onUpdate(type, state.totalCount);
            }

            if (CollectionUtils.isEmpty(dataSet.items) && CollectionUtils.isEmpty(state.users)) {
                showEmptyView();
            } else {
                noContentLayout.setVisibility(View.GONE);
            }

            dataSet.hasMore = state.hasMore;
            if (!loadingMore) {
                dataSet.items = state.users;
            } else {
                dataSet.items.addAll(state.users);
            }

            if (adapter instanceof FollowFanAdapter) {
                ((FollowFanAdapter)adapter).setItems(dataSet.items);
            }

            if (state.fromCache) {
            }

            loadingMore = false;
        }
    }

    /**
     * While a request runs the progress bar replaces the button. Otherwise the button always shows
     * in RecommendFriendFragment, and elsewhere only when logged in and the row is not the viewer;
     * background and selected state are updated in every case.
     */
    public void bindFollowState(FollowFanAdapter.FollowFanViewHolder holder, FollowFanItem item) {
        if (item.running) {
            holder.actionButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            if (!item.animationRunning) {
                holder.followAnimView.clearAnimation();
            }

            if (this instanceof RecommendFriendFragment) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                boolean isLogin = accountManager.isLogin();
                if (isLogin && accountManager.getUserId() == item.id) {
                    holder.actionButton.setVisibility(View.GONE);
                } else if (!isLogin) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                }
            }

            holder.progressBar.setVisibility(View.GONE);
        }
        setFollowButtonBackground(holder.actionButton, item);
        updateFollowButtonState(holder.actionButton, item);
    }

    /**
     * Selected state follows status bit 1: status 3 is selected, status 2 is not.
     */
    public void updateFollowButtonState(TextView followBtn, FollowFanItem item) {
        if ((item.status & 1) != 0) {
            int textColor = R.color.my_description_text_color;
            followBtn.setSelected(true);
        } else {
            int textColor = R.color.s4;
            followBtn.setSelected(false);
        }
    }

    /**
     * Matches exact values: 1 and 2 get their own drawables, and any other value, 3 included, gets
     * the each-other drawable.
     */
    public void setFollowButtonBackground(TextView followBtn, FollowFanItem item) {
        if (item.status == 1) {
            followBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_follow_already));
        } else if (item.status == 2) {
            followBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_follow));
        } else {
            // Follow each other
            followBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_follow_each_other));
        }
    }

    public void bindName(FollowFanAdapter.FollowFanViewHolder holder, FollowFanItem item) {
        holder.userName.setText(item.name);
    }

    /**
     * Hides the view for null or empty text so a reused row never keeps an earlier description.
     */
    public void bindDescription(FollowFanAdapter.FollowFanViewHolder holder, FollowFanItem item) {
        if (TextUtils.isEmpty(item.description)) {
            holder.userDescription.setVisibility(View.GONE);
        } else {
            holder.userDescription.setText(item.description);
            holder.userDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook, called last in bindItem after name and description.
     */
    public void bindExtra(FollowFanAdapter.FollowFanViewHolder holder, FollowFanItem item) {
    }

    /**
     * Reloads the viewer's own list when follow counts change elsewhere. A resumed fragment that
     * is the parent's current tab is skipped, RecommendFriendFragment never reloads, and
     * loadFromNetwork drops the call while a fetch runs.
     */
    @Override
    public void onFollowCountChanged(int newCount) {
        if (!isViewValid()) {
            return;
        }

        if (!paused) {
            // Skip reloading while this tab is the one on screen.
            Fragment parent = getParentFragment();
            if (parent instanceof FollowFansFragment
                    && ((FollowFansFragment)parent).getCurrentFragment() == this) {
                return;
            }
        }

        if (this instanceof RecommendFriendFragment) {
            return;
        }

        if (accountManager.isLogin() && accountManager.getUserId() == userId) {
            loadFromNetwork();
        }
    }

    /**
     * 新的列表项视图创建后调用
     */
    public void onViewHolderCreated(FollowFanAdapter.FollowFanViewHolder holder) {
    }

    /**
     * Only FansFragment showing the viewer's own list reloads on a fan count change.
     */
    @Override
    public void onFanCountChanged(int newCount) {
        if (!isViewValid()) {
            return;
        }

        if (this instanceof FansFragment && accountManager.isLogin() && accountManager.getUserId() == userId) {
            loadFromNetwork();
        }
    }
}
