/*
 * Relays scroll callbacks from an EssayBaseFragment to the pager adapter's fragment, handing over
 * the RecyclerView that scrolled.
 */
package com.ss.android.essay.base.category;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.ui.EssayBaseFragment;

public class FeedScrollForwarder implements EssayBaseFragment.ScrollListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment.ShowPagerAdapter owner;

    FeedScrollForwarder(TabEssayShowFragment.ShowPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView rv) {
        if (PatchProxy.isSupport(new Object[]{rv}, this, changeRedirect, false, 1276, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rv}, this, changeRedirect, false, 1276, new Class[]{RecyclerView.class}, Void.TYPE);
        } else {
            // Runs on every scroll callback, so attachRecyclerView receives the same RecyclerView
            // again each time it scrolls.
            this.owner.fragment.attachRecyclerView(rv);
        }
    }
}
