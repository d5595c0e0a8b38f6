/*
 * Switches the activity's fragment container between the hot topic fragment and the search
 * fragment as the query changes, reading and writing the activity's package-private fields
 * directly. An empty query clears and hides the search fragment, shows the hot one and hides the
 * delete button. A non-empty query creates the search fragment on first use, swaps it in once per
 * switch under the searching flag, and passes every new text to it as the keyword.
 */
package com.ss.android.essay.base.topic.view;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class SearchTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChooseTopicActivity activity;

    SearchTextWatcher(ChooseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Switches between the hot topic list and the search results as the query changes.
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4149, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 4149, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty does not trim, so a single space counts as a query and switches to
        // search.
        if (TextUtils.isEmpty(s)) {
            // Before any search has happened, the fragment is null and clearing does nothing, so
            // the delete button keeps its current state.
            if (this.activity.searchFragment != null) {
                this.activity.searchFragment.clearTopics();
                this.activity.getSupportFragmentManager().beginTransaction()
                        .hide(this.activity.searchFragment).show(this.activity.hotFragment).commit();
                this.activity.searching = false;
                this.activity.searchDeleteView.setVisibility(View.GONE);
            }
        } else {
            if (this.activity.hotFragment != null) {
                this.activity.searchDeleteView.setVisibility(View.VISIBLE);
                // Example: typing a and then ab runs the swap on the first character and sets
                // searching; the second character only updates the keyword.
                if (!this.activity.searching) {
                    FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
                    if (this.activity.searchFragment == null) {
                        // addSearchFragment only builds the fragment. Adding it, without a tag,
                        // and hiding the hot list happen here in one transaction.
                        this.activity.addSearchFragment();
                        ft.hide(this.activity.hotFragment).add(R.id.fragment_container,
                                this.activity.searchFragment).commit();
                    } else {
                        ft.hide(this.activity.hotFragment).show(this.activity.searchFragment).commit();
                    }
                    this.activity.searching = true;
                }

                // Each non-empty change, including the one that caused the swap, forwards the full
                // text.
                this.activity.searchFragment.setKeyword(s.toString());
            }

        }
    }
}
