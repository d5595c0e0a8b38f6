/*
 * Handles taps on the clear button by logging a "clean" event on the search page and emptying the
 * input field.
 */
package com.ss.android.essay.base.search;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    ClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3876, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 3876, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.activity.reportEvent("clean");
        // Setting empty text triggers InputWatcher, which greys out and detaches the search button
        // and hides this clear button again.
        this.activity.searchInput.setText("");
    }
}
