/*
 * Click handler for the agreement link in UserAgreementDialog. It opens the agreement page in
 * SimpleBrowserActivity, passing a localized title extra, and logs a "click" event under
 * "user_agreement_popup". The dialog's context is read when the click happens, not when the
 * listener is built.
 */
package com.ss.android.essay.base.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

public class OpenAgreementListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserAgreementDialog dialog;

    OpenAgreementListener(UserAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4568, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4568, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The dialog's context field is assigned after this listener is constructed, which is why
        // it is read only here.
        final Intent intent = new Intent(dialog.context, SimpleBrowserActivity.class);
        intent.setData(Uri.parse("https://static.example/page/userAgreement.html"));
        intent.putExtra("title", dialog.context.getResources().getString(R.string.setting_user_license));
        dialog.context.startActivity(intent);
        AppLogProxy.getInstance().onEvent(dialog.context, "user_agreement_popup", "click");
    }
}
