package com.ss.android.essay.base.message;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the positive button of the clear-all confirmation dialog. After logging the confirm
 * event it calls exitEditMode, which empties the local list at once and then sends a clear request
 * to the server.
 */
public class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListFragment3 fragment;

    ClearAllConfirmListener(MessageListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 2863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 2863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.fragment.reportEvent("delete_all_confirm");
        // The button position is ignored, so any press of this button clears the whole list.
        this.fragment.exitEditMode();
    }
}
