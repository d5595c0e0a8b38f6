/*
 * Click handler for the refuse button of UserAgreementDialog. It dismisses the dialog, records in
 * AppData that the agreement notice should be shown again, posts a sticky AgreementRefusedEvent,
 * and logs a "refuse" event.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.AgreementRefusedEvent;

import de.greenrobot.event.EventBus;

public class RefuseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserAgreementDialog dialog;

    RefuseClickListener(UserAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4569, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4569, new Class[]{View.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
        AppData.inst().setShouldShowAgreementNotify(true);
        // Posted sticky, so subscribers that register after this click still receive the event.
        EventBus.getDefault().postSticky(new AgreementRefusedEvent());
        AppLogProxy.getInstance().onEvent(dialog.context, "user_agreement_popup", "refuse");
    }
}
