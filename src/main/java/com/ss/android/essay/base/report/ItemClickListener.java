/*
 * Click listener shared by every report option view. A tap is routed through the static
 * ReportBaseActivity.onItemClick to the activity's private selectOption, which marks that option
 * as chosen and records its code.
 */
package com.ss.android.essay.base.report;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ReportBaseActivity activity;

    ItemClickListener(ReportBaseActivity reportBaseActivity) {
        this.activity = reportBaseActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3828, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3828, new Class[]{View.class}, Void.TYPE);
        } else {
            ReportBaseActivity.onItemClick(this.activity, view);
        }
    }
}
