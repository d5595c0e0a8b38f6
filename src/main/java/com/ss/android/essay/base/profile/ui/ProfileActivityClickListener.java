/*
 * Routes clicks from the title bar of a ProfileActivity to the activity. The back view goes back,
 * the right text button opens settings or report, and the share text button opens messages.
 */
package com.ss.android.essay.base.profile.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class ProfileActivityClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ProfileActivity activity;

    ProfileActivityClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // If a patch is registered in patchRedirect for this method, it runs instead and the id
        // checks are skipped.
        if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3656, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3656, new Class[]{View.class}, Void.TYPE);
        } else {
            // Views with any other id are ignored.
            int viewId = view.getId();
            if(viewId == R.id.back) {
                this.activity.onBackPressed();
            } else if(viewId == R.id.right_text_btn) {
                this.activity.openSettingsOrReport();
            } else if(viewId == R.id.share_text_btn) {
                this.activity.openMessages();
            }

        }
    }
}
