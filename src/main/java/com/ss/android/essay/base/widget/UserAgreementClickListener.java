/*
 * A click handler for the user agreement dialog that closes the dialog and logs an agree event
 * under user_agreement_popup with the dialog's context.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;

public class UserAgreementClickListener implements View.OnClickListener {
    
    final UserAgreementDialog host;
    public static ChangeQuickRedirect quickRedirect;
    
    UserAgreementClickListener(UserAgreementDialog dialog) {
        host = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 4570, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 4570, new Class[]{View.class}, Void.TYPE);
        } else {
            // The dialog is dismissed first, then the agreement event is recorded.
            host.dismiss();
            AppData.inst();
            
            AppLogProxy.getInstance().onEvent(host.context, "user_agreement_popup", "agree");
        }
    }
}
