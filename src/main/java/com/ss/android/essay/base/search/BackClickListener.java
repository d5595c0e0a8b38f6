/*
 * Forwards taps on the search page's back view to the activity's back handling, so a tap acts like
 * the hardware back key.
 */
package com.ss.android.essay.base.search;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When a hot patch is installed for this method, the patched version runs and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3874, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 3874, new Class[]{View.class}, Void.TYPE);
        } else {
            this.activity.onBackPressed();
        }
    }
}
