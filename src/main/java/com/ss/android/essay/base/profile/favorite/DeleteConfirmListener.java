/*
 * Handles confirmation of a single favorite deletion. BaseFavoriteFragment.onEvent attaches this
 * listener to the positive button of its confirm dialog, and onClick passes the item captured at
 * that time to the fragment's indexOfItem, which checks the network and deletes it.
 */
package com.ss.android.essay.base.profile.favorite;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DeleteConfirmListener
        implements DialogInterface.OnClickListener {
    final FeedItem essay;
    final BaseFavoriteFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so it is built only by code in this package, such as
     * BaseFavoriteFragment.onEvent.
     */
    DeleteConfirmListener(BaseFavoriteFragment fragment, FeedItem essay) {
        this.fragment = fragment;
        this.essay = essay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button uses this listener, so any click that reaches here is a
        // confirmation.
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3548, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3548, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else
            this.fragment.indexOfItem(this.essay);
    }
}
