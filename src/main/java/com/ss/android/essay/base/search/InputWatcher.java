/*
 * Keeps the search and clear buttons in step with the input field after each edit. The search
 * button is recoloured and given the activity's shared search click listener only when the trimmed
 * text is non-empty. The clear button shows whenever any text, even only spaces, is present.
 */
package com.ss.android.essay.base.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class InputWatcher implements TextWatcher {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    InputWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, 3879, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, 3879, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // Whitespace-only input such as "   " trims to empty, so the search button is greyed and
        // detached while the clear button below still shows.
        if (StringUtils.isEmpty(s.toString().trim())) {
            this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.s3));
            // Removing the listener rather than disabling the view means taps on the grey button
            // simply do nothing.
            this.activity.searchButton.setOnClickListener(null);
        } else {
            this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.s9));
            this.activity.searchButton.setOnClickListener(this.activity.searchClickListener);
        }
        if (StringUtils.isEmpty(s.toString())) {
            // 4 is INVISIBLE, so the button keeps its layout space; 0 below is VISIBLE.
            this.activity.clearButton.setVisibility(4);
        } else {
            this.activity.clearButton.setVisibility(0);
        }
    }
}
