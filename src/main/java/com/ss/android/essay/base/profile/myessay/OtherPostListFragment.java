/*
 * Shows another user's posts, reusing MyEssayListFragment with its own list id 53, layout, feed
 * tag and an adapter labelled "other_publish". It logs an entry event once the activity is
 * created, reports that no further pages exist, and tags each detail intent with a statistics
 * string built from userId. Each method guarded by PatchProxy hands the call to an installed patch
 * when one applies and then skips its own body.
 */
package com.ss.android.essay.base.profile.myessay;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.ui.FeedListFragment;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class OtherPostListFragment extends MyEssayListFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3590, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3590, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Logged after the base setup, once per onActivityCreated call, under the "other_profile"
        // category.
        AppLogProxy.getInstance().onEvent(getActivity(), "other_profile", "enter_post");
    }

    @Override
    public void onInitData() {
        this.listId = 53;
    }

    @Override
    public int getLayoutId() {
        return R.layout.other_essay_list_fragment;
    }

    @Override
    public FeedListFragment.FeedListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3591, new Class[0], FeedListFragment.FeedListAdapter.class)) {
            return (FeedListFragment.FeedListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3591, new Class[0], FeedListFragment.FeedListAdapter.class);
        }
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // The statistics label is "user_post_" followed by userId, so user 42 gives
        // "user_post_42". onPrepareDetailIntent builds the same string, so the list and its detail
        // screens share one label.
        return new MultiPartFeedAdapter(this.activity, false, this, this.shareHelper, getFeedTag(), false, titleHeight, "other_publish", "user_post_" + String.valueOf(this.userId), false, 0);
    }

    @Override
    public boolean hasMore() {
        // Always false, in contrast to MyPostListFragment, so the base list is told that no
        // further page exists.
        return false;
    }

    @Override
    public void onNotifyText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3592, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 3592, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(getActivity(), getFeedTag(), text);
        }
    }

    @Override
    public String getFeedTag() {
        return "essay_post";
    }

    @Override
    public void onListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], Void.TYPE);
            return;
        }
        // Unlike the own-post list, there is no login check: the same no-posts tip is shown
        // whenever the list is empty, and 0 makes it View.VISIBLE.
        this.tipView.updateTip(R.drawable.ic_no_publish, 0, R.string.profile_user_no_publish);
        this.tipView.setVisibility(0);
    }

    @Override
    public void onPrepareDetailIntent(Intent i, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{i, feedItem}, this, changeQuickRedirect, false, 3594, new Class[]{Intent.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i, feedItem}, this, changeQuickRedirect, false, 3594, new Class[]{Intent.class, FeedItem.class}, Void.TYPE);
            return;
        }
        super.onPrepareDetailIntent(i, feedItem);
        // Both extras are added after the base class fills the intent, so they overwrite any
        // extras it set under the same names.
        i.putExtra("action_statistics_string", "user_post_" + String.valueOf(this.userId));
        i.putExtra("mix_event", "profile");
    }
}
