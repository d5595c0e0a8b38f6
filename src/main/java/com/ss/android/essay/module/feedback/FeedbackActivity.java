/*
 * Wires the write button, the thread fragment and the submit result together: the button starts
 * SubmitFeedbackActivity for a result, and a successful result makes the fragment refresh.
 */
package com.ss.android.essay.module.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ss.android.sdk.activity.BaseActivity;

/**
 * The feedback home: the thread (FeedbackListFragment) and a button that opens the page for a
 * new feedback. After one was sent, the thread loads the new messages when it shows again.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Request code that ties the submit page's result back to onActivityResult.
     */
    static final int REQUEST_SUBMIT = 1;

    private FeedbackListFragment mFragment;

    @Override
    protected int getLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.feedback_title));
        findViewById(R.id.write_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FeedbackActivity.this, SubmitFeedbackActivity.class), REQUEST_SUBMIT);
            }
        });
        mFragment = new FeedbackListFragment();
        Bundle args = new Bundle();
        // The app key reaches the fragment as the argument key_appkey, set before the fragment is
        // committed.
        args.putString("key_appkey", FeedbackService.getAppKey(this));
        mFragment.setArguments(args);
        // replace, not add, so running init again would not stack two fragments in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful submit that carries data is handled here, and that path returns
        // without calling super; every other result, a cancel included, goes to super.
        if (requestCode == REQUEST_SUBMIT && resultCode == RESULT_OK && data != null) {
            onFeedbackSent(data.getStringExtra("content"), data.getStringExtra("contact"), null);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A feedback was sent: the thread reloads its new messages on resume. */
    public void onFeedbackSent(String content, String contact, Bitmap imageBitmap) {
        // A null fragment means init has not run yet, and then nothing is refreshed.
        if (mFragment != null) {
            mFragment.requestRefresh();
        }
    }
}
