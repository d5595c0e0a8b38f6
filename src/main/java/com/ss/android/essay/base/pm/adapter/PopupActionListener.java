/*
 * Handles a choice in the image delete menu by calling the holder's removeMessage, which cancels
 * the message, notifies the session view and logs the deletion.
 */
package com.ss.android.essay.base.pm.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.menu.ActionMenu;

public class PopupActionListener implements ActionMenu.ActionMenuItemListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmImageHolder holder;

    PopupActionListener(PmImageHolder pmImageHolder) {
        this.holder = pmImageHolder;
    }

    @Override
    public void onItemClick(ActionMenu menu, int pos, int itemId) {
        if (PatchProxy.isSupport(new Object[]{menu, new Integer(pos), new Integer(itemId)}, this, changeQuickRedirect, false, 3273, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, new Integer(pos), new Integer(itemId)}, this, changeQuickRedirect, false, 3273, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // pos and itemId are not examined, so any item removes the message; the menu built in
            // showDeleteMenu holds a single item.
            this.holder.removeMessage();
        }
    }
}
