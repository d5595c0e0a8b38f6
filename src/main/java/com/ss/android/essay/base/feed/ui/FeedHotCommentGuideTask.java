/*
 * Runnable that marks the share-hot-comment guide as shown in the fragment's appData, only when
 * all four checks pass: the guide is not yet marked, the first-dislike prompt is not marked, the
 * fragment is visible to the user, and restore is enabled.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedHotCommentGuideTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedHotCommentGuideTask(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2062, new Class[0], Void.TYPE);
        } else if (!this.fragment.appData.isShareHotCommentGuideShowed() && !this.fragment.appData.isFirstDislikeShow() && this.fragment.getUserVisibleHintCompat() && this.fragment.isRestoreEnabled()) {
            // Once set, the first check fails on every later run, so this branch does nothing more
            // until the flag becomes false again.
            this.fragment.appData.setShareHotCommentGuideShowed(true);
        }
    }
}
