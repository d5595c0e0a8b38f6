/*
 * Clears the holder's deleteMenu when the delete menu closes, so recycle does not dismiss a menu
 * that is already gone.
 */
package com.ss.android.essay.base.pm.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.menu.ActionMenu;

public class PopupDismissListener implements ActionMenu.DismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmImageHolder holder;

    PopupDismissListener(PmImageHolder pmImageHolder) {
        this.holder = pmImageHolder;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE);
        } else {
            this.holder.deleteMenu = null;
        }
    }
}
