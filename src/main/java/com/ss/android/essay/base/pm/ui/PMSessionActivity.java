/*
 * Opens one chat. It sets the title from the user_name extra, attaches a PMChatFragment built from
 * the extras and wires the right-hand button to that fragment's more dialog.
 */
package com.ss.android.essay.base.pm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * The chat with one user (extras user_id, user_name, user_avatar_url): the user's name as the
 * title, a PMChatFragment below it and a "more" button for report, blacklist and delete.
 */
public class PMSessionActivity extends BaseActivity {
    private static final String TAG = "pm_chat";

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        String userName = intent.getStringExtra("user_name");
        setTitle(userName);
        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag first keeps a recreated activity from stacking a second
        // chat over the one the fragment manager restored.
        PMChatFragment fragment = (PMChatFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            Bundle args = new Bundle();
            // The fragment takes the peer's user id as its session id, as Conversation uses one id
            // for both; a missing extra gives 0.
            args.putLong("session_id", intent.getLongExtra("user_id", 0L));
            args.putString("user_name", userName);
            args.putString("user_avatar_url", intent.getStringExtra("user_avatar_url"));
            fragment = new PMChatFragment();
            fragment.setArguments(args);
            fm.beginTransaction().add(R.id.fragment_container, fragment, TAG).commit();
        }
        // A final copy, so the click handler reaches whichever fragment is showing, restored or
        // new.
        final PMChatFragment chat = fragment;
        mRightBtn.setText(R.string.pm_more);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat.showMoreDialog();
            }
        });
    }
}
