/*
 * Runnable that scrolls the feed list to its first item.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedScrollToTopTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedScrollToTopTask(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2061, new Class[0], Void.TYPE);
            return;
        }
        // setSelection(0) moves the list first, and onPositionSelected(0) then tells the fragment
        // which item is now selected, matching FeedSelectPositionTask built with position 0.
        this.fragment.recyclerView.setSelection(0);
        this.fragment.onPositionSelected(0);
    }
}
