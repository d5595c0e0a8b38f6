/*
 * Click listener for the report screen's commit button. It forwards the tap to the owning
 * activity's submitReport, unless the patch hook takes over the call, and it holds a reference to
 * that activity for its whole lifetime.
 */
package com.ss.android.essay.base.report;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ReportBaseActivity activity;

    CommitClickListener(ReportBaseActivity reportBaseActivity) {
        this.activity = reportBaseActivity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3829, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3829, new Class[]{View.class}, Void.TYPE);
        } else {
            this.activity.submitReport();
        }
    }
}
