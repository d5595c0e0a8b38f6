/*
 * Shows one notification list. init picks the title from the list type, sets the result, and adds
 * a MessageListFragment3 whose arguments carry the same list type.
 */
package com.ss.android.essay.base.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * One list of notifications (extra message_list_type: 10 comments, replies and diggs, 11 system
 * notices) with its clear button. Coming back reports RESULT_OK, so the messages tab shows the
 * newest system notice it saw.
 */
public class MessageActivity extends BaseActivity {
    private static final String TAG = "message_list";

    @Override
    protected void init() {
        super.init();
        // Defaults to 10 when the extra is missing.
        int listType = getIntent().getIntExtra("message_list_type", 10);
        // Only 11 picks the system title; any other value gets the notification title.
        setTitle(getString(listType == 11 ? R.string.message_system_title : R.string.message_notification_title));
        // The result is set up front, so leaving by any path, back included, returns RESULT_OK.
        setResult(RESULT_OK);
        FragmentManager fm = getSupportFragmentManager();
        // A restored activity already holds the tagged fragment, so it is added only on a fresh
        // start.
        if (fm.findFragmentByTag(TAG) == null) {
            Bundle args = new Bundle();
            args.putInt("message_list_type", listType);
            MessageListFragment3 fragment = new MessageListFragment3();
            fragment.setArguments(args);
            fm.beginTransaction().add(R.id.fragment_container, fragment, TAG).commit();
        }
    }
}
