/*
 * Click listener that turns a view into a back button for a DiggUserListActivity by sending each
 * click to that activity's onBackPressed.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect redirect;

    final DiggUserListActivity activity;

    BackClickListener(DiggUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When a Robust patch covers method 1090, PatchProxy runs the patch and the back
        // navigation below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 1090, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 1090, new Class[]{View.class}, void.class);
        } else {
            activity.onBackPressed();
        }
    }
}
