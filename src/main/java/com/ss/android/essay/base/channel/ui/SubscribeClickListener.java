/*
 * Click handler that calls the activity's onPublishClick with no logging. This is the same action
 * PublishClickListener takes after its event.
 */
package com.ss.android.essay.base.channel.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final ChannelActivity activity;

    SubscribeClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 492, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 492, new Class[]{View.class}, Void.TYPE);
        } else {
            this.activity.onPublishClick();
        }
    }
}
