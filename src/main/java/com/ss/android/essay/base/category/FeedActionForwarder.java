/*
 * Relays banner state changes from MixFeedFragment to the fragment held by the pager adapter,
 * which shows or hides its same-city guide.
 */
package com.ss.android.essay.base.category;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.ui.MixFeedFragment;

public class FeedActionForwarder implements MixFeedFragment.BannerStateListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment.ShowPagerAdapter owner;

    FeedActionForwarder(TabEssayShowFragment.ShowPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(String position, boolean shown) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check and dispatch.
        if (PatchProxy.isSupport(new Object[]{position, new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 1275, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 1275, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Position and flag pass through unchanged. owner.fragment is read at callback time,
            // so it must be set before the first callback.
            this.owner.fragment.showSameCityGuide(position, shown);
        }
    }
}
