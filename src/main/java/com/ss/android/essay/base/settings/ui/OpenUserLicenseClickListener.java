/*
 * Opens the user agreement page in SimpleBrowserActivity. The address goes into the intent data
 * and the title comes from the setting_user_license string. If PatchProxy.isSupport returns true,
 * the method returns after accessDispatch and nothing opens.
 */
package com.ss.android.essay.base.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.web.SimpleBrowserActivity;

public class OpenUserLicenseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    OpenUserLicenseClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3899, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3899, new Class[]{View.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = this.owner.getActivity();
        // A null activity means the fragment is not attached. The click is then dropped instead of
        // building an intent with no context.
        if (activity != null) {
            Intent intent = new Intent(activity, (Class<?>) SimpleBrowserActivity.class);
            intent.setData(Uri.parse("https://cdn.example/page/userAgreement.html"));
            // The title is looked up from resources at click time, so it matches the current
            // language.
            intent.putExtra("title", this.owner.getString(R.string.setting_user_license));
            this.owner.startActivity(intent);
        }
    }
}
