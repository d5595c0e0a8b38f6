/*
 * Shows the signed-in user's own favorites by configuring BaseFavoriteFragment: it uses list id
 * 54, a header-flagged MultiPartFeedAdapter and an empty-state tip chosen by login state. Once the
 * activity is created it listens for account changes, and each change empties the list and calls
 * onEmptyData.
 */
package com.ss.android.essay.base.profile.favorite;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.ui.FeedListFragment;
import com.ss.android.sdk.app.AccountRefreshListener;

public class FavoriteFragment extends BaseFavoriteFragment implements AccountRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect16;

    @Override
    public void onInitData() {
        // 54 is also one of the list ids ProfileActivity clears when the user logs out while
        // viewing their own profile.
        listId = 54;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it and
        // the body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect16, false, 3570, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect16, false, 3570, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            // From here on, account changes arrive in onAccountRefresh.
            this.appStateManager.addAccountListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.other_favorite_essay_fragment;
    }

    @Override
    public boolean hasMore() {
        // Returns true unconditionally, unlike OtherFavoriteFragment, which returns false.
        return true;
    }

    @Override
    public void onListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect16, false, 3571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect16, false, 3571, new Class[0], Void.TYPE);
            return;
        }
        // A signed-out user gets the login prompt with both a title and a body; a signed-in user
        // gets the no-favorites text with no title (0).
        if (!this.appStateManager.isLogin()) {
            this.tipView.updateTip(R.drawable.ic_no_login, R.string.profile_not_login_title, R.string.profile_not_login_content);
        } else {
            this.tipView.updateTip(R.drawable.ic_no_fav, 0, R.string.profile_my_no_fav);
        }
        this.tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountRefresh(boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect16, false, 3572, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect16, false, 3572, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            // Runs only while the fragment's views are valid: stale items from the old account are
            // dropped, the adapter is told, and onEmptyData is called as for an empty list.
            this.feedItems.clear();
            onDataChanged();
            onEmptyData();
        }
    }

    @Override
    public FeedListFragment.FeedListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect16, false, 3573, new Class[0], FeedListFragment.FeedListAdapter.class)) {
            return (FeedListFragment.FeedListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect16, false, 3573, new Class[0], FeedListFragment.FeedListAdapter.class);
        }
        // The adapter receives the title bar height in pixels and the "my_fav" label.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        MultiPartFeedAdapter multiPartFeedAdapter = new MultiPartFeedAdapter(this.activity, false, this, this.shareHelper, getFeedTag(), false, dimensionPixelSize, "my_fav", "", false, 0);
        multiPartFeedAdapter.setHeaderFlag(true);
        return multiPartFeedAdapter;
    }
}
