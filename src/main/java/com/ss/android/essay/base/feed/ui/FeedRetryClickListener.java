/*
 * Click listener that hides the fragment's refresh tip by calling hideRefreshTip; it does the same
 * work as FeedReloadTask, but runs from a view click instead of a posted task.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedRetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedRetryClickListener(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2058, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2058, new Class[]{View.class}, Void.TYPE);
        } else {
            this.fragment.hideRefreshTip();
        }
    }
}
