/*
 * Closes the dislike guide popup when its content view is tapped. scheduleGuideTip installs this
 * listener on the popup view. Besides dismissing the popup, it cancels the pending
 * ACTION_DISLIKE_GUIDE_TIMEOUT message, so the 30 second auto-dismiss in handleMsg is not left
 * queued for a popup that is already closed.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DislikeGuideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayFeedListFragment fragment;

    DislikeGuideClickListener(EssayFeedListFragment parent) {
        fragment = parent;
    }
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2202, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2202, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A tap on a popup that is already closed does nothing, and its timeout is left as it is.
        if (fragment.dislikeGuidePopup.isShowing()) {
            fragment.dislikeGuidePopup.dismiss();
            fragment.messageHandler.removeMessages(EssayFeedListFragment.ACTION_DISLIKE_GUIDE_TIMEOUT);
        }
    }
}
