/*
 * Click listener that closes its LargeImageDialog. A click on the view it is attached to dismisses
 * the dialog, unless a registered redirect handles the call first.
 */
package com.ss.android.newmedia.app;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageDialog dialog;
    
    DismissClickListener(LargeImageDialog paramAppDialog) {
        dialog = paramAppDialog;
    }
    
    /**
     * The clicked view is ignored; the dialog held since construction is the one dismissed.
     */
    public void onClick(View paramView) {
        //5539
        if (PatchProxy.isSupport(new Object[]{paramView}, this, patchRedirect, false, 5539, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, patchRedirect, false, 5539, new Class[]{View.class}, void.class);
            return;
        }
        dialog.dismiss();
    }
}
