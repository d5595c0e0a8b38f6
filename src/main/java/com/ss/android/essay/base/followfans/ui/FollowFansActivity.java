/*
 * Hosts the follow and fans screen. init adds a single FollowFansFragment, which gets the
 * activity's intent extras as its arguments and reads the user and tab keys itself.
 */
package com.ss.android.essay.base.followfans.ui;

import android.support.v4.app.FragmentManager;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The follow and fans screen of one user (extras user_id, current_item 0 follows / 1 fans,
 * user_follow_count, user_fans_count): it hosts FollowFansFragment, which draws its own header.
 */
public class FollowFansActivity extends BaseActivity {
    private static final String TAG = "follow_fans";

    @Override
    protected int getLayout() {
        return R.layout.follow_fans_activity;
    }

    @Override
    protected void init() {
        super.init();
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the tagged fragment. Adding
        // only when the tag is missing keeps a second copy from stacking over it.
        if (fm.findFragmentByTag(TAG) == null) {
            FollowFansFragment fragment = new FollowFansFragment();
            // Every extra is passed through unchanged, so the activity itself reads none of the
            // keys.
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.container, fragment, TAG).commit();
        }
    }
}
