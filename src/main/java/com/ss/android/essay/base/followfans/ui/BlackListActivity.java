/*
 * init sets the title bar text and adds the list fragment to fragment_container under a fixed tag.
 */
package com.ss.android.essay.base.followfans.ui;

import android.support.v4.app.FragmentManager;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The signed-in user's blacklist under the standard title bar.
 */
public class BlackListActivity extends BaseActivity {
    private static final String TAG = "black_list";

    @Override
    protected void init() {
        super.init();
        mTitleView.setText(R.string.blacklist_title);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation, the fragment manager restores the tagged fragment, so this check
        // keeps a second copy from being stacked on top of it.
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction().add(R.id.fragment_container, new BlackListFragment(), TAG).commit();
        }
    }
}
