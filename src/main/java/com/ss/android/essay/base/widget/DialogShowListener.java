/*
 * A show listener for a LargeImageDialog that refreshes the dialog's pager every time the dialog
 * is shown, unless a PatchProxy redirect takes the call.
 */
package com.ss.android.essay.base.widget;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 大图 Dialog Show Listener
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
    
    /**
     * The dialog whose pager is refreshed; it is fixed in the constructor.
     */
    final LargeImageDialog host;
    public static ChangeQuickRedirect quickRedirect;
    
    DialogShowListener(LargeImageDialog host) {
        this.host = host;
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, quickRedirect, false, 4630, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, quickRedirect, false, 4630, new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            host.refreshPager();
        }
    }
}
