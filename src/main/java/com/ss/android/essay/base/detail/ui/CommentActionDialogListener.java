/*
 * Handles a tap in a more-action dialog opened from the detail screen. The action type fixed at
 * construction picks the route: type 1 forwards the tapped item and the feed item to the
 * activity's share manager, and type 2 logs a comment_report event with the comment's id and asks
 * the activity to report that comment.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.data.CommentItem;

public class CommentActionDialogListener implements MoreActionDialog.ActionCallback {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;
    final int actionType;
    final FeedItem feedItem;
    final CommentItem comment;

    CommentActionDialogListener(DetailActivity act, int type, FeedItem item, CommentItem cmt) {
        super();
        activity = act;
        actionType = type;
        feedItem = item;
        comment = cmt;
    }

    @Override
    public void onActionClick(DialogInterface dialog, int which) {
        // When a hot-fix patch is installed for this method, the patched version runs instead and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 939, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 939, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Type 1 with no share manager falls through to the type-2 test, which fails, so the tap
        // is ignored; any other type is ignored too.
        if (activity.shareManager != null && 1 == actionType)
            activity.shareManager.onMenuItemClick(feedItem, which);
        else if (2 == actionType) {
            AppLogProxy.getInstance().onEvent(activity, "comment_report", "click", comment.mId, 0L);
            activity.reportComment(comment);
        }
    }
}
