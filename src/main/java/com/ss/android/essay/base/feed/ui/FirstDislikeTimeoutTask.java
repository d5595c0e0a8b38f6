/*
 * Delayed check that EssayFeedListFragment.onItemsAppended posts 600 ms after items arrive. If the
 * first-dislike guide is still pending, more than 1 800 000 ms (30 minutes) have passed since
 * AppData's first-open time, and the fragment is visible, it calls scheduleGuideTip. The pending
 * flag is cleared only when the popup was actually shown, so a failed attempt is retried on a
 * later append.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FirstDislikeTimeoutTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayFeedListFragment fragment;

    FirstDislikeTimeoutTask(EssayFeedListFragment parent) {
        fragment = parent;
    }
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2201, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2201, new Class[0], Void.TYPE);
            return;
        }
        long timespan = System.currentTimeMillis() - fragment.appData.getFirstOpenTime();
        if (fragment.appData.isFirstDislikeShow() && timespan > 1800000L && fragment.getUserVisibleHintCompat()) {
            if (fragment.scheduleGuideTip()) {
                fragment.appData.setFirstDislikeShow(false);
            }
        }
    }
}
