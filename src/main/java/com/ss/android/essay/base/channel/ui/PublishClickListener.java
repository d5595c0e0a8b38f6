/*
 * Logs a publish click with the channel id when the activity has a channel, then always calls
 * onPublishClick.
 */
package com.ss.android.essay.base.channel.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

/**
 * 点击"发布"的事件监听
 */
public class PublishClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final ChannelActivity activity;

    PublishClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 491, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 491, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // With no channel the event is skipped, but publishing still goes ahead because
        // onPublishClick sits outside this check.
        if (this.activity.channel != null) {
            AppLogProxy.getInstance().onEvent(this.activity, "publish", "activity", this.activity.channel.id, 0);
        }
        this.activity.onPublishClick();
    }
}
