/*
 * Action callback that showShareDialog installs on the shared MoreActionDialog: it binds one feed
 * item and forwards each clicked action position, together with that item, to the fragment's
 * shareHelper.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class ShareDialogItemListener implements MoreActionDialog.ActionCallback{
    public static ChangeQuickRedirect patchRedirect;
    final FeedItem feedItem;
    final FeedListFragment fragment;

    /**
     * Built fresh on each showShareDialog call.
     */
    ShareDialogItemListener(FeedListFragment fragment, FeedItem feedItem) {
        this.fragment = fragment;
        this.feedItem = feedItem;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int position) {
        if (PatchProxy.isSupport(new Object[] {
                dialog, Integer.valueOf(position)
            }, this, patchRedirect, false, 2025, new Class[] {
                DialogInterface.class, int.class
            }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(position)}, this, patchRedirect, false, 2025,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // shareHelper is looked up at click time; when it is null the click is ignored, and the
        // dialog argument is never used.
        if (fragment.shareHelper != null){
            fragment.shareHelper.onMenuItemClick(feedItem, position);
        }
    }

}
