/*
 * Click handler that calls onEmptyData on its owner fragment unless the owner's loadInProgress
 * flag is set, so a tap during a running load does nothing. If PatchProxy reports a patch for
 * onClick, the patch runs in place of this body.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final EssayBaseFragment2 owner;

    FeedClickListener(EssayBaseFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1929, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1929, new Class[]{View.class}, Void.TYPE);
        } else if (!owner.loadInProgress) {
            owner.onEmptyData();
        }
    }
}
