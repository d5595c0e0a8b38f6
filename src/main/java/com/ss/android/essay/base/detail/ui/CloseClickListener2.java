/*
 * Closes the comment detail dialog when its close button is tapped, by calling the dialog's
 * dismiss, which also logs the stay_time event. The call goes through PatchProxy when
 * quickRedirect has a replacement registered.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseClickListener2 implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    CloseClickListener2(CommentDetailDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1117, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1117, new Class[]{View.class}, Void.TYPE);
        } else {
            outer.dismiss();
        }
    }
}
