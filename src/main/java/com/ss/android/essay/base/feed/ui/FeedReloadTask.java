/*
 * Runnable that hides the fragment's refresh tip via hideRefreshTip, the same action
 * FeedRetryClickListener performs on a click, so the tip can be cleared from a posted task or from
 * a tap.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedReloadTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedReloadTask(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2057, new Class[0], Void.TYPE);
        } else {
            this.fragment.hideRefreshTip();
        }
    }
}
