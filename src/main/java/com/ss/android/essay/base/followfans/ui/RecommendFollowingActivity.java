/*
 * Sets the recommendation title, then adds one RecommendFriendFragment into the fragment container
 * under a fixed tag.
 */
package com.ss.android.essay.base.followfans.ui;

import android.support.v4.app.FragmentManager;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * Users recommended to the signed-in user to follow, under the standard title bar.
 */
public class RecommendFollowingActivity extends BaseActivity {
    private static final String TAG = "recommend_following";

    @Override
    protected void init() {
        super.init();
        mTitleView.setText(R.string.recommend_following_title);
        FragmentManager fm = getSupportFragmentManager();
        // A restored activity already holds the tagged fragment, so it is added only on a fresh
        // start.
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction().add(R.id.fragment_container, new RecommendFriendFragment(), TAG).commit();
        }
    }
}
