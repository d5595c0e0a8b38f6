/*
 * Concrete report screen that supplies the two layouts ReportBaseActivity inflates and shows its
 * toasts through ToastManager. After the base class has run its submit logic, it logs an analytics
 * event for comment and user reports, labelled with the selected option code.
 */
package com.ss.android.essay.base.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class ReportActivity extends ReportBaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public int getItemLayout() {
        return R.layout.report_activity_item;
    }

    @Override
    public int getLayout() {
        return R.layout.essay_report_activity;
    }

    @Override
    public void showCustomToast(int iconId, String text, int duration, int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconId), text, new Integer(duration), new Integer(gravity)}, this, patchRedirect, false, 3840, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconId), text, new Integer(duration), new Integer(gravity)}, this, patchRedirect, false, 3840, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            ToastManager.showSimple(this, text, iconId);
        }
    }

    @Override
    public void submitReport() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3838, new Class[0], Void.TYPE);
            return;
        }
        // The base validation and sending run first. The event is then labelled with selectedCode
        // as text; for example, a comment report with code 21 logs report_comments with the label
        // "21".
        super.submitReport();
        // Type 2 is a comment report and type 1 a user report, matching the option lists that init
        // loads; types 3 and 4 log nothing here.
        if (2 == this.reportType) {
            AppLogProxy.getInstance().onEvent(this, "report_comments", String.valueOf(this.selectedCode));
        } else if (1 == this.reportType) {
            AppLogProxy.getInstance().onEvent(this, "profile_report_user", String.valueOf(this.selectedCode));
        }
    }

    @Override
    public void showToast(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3839, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3839, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The base showToast does nothing, so this override is what makes the success message
            // in submitReport appear.
            ToastManager.showSuccess(this, resId);
        }
    }
}
