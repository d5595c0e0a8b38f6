/*
 * Handles a tap on the refresh indicator's icon by posting a new ReadRemindEvent on the default
 * EventBus. It posts the same event as the text listener, so taps on the icon and on the text act
 * alike.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ReadRemindEvent;

import de.greenrobot.event.EventBus;

public class RefreshIconClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final RefreshIndicatorPart.RefreshIndicatorHolder holder;
    final RefreshIndicatorPart part;

    RefreshIconClickListener(RefreshIndicatorPart.RefreshIndicatorHolder holder, RefreshIndicatorPart part) {
        this.holder = holder;
        this.part = part;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1662, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1662, new Class[]{View.class}, Void.TYPE);
        } else {
            // A fresh event is posted for each tap, so repeated taps send repeated events to the
            // subscribers.
            EventBus.getDefault().post(new ReadRemindEvent());
        }
    }
}
