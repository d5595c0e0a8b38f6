/*
 * Shows another user's favorites through BaseFavoriteFragment, with list id 55, one fixed empty
 * tip and its own network paging in onEmptyData. Each fetch builds FeedListParams from the shared
 * refreshCount, listId, userId and a time cursor, then runs a FeedQueryThread that reports back
 * through the fragment's handler. The label "user_favorite_" plus the user id is given to the
 * adapter and also added to every detail intent opened from this list.
 */
package com.ss.android.essay.base.profile.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.fetch.FeedQueryThread;
import com.ss.android.essay.base.feed.ui.FeedListFragment;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class OtherFavoriteFragment extends BaseFavoriteFragment {

    public static ChangeQuickRedirect changeQuickRedirect17;

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect17, false, 3574, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect17, false, 3574, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onScroll(absListView, i, i2, i3);
        }
    }

    @Override
    public void onInitData() {
        listId = 55;
    }

    @Override
    public int getLayoutId() {
        return R.layout.other_favorite_essay_fragment;
    }

    @Override
    public void onEmptyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect17, false, 3575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect17, false, 3575, new Class[0], Void.TYPE);
            return;
        }
        // An empty list is always treated as a refresh, so the request below starts at cursor 0
        // and not at a stale minTime.
        if (this.feedItems.isEmpty()) {
            this.refreshing = true;
        }
        // Offline, nothing is fetched and a pending refresh is stopped.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            if (this.refreshing) {
                stopRefreshing();
            }
        } else if (this.refreshing || this.feedItems.isEmpty() || this.listData.minTime > 0) {
            // a refresh starts from the beginning, loading more continues from the cursor
            long j = this.refreshing ? 0 : this.listData.minTime;
            // refreshCount is incremented and passed in FeedListParams with each request, and
            // loadInProgress is set before the query thread starts.
            this.refreshCount++;
            this.loadInProgress = true;
            isPositionChanged();
            // Page size is 30 on Wi-Fi and 20 otherwise. Example: a non-empty list that is not
            // refreshing, with minTime 1500 on mobile data, requests 20 items from cursor 1500; a
            // refresh on Wi-Fi requests 30 from cursor 0.
            int i = NetworkUtils.isWifi(this.activity) ? 30 : 20;
            FeedListParams feedListParams = new FeedListParams(this.refreshCount, false, this.listId, this.userId, 0, j, i, false);
            new FeedQueryThread(this.activity, this.handler, feedListParams).start();
        } else {
            // Reached only with a non-empty list, no refresh and a minTime of 0 or less, so there
            // is no cursor to continue from; paging is turned off and hidden.
            this.listData.hasMore = false;
            this.listData.visible = false;
        }
    }

    @Override
    public boolean hasMore() {
        // Returns false unconditionally, unlike FavoriteFragment.
        return false;
    }

    @Override
    public void onListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect17, false, 3576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect17, false, 3576, new Class[0], Void.TYPE);
            return;
        }
        // There is no login check here: the same untitled no-favorites tip is shown in every case.
        this.tipView.updateTip(R.drawable.ic_no_fav, 0, R.string.profile_user_no_fav);
        this.tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public FeedListFragment.FeedListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect17, false, 3577, new Class[0], FeedListFragment.FeedListAdapter.class)) {
            return (FeedListFragment.FeedListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect17, false, 3577, new Class[0], FeedListFragment.FeedListAdapter.class);
        }
        // Uses the label "other_fav" and a per-user string, such as "user_favorite_42" for user
        // 42, which matches the one onPrepareDetailIntent attaches.
        return new MultiPartFeedAdapter(this.activity, false, this, this.shareHelper, getFeedTag(), false, getResources().getDimensionPixelSize(R.dimen.title_bar_height), "other_fav", "user_favorite_" + String.valueOf(this.userId), false, 0);
    }

    @Override
    public void onPrepareDetailIntent(Intent intent, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{intent, feedItem}, this, changeQuickRedirect17, false, 3578, new Class[]{Intent.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, feedItem}, this, changeQuickRedirect17, false, 3578, new Class[]{Intent.class, FeedItem.class}, Void.TYPE);
            return;
        }
        // The extra is written after super's handling, so it replaces any value stored under the
        // same key there.
        super.onPrepareDetailIntent(intent, feedItem);
        intent.putExtra("action_statistics_string", "user_favorite_" + String.valueOf(this.userId));
    }

    @Override
    public void onHiddenChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect17, false, 3579, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect17, false, 3579, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.onHiddenChanged(z);
        }
    }
}
