/*
 * Opens the contact page in SimpleBrowserActivity. The page address is placed in the intent data,
 * and the title extra is set from the setting_contact_us string. If PatchProxy.isSupport returns
 * true, the method returns after accessDispatch and no page opens.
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

public class OpenContactUsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    OpenContactUsClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3902, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3902, new Class[]{View.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = this.owner.getActivity();
        // getActivity returns null when the fragment is not attached to an activity. In that case
        // the click is ignored, because the intent needs the activity as its context.
        if (activity != null) {
            Intent intent = new Intent(activity, (Class<?>) SimpleBrowserActivity.class);
            intent.setData(Uri.parse("https://www.community.example/contact/"));
            // The title is loaded from a string resource, so it follows the device language.
            intent.putExtra("title", this.owner.getString(R.string.setting_contact_us));
            // The activity is started through the fragment, which delegates to its host activity.
            this.owner.startActivity(intent);
        }
    }
}
