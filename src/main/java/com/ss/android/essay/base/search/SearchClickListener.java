/*
 * Runs a search from the search button, which InputWatcher only wires up while the input holds
 * non-blank text.
 */
package com.ss.android.essay.base.search;

import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class SearchClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3878, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 3878, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.activity.reportEvent("confirm_search");
        // While the error layout is visible (0 is VISIBLE) the page is not usable, so the user is
        // asked to refresh and no search is made; the confirm event above is still logged.
        if (this.activity.errorLayout.getVisibility() == 0) {
            UIUtils.displayToast(this.activity, R.string.please_refresh);
            return;
        }
        String word = this.activity.searchInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("search_detail", word);
        // Unlike the keyboard path, this one also sends a search bundle event with the trimmed
        // word under search_detail before searching.
        AppLogProxy.getInstance().sendBundleEvent("search", bundle);
        this.activity.performSearch(word);
    }
}
