/*
 * Routes clicks from the item popup built in setupActionMenu to the fragment. Reply (id 3) logs
 * the event and opens the reply flow in loadData, delete (id 4) asks for confirmation through
 * onPrepareList, and report (id 5) starts reportSelectedItem. Digg, bury and close (ids 1, 2 and
 * 6) do nothing in this listener.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.menu.ActionMenu;

public class PopupMenuItemListener implements ActionMenu.ActionMenuItemListener {
    public static ChangeQuickRedirect patchRedirect;

    final MessageListFragment2 fragment;

    PopupMenuItemListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionMenu menu, int index, int id) {
        if (PatchProxy.isSupport(new Object[]{menu, new Integer(index), new Integer(id)}, this, patchRedirect, false, 2956, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, new Integer(index), new Integer(id)}, this, patchRedirect, false, 2956, new Class[]{ActionMenu.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Dispatch is by menu id rather than position, so changing the order of the menu items
        // leaves this unaffected.
        if (id == 3) {
            AppLogProxy.getInstance().onEvent(fragment.getActivity(), "reply", "my_message");
            fragment.loadData();
        } else if (id == 4) {
            fragment.onPrepareList();
        } else if (id == 5) {
            fragment.reportSelectedItem();
        } else if (id == 4) {
            fragment.onPrepareList();
        }
    }
}
