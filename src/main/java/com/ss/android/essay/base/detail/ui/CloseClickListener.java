/*
 * Finishes the header's activity when the back view is tapped. EssayDetailHeader installs it in
 * its constructor, and setBackClickListener can replace it later. A null activity makes the tap do
 * nothing.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;

    CloseClickListener(EssayDetailHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeRedirect, false, 1070, new Class[] { View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeRedirect, false, 1070, new Class[] { View.class }, void.class);
            return;
        }
        if (header.activity != null) {
            header.activity.finish();
        }
    }
}
