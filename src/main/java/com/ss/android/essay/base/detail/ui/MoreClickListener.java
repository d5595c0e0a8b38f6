/*
 * Forwards a tap on the header's more button to DetailActivity.setTitleBarDigg, with the bound
 * feed item and false. The header's activity must be a DetailActivity, or the cast throws
 * ClassCastException.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoreClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;

    MoreClickListener(EssayDetailHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeRedirect, false, 1071, new Class[] { View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeRedirect, false, 1071, new Class[] { View.class }, void.class);
            return;
        }
        ((DetailActivity) header.activity).setTitleBarDigg(header.mFeedItem, false);
    }
}
