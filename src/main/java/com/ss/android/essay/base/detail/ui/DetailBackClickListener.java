/*
 * Makes a back control on the detail screen behave like the system back key by calling the
 * activity's onBackPressed, unless an installed patch takes over the click.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailBackClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailBackClickListener(DetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A patched method replaces the back behaviour entirely.
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 940, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 940, new Class[]{View.class}, Void.TYPE);
        } else
            activity.onBackPressed();
    }
}
