/*
 * Shows the browser page in its own fullscreen layout. After the normal setup, it makes the title
 * bar transparent and hides the title and right button.
 */
package com.ss.android.sdk.activity;

import android.view.View;

import com.ss.android.newmedia.R;

public class FullscreenBrowserActivity extends BrowserActivity {
    @Override
    protected int getLayout() {
        return R.layout.browser_fullscreen_activity;
    }

    @Override
    protected void init() {
        super.init();
        mTitleBar.setBackgroundResource(R.drawable.transparent);
        mRightBtn.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
    }
}
