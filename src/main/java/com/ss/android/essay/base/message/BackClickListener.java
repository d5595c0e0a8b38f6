/*
 * Closes the message screen when its back control is clicked, by calling finish on the
 * MessageMainActivity given to the constructor.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageMainActivity activity;

    BackClickListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a redirect registered in changeQuickRedirect, it handles the
        // call; otherwise the activity is finished.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2878, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2878, new Class[]{View.class}, Void.TYPE);
        } else {
            this.activity.finish();
        }
    }
}
