/*
 * Hosts PMSessionListFragment in fragment_container and points the right-hand button at the
 * blacklist through OpenBlackListListener.
 */
package com.ss.android.essay.base.pm.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The private-message conversations on a page of their own, with a button to the blacklist.
 */
public class PMSessionListActivity extends BaseActivity {
    private static final String TAG = "pm_sessions";

    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.pm_session_list_title));
        FragmentManager fm = getSupportFragmentManager();
        // Adding only when no fragment has the tag avoids a second list after recreation.
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction().add(R.id.fragment_container, new PMSessionListFragment(), TAG).commit();
        }
        mRightBtn.setText(R.string.pm_blacklist);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new OpenBlackListListener(this));
    }
}
