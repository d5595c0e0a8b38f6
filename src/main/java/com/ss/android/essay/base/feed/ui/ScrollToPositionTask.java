/*
 * Runnable that scrollToPendingPosition posts on the fragment's handler: when run, it selects the
 * stored header-inclusive row in the fragment's listView, then calls onScrolledTo with that same
 * position.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollToPositionTask implements Runnable{
    public static ChangeQuickRedirect patchRedirect;
    final int position;
    final FeedListFragment feedFragment;

    ScrollToPositionTask(FeedListFragment feedlistfragment, int i) {
        feedFragment = feedlistfragment;
        position = i;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2024, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2024, new Class[0], void.class);
            return;
        } else {
            // listView is read when the task runs, not when it is posted.
            feedFragment.listView.setSelection(position);
            feedFragment.onScrolledTo(position);
            return;
        }
    }
}
