/*
 * Maps the event code of each action-menu item click onto the message list fragment. Codes 1 and 2
 * switch the loading state on and off, 3 loads data and 4 prepares the list. The item index is not
 * used, and any other code is ignored.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.menu.ActionMenu;

public class StateChangeListener implements ActionMenu.ActionMenuItemListener {
    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    StateChangeListener(MessageListFragment messageFragment) {
        this.owner = messageFragment;
    }

    @Override // com.ss.android.newmedia.menu.ActionMenu.ActionMenuItemListener
    public void onItemClick(ActionMenu actionMenu, int which, int event) {
        if (PatchProxy.isSupport(new Object[]{actionMenu, new Integer(which), new Integer(event)}, this, patchRedirect, false, 2798, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionMenu, new Integer(which), new Integer(event)}, this, patchRedirect, false, 2798, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (event == 1) {
            this.owner.onLoadingChanged(true);
        } else if (event == 2) {
            this.owner.onLoadingChanged(false);
        } else if (event == 3) {
            this.owner.loadData();
        } else if (event == 4) {
            this.owner.onPrepareList();
        }
    }
}
