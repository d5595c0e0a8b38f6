/*
 * Click handler on the feed header that asks the fragment to handle the empty-data state by
 * calling onEmptyData.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedHeaderClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedHeaderClickListener(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2055, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2055, new Class[]{View.class}, Void.TYPE);
        } else if (!this.fragment.loadInProgress) {
            this.fragment.onEmptyData();
        }
    }
}
