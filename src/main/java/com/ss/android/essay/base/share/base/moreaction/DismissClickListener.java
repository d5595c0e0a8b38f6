/*
 * Click listener that closes the MoreActionDialog it was built with; the dialog attaches it to the
 * cancel view. Because it goes through dismiss(), it also runs that method's clearFlag(8) step.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MoreActionDialog dialog;

    DismissClickListener(MoreActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4011, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4011, new Class[]{View.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
    }
}
