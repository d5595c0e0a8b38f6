/*
 * Lists the signed-in user's own posts in a feed fragment built on MyEssayListFragment, overriding
 * its hooks for the feed tag, the empty state, adapter creation and the merging of loaded pages.
 * onResume checks a refresh-needed flag held on appData and, when it is set and nothing is
 * loading, marks refreshing and calls onEmptyData. onFeedLoaded then receives the result, drops
 * stale responses, merges new items ahead of the kept ones and keeps checked items at the top
 * through moveCheckedToTop. Each method with a PatchProxy guard lets an installed patch handle the
 * call and otherwise runs its own body.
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
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPostListFragment extends MyEssayListFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInitData() {
        // List id 52 is also tested in onFeedLoaded to decide whether an empty refresh calls
        // refreshList.
        this.listId = 52;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Cleared here so that onResume, which runs after this, only refreshes when the flag is
        // set again later.
        this.appData.setNeedRefreshMyPublishList(false);
    }

    @Override
    public boolean isPrependEnabled() {
        return true;
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE);
        } else {
            super.loadData();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3583, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Refreshes only when the flag is set and no load is running. The flag is cleared either
        // way, so a skipped refresh is not retried on the next resume.
        if (this.appData.getNeedRefreshMyPublishList() && !this.loadInProgress) {
            this.refreshing = true;
            onEmptyData();
        }
        this.appData.setNeedRefreshMyPublishList(false);
    }

    @Override
    public boolean hasMore() {
        // Always true, unlike OtherPostListFragment, which reports no further pages.
        return true;
    }

    @Override
    public void onNotifyText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3584, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 3584, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(getActivity(), getFeedTag(), text);
        }
    }

    @Override
    public String getFeedTag() {
        return "my_post";
    }

    @Override
    public void onPrepareDetailIntent(Intent i, FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{i, feedItem}, this, changeQuickRedirect, false, 3585, new Class[]{Intent.class, FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i, feedItem}, this, changeQuickRedirect, false, 3585, new Class[]{Intent.class, FeedItem.class}, Void.TYPE);
            return;
        }
        super.onPrepareDetailIntent(i, feedItem);
        // Adds the profile source to the detail intent after the base class has filled it.
        i.putExtra("mix_event", "profile");
    }

    @Override
    public void onListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], Void.TYPE);
        } else if (this.appStateManager != null) {
            if (!this.appStateManager.isLogin()) {
                this.tipView.updateTip(R.drawable.ic_no_login, R.string.profile_not_login_title, R.string.profile_not_login_content);
            } else {
                this.tipView.updateTip(R.drawable.ic_no_publish, 0, R.string.profile_my_no_publish);
            }
            this.tipView.setVisibility(0);
        }
    }

    @Override
    public FeedListFragment.FeedListAdapter createAdapter() {
        FeedListFragment.FeedListAdapter mAdapter;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3587, new Class[0], FeedListFragment.FeedListAdapter.class)) {
            return (FeedListFragment.FeedListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3587, new Class[0], FeedListFragment.FeedListAdapter.class);
        }
        // The title bar height in pixels is passed into the adapter along with the "my_publish"
        // label, and playables are switched on before the adapter is returned.
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        MultiPartFeedAdapter multiPartAdapter = new MultiPartFeedAdapter(this.activity, true, this, this.shareHelper, getFeedTag(), false, titleHeight, "my_publish", "", false, 0);
        mAdapter = multiPartAdapter;
        multiPartAdapter.setPlayablesActive(true);
        return mAdapter;
    }

    // moves null and checked items to the front of the list
    public void moveCheckedToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE);
            return;
        }
        // Relative order is kept in both groups. For [A, B(checked), null, C], the loop pulls out
        // B and null, leaving [A, C], and the insert at index 0 gives [B, null, A, C]. Removing
        // through the iterator avoids a ConcurrentModificationException while scanning.
        List<FeedItem> checkedList = new ArrayList<>();
        Iterator<FeedItem> it = this.feedItems.iterator();
        while (it.hasNext()) {
            FeedItem item = it.next();
            if (item == null || item.checked) {
                it.remove();
                checkedList.add(item);
            }
        }
        this.feedItems.addAll(0, checkedList);
    }

    @Override
    public void onFeedLoaded(boolean success, FeedListParams feedParams) {
        boolean hasLocalEssay;
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), feedParams}, this, changeQuickRedirect, false, 3589, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), feedParams}, this, changeQuickRedirect, false, 3589, new Class[]{Boolean.TYPE, FeedListParams.class}, Void.TYPE);
        } else if (isViewValid()) {
            // Clears the in-progress flag before anything else, so onResume can start a new
            // refresh even if this response is then discarded.
            this.loadInProgress = false;
            updateRefreshing();
            // A response whose id differs from refreshCount belongs to an older request and is
            // ignored, as is a null feedParams.
            if (feedParams != null && feedParams.id == this.refreshCount) {
                if (success) {
                    List<FeedItem> essays = feedParams.essays;
                    List<FeedItem> essayList = new ArrayList<>();
                    if (this.refreshing) {
                        // A refresh that brings items replaces the list when sortTime is not
                        // positive, or when the page is a non-top final page. In that case every
                        // null or unchecked item is removed and the checked items survive.
                        if (!essays.isEmpty() && (feedParams.sortTime <= 0L || !feedParams.isTop && feedParams.isEnd)) {
                            Iterator<FeedItem> it = this.feedItems.iterator();
                            while (it.hasNext()) {
                                FeedItem item = it.next();
                                if (item == null || !item.checked) {
                                    it.remove();
                                }
                            }
                        }
                        this.notifyTip = feedParams.extra;
                        if (essays.size() > 0) {
                            if (!feedParams.isTop) {
                                this.listData.visible = true;
                                this.listData.error = false;
                                this.listData.showEmpty = true;
                            }
                            // New items go in front of the surviving ones. essayList holds what
                            // getCleanList returns for the incoming page, the current items are
                            // appended after it, and feedItems is emptied and refilled from
                            // essayList further down. Example: with kept [A(checked)] and incoming
                            // [C, D], if getCleanList returns [C, D], essayList becomes [C, D, A],
                            // and after the add and moveCheckedToTop the list is [A, C, D].
                            essayList = this.appData.getCleanList(this.feedItems, essays);
                            essayList.addAll(this.feedItems);
                            this.feedItems.clear();
                            if (feedParams.extra != null) {
                                showNotifyTip();
                            }
                        } else if (feedParams.isTop) {
                            // An empty top page during a refresh is reported as the network being
                            // unavailable.
                            showTip(getString(R.string.network_unavailable));
                            scheduleGuideTip();
                        } else if (feedParams.extra != null) {
                            showNotifyTip();
                        }
                        this.refreshing = false;
                        // For list 52, a non-top refresh that leaves both the merged page and the
                        // current list empty calls refreshList.
                        if (!feedParams.isTop && essayList.size() == 0 && this.feedItems.size() == 0 && this.listId == 52) {
                            refreshList();
                        }
                    } else {
                        // A load that is not a refresh appends the cleaned page after the existing
                        // items. hasLocalEssay, meaning the page has anything, sets showEmpty for
                        // top pages and visible for other pages, and sets error for a non-empty
                        // top page.
                        essayList = this.appData.getCleanList(this.feedItems, essays);
                        if (!essayList.isEmpty()) {
                            hasLocalEssay = true;
                        } else {
                            hasLocalEssay = false;
                        }
                        if (feedParams.isTop) {
                            this.listData.showEmpty = hasLocalEssay;
                        }
                        if (!feedParams.isTop) {
                            this.listData.visible = hasLocalEssay;
                        }
                        if (hasLocalEssay && feedParams.isTop) {
                            this.listData.error = true;
                        }
                    }
                    // moveCheckedToTop runs after every merge, so checked items stay first
                    // wherever the new page was inserted.
                    if (!essayList.isEmpty()) {
                        this.feedItems.addAll(essayList);
                        moveCheckedToTop();
                        onDataChanged();
                    }
                    if (this.refreshing) {
                        this.listView.setSelection(0);
                    }
                    updateRefreshing();
                    // An empty result shows the empty-state tip through onListEmpty. Otherwise the
                    // tip view is hidden, since 8 is View.GONE.
                    if (this.feedItems.isEmpty()) {
                        onDataChanged();
                        onListEmpty();
                        return;
                    }
                    this.tipView.setVisibility(8);
                    return;
                }
                // On failure an error tip is shown, unless channelIndex is 19 while the list
                // already holds items.
                if (feedParams.channelIndex != 19 || this.feedItems.size() <= 0) {
                    showTip(getString(AppUtil.getErrorStringRes(feedParams.channelIndex)));
                }
                // A failed refresh ends the refreshing state here, because the success path that
                // would clear it is skipped.
                if (this.refreshing) {
                    stopRefreshing();
                    this.refreshing = false;
                }
                // The guide tip is scheduled for every failure except channelIndex 105.
                if (feedParams.channelIndex != 105) {
                    scheduleGuideTip();
                }
                updateRefreshing();
            }
        }
    }

    @Override
    public int getChannelType() {
        return 1;
    }
}
