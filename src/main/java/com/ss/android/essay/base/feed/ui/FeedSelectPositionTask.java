/*
 * Runnable that moves the feed list to a stored position and then notifies the fragment through
 * onPositionSelected with that same position.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedSelectPositionTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;
    /**
     * Fixed when the task is created; for example, a task built with 5 selects row 5 each time it
     * runs, even if the list has changed since.
     */
    final int position;

    FeedSelectPositionTask(EssayBaseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2060, new Class[0], Void.TYPE);
            return;
        }
        this.fragment.recyclerView.setSelection(this.position);
        this.fragment.onPositionSelected(this.position);
    }
}
