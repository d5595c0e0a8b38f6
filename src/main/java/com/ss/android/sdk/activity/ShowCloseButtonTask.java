/*
 * Delayed task that makes a BrowserActivity's close-all button visible; the activity posts it 300
 * ms after a back press while the button is hidden.
 */
package com.ss.android.sdk.activity;

import android.view.View;

/**
 * 关闭按钮显示延时任务
 */
public class ShowCloseButtonTask implements Runnable{

    final BrowserActivity browserActivity;

    ShowCloseButtonTask(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public void run() {
        browserActivity.closeAllButton.setVisibility(View.VISIBLE);
    }
}
