/*
 * Shows a paged list of one user's comments in a swipe-to-refresh ListView, with an empty-state
 * tip header, a load-more footer and actions for replying, deleting and opening related screens.
 * onActivityCreated works out whose list it is (userId 0 means the signed-in viewer's own list),
 * builds a CommentListManager, registers as its ListObserver and starts a refresh. The manager
 * then drives the screen through onLoadStarted, onDataChanged and onReset, which copy its items
 * into the comments list the adapter shares and update the footer, swipe spinner and tip. Adapter
 * callbacks arrive through the CommentActionListener methods and lead to detail, channel, profile,
 * login and reply screens or to deletion. Most methods first ask PatchProxy whether a redirect is
 * registered on changeQuickRedirect under that method's number; if so they dispatch there and skip
 * their own body.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.uikit.popup.ListPopupDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.SecondCommentDialog;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.fragment.NightModeFragment;
import com.ss.android.essay.base.popup.EssayListPopupDialog;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.widget.EssayReplyHelper;
import com.ss.android.essay.base.widget.LoadMoreFooter;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.baseview.feed.callback.HeaderViewProvider;
import com.ss.android.essay.baseview.feed.callback.ListPopupOwner;
import com.ss.android.essay.baseview.feed.callback.ScrollListenerOwner;
import com.ss.android.essay.baseview.feed.widget.ProfileListTipView;
import com.ss.android.newmedia.app.PageCallback;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileCommentFragment2  extends NightModeFragment implements ProfileCommentAdapter.CommentActionListener, CommentListManager.ListObserver, ScrollListenerOwner,
        ListPopupOwner, PageCallback {

    /**
     * Static redirect holder checked by PatchProxy.isSupport at the top of most methods; while it
     * leaves the numbered method unclaimed, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FooterHolder footerHolder;
    protected ListView listView;
    private TextView footerText;
    private SwipeRefreshLayout refreshLayout;
    private ImageView emptyImage;
    private ProfileListTipView tipView;
    private View tipHeaderView;

    /**
     * Built in initList over the same comments instance, so updateData only needs to refill that
     * list and notify.
     */
    protected ProfileCommentAdapter adapter;
    /**
     * Reused across initList calls if already present; it outlives view recreation and keeps the
     * saved scroll position used when "use_cached_list" is set.
     */
    protected CommentListManager dataManager;
    private ListPopupDialog dialog;
    /**
     * True when the viewer looks at their own list, either signed in with a matching id or signed
     * out with no id given; it picks which empty-state tip is shown.
     */
    private boolean isSelfProfile;
    private int listType;
    /**
     * Read from the "user_id" argument, then set to 0 by initUserState when it equals the
     * signed-in user's id, so any value <= 0 means "own profile" in isOwnProfile and
     * deleteComment.
     */
    protected long userId;
    /**
     * Comment chosen for a reply; it is kept while the viewer is not signed in, and cleared once a
     * reply dialog opens.
     */
    private ProfileComment pendingComment;
    private SpipeData accountManager;
    private AppData appData;
    protected Fragment parentFragment;

    /**
     * Adapter-backed snapshot of dataManager.getItems(); it is cleared and refilled as a whole
     * each time, never edited item by item.
     */
    protected final List<ProfileComment> comments = new ArrayList<ProfileComment>();

    @Override
    public int getPageId() {
        // Fixed page id reported through PageCallback.
        return 304;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3483, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3483, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // Cached here so onCreateView can pull header views from it and notifyParentFragment can
        // report item changes to it.
        parentFragment = getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3484, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3484, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Both the list and the swipe layout come from this one layout; onActivityCreated later
        // relies on listView being set here before initList attaches the adapter.
        View view = inflater.inflate(R.layout.profile_comment_fragment, container, false);
        emptyImage = (ImageView) view.findViewById(R.id.empty_view_image);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // The footer is inflated against listView so its layout params fit a list row, but it is
        // not attached yet.
        View footerView = inflater.inflate(getFooterLayoutId(), listView, false);
        footerText = (TextView) footerView.findViewById(R.id.ss_text);
        View footerContentView = footerView.findViewById(R.id.ss_footer_content);
        footerHolder = new FooterHolder(footerContentView);

        // Added as a non-selectable footer, then hidden until updateFooter or tryLoadMore decide
        // to show loading or "more".
        listView.addFooterView(footerView, null, false);
        footerHolder.hide();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        // The spinner colour comes from the theme colour resource s4.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.s4));

        // Headers supplied by the parent go in first, so the tip header added below always sits
        // beneath them and stays the last header row.
        if (parentFragment != null && parentFragment instanceof HeaderViewProvider) {
            List<View> headerViewList = ((HeaderViewProvider) parentFragment).getHeaderViews();
            if (headerViewList != null && !headerViewList.isEmpty()) {
                for (View headerView : headerViewList) {
                    listView.addHeaderView(headerView);
                }
            }
        }
        // Inflated with no parent and added as a header, so the empty-state tip scrolls with the
        // list instead of replacing it; it starts hidden.
        tipHeaderView = inflater.inflate(R.layout.profile_list_tip_header_wrapper, null, false);
        tipView = (ProfileListTipView) tipHeaderView.findViewById(R.id.profile_tip_view_layout);
        listView.addHeaderView(tipHeaderView);
        tipView.setVisibility(View.GONE);
        return view;
    }

    private void initUserState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3485, new Class[0], Void.TYPE);
            return;
        }
        // Fixed list type passed on to CommentListManager in createManager; this must run before
        // initList creates the manager.
        listType = 3;
        SpipeData uData = SpipeData.getInstance();

        // Own-profile cases: signed in and the id matches, or signed out and no positive id given.
        // Example: signed in as 42 with userId 42 gives true; signed in as 42 with userId 7 gives
        // false.
        if (uData.isLogin() && uData.getUserId() == userId || !uData.isLogin() && userId <= 0) {
            isSelfProfile = true;
        } else {
            isSelfProfile = false;
        }
        // Collapses the viewer's own id to 0 so later checks can test userId <= 0 instead of
        // comparing with the account id again.
        if (uData.isLogin() && uData.getUserId() == userId) {
            userId = 0;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3486, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3486, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // userId must be read before initUserState, which may rewrite it, and before initList
        // passes it to the manager.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("user_id", 0);
        }

        initUserState();
        initList();
        // updateFooter reads dataManager, so it can only run after initList has created the
        // manager.
        updateFooter();

        dataManager.addListener(this);
        // A reused manager may already be mid-load; starting another refresh is skipped in that
        // case, and the observer added above still gets its result.
        if (!dataManager.isLoading()) {
            dataManager.refresh();
        }
        onEvent("enter");
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3487, new Class[0], Void.TYPE);
            return;
        }
        // May be null if the fragment is detached; it is passed straight to the manager and
        // adapter factories.
        FragmentActivity context = getActivity();

        accountManager = SpipeData.getInstance();
        appData = AppData.inst();

        if (dataManager == null) {
            dataManager = createManager(context);
        }

        // Fills comments before the adapter exists; updateList is false so updateData does not
        // touch the still-null adapter.
        comments.clear();
        updateData(false, -1);

        adapter = createAdapter(context, comments);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView2, int i) {
                // Keeps the fast-scroll thumb visible while the user drags or flings and hides it
                // again once the list comes to rest.
                if ((i == SCROLL_STATE_TOUCH_SCROLL || i == SCROLL_STATE_FLING)
                        && !listView.isFastScrollAlwaysVisible()) {
                    listView.setFastScrollAlwaysVisible(true);
                } else if (i == SCROLL_STATE_IDLE && listView.isFastScrollAlwaysVisible()) {
                    listView.setFastScrollAlwaysVisible(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Forwarded so load-more detection and any outside scroll listener share one
                // OnScrollListener slot.
                onListScroll(absListView, i, i2, i3);
            }
        });

        Bundle arguments = getArguments();
        int restoreListTop = -1;
        if (arguments != null && arguments.getBoolean("use_cached_list", false)) {
            // 恢复原来保存的列表
            restoreListTop = dataManager.getPosition();
        }
        // A negative saved position, or no "use_cached_list" flag, leaves the list at the top;
        // otherwise the cached items are shown and the list jumps to that row.
        if (restoreListTop >= 0) {
            updateData(true, restoreListTop);
        }
    }

    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 3488, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 3488, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Logs under the fixed "comments_history" event name with the given label.
        AppLogProxy.getInstance().onEvent(getActivity(), "comments_history", label);
    }

    public ProfileCommentAdapter createAdapter(Context context, List<ProfileComment> list) {
        // Subclasses can override this factory; the fragment passes itself as the action listener
        // and hands over listView.
        return PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, 3489, new Class[]{Context.class, List.class}, ProfileCommentAdapter.class) ? (ProfileCommentAdapter) PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, 3489, new Class[]{Context.class, List.class}, ProfileCommentAdapter.class) : new ProfileCommentAdapter(context, list, this, listView);
    }

    // scroll callback
    AbsListView.OnScrollListener scrollListener;

    @Override
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    final void onListScroll(AbsListView view, int i, int count, int total) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i), new Integer(count), new Integer(total)}, this, changeQuickRedirect, false, 3490, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i), new Integer(count), new Integer(total)}, this, changeQuickRedirect, false, 3490, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The last row is on screen when first + visible equals total; total counts headers and
        // footer too. Example: first 8, visible 5, total 13 triggers tryLoadMore. The total > 1
        // and non-empty adapter checks stop a list with only headers and footer from loading more.
        if (total > 1 && total == i + count && adapter.getCount() != 0) {
            tryLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, i, count, total);
        }
    }

    public void notifyParentFragment(int delta) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 3491, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 3491, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (parentFragment instanceof HeaderViewProvider) {
            ((HeaderViewProvider) parentFragment).onItemsChanged(delta);
        }
    }

    private void updateFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], Void.TYPE);
            return;
        }
        boolean isLoading = dataManager.isLoading();
        if (isLoading) {
            // A pull refresh uses the swipe spinner, so the footer is hidden; any other load, such
            // as paging, shows the footer's loading state.
            if (dataManager.isRefreshing()) {
                footerHolder.hide();
            } else {
                footerHolder.showLoading();
            }
        } else {
            // Once loading ends, the footer and the swipe spinner are both cleared whatever the
            // result.
            footerHolder.hide();
            refreshLayout.setRefreshing(false);
        }
        updateTipView(isLoading);
    }

    public void updateTipView(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3493, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3493, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hidden first so every early return leaves it hidden; it is shown only for an empty list
        // that is not loading.
        tipView.setVisibility(View.GONE);
        if (!comments.isEmpty() || isLoading) {
            return;
        }

        // Holds isLogin's result, so the not-signed-in tip is chosen when this is false on the
        // viewer's own profile.
        boolean isNotLogin = accountManager.isLogin();
        if (isSelfProfile) {
            if (!isNotLogin) {
                // A title of 0 in the calls below means the tip shows only an icon and content
                // text.
                tipView.updateTip(R.drawable.ic_no_login, R.string.profile_not_login_title, R.string.profile_not_login_content);
            } else {
                tipView.updateTip(R.drawable.ic_no_comment, 0, R.string.profile_my_no_comment);
            }
        } else {
            tipView.updateTip(R.drawable.ic_no_comment, 0, R.string.profile_user_no_comment);
        }
        tipView.setVisibility(View.VISIBLE);
    }

    private Essay buildEssay(long entryId, int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Long(entryId), new Integer(categoryId)}, this, changeQuickRedirect, false, 3494, new Class[]{Long.TYPE, Integer.TYPE}, Essay.class)) {
            return (Essay) PatchProxy.accessDispatch(new Object[]{new Long(entryId), new Integer(categoryId)}, this, changeQuickRedirect, false, 3494, new Class[]{Long.TYPE, Integer.TYPE}, Essay.class);
        }

        // The Essay carries only the entry id; it is passed to EssayReplyHelper for replies that
        // have no comment attached.
        Essay entry = new Essay(entryId);
        return entry;
    }

    private int getFooterLayoutId() {
        return R.layout.comment_list_footer;
    }

    protected class FooterHolder extends LoadMoreFooter {
        /**
         * Instance field of its own, separate from the outer static one; PatchProxy checks this
         * one for loadMore.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        public FooterHolder(View view) {
            super(view);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3482, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3482, new Class[0], Void.TYPE);
            } else {
                // Tapping the "more" footer shown by tryLoadMore on non-Wi-Fi networks lands here
                // and asks the manager for the next page.
                ProfileCommentFragment2.this.loadMoreComments();
            }
        }
    }

    private CommentListManager createManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3495, new Class[]{Context.class}, CommentListManager.class)) {
            return (CommentListManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3495, new Class[]{Context.class}, CommentListManager.class);
        }

        // Uses the userId and listType values fixed by initUserState, so own-profile managers get
        // id 0.
        CommentListManager manager = new CommentListManager(context, userId, listType);
        // Registering the manager lets comment deletions reported through AppData reach its list.
        appData.addCommentDeleteListener(manager);
        return manager;
    }

    @Override
    public void onReplyClick(long cellId, long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(cellId), new Long(commentId)}, this, changeQuickRedirect, false, 3496, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cellId), new Long(commentId)}, this, changeQuickRedirect, false, 3496, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || cellId <= 0) {
            return;
        }
        // A positive commentId opens that comment's detail screen; otherwise the post is opened by
        // cellId. Both paths log the chosen id under "comments_history".
        if (commentId > 0) {
            AppLogProxy.getInstance().onEvent(getContext(), "comments_history", "comment_detail", commentId, 0L);
            CommentDetailActivity.start(activity, commentId, null, false, true);
        } else if (cellId > 0) {
            AppLogProxy.getInstance().onEvent(getContext(), "comments_history", "detail", cellId, 0L);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("get_detail_by_id", true);
            intent.putExtra("detail_id", cellId);
            intent.putExtra("mix_event", "profile");
            startActivity(intent);
        }
    }

    @Override
    public void onLikeClick(long groupId, int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(categoryId)}, this, changeQuickRedirect, false, 3497, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(categoryId)}, this, changeQuickRedirect, false, 3497, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Opens the channel of categoryId only when both ids are positive; groupId only gates the
        // call.
        if (activity == null || groupId <= 0 || categoryId <= 0) {
            return;
        }
        ChannelActivity.start(activity, categoryId, "bar_feed");
    }

    @Override
    public void onUserClick(long userId, String from, String userAvatar) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), from, userAvatar}, this, changeQuickRedirect, false, 3498, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), from, userAvatar}, this, changeQuickRedirect, false, 3498, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Skips the current profile's own owner: the id shown here, or, on the own-profile view
        // (userId <= 0), the signed-in account's id. Example: signed in as 42 on own profile,
        // tapping user 42 does nothing.
        if (activity == null || userId <= 0 || userId == this.userId || (this.userId <= 0 && accountManager.isLogin() && accountManager.getUserId() == userId)) {
            return;
        }
        onEvent("about_comment", "other_profile");
        Intent intent = AppData.inst().getUserProfileIntent(activity, userId);
        // getUserProfileIntent may yield null, in which case nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onMoreClick(View view, ProfileComment comment) {
        if (PatchProxy.isSupport(new Object[]{view, comment}, this, changeQuickRedirect, false, 3499, new Class[]{View.class, ProfileComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, comment}, this, changeQuickRedirect, false, 3499, new Class[]{View.class, ProfileComment.class}, Void.TYPE);
            return;
        }
        // The "more" button does not open a menu here; it goes straight into the reply flow.
        prepareReply(view, comment);
    }

    @Override
    public void onDeleteClick(final ProfileComment item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3503, new Class[]{ProfileComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3503, new Class[]{ProfileComment.class}, Void.TYPE);
            return;
        }

        // Deletion only happens from the positive button; cancel has no listener and simply closes
        // the dialog.
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getActivity());
        builder.setMessage(getString(R.string.batch_delete_one_comment_info))
                .setPositiveButton(R.string.batch_label_confirm_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(item);
                    }
                })
                .setNegativeButton(R.string.batch_label_cancel_delete, null)
                .show();
    }

    public void deleteComment(ProfileComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 3504, new Class[]{ProfileComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 3504, new Class[]{ProfileComment.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Quits quietly when detached or given no comment, and shows the no-connection toast when
        // offline, before anything is removed locally.
        if (activity == null || comment == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            UIUtils.displayToast(activity, R.string.ss_error_no_connections);
            return;
        }

        // Only the own-profile list (userId <= 0) deletes; on another user's list this method does
        // nothing.
        if (userId <= 0) {
            onEvent("delete_button");
            // The item leaves the local list before the server request starts, so the screen does
            // not wait on the network result.
            dataManager.removeItem(comment);

            List<Long> groupIds = new ArrayList<Long>();
            List<CommentItem.CommentReply> commentIds = new ArrayList<>();
            // A reply is deleted as (its comment, reply id); a top-level comment by its own id.
            if (comment.comment != null && comment.secondLevelComment != null) {
                commentIds.add(new CommentItem.CommentReply(comment.comment, comment.secondLevelComment.mId));
            } else if (comment.comment != null) {
                groupIds.add(comment.comment.mId);
            }
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // CommentDeleteTask takes top-level ids in groupIds and replies in commentIds;
                // exactly one of the two lists gets an entry, or none if the item has no comment.
                new CommentDeleteTask(activity, null, groupIds, commentIds).start();
            }
            // Reports a change of 1 to the parent's onItemsChanged.
            notifyParentFragment(1);
            // Deleting the last item brings up the empty-state tip right away instead of waiting
            // for a reload.
            if (adapter.isEmpty()) {
                updateTipView(false);
            }
        }
    }

    private void prepareReply(View view, ProfileComment item) {
        if (PatchProxy.isSupport(new Object[]{view, item}, this, changeQuickRedirect, false, 3507, new Class[]{View.class, ProfileComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, item}, this, changeQuickRedirect, false, 3507, new Class[]{View.class, ProfileComment.class}, Void.TYPE);
            return;
        }
        // Stored in a field rather than passed, so it survives the login branch in doReply.
        pendingComment = item;
        doReply();
    }

    private void doReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3508, new Class[0], Void.TYPE);
            return;
        }
        if (pendingComment == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        onEvent("about_comment", "reply");
        final ProfileComment comment = pendingComment;
        onEvent("repost_menu");
        // pendingComment is cleared only on this signed-in path; when the login screen opens it
        // stays set.
        if (accountManager.isLogin()) {
            pendingComment = null;
            // A reply item opens the dialog with both the parent comment and the reply; a
            // top-level comment opens it with null as the reply.
            if (comment.comment != null && comment.secondLevelComment != null) {
                SecondCommentDialog cd = new SecondCommentDialog(activity);
                cd.openForComment(comment.comment, comment.secondLevelComment);
            } else if (comment.comment != null) {
                SecondCommentDialog cd = new SecondCommentDialog(activity);
                cd.openForComment(comment.comment, null);
            } else {
                // no comment attached, reply to the essay itself
                Essay entry = buildEssay(comment.groupId, (int) comment.categoryId);
                EssayReplyHelper registry = new EssayReplyHelper(activity);
                registry.reply(entry, getString(R.string.reply));
            }
        } else {
            // login first, request code 1003
            Intent intent = new Intent(activity, EssayLoginActivity.class);
            // Request code 1003 tags the login result.
            startActivityForResult(intent, 1003);
        }
    }

    private void onEvent(String label, String label2) {
        if (PatchProxy.isSupport(new Object[]{label, label2}, this, changeQuickRedirect, false, 3509, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, label2}, this, changeQuickRedirect, false, 3509, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike the one-argument form, label is used as the event name and label2 as its label,
        // with no "comments_history" prefix.
        AppLogProxy.getInstance().onEvent(getActivity(), label, label2);
    }

    private boolean isOwnProfile() {
        // True for the viewer's own list, signed in or not, because initUserState maps the own id
        // to 0.
        return userId <= 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3510, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3510, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reloads only when the fragment becomes visible while resumed and online; a signed-out
        // viewer's own list is never loaded.
        if (!hidden && isResumed()) {
            FragmentActivity activity = getActivity();
            if (activity == null || !NetworkUtils.isNetworkAvailable(activity)) {
                return;
            }
            if (!isOwnProfile() || accountManager.isLogin()) {
                dataManager.loadIfNeeded();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3511, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A hidden fragment skips loading here; onHiddenChanged does it when the fragment is
        // shown.
        if (isHidden()) {
            return;
        }
        if (!isOwnProfile() || accountManager.isLogin()) {
            dataManager.loadIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3512, new Class[0], Void.TYPE);
            return;
        }
        // The popup is dismissed and dropped so it is not kept past the fragment; showListPopup
        // would make a new one.
        if (dialog != null) dialog.dismiss();
        dialog = null;
        if (dataManager != null) {
            // Unregisters so the manager stops calling onLoadStarted and onDataChanged on a
            // destroyed fragment.
            dataManager.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3513, new Class[0], Void.TYPE);
            return;
        }
        // Callbacks can arrive after the view is torn down, so view work is skipped then.
        if (!isViewValid()) {
            return;
        }
        updateFooter();
    }

    @Override
    public void onDataChanged(boolean append, int errorCode, int newCount) {
        if (PatchProxy.isSupport(new Object[]{new Byte(append ? (byte) 1 : (byte) 0), new Integer(errorCode), new Integer(newCount)}, this, changeQuickRedirect, false, 3514, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(append ? (byte) 1 : (byte) 0), new Integer(errorCode), new Integer(newCount)}, this, changeQuickRedirect, false, 3514, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // Measured before the refill so the "N new" toast is shown only when there was already
        // content on screen.
        boolean empty = comments.isEmpty();
        // Only an append refills comments here; other changes are reflected through the footer and
        // tip update below.
        if (append) {
            updateData(true, -1);
        }
        // A signed-out viewer never sees the error toast, and neither does a signed-in one when
        // errorCode is 0 or less.
        if (!accountManager.isLogin() || errorCode <= 0) {
            // New items scroll the list to the top. Example: 3 new items on a non-empty list
            // formats ss_pattern_update with 3 and shows it as a toast.
            if (newCount > 0) {
                listView.setSelection(0);
                if (!empty) {
                    String tip = getString(R.string.ss_pattern_update);
                    UIUtils.displayToast(getActivity(), String.format(tip, newCount));
                }
            }
        } else {
            UIUtils.displayToast(getActivity(), R.string.ss_error_unknown);
        }
        updateFooter();
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3515, new Class[0], Void.TYPE);
            return;
        }
        if (isViewValid()) {
            // The tip follows the manager's loading state even while the fragment is hidden, as
            // long as its view exists.
            updateTipView(dataManager.isLoading());
        }

        // After a reset the list reloads only if it is on screen and loadable, by the same rule as
        // onResume.
        if (isResumed() && !isHidden() && (!isOwnProfile() || accountManager.isLogin())) {
            dataManager.loadIfNeeded();
        }
    }

    public void updateData(boolean updateList, int fromPosY) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateList ? (byte) 1 : (byte) 0), new Integer(fromPosY)}, this, changeQuickRedirect, false, 3516, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateList ? (byte) 1 : (byte) 0), new Integer(fromPosY)}, this, changeQuickRedirect, false, 3516, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Replaces the whole snapshot, so callers never merge items themselves.
        comments.clear();
        comments.addAll(dataManager.getItems());

        if (updateList) {
            adapter.notifyDataSetChanged();

            // fromPosY is applied only within 0..adapter count; -1 keeps the current scroll.
            // Example: count 20 with fromPosY 25 leaves the scroll unchanged.
            if (fromPosY >= 0 && fromPosY <= adapter.getCount()) {
                listView.setSelection(fromPosY);
            }
        }
    }

    private void loadMoreComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3517, new Class[0], Void.TYPE);
        } else {
            // refreshOrLoadMore decides inside the manager whether a full refresh or the next page
            // is fetched.
            dataManager.refreshOrLoadMore();
        }
    }

    private void tryLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE);
            return;
        }
        // Skips while a load is running so scroll events cannot start overlapping requests.
        if (dataManager.isLoading()) {
            return;
        }

        footerHolder.hide();
        // The footer stays hidden at the end of the data.
        if (!dataManager.isHasMore()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // On Wi-Fi the next page loads on its own; on other networks the "more" footer waits for a
        // tap; with no network nothing is shown.
        if (NetworkUtils.isWifi(activity)) {
            dataManager.refreshOrLoadMore();
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            footerHolder.showMore();
        }
    }

    final void onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3519, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // Checks run in order: busy, offline, signed-out own list; each ends with a toast and no
        // load.
        if (dataManager.isLoading()) {
            UIUtils.displayToast(getActivity(), R.string.ss_hint_loading);
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UIUtils.displayToast(getActivity(), R.string.ss_error_no_connections);
        } else if (isOwnProfile() && !accountManager.isLogin()) {
            // The spinner started by the swipe gesture is turned off, since no load will call
            // updateFooter to clear it.
            refreshLayout.setRefreshing(false);
            UIUtils.displayToast(getActivity(), R.string.ss_hint_not_login);
        } else {
            // Set by hand because refresh is started here; updateFooter turns it off when the load
            // ends.
            refreshLayout.setRefreshing(true);
            dataManager.refresh();
        }
    }

    @Override
    public void showListPopup(int scrollIndex, int scrollY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollIndex), new Integer(scrollY)}, this, changeQuickRedirect, false, 3520, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollIndex), new Integer(scrollY)}, this, changeQuickRedirect, false, 3520, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Created once on first use and reused; onDestroy dismisses it and clears the field.
        if (dialog == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            dialog = new EssayListPopupDialog(activity);
        }
        ListView listView2 = listView;
        // Only shown while the list view exists; otherwise the call is ignored.
        if (listView2 != null) {
            dialog.show(listView2, scrollIndex, scrollY);
        }
    }

    @Override
    public void onAction(String groupId) {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onPageRefresh() {
    }

    @Override
    public String getPageTag() {
        return null;
    }

}
