/*
 * Click handler that calls the owner fragment's updateTitle with the fixed label refresh_button.
 * The same label is passed on every click, and the listener adds no state of its own.
 */
package com.ss.android.essay.base.category;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;

    RefreshClickListener(TabEssayShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1269, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1269, new Class[]{View.class}, Void.TYPE);
        } else {
            this.owner.updateTitle("refresh_button");
        }
    }
}
