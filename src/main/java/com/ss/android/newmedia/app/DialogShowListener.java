/*
 * Show listener that calls its LargeImageDialog's onShown once the platform reports the dialog
 * shown, unless a registered redirect handles the call first.
 */
package com.ss.android.newmedia.app;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogShowListener implements android.content.DialogInterface.OnShowListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The dialog to notify, fixed at construction.
     */
    final LargeImageDialog dialog;
    
    DialogShowListener(LargeImageDialog paramAppDialog) {
        dialog = paramAppDialog;
    }
    
    /**
     * The DialogInterface argument is not used; the dialog stored at construction is the one
     * notified.
     */
    public void onShow(DialogInterface paramDialogInterface) {
        //5541
        if (PatchProxy.isSupport(new Object[]{paramDialogInterface}, this, patchRedirect, false, 5541, new Class[]{DialogInterface.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramDialogInterface}, this, patchRedirect, false, 5541, new Class[]{DialogInterface.class}, void.class);
            return;
        }
        dialog.onShown();
    }
}
