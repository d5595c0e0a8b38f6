/*
 * Handles a tap on the refresh indicator's text by posting a new ReadRemindEvent on the default
 * EventBus. This is the same event the icon listener posts, so both controls start the same
 * action.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ReadRemindEvent;

import de.greenrobot.event.EventBus;

public class RefreshTextClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final RefreshIndicatorPart.RefreshIndicatorHolder holder;
    final RefreshIndicatorPart part;

    RefreshTextClickListener(RefreshIndicatorPart.RefreshIndicatorHolder holder, RefreshIndicatorPart part) {
        this.holder = holder;
        this.part = part;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1661, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1661, new Class[]{View.class}, Void.TYPE);
        } else {
            // Each tap posts a separate event, so repeated taps produce repeated ReadRemindEvents
            // for the subscribers.
            EventBus.getDefault().post(new ReadRemindEvent());
        }
    }
}
