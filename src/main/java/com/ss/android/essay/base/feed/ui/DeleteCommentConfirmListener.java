/*
 * Handles the confirm button of a delete dialog for a feed item. After the hot-patch check, it
 * requires a network connection and removes the item from the fragment's feedItems list. If the
 * item was in the list and carries an essay, it starts a background ThreadPlus running
 * DeleteEssayTask. It then asks the fragment to refresh and shows a centered success toast.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;
import android.view.Gravity;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

/**
 * 点击确定删除条目的点击回调.
 *
 */
public class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Static hook that PatchProxy consults before the onClick body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final EssayFeedListFragment fragment;
	final FeedItem feedItem;

	DeleteCommentConfirmListener(EssayFeedListFragment fragment, FeedItem feedItem) {
		this.fragment = fragment;
		this.feedItem = feedItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When PatchProxy reports a patch for this call, the dialog and the boxed which value go
		// to it and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2205,
				new Class[]{DialogInterface.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2205,
					new Class[]{DialogInterface.class, int.class}, void.class);
			return;
		}

		// Without a connection nothing is removed: only the error toast appears and the list stays
		// as it was.
		if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
			ToastManager.showSimpleResource(fragment.getActivity(), 2, R.string.ss_error_no_connections);
			return;
		}

		// The task starts only when remove actually found the item, so a repeated confirm starts
		// no second task; the refresh and toast below still run either way.
		if (fragment.feedItems.remove(feedItem) && feedItem.essay != null) {
			new ThreadPlus(new DeleteEssayTask(this), "remove-db-list-item-thread", true).start();
		}

		fragment.onDataChanged();

		UIUtils.displayToast(fragment.activity, R.string.ugc_toast_delete_success,
				Gravity.CENTER);
	}
}
