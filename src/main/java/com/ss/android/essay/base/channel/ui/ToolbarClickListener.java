/*
 * Routes clicks by view id, so one instance can serve several toolbar buttons: back goes to
 * onBackPressed and subscribe to onSubscribeClick.
 */
package com.ss.android.essay.base.channel.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

/**
 * 返回与关注按钮的点击监听
 */
public class ToolbarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final ChannelActivity activity;

    ToolbarClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 493, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 493, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks from any other view id match neither branch and do nothing.
        int id = v.getId();
        if (R.id.back == id) {
            this.activity.onBackPressed();
        } else if (R.id.subscribe == id) {
            this.activity.onSubscribeClick();
        }
    }
}
