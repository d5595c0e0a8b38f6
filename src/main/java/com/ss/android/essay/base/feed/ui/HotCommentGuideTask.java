/*
 * Runnable that sets the share hot-comment guide flag in appData, but only when that flag and the
 * first-dislike flag are both unset, the owner fragment is visible to the user, and
 * showShareCommentPopup is true (API 17+). It shows nothing itself; a patch, when present, runs
 * instead.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotCommentGuideTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final EssayBaseFragment2 owner;

    HotCommentGuideTask(EssayBaseFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1930, new Class[0], Void.TYPE);
        } else if (!owner.appData.isShareHotCommentGuideShowed() && !owner.appData.isFirstDislikeShow() && owner.getUserVisibleHintCompat()
                && owner.showShareCommentPopup()) {
            owner.appData.setShareHotCommentGuideShowed(true);
        }
    }
}
