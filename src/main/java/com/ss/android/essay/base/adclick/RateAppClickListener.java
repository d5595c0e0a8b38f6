/*
 * Positive-button listener of the dialog built in SplashActivity.showAddShortcutDialog. Pressing
 * it asks PackageUtils.addShortcut to add a shortcut for the package named by the stored context.
 * The which argument is never read, so the listener acts the same whichever button it is attached
 * to.
 */
package com.ss.android.essay.base.adclick;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;

public class RateAppClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashActivity activity;
    final Context context;

    RateAppClickListener(SplashActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Like the other methods here, the body runs only when PatchProxy.isSupport rejects the
        // call.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 4083, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 4083, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            PackageUtils.addShortcut(this.context, context.getPackageName());
        }
    }
}
