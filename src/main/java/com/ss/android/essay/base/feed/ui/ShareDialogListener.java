/*
 * Forwards the share dialog's action clicks to the fragment's shareHelper for one fixed feed item;
 * a new listener is built each time the dialog is shown, and clicks are dropped while shareHelper
 * is null.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class ShareDialogListener implements MoreActionDialog.ActionCallback {
    final BaseFeedFragment2 feedFragment;
    final FeedItem essay;

    ShareDialogListener(BaseFeedFragment2 fragment, FeedItem essay) {
        this.feedFragment = fragment;
        this.essay = essay;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int action) {
        if (feedFragment.shareHelper != null) {
            feedFragment.shareHelper.onMenuItemClick(essay, action);
        }
    }
}
